/*
 * Builds the outgoing request that records a feedback value for one post. Callers set postId and
 * feedback, then toBytes packs them into a SendPostFeedbackA protobuf message under request type
 * 291. The same two ints also travel through an Android Parcel: writeToParcel writes them and the
 * Parcel constructor, called by CREATOR, reads them back in the same order.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

public class SendPostFeedbackRequest extends Request implements ReflectMyself {

    int postId;

    int feedback;

    public SendPostFeedbackRequest( ) {
        super();
    }

    @Override
    public int getRequestType() {
        // Fixed type code 291 for this request kind, returned for every instance whatever its
        // fields hold.
        return 291;
    }

    @Override
    public boolean equals( Object obj ) {
        if (obj == null) {
            return false;
        }

        // Equality rests only on the runtime class: any object whose class is exactly
        // SendPostFeedbackRequest compares equal, whatever its postId or feedback, while a
        // subclass instance does not.
        Class clz = obj.getClass();
        if (SendPostFeedbackRequest.class == clz) {
            return true;
        } else {
            return false;
        }
    }

    public int getFeedback( ) {
        return feedback;
    }

    public int getPostId( ) {
        return postId;
    }

    public void setFeedback( int feedback ) {
        this.feedback = feedback;
    }

    public void setPostId( int postId ) {
        this.postId = postId;
    }

    @Override
    public byte[] toBytes( ) {
        CotteePbPhotoWall.SendPostFeedbackA.Builder builder = CotteePbPhotoWall.SendPostFeedbackA.newBuilder( );

        builder.setPostId( postId );
        // feedback is stored as a raw int and converted here by enum number. Protobuf's
        // valueOf(int) returns null for a number with no matching constant, and the builder setter
        // rejects null with a NullPointerException.
        builder.setFeedback(CotteePbPhotoWall.PhotoFeedbackProto.valueOf(feedback));

        return builder.build( ).toByteArray( );
    }

    public static final Parcelable.Creator<SendPostFeedbackRequest> CREATOR = new Parcelable.Creator<SendPostFeedbackRequest>( ) {
        @Override
        public SendPostFeedbackRequest createFromParcel( Parcel in ) {
            return new SendPostFeedbackRequest( in );
        }

        @Override
        public SendPostFeedbackRequest[] newArray( int size ) {
            return new SendPostFeedbackRequest[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Order matters: postId first, then feedback, matching the reads in the Parcel
        // constructor.
        dest.writeInt( postId );
        dest.writeInt( feedback );

    }

    protected SendPostFeedbackRequest( Parcel in ) {
        postId = in.readInt( );
        feedback = in.readInt( );
    }
}
