/*
 * Decodes the reply to the around-posts query: parse reads a CotteePbPhotoWall.ReqAroundPostsR,
 * converts its rMessage to an RMessageBean and its posts through PostBean.transProtoToBeanList,
 * and copies the message's isForward flag. The Parcel constructor and writeToParcel then carry
 * those three fields.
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

public class ReqAroundPostsResponse extends Response implements ReflectMyself
{
    /**
     * Stays null until parse or the Parcel constructor fills it; the no-argument constructor
     * leaves it unset.
     */
    RMessageBean rMessageBean;
    // 所定范围内的帖子集合
    List<PostBean> posts;
    // true表示本响应包含的是forward=true的发表帖子，false表示本响应包含的是forward=false的发表帖子
    boolean forward = false;


    public static final Creator<ReqAroundPostsResponse> CREATOR = new Creator<ReqAroundPostsResponse>()
    {
        @Override
        public ReqAroundPostsResponse createFromParcel (Parcel in)
        {
            return new ReqAroundPostsResponse(in);
        }

        @Override
        public ReqAroundPostsResponse[] newArray (int size)
        {
            return new ReqAroundPostsResponse[size];
        }
    };

    public ReqAroundPostsResponse ()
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

    public boolean isForward ()
    {
        return forward;
    }

    public void setForward (boolean forward)
    {
        this.forward = forward;
    }

    @Override
    public void parse (byte[] protoContent) throws InvalidProtocolBufferException
    {
        // parseFrom throws InvalidProtocolBufferException before any setter runs, so malformed
        // bytes leave the previous values unchanged.
        CotteePbPhotoWall.ReqAroundPostsR reqAroundPostsR = CotteePbPhotoWall.ReqAroundPostsR.parseFrom(protoContent);

        // 解析rMessage
        RMessageBean rMessageBean = new RMessageBean(reqAroundPostsR.getRMessage());
        // 解析postsList
        List<PostBean> posts = PostBean.transProtoToBeanList(reqAroundPostsR.getPostsList());

        setrMessageBean(rMessageBean);
        setPosts(posts);
        // The direction is taken from the reply itself rather than from any request object, so the
        // response alone tells which direction its posts belong to.
        setForward(reqAroundPostsR.getIsForward());
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    /**
     * Order (rMessageBean, then posts, then forward) must match the Parcel constructor.
     * writeTypedList writes a null list as length -1, which createTypedArrayList reads back as null.
     */
    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeParcelable(rMessageBean, flags);
        dest.writeTypedList(posts);
        // forward is stored as one byte, 1 or 0, and the constructor reads it back as true for any
        // non-zero value.
        dest.writeByte((byte) (forward ? 1 : 0));
    }

    protected ReqAroundPostsResponse (Parcel in)
    {
        rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        // createTypedArrayList rebuilds each element through PostBean.CREATOR, so it only works
        // with the PostBean layout that writeTypedList wrote.
        posts = in.createTypedArrayList(PostBean.CREATOR);
        forward = in.readByte() != 0;
    }
}
