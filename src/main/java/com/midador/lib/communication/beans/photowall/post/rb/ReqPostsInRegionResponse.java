/*
 * Decodes the reply to the region query: parse reads a CotteePbPhotoWall.ReqPostsInRegionR,
 * converts its posts with PostBean.transProtoToBeanList and its rMessage into an RMessageBean, and
 * stores both. writeToParcel and the Parcel constructor carry the same two fields in the same
 * order.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class ReqPostsInRegionResponse extends Response implements ReflectMyself
{
    RMessageBean rMessageBean;
    List<PostBean> posts;

    public static final Creator<ReqPostsInRegionResponse> CREATOR = new Creator<ReqPostsInRegionResponse>()
    {
        @Override
        public ReqPostsInRegionResponse createFromParcel (Parcel in)
        {
            return new ReqPostsInRegionResponse(in);
        }

        @Override
        public ReqPostsInRegionResponse[] newArray (int size)
        {
            return new ReqPostsInRegionResponse[size];
        }
    };

    public ReqPostsInRegionResponse ()
    {
    }

    public RMessageBean getrMessageBean ()
    {
        return rMessageBean;
    }

    public void setrMessageBean (RMessageBean rMessageBean)
    {
        this.rMessageBean = rMessageBean;
    }

    public List<PostBean> getPosts ()
    {
        return posts;
    }

    public void setPosts (List<PostBean> posts)
    {
        this.posts = posts;
    }

    @Override
    public void parse (byte[] protoContent) throws InvalidProtocolBufferException
    {
        // parseFrom throws InvalidProtocolBufferException before any setter runs, so malformed
        // bytes leave the earlier posts and rMessageBean unchanged.
        CotteePbPhotoWall.ReqPostsInRegionR postInRegionR =  CotteePbPhotoWall.ReqPostsInRegionR.parseFrom(protoContent);

        List<PostBean> posts = PostBean.transProtoToBeanList(postInRegionR.getPostsList());
        RMessageBean rMessageBean = new RMessageBean(postInRegionR.getRMessage());

        this.setPosts(posts);
        this.setrMessageBean(rMessageBean);
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeParcelable(rMessageBean, flags);
        // writeTypedList stores a null posts list as length -1, which createTypedArrayList turns
        // back into null; a non-null list is rebuilt element by element through PostBean.CREATOR.
        dest.writeTypedList(posts);
    }

    protected ReqPostsInRegionResponse (Parcel in)
    {
        // Reads rMessageBean and then posts, matching writeToParcel; the class loader lets
        // readParcelable find RMessageBean.
        rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        posts = in.createTypedArrayList(PostBean.CREATOR);
    }
}
