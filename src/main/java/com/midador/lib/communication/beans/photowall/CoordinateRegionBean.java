/*
 * Holds a rectangular area given by two corner coordinates and converts it between three forms:
 * protobuf messages, Android Parcels and bean lists. Incoming server data enters through the proto
 * constructor or transCoordinateRegionListToBeanList. transBeanToProto produces the outgoing
 * message, and ReqPhotosInRegionRequest.toBytes relies on it. The Parcel path writes leftTop then
 * rightBottom, and the Parcel constructor reads them back in that same order.
 */
package com.midador.lib.communication.beans.photowall;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个矩形坐标区域
 */
public class CoordinateRegionBean implements Parcelable, ReflectMyself{
    private CoordinateBean leftTop ; //左侧最北的经纬度
    private CoordinateBean rightBottom ; //右侧最南的经纬度

    /**
     * Keeps the given corner objects as they are, with no check that leftTop really lies
     * north-west of rightBottom.
     */
    public CoordinateRegionBean(CoordinateBean leftTop, CoordinateBean rightBottom) {
        this.leftTop = leftTop;
        this.rightBottom = rightBottom;
    }

    /**
     * Converts each proto in list order. A null list gives an empty, mutable list rather than
     * null, so callers can iterate the result without a null check.
     */
    public static List<CoordinateRegionBean> transCoordinateRegionListToBeanList(List<CotteePbPhotoWall.CoordinateRegionProto> list){
        List<CoordinateRegionBean> result = new ArrayList<>() ;
        if (list !=null ){
            for (CotteePbPhotoWall.CoordinateRegionProto regionProto : list){
                result.add(new CoordinateRegionBean(regionProto)) ;
            }
        }
        return result ;
    }

    public CoordinateBean getLeftTop() {
        return leftTop;
    }

    public CoordinateBean getRightBottom() {
        return rightBottom;
    }

    public void setLeftTop(CoordinateBean leftTop) {
        this.leftTop = leftTop;
    }

    public void setRightBottom(CoordinateBean rightBottom) {
        this.rightBottom = rightBottom;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CoordinateRegionBean{");
        sb.append("leftTop=").append(leftTop) ;
        sb.append(", rightBottom=").append(rightBottom) ;
        sb.append('}');
        return sb.toString();
    }

    /**
     * Both corners must be set first. A bean from the no-arg constructor with no setter calls has
     * null corners, and transToProto then throws NullPointerException.
     */
    public CotteePbPhotoWall.CoordinateRegionProto transBeanToProto(){
        CotteePbPhotoWall.CoordinateRegionProto.Builder builder = CotteePbPhotoWall.CoordinateRegionProto.newBuilder() ;
        builder.setLeftTop(this.leftTop.transToProto()) ;
        builder.setRightBottom(this.rightBottom.transToProto()) ;
        return  builder.build() ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is part of the format: the Parcel constructor reads leftTop first, then
        // rightBottom.
        dest.writeParcelable(this.leftTop, flags);
        dest.writeParcelable(this.rightBottom, flags);
    }

    /**
     * Each corner is wrapped in a new CoordinateBean built from its proto; region itself must be
     * non-null.
     */
    public CoordinateRegionBean(CotteePbPhotoWall.CoordinateRegionProto region) {
        this.leftTop = new CoordinateBean(region.getLeftTop()) ;
        this.rightBottom = new CoordinateBean(region.getRightBottom()) ;
    }

    /**
     * Leaves both corners null until the setters are called.
     */
    public CoordinateRegionBean() {
    }

    protected CoordinateRegionBean(Parcel in) {
        this.leftTop = in.readParcelable(CoordinateBean.class.getClassLoader());
        this.rightBottom = in.readParcelable(CoordinateBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this Creator up by name to rebuild beans from a Parcel; nested parcels such as
     * ReqPhotosInRegionRequest reach it through readParcelable.
     */
    public static final Creator<CoordinateRegionBean> CREATOR = new Creator<CoordinateRegionBean>() {
        @Override
        public CoordinateRegionBean createFromParcel(Parcel source) {
            return new CoordinateRegionBean(source);
        }

        @Override
        public CoordinateRegionBean[] newArray(int size) {
            return new CoordinateRegionBean[size];
        }
    };
}
