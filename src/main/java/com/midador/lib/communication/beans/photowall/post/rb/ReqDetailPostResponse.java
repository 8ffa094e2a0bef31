/*
 * Holds the decoded reply to the detail-posts request: parse reads a
 * CotteePbPhotoWall.ReqDetailPostsR and stores its rMessage as an RMessageBean, its posts as
 * PostBean objects and the count the message reports. The class has no setters, so these fields
 * change only through parse or the Parcel constructor, and writeToParcel mirrors that
 * constructor's order. The FrameHeader constructor and the header accessor overrides only pass
 * through to Response.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class ReqDetailPostResponse extends Response implements ReflectMyself
{
    private RMessageBean rMessageBean;
    private List<PostBean> postBeanList;
    private int postsCount;

    public RMessageBean getrMessageBean ()
    {
        return rMessageBean;
    }

    public List<PostBean> getPostBeanList ()
    {
        return postBeanList;
    }

    public int getPostsCount ()
    {
        return postsCount;
    }

    @Override
    public FrameHeader getFrameHeader ()
    {
        return super.getFrameHeader();
    }

    @Override
    public void setFrameHeader (FrameHeader frameHeader)
    {
        super.setFrameHeader(frameHeader);
    }

    @Override
    public void parse (byte[] protoContent) throws InvalidProtocolBufferException
    {
        // parseFrom throws InvalidProtocolBufferException on malformed input before any field is
        // assigned, leaving the old values in place.
        CotteePbPhotoWall.ReqDetailPostsR reqDetailPostsR = CotteePbPhotoWall.ReqDetailPostsR.parseFrom(protoContent);

        RMessageBean rMessageBean = new RMessageBean(reqDetailPostsR.getRMessage());
        List<PostBean> postBeanList = PostBean.transProtoToBeanList(reqDetailPostsR.getPostsList());

        this.rMessageBean = rMessageBean;
        this.postBeanList = postBeanList;
        // postsCount is read straight from the message rather than from postBeanList.size(), so it
        // holds whatever count the reply carries.
        this.postsCount = reqDetailPostsR.getPostsCount();
    }

    public ReqDetailPostResponse (FrameHeader frameHeader)
    {
        super(frameHeader);
    }

    public ReqDetailPostResponse ()
    {
    }

    @Override
    public String toString ()
    {
        return "ReqDetailPostResponse{" +
                "rMessageBean=" + rMessageBean +
                ", postBeanList=" + postBeanList +
                ", postsCount=" + postsCount +
                '}';
    }

    public static final Creator<ReqDetailPostResponse> CREATOR = new Creator<ReqDetailPostResponse>()
    {
        @Override
        public ReqDetailPostResponse createFromParcel (Parcel in)
        {
            return new ReqDetailPostResponse(in);
        }

        @Override
        public ReqDetailPostResponse[] newArray (int size)
        {
            return new ReqDetailPostResponse[size];
        }
    };

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeParcelable(rMessageBean, flags);
        // A null postBeanList is written as length -1 and comes back as null from
        // createTypedArrayList, while an empty list comes back empty.
        dest.writeTypedList(postBeanList);
        dest.writeInt(postsCount);
    }

    protected ReqDetailPostResponse (Parcel in)
    {
        // Reads in write order: message bean, then post list, then count.
        rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        postBeanList = in.createTypedArrayList(PostBean.CREATOR);
        postsCount = in.readInt();
    }
}
