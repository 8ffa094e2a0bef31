/*
 * Wraps the reply to a verification start request. parse decodes RegisterVerifyInfoR bytes into a
 * single result message bean, and the Parcelable methods copy the inherited frame header and that
 * bean between Android components. The bean stays null until parse or CREATOR sets it, and
 * toString and writeToParcel dereference it, so one of those must run first.
 */
package com.midador.lib.communication.beans.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRegister.RegisterVerifyInfoR;
import com.google.protobuf.InvalidProtocolBufferException;

public class RegisterVerifyInfoResponse extends Response implements ReflectMyself {
    private RMessageBean rMessageBean;

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        // A malformed input makes parseFrom throw before the field is assigned, leaving any
        // earlier bean in place.
        RegisterVerifyInfoR registerVerifyInfoR = RegisterVerifyInfoR.parseFrom(bytes);
        rMessageBean = new RMessageBean(registerVerifyInfoR.getRMessage());
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer(super.toString() + "\n----FrameContents----");
        s.append('\n' + rMessageBean.toString());
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The frame header is written before the message bean, matching the read order in
        // createFromParcel.
        frameHeader.writeToParcel(dest, flags);
        rMessageBean.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<RegisterVerifyInfoResponse> CREATOR = new Parcelable.Creator<RegisterVerifyInfoResponse>() {
        @Override
        public RegisterVerifyInfoResponse createFromParcel(Parcel source) {
            RegisterVerifyInfoResponse registerVerifyInfoResponse = new RegisterVerifyInfoResponse();
            registerVerifyInfoResponse.frameHeader = FrameHeader.CREATOR.createFromParcel(source);
            registerVerifyInfoResponse.rMessageBean = RMessageBean.CREATOR.createFromParcel(source);
            return registerVerifyInfoResponse;
        }

        @Override
        public RegisterVerifyInfoResponse[] newArray(int size) {
            return new RegisterVerifyInfoResponse[size];
        }
    };

}
