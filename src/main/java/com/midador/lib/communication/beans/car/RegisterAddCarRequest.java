/*
 * Carries a list of cars to add during registration. toBytes converts each CarInfoBean through
 * transBeanToProto and appends it as a repeated entry of a CotteePbRegister.RegisterAddCarA
 * message. getRequestType returns the type code for this message. The Parcelable form holds only
 * the car list.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRegister;

import java.util.List;

/**
 * Description:注册时添加车辆请求包
 */
public class RegisterAddCarRequest extends Request implements ReflectMyself{

    //车辆信息
    List<CarInfoBean> carInfos;

    /**
     * 添加车辆
     */
    public RegisterAddCarRequest(List<CarInfoBean> carInfos) {
        // Stores the given list itself, so later changes the caller makes to it show up in
        // toBytes.
        this.carInfos = carInfos;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        Class<?> clazz = obj.getClass();

        if (RegisterAddCarRequest.class == clazz) {
            return true;
        }

        return false;
    }

    @Override
    public int getRequestType() {
        // Fixed type code for this request, returned unchanged on every call.
        return 0x0c;
    }

    @Override
    public byte[] toBytes() {
        CotteePbRegister.RegisterAddCarA.Builder builder = CotteePbRegister.RegisterAddCarA.newBuilder();

        // carInfos must be non-null because it is iterated directly; entries keep their list
        // order, and an empty list yields a message with no cars.
        for(CarInfoBean item: carInfos) {
            builder.addRegisterAddCarInfo(item.transBeanToProto());
        }

        return builder.build().toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the car list is written; CarInfoBean.CREATOR rebuilds it on the read side.
        dest.writeTypedList(this.carInfos);
    }

    protected RegisterAddCarRequest(Parcel in) {
        this.carInfos = in.createTypedArrayList(CarInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<RegisterAddCarRequest> CREATOR = new Parcelable.Creator<RegisterAddCarRequest>() {
        @Override
        public RegisterAddCarRequest createFromParcel(Parcel source) {
            return new RegisterAddCarRequest(source);
        }

        @Override
        public RegisterAddCarRequest[] newArray(int size) {
            return new RegisterAddCarRequest[size];
        }
    };
}
