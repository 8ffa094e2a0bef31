/*
 * Sends one plate number to be checked during registration. toBytes encodes it into a
 * CotteePbRegister.RegisterVerifyCarPlateNoA message, and getRequestType supplies its type code.
 * As a Parcelable only the plate string travels.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRegister;

import java.util.Map;

/**
 * Description:注册添加车辆校验
 */
public class RegisterVerifyCarPlateNoRequest extends Request implements ReflectMyself{

    /**
     * Plate to be checked; the only value this request carries.
     */
    private String carPlateNo;

    /**
     * Only the plate is stored; the map and server id arguments are not kept.
     */
    public RegisterVerifyCarPlateNoRequest(Map<String, Object> authTokenMap, int centerServerId, String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    @Override
    public byte[] toBytes() {
        CotteePbRegister.RegisterVerifyCarPlateNoA.Builder builder = CotteePbRegister.RegisterVerifyCarPlateNoA.newBuilder();

        // Generated protobuf setters throw NullPointerException on null, so the plate must be set.
        builder.setCarPlateNo(this.carPlateNo);

        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        // Prints only the plate, without the base class text.
        return "RegisterVerifyCarPlateNoRequest{" +
                "carPlateNo='" + carPlateNo + '\'' +
                '}';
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

    protected RegisterVerifyCarPlateNoRequest(Parcel in) {
        this.carPlateNo = in.readString();
    }

    @Override
    public int getRequestType() {
        // Fixed type code for this request, returned unchanged on every call.
        return 0x08;
    }

    public static final Parcelable.Creator<RegisterVerifyCarPlateNoRequest> CREATOR = new Parcelable.Creator<RegisterVerifyCarPlateNoRequest>() {
        @Override
        public RegisterVerifyCarPlateNoRequest createFromParcel(Parcel source) {
            return new RegisterVerifyCarPlateNoRequest(source);
        }

        @Override
        public RegisterVerifyCarPlateNoRequest[] newArray(int size) {
            return new RegisterVerifyCarPlateNoRequest[size];
        }
    };
}
