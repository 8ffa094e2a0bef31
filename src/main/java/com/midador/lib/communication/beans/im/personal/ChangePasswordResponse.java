/*
 * Holds the result message returned after a password change. parse decodes it from protobuf bytes.
 * The Parcel methods carry rMessage alone and write no frameHeader, so writer and reader agree on
 * a single-field layout.
 */
package com.midador.lib.communication.beans.im.personal;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMPersonal;
import com.google.protobuf.InvalidProtocolBufferException;

public class ChangePasswordResponse extends Response implements ReflectMyself{


    private RMessageBean rMessage;

    public ChangePasswordResponse() {
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }



    @Override
    public void parse(byte[] contentBytes) throws InvalidProtocolBufferException {
        // Malformed input throws InvalidProtocolBufferException and leaves rMessage unchanged.
        CotteePbIMPersonal.ChangePasswordR changePasswordR = CotteePbIMPersonal.ChangePasswordR.parseFrom(contentBytes);
        // The protobuf getter never returns null, so rMessage is always set after a successful
        // parse.
        this.rMessage = new RMessageBean(changePasswordR.getRMessage());

    }


    public static final Creator<ChangePasswordResponse> CREATOR = new Creator<ChangePasswordResponse>() {
        @Override
        public ChangePasswordResponse createFromParcel(Parcel in) {
            return new ChangePasswordResponse(in);
        }

        @Override
        public ChangePasswordResponse[] newArray(int size) {
            return new ChangePasswordResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeParcelable records the class name before the bean. readParcelable uses it, with
        // RMessageBean's class loader, to rebuild the bean.
        dest.writeParcelable(this.rMessage, flags);

    }

    protected ChangePasswordResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());

    }
}
