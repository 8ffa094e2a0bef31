/*
 * Builds the outgoing request that carries one car plate number. The constructor stores the plate,
 * toBytes encodes it into a CotteePbCar.GetCarInfoA protobuf message, and getRequestType supplies
 * the type code sent with it. As a Parcelable only the plate string travels, so writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;

import java.util.Map;

/**
 * Description:获取车辆列表请求包类
 */
public class GetCarInfoRequest extends Request implements ReflectMyself{

    //车牌号码
    private String carPlateNo;

    /**
     * Only the plate number is kept; the map and server id arguments are not stored by this
     * constructor.
     */
    public GetCarInfoRequest(Map<String, Object> authTokenMap, int centerServerId, String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    /**
     * Any other instance of exactly this class counts as equal, whatever plate it holds; null and
     * subclasses give false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        Class<?> clazz = obj.getClass();

        if (GetCarInfoRequest.class == clazz) {
            return true;
        }

        return false;
    }

    @Override
    public int getRequestType() {
        // Fixed type code for this request, returned unchanged on every call.
        return 0xA6;
    }

    @Override
    public byte[] toBytes() {
        CotteePbCar.GetCarInfoA.Builder builder = CotteePbCar.GetCarInfoA.newBuilder();
        // Generated protobuf setters throw NullPointerException on a null string, so the plate
        // must be non-null before toBytes runs.
        builder.setCarPlateNo(this.carPlateNo);
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        // Appends the plate after the base class text under a FrameContents marker.
        StringBuffer stringBuffer = new StringBuffer(super.toString() + "\n----FrameContents----");
        stringBuffer.append("\ncarPlateNo:" + carPlateNo);

        return  stringBuffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the plate is written; the Parcel constructor reads it back from the same position.
        dest.writeString(this.carPlateNo);
    }

    protected GetCarInfoRequest(Parcel in) {
        this.carPlateNo = in.readString();
    }

    public static final Parcelable.Creator<GetCarInfoRequest> CREATOR = new Parcelable.Creator<GetCarInfoRequest>() {
        @Override
        public GetCarInfoRequest createFromParcel(Parcel source) {
            return new GetCarInfoRequest(source);
        }

        @Override
        public GetCarInfoRequest[] newArray(int size) {
            return new GetCarInfoRequest[size];
        }
    };
}
