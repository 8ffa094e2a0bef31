/*
 * Builds the outgoing request that asks for the volumes of one category id. The constructor stores
 * the id, toBytes encodes it into a CotteePbCar.GetCarVolumeA protobuf message, and getRequestType
 * supplies the type code sent with it. As a Parcelable only the id string travels, so
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;

import java.util.Map;

/**
 * Description:获取车辆型号请求包类
 */
public class GetCarVolumeRequest extends Request implements ReflectMyself{

    //类别id
    private String categoryId;

    /**
     * Only the category id is stored; the map and server id arguments are not kept.
     */
    public GetCarVolumeRequest(Map<String, Object> authTokenMap, int centerServerId, String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Any other instance of exactly this class counts as equal, whatever id it holds; null and
     * subclasses give false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        Class<?> clazz = obj.getClass();

        if (GetCarVolumeRequest.class == clazz) {
            return true;
        }

        return false;
    }

    @Override
    public int getRequestType() {
        // Fixed type code for this request, returned unchanged on every call.
        return 0xe1;
    }

    @Override
    public byte[] toBytes() {
        CotteePbCar.GetCarVolumeA.Builder builder = CotteePbCar.GetCarVolumeA.newBuilder();
        // Generated protobuf setters reject null strings with NullPointerException, so categoryId
        // must be set.
        builder.setCategoryId(this.categoryId);
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        // Appends the id after the base class text under a FrameContents marker.
        StringBuffer stringBuffer = new StringBuffer(super.toString() + "\n----FrameContents----");
        stringBuffer.append("\ncategoryId:" + categoryId);

        return  stringBuffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is written; the Parcel constructor reads it back from the same position.
        dest.writeString(this.categoryId);
    }

    protected GetCarVolumeRequest(Parcel in) {
        this.categoryId = in.readString();
    }

    public static final Parcelable.Creator<GetCarVolumeRequest> CREATOR = new Parcelable.Creator<GetCarVolumeRequest>() {
        @Override
        public GetCarVolumeRequest createFromParcel(Parcel source) {
            return new GetCarVolumeRequest(source);
        }

        @Override
        public GetCarVolumeRequest[] newArray(int size) {
            return new GetCarVolumeRequest[size];
        }
    };
}
