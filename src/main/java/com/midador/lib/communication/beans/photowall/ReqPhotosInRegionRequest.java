/*
 * Asks for the photos inside a rectangular area. The single field holds a CoordinateRegionBean.
 * toBytes wraps it as a ReqPhotosInRegionA protobuf through the region's transBeanToProto, and
 * getRequestType labels the request with the constant 262. Parceling carries only the region.
 */
package com.midador.lib.communication.beans.photowall;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

import java.util.Map;

/**
 * 请求服务器发送当前区域内的照片
 */
public class ReqPhotosInRegionRequest  extends Request implements ReflectMyself {
    private CoordinateRegionBean region ; //需要检索的区域

    // map 与 seq 参数未被使用
    public ReqPhotosInRegionRequest(Map<String, Object> map, int seq, CoordinateRegionBean region) {
        // The region object is kept as given, not copied, so later changes to it show up in
        // toBytes.
        this.region = region;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (ReqPhotosInRegionRequest.class == obj.getClass()) {
            return true ;
        } else {
            return false;
        }

    }

    public CoordinateRegionBean getRegion() {
        return region;
    }

    public void setRegion(CoordinateRegionBean region) {
        this.region = region;
    }

    @Override
    public byte[] toBytes() {
        CotteePbPhotoWall.ReqPhotosInRegionA.Builder reqPhotosInRegionA = CotteePbPhotoWall.ReqPhotosInRegionA.newBuilder() ;
        // region must be non-null and have both corners set, since
        // CoordinateRegionBean.transBeanToProto converts each corner.
        reqPhotosInRegionA.setRegion(this.region.transBeanToProto());
        return reqPhotosInRegionA.build().toByteArray() ;
    }

    /**
     * 获得请求的命令类型
     */
    @Override
    public int getRequestType(){
        return 262 ;
    }

    @Override
    public String toString() {
        // Adds the region after the superclass text on a new line; region must be non-null here,
        // or toString throws.
        return new StringBuffer(super.toString()).append("\n"+region.toString()).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the region is parceled; the Parcel constructor reads back just this one value.
        dest.writeParcelable(this.region, flags);
    }

    /**
     * Leaves region null, so setRegion must be called before toBytes or toString.
     */
    public ReqPhotosInRegionRequest() {
    }

    protected ReqPhotosInRegionRequest(Parcel in) {
        this.region = in.readParcelable(CoordinateRegionBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReqPhotosInRegionRequest> CREATOR = new Parcelable.Creator<ReqPhotosInRegionRequest>() {
        @Override
        public ReqPhotosInRegionRequest createFromParcel(Parcel source) {
            return new ReqPhotosInRegionRequest(source);
        }

        @Override
        public ReqPhotosInRegionRequest[] newArray(int size) {
            return new ReqPhotosInRegionRequest[size];
        }
    };
}
