/*
 * Describes a query for photos near a position. The query holds a centre coordinate, a starting
 * photo id, a direction flag, a maximum result count and a search radius. toBytes copies these
 * five values into a ReqAroundPhotosA protobuf and serializes it, and getRequestType labels the
 * request with the constant 264. The Parcel path carries only these five fields, in a fixed order
 * shared by writeToParcel and the Parcel constructor.
 */
package com.midador.lib.communication.beans.photowall;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

import java.util.Map;

/**
 * 获取照片墙中，当前中心点的半径范围内的照片
 */
public class ReqAroundPhotosRequest extends Request implements ReflectMyself {
    private CoordinateBean localGps;    // 用户查询所在的位置
    private int photoId;                // 查询的起始照片ID
    private boolean forward;               // 查询方向
    private int counts;                //返回照片的最大数量
    private double radius;              // 检索所在位置周围的半径

    // map 与 seq 参数未被使用
    public ReqAroundPhotosRequest(Map<String, Object> map, int seq, CoordinateBean localGps, int photoId, boolean forward, int counts, double radius) {
        // Stores the query values as given; counts and radius are not range-checked here, so any
        // limits are left to the receiver.
        this.localGps = localGps;
        this.photoId = photoId;
        this.forward = forward;
        this.counts = counts;
        this.radius = radius;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (ReqAroundPhotosRequest.class == obj.getClass()) {
            return true ;
        } else {
            return false;
        }
    }

    public int getCounts() {
        return counts;
    }

    public CoordinateBean getLocalGps() {
        return localGps;
    }

    public int getPhotoId() {
        return photoId;
    }

    public double getRadius() {
        return radius;
    }

    public boolean isForward() {
        return forward;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public void setForward(boolean forward) {
        this.forward = forward;
    }

    public void setLocalGps(CoordinateBean localGps) {
        this.localGps = localGps;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public byte[] toBytes() {
        // localGps must be non-null, or its transBeanToProto call throws NullPointerException. The
        // other four fields are primitives and are copied unchanged into the proto builder.
        CotteePbPhotoWall.ReqAroundPhotosA.Builder reqAroundPhotosA = CotteePbPhotoWall.ReqAroundPhotosA.newBuilder() ;
        reqAroundPhotosA.setLocalGps(this.localGps.transBeanToProto());
        reqAroundPhotosA.setPhotoId(this. photoId);
        // The Java field is named forward, but the proto field it fills is IsForward; toString
        // also prints it as isForward.
        reqAroundPhotosA.setIsForward(this.forward) ;
        reqAroundPhotosA.setCounts(this.counts) ;
        reqAroundPhotosA.setRadius(this.radius) ;
        return reqAroundPhotosA.build().toByteArray() ;
    }

    @Override
    public int getRequestType() {
        // A constant command code, distinct from the 262 returned by ReqPhotosInRegionRequest.
        return 264;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReqAroundPhotosRequest{");
        sb.append("localGps=").append(localGps);
        sb.append(", photoId=").append(photoId);
        sb.append(", isForward=").append(forward);
        sb.append(", counts=").append(counts);
        sb.append(", radius=").append(radius);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this class's five fields are parceled. The order here must match the Parcel
        // constructor: localGps, photoId, forward as one byte, counts, radius.
        dest.writeParcelable(this.localGps, flags);
        dest.writeInt(this.photoId);
        dest.writeByte(this.forward ? (byte) 1 : (byte) 0);
        dest.writeInt(this.counts);
        dest.writeDouble(this.radius);
    }

    /**
     * Leaves localGps null, so setLocalGps must be called before toBytes.
     */
    public ReqAroundPhotosRequest() {
    }

    protected ReqAroundPhotosRequest(Parcel in) {
        this.localGps = in.readParcelable(CoordinateBean.class.getClassLoader());
        this.photoId = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 encoding in writeToParcel.
        this.forward = in.readByte() != 0;
        this.counts = in.readInt();
        this.radius = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReqAroundPhotosRequest> CREATOR = new Parcelable.Creator<ReqAroundPhotosRequest>() {
        @Override
        public ReqAroundPhotosRequest createFromParcel(Parcel source) {
            return new ReqAroundPhotosRequest(source);
        }

        @Override
        public ReqAroundPhotosRequest[] newArray(int size) {
            return new ReqAroundPhotosRequest[size];
        }
    };

}
