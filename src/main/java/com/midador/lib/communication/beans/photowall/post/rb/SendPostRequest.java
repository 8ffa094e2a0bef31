/*
 * Wraps one PostBean as an outgoing post-sending request of type 285. toBytes converts the post
 * with transBeanToProto and serialises it inside a SendPostA message. For Parcel transport it
 * carries the post plus the sequenceId field inherited from Request, so the request keeps its
 * sequence number across a parcel round trip.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

public class SendPostRequest extends Request implements ReflectMyself {
    PostBean post;

    public SendPostRequest( ) {
        super();
    }

    @Override
    public int getRequestType( ) {
        return 285;
    }

    @Override
    public boolean equals( Object obj ) {
        if (obj == null) {
            return false;
        }

        Class clz = obj.getClass( );
        // As in the other request classes shown, equality checks only that the class is exactly
        // SendPostRequest; the post is not compared.
        if (SendPostRequest.class == clz) {
            return true;
        } else {
            return false;
        }
    }

    public PostBean getPost( ) {
        return post;
    }

    public void setPost( PostBean post ) {
        this.post = post;
    }

    @Override
    public byte[] toBytes( ) {
        CotteePbPhotoWall.SendPostA.Builder builder = CotteePbPhotoWall.SendPostA.newBuilder( );

        // post must be set before toBytes is called; a null post throws NullPointerException here.
        builder.setPost(post.transBeanToProto());

        return builder.build( ).toByteArray( );
    }

    public static final Parcelable.Creator<SendPostRequest> CREATOR = new Parcelable.Creator<SendPostRequest>( ) {
        @Override
        public SendPostRequest createFromParcel( Parcel in ) {
            return new SendPostRequest( in );
        }

        @Override
        public SendPostRequest[] newArray( int size ) {
            return new SendPostRequest[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeParcelable( post, flags );
        // Written after the post and read back in the same order by the Parcel constructor.
        dest.writeInt( sequenceId );
    }

    protected SendPostRequest( Parcel in ) {
        post = in.readParcelable( PostBean.class.getClassLoader( ) );
        sequenceId = in.readInt( );
    }
}
