/*
 * Carries a target type, a target user id, a count and an optional reference post id. toBytes
 * packs them into a CotteePbPhotoWall.ReqDetailPostsA message, while writeToParcel and the Parcel
 * constructor carry them through an Android Parcel, encoding the enum by its ordinal. The
 * three-argument constructor sets everything except postId, which is set separately when needed.
 * getRequestType returns 0x129.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

public class ReqDetailPostRequest extends Request implements ReflectMyself
{
    // 拉取帖子类型
    private CotteePbPhotoWall.ReqPostTargetType reqPostTargetType;
    // 目标用户id
    private int targetUserId;
    // 拉取帖子数量
    private int count;
    // 拉取帖子基准id
    private Integer postId;

    public CotteePbPhotoWall.ReqPostTargetType getReqPostTargetType ()
    {
        return reqPostTargetType;
    }

    public void setReqPostTargetType (CotteePbPhotoWall.ReqPostTargetType reqPostTargetType)
    {
        this.reqPostTargetType = reqPostTargetType;
    }

    public int getTargetUserId ()
    {
        return targetUserId;
    }

    public void setTargetUserId (int targetUserId)
    {
        this.targetUserId = targetUserId;
    }

    public int getCount ()
    {
        return count;
    }

    public void setCount (int count)
    {
        this.count = count;
    }

    public Integer getPostId ()
    {
        return postId;
    }

    public void setPostId (Integer postId)
    {
        this.postId = postId;
    }

    /**
     * Both sequence-id overrides only delegate to Request and change nothing.
     */
    @Override
    public int getSequenceId ()
    {
        return super.getSequenceId();
    }

    @Override
    public void setSequenceId (int sequenceId)
    {
        super.setSequenceId(sequenceId);
    }

    @Override
    public byte[] toBytes ()
    {
        CotteePbPhotoWall.ReqDetailPostsA.Builder reqDetailPostsABuilder = CotteePbPhotoWall.ReqDetailPostsA.newBuilder();

        reqDetailPostsABuilder.setCount(count);
        // reqPostTargetType must be set first, because protobuf-generated setters reject null with
        // a NullPointerException.
        reqDetailPostsABuilder.setReqType(reqPostTargetType);
        reqDetailPostsABuilder.setTargetUserId(targetUserId);
        // postId is boxed so that null means "no reference post"; the message field is then left
        // unset.
        if (postId != null)
        {
            reqDetailPostsABuilder.setPostId(postId);
        }

        CotteePbPhotoWall.ReqDetailPostsA reqDetailPostsA = reqDetailPostsABuilder.build();

        return reqDetailPostsA.toByteArray();
    }

    /**
     * Leaves postId null, so toBytes omits it until setPostId is called.
     */
    public ReqDetailPostRequest (CotteePbPhotoWall.ReqPostTargetType reqPostTargetType, int targetUserId, int count)
    {
        this.reqPostTargetType = reqPostTargetType;
        this.targetUserId = targetUserId;
        this.count = count;
    }

    public ReqDetailPostRequest ()
    {
    }

    @Override
    public String toString ()
    {
        return "ReqDetailPostRequest{" +
                "reqPostTargetType=" + reqPostTargetType +
                ", targetUserId=" + targetUserId +
                ", count=" + count +
                ", postId=" + postId +
                '}';
    }

    @Override
    public boolean equals (Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        Class<?> objClass = obj.getClass();

        return ReqDetailPostRequest.class == objClass;
    }

    public static final Creator<ReqDetailPostRequest> CREATOR = new Creator<ReqDetailPostRequest>()
    {
        @Override
        public ReqDetailPostRequest createFromParcel (Parcel in)
        {
            return new ReqDetailPostRequest(in);
        }

        @Override
        public ReqDetailPostRequest[] newArray (int size)
        {
            return new ReqDetailPostRequest[size];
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
        // The enum is stored by ordinal, with -1 standing for null; for example the second
        // constant is written as 1 and read back as values()[1]. Reader and writer must share the
        // same constant order, because reordering the enum would map old ordinals onto other
        // constants.
        dest.writeInt(reqPostTargetType == null ? -0x1 : reqPostTargetType.ordinal());
        dest.writeInt(targetUserId);
        dest.writeInt(count);
        // writeValue keeps a null postId distinct from 0 when readValue reads it back.
        dest.writeValue(postId);
    }

    /**
     * Fields are read in write order: type ordinal, targetUserId, count, postId.
     */
    protected ReqDetailPostRequest (Parcel in)
    {
        int tmpReqPostTargetType = in.readInt();
        reqPostTargetType = tmpReqPostTargetType == -0x1 ? null : CotteePbPhotoWall.ReqPostTargetType.values()[tmpReqPostTargetType];
        targetUserId = in.readInt();
        count = in.readInt();
        postId = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int getRequestType ()
    {
        return 0x129;
    }
}
