/*
 * Decodes the server's reply to a post feedback request. parse reads a SendPostFeedbackR protobuf
 * and fills the result message, the post id and a PhotoFeedbackBean mapped from the proto enum.
 * The decoded object can then pass through an Android Parcel, where writeToParcel and the Parcel
 * constructor share one field order.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.photowall.PhotoFeedbackBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.google.protobuf.InvalidProtocolBufferException;

public class SendPostFeedbackResponse extends Response implements ReflectMyself {
    private  int                       postId;
    /**
     * Null only before parse runs or when a parcel carried the -1 marker; parse itself always
     * assigns a value.
     */
    private  PhotoFeedbackBean         feedback;
    RMessageBean rMessageBean;

    public SendPostFeedbackResponse() {
        super();
    }

    public int getPostId( ) {
        return postId;
    }

    public PhotoFeedbackBean getFeedback( ) {
        return feedback;
    }

    public void setPostId( int postId ) {
        this.postId = postId;
    }

    public void setFeedback( PhotoFeedbackBean feedback ) {
        this.feedback = feedback;
    }

    public RMessageBean getrMessageBean( ) {
        return rMessageBean;
    }

    public void setrMessageBean( RMessageBean rMessageBean ) {
        this.rMessageBean = rMessageBean;
    }

    public static final Parcelable.Creator<SendPostFeedbackResponse> CREATOR = new Parcelable.Creator<SendPostFeedbackResponse>( ) {
        @Override
        public SendPostFeedbackResponse createFromParcel( Parcel in ) {
            return new SendPostFeedbackResponse( in );
        }

        @Override
        public SendPostFeedbackResponse[] newArray( int size ) {
            return new SendPostFeedbackResponse[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void parse( byte[] content ) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on bytes that are not a valid
        // SendPostFeedbackR, leaving every field as it was.
        CotteePbPhotoWall.SendPostFeedbackR sendPostFeedbackR = CotteePbPhotoWall.SendPostFeedbackR.parseFrom( content );
        rMessageBean = new RMessageBean( sendPostFeedbackR.getRMessage( ) );
        postId = sendPostFeedbackR.getPostId( );
        // NONE is the fallback. Only VIEW and LIKE are mapped across, so a reply carrying any
        // other proto value ends up as NONE.
        feedback=PhotoFeedbackBean.NONE;
        if(sendPostFeedbackR.getFeedback()== CotteePbPhotoWall.PhotoFeedbackProto.VIEW){
            feedback=PhotoFeedbackBean.VIEW;
        }else if(sendPostFeedbackR.getFeedback()==CotteePbPhotoWall.PhotoFeedbackProto.LIKE){
            feedback=PhotoFeedbackBean.LIKE;
        }
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Positional layout: postId, rMessageBean, then feedback. The Parcel constructor reads them
        // back in the same order.
        dest.writeInt( postId );
        dest.writeParcelable( rMessageBean, flags );
        // Stores the enum by its ordinal, with -1 for null, so the parcel depends on
        // PhotoFeedbackBean's declaration order. Each constant is written as its index in
        // values().
        dest.writeInt( feedback == null ? -1 : feedback.ordinal( ) );
    }

    protected SendPostFeedbackResponse( Parcel in ) {
        postId = in.readInt( );
        rMessageBean = in.readParcelable( RMessageBean.class.getClassLoader( ) );
        int feedbackCode = in.readInt( );
        // -1 restores null. Any other code indexes values(), so a code outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        feedback = feedbackCode == -1 ? null : PhotoFeedbackBean.values( )[feedbackCode];
    }
}
