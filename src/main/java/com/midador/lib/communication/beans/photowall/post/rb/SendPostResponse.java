/*
 * Holds the server's reply to a send-post request. parse decodes a SendPostR protobuf and keeps
 * its result message as an RMessageBean. postId is carried through setPostId and through Parcel
 * transport, where writeToParcel and the Parcel constructor share the order rMessageBean, then
 * postId.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.google.protobuf.InvalidProtocolBufferException;

public class SendPostResponse extends Response implements ReflectMyself {
    RMessageBean rMessageBean;
    //发帖
    int postId;

    public SendPostResponse() {
        super();
    }

    public int getPostId( ) {
        return postId;
    }

    public RMessageBean getrMessageBean( ) {
        return rMessageBean;
    }

    @Override
    public void parse( byte[] content ) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException for malformed bytes before any field changes. The
        // reply fills only rMessageBean, so postId is left as it was.
        CotteePbPhotoWall.SendPostR sendPostR = CotteePbPhotoWall.SendPostR.parseFrom( content );

        rMessageBean = new RMessageBean( sendPostR.getRMessage( ) );
    }

    public void setPostId( int postId ) {
        this.postId = postId;
    }

    public void setrMessageBean( RMessageBean rMessageBean ) {
        this.rMessageBean = rMessageBean;
    }

    public static final Parcelable.Creator<SendPostResponse> CREATOR = new Parcelable.Creator<SendPostResponse>( ) {
        @Override
        public SendPostResponse createFromParcel( Parcel in ) {
            return new SendPostResponse( in );
        }

        @Override
        public SendPostResponse[] newArray( int size ) {
            return new SendPostResponse[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // The nested parcelable goes first and the int second; the Parcel constructor depends on
        // this exact order.
        dest.writeParcelable( rMessageBean, flags );
        dest.writeInt( postId );
    }

    protected SendPostResponse( Parcel in ) {
        rMessageBean = in.readParcelable( RMessageBean.class.getClassLoader( ) );
        // Must mirror writeToParcel: the parcelable message first, then the int.
        postId = in.readInt( );
    }
}
