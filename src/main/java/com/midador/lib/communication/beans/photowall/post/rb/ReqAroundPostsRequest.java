/*
 * Collects a query made of a GPS position, a reference post id, a direction flag, a count, a
 * radius, a contact-only flag, a region and recommendation and first-request flags, and emits it
 * two ways. toBytes copies every field into a CotteePbPhotoWall.ReqAroundPostsA builder, skipping
 * the two nested beans when they are null. writeToParcel and the Parcel constructor move the same
 * nine fields through an Android Parcel in one shared order. getRequestType returns the fixed code
 * 0x121.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;

import com.midador.lib.communication.beans.photowall.CoordinateRegionBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

public class ReqAroundPostsRequest extends Request implements ReflectMyself
{
    // gps
    CoordinateBean localGps;
    // 发表帖子的id
    int postId;
    // true表示向前拉取，false表示向后拉取
    boolean forward;
    // 拉取帖子的数量
    int count;
    // 范围
    double radius;
    // 是否只拉取联系人
    boolean onlyContact;
    // 地理区域
    CoordinateRegionBean region;
    // 是否请求推荐帖子
    boolean reqRecommendation;
    // 是否是第一次请求
    boolean firstReq;

    public ReqAroundPostsRequest ()
    {
    }

    public CoordinateBean getLocalGps ()
    {
        return localGps;
    }

    public void setLocalGps (CoordinateBean localGps)
    {
        this.localGps = localGps;
    }

    public int getPostId ()
    {
        return postId;
    }

    public void setPostId (int postId)
    {
        this.postId = postId;
    }

    public boolean isForward ()
    {
        return forward;
    }

    public void setForward (boolean forward)
    {
        this.forward = forward;
    }

    public int getCount ()
    {
        return count;
    }

    public void setCount (int count)
    {
        this.count = count;
    }

    public double getRadius ()
    {
        return radius;
    }

    public void setRadius (double radius)
    {
        this.radius = radius;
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

    public boolean isReqRecommendation ()
    {
        return reqRecommendation;
    }

    public void setReqRecommendation (boolean reqRecommendation)
    {
        this.reqRecommendation = reqRecommendation;
    }

    public boolean isFirstReq ()
    {
        return firstReq;
    }

    public void setFirstReq (boolean firstReq)
    {
        this.firstReq = firstReq;
    }

    @Override
    public byte[] toBytes ()
    {
        CotteePbPhotoWall.ReqAroundPostsA.Builder reqAroundPostsABuilder = CotteePbPhotoWall.ReqAroundPostsA.newBuilder();
        // localGps and region are optional: only non-null beans are converted with
        // transBeanToProto, so a missing one leaves its message field unset instead of throwing.
        if (localGps != null)
        {
            reqAroundPostsABuilder.setLocalGps(localGps.transBeanToProto());
        }
        // Primitive fields are always copied, so an unset postId, count or radius goes out as 0
        // and an unset flag as false, exactly like an explicit 0 or false.
        reqAroundPostsABuilder.setPostId(postId);
        reqAroundPostsABuilder.setIsForward(forward);
        reqAroundPostsABuilder.setCount(count);
        reqAroundPostsABuilder.setRadius(radius);
        reqAroundPostsABuilder.setIsOnlyContact(onlyContact);
        if (region != null)
        {
            reqAroundPostsABuilder.setRegion(region.transBeanToProto());
        }
        reqAroundPostsABuilder.setIsReqRecommendation(reqRecommendation);
        reqAroundPostsABuilder.setIsFirstReq(firstReq);

        // build() freezes the builder's values and toByteArray() gives their protobuf wire
        // encoding, which is the only thing returned to the caller.
        CotteePbPhotoWall.ReqAroundPostsA reqAroundPostsA = reqAroundPostsABuilder.build();
        return reqAroundPostsA.toByteArray();
    }

    public static final Creator<ReqAroundPostsRequest> CREATOR = new Creator<ReqAroundPostsRequest>()
    {
        @Override
        public ReqAroundPostsRequest createFromParcel (Parcel in)
        {
            return new ReqAroundPostsRequest(in);
        }

        @Override
        public ReqAroundPostsRequest[] newArray (int size)
        {
            return new ReqAroundPostsRequest[size];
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

        return ReqAroundPostsRequest.class == objClass;
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        // writeParcelable writes a null marker for a missing bean, which readParcelable turns back
        // into null, so localGps and region may be null here.
        dest.writeParcelable(localGps, flags);
        dest.writeInt(postId);
        // Each flag goes in as one byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte(forward ? (byte)0x1 : 0x0);
        dest.writeInt(count);
        dest.writeDouble(radius);
        dest.writeByte(onlyContact ? (byte)0x1 : 0x0);
        dest.writeParcelable(region, flags);
        dest.writeByte(reqRecommendation ? (byte)0x1 : 0x0);
        dest.writeByte(firstReq ? (byte)0x1 : 0x0);
    }

    /**
     * Reads localGps, postId, forward, count, radius, onlyContact, region, reqRecommendation and
     * firstReq in the same order writeToParcel wrote them.
     */
    protected ReqAroundPostsRequest (Parcel in)
    {
        // Each readParcelable is given the class loader of the expected bean type so that the
        // Parcel can load that class by the name writeParcelable stored.
        localGps = in.readParcelable(CoordinateBean.class.getClassLoader());
        postId = in.readInt();
        forward = in.readByte() != 0x0;
        count = in.readInt();
        // radius is written and read as a double, so the value round-trips without any rounding.
        radius = in.readDouble();
        onlyContact = in.readByte() != 0x0;
        region = in.readParcelable(CoordinateRegionBean.class.getClassLoader());
        reqRecommendation = in.readByte() != 0x0;
        firstReq = in.readByte() != 0x0;
    }

    @Override
    public int getRequestType ()
    {
        return 0x121;
    }
}
