/*
 * Carries a query by geographic region: a region, a contact-only flag, a target user id, and a
 * thumbnail width and height. toBytes copies them into a CotteePbPhotoWall.ReqPostsInRegionA
 * message, while writeToParcel and the Parcel constructor pass the same five fields through an
 * Android Parcel in one shared order. getRequestType returns 0x11f.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;

import com.midador.lib.communication.beans.photowall.CoordinateRegionBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

public class ReqPostsInRegionRequest extends Request implements ReflectMyself
{
    //是否只拉取联系人
    boolean onlyContact = false;
    //查询地理区域
    CoordinateRegionBean region;
    //获取目标
    int targetUserId;
    //缩略图的宽
    int thumbWidth;
    //缩略图的高
    int thumbHeight;

    /**
     * Leaves region null, so setRegion must be called before toBytes.
     */
    public ReqPostsInRegionRequest ()
    {
    }

    public boolean isOnlyContact ()
    {
        return onlyContact;
    }

    public void setOnlyContact (boolean onlyContact)
    {
        this.onlyContact = onlyContact;
    }

    public CoordinateRegionBean getRegion ()
    {
        return region;
    }

    public void setRegion (CoordinateRegionBean region)
    {
        this.region = region;
    }

    public int getTargetUserId ()
    {
        return targetUserId;
    }

    public void setTargetUserId (int targetUserId)
    {
        this.targetUserId = targetUserId;
    }

    public int getThumbWidth ()
    {
        return thumbWidth;
    }

    public void setThumbWidth (int thumbWidth)
    {
        this.thumbWidth = thumbWidth;
    }

    public int getThumbHeight ()
    {
        return thumbHeight;
    }

    public void setThumbHeight (int thumbHeight)
    {
        this.thumbHeight = thumbHeight;
    }
    @Override
    public byte[] toBytes ()
    {
        CotteePbPhotoWall.ReqPostsInRegionA.Builder reqPostInRegionABuilder = CotteePbPhotoWall.ReqPostsInRegionA.newBuilder();
        // Unlike the optional beans in the other requests, region is converted without a null
        // check, so toBytes requires a non-null region and throws NullPointerException otherwise.
        reqPostInRegionABuilder.setRegion(region.transBeanToProto());
        reqPostInRegionABuilder.setIsOnlyContact(onlyContact);
        // The thumbnail size goes out as the message's width and height fields; unset values are
        // sent as 0.
        reqPostInRegionABuilder.setWidth(thumbWidth);
        reqPostInRegionABuilder.setHeight(thumbHeight);
        reqPostInRegionABuilder.setTargetUserId(targetUserId);
        CotteePbPhotoWall.ReqPostsInRegionA reqPostsInRegionA = reqPostInRegionABuilder.build();
        return reqPostsInRegionA.toByteArray();
    }

    public static final Creator<ReqPostsInRegionRequest> CREATOR = new Creator<ReqPostsInRegionRequest>()
    {
        @Override
        public ReqPostsInRegionRequest createFromParcel (Parcel in)
        {
            return new ReqPostsInRegionRequest(in);
        }

        @Override
        public ReqPostsInRegionRequest[] newArray (int size)
        {
            return new ReqPostsInRegionRequest[size];
        }
    };

    @Override
    public boolean equals (Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        Class<?> objClass = obj.getClass();

        return ReqPostsInRegionRequest.class == objClass;
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        // Parcel order is onlyContact, region, targetUserId, thumbWidth, thumbHeight, and the
        // constructor reads the same sequence; the flag is one byte, 1 or 0.
        dest.writeByte(onlyContact ? (byte)0x1 : 0x0);
        // A null region is written as a null marker and read back as null, so parceling works even
        // when toBytes would not.
        dest.writeParcelable(region, flags);
        dest.writeInt(targetUserId);
        dest.writeInt(thumbWidth);
        dest.writeInt(thumbHeight);
    }

    protected ReqPostsInRegionRequest (Parcel in)
    {
        onlyContact = in.readByte() != 0x0;
        // The class loader lets the Parcel load CoordinateRegionBean by the name that
        // writeParcelable stored.
        region = in.readParcelable(CoordinateRegionBean.class.getClassLoader());
        targetUserId = in.readInt();
        thumbWidth = in.readInt();
        thumbHeight = in.readInt();
    }

    @Override
    public int getRequestType ()
    {
        return 0x11f;
    }
}
