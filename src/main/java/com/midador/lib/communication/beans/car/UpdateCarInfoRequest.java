/*
 * Sends an edited car record together with a flag telling whether the car volume was changed.
 * toBytes converts the CarInfoBean through transBeanToProto and sets both fields of a
 * CotteePbCar.UpdateCarInfoA message, and getRequestType returns its type code. As a Parcelable
 * the car bean is written first and the flag second as one byte, and the Parcel constructor reads
 * them in that order.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;

import java.util.Map;

/**
 * Description:修改车辆信息请求包类
 */
public class UpdateCarInfoRequest extends Request implements ReflectMyself{

    //车辆信息
    private CarInfoBean carInfo;
    //是否修改车辆型号
    private boolean isModifyCarVolume;

    /**
     * Stores only the car and the flag; the map and server id arguments are not kept.
     */
    public UpdateCarInfoRequest(Map<String, Object> authTokenMap, int centerServerId, CarInfoBean carInfo, boolean isModifyCarVolume) {
        this.carInfo = carInfo;
        this.isModifyCarVolume = isModifyCarVolume;
    }

    /**
     * Any other instance of exactly this class counts as equal, whatever car or flag it holds.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        Class<?> clazz = obj.getClass();

        if (UpdateCarInfoRequest.class == clazz) {
            return true;
        }

        return false;
    }

    @Override
    public int getRequestType() {
        // Fixed type code for this request, returned unchanged on every call.
        return 0xA8;
    }

    @Override
    public byte[] toBytes() {
        CotteePbCar.UpdateCarInfoA.Builder builder = CotteePbCar.UpdateCarInfoA.newBuilder();
        // carInfo must be non-null here, since it is dereferenced to build the nested message.
        builder.setCarInfo(this.carInfo.transBeanToProto());
        builder.setIsModifyCarVolume(this.isModifyCarVolume);
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer(super.toString() + "\n----FrameContents----");
        // Also needs a non-null carInfo, whose toString is called directly.
        stringBuffer.append("\nisModifyCarVolume:" + isModifyCarVolume).append("\nCarInfoBean:" + carInfo.toString());

        return  stringBuffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The bean goes first so the Parcel constructor can read it before the flag byte.
        dest.writeParcelable(this.carInfo, flags);
        // The flag is stored as one byte, 1 for true and 0 for false; reading treats any non-zero
        // byte as true.
        dest.writeByte(this.isModifyCarVolume ? (byte) 1 : (byte) 0);
    }

    protected UpdateCarInfoRequest(Parcel in) {
        // readParcelable needs CarInfoBean's class loader to rebuild the bean written by
        // writeParcelable.
        this.carInfo = in.readParcelable(CarInfoBean.class.getClassLoader());
        this.isModifyCarVolume = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UpdateCarInfoRequest> CREATOR = new Parcelable.Creator<UpdateCarInfoRequest>() {
        @Override
        public UpdateCarInfoRequest createFromParcel(Parcel source) {
            return new UpdateCarInfoRequest(source);
        }

        @Override
        public UpdateCarInfoRequest[] newArray(int size) {
            return new UpdateCarInfoRequest[size];
        }
    };
}
