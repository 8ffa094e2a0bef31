/*
 * Holds the reply to a plate check, which carries only a response-code message. parse decodes a
 * CotteePbRegister.RegisterVerifyCarPlateNoR and wraps its rMessage in an RMessageBean. The
 * Parcelable form writes and reads that one object.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRegister;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Description:注册添加车辆校验
 */
public class RegisterVerifyCarPlateNoResponse extends Response implements ReflectMyself{

    /**
     * Null until parse or the setter assigns it.
     */
    private RMessageBean rMessage;

    public RegisterVerifyCarPlateNoResponse() {
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before rMessage is
        // replaced.
        CotteePbRegister.RegisterVerifyCarPlateNoR response = CotteePbRegister.RegisterVerifyCarPlateNoR.parseFrom(data);
        this.rMessage = new RMessageBean(response.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name with the contents, so readParcelable needs
        // RMessageBean's class loader to rebuild it.
        dest.writeParcelable(this.rMessage, flags);
    }

    protected RegisterVerifyCarPlateNoResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<RegisterVerifyCarPlateNoResponse> CREATOR = new Parcelable.Creator<RegisterVerifyCarPlateNoResponse>() {
        @Override
        public RegisterVerifyCarPlateNoResponse createFromParcel(Parcel source) {
            return new RegisterVerifyCarPlateNoResponse(source);
        }

        @Override
        public RegisterVerifyCarPlateNoResponse[] newArray(int size) {
            return new RegisterVerifyCarPlateNoResponse[size];
        }
    };
}
