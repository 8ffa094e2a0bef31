/*
 * Decodes the result message of a password update from protobuf bytes and parcels it behind the
 * inherited frameHeader. The Parcel constructor reads the header through FrameHeader.CREATOR and
 * then the bean, mirroring writeToParcel.
 */
package com.midador.lib.communication.beans.im.personal;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMPersonal;
import com.google.protobuf.InvalidProtocolBufferException;

public class UpdatePasswordResponse extends Response implements ReflectMyself{


    private RMessageBean rMessage;

    public UpdatePasswordResponse() {
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }



    @Override
    public void parse(byte[] contentBytes) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException on malformed bytes before rMessage is replaced.
        CotteePbIMPersonal.UpdatePasswordR updatePasswordR = CotteePbIMPersonal.UpdatePasswordR.parseFrom(contentBytes);
        // An unset result message yields a bean built from the protobuf default instance, never
        // null.
        this.rMessage = new RMessageBean(updatePasswordR.getRMessage());

    }


    public static final Creator<UpdatePasswordResponse> CREATOR = new Creator<UpdatePasswordResponse>() {
        @Override
        public UpdatePasswordResponse createFromParcel(Parcel in) {
            return new UpdatePasswordResponse(in);
        }

        @Override
        public UpdatePasswordResponse[] newArray(int size) {
            return new UpdatePasswordResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written without a class marker, so it must stay first and be read back
        // with FrameHeader.CREATOR.
        frameHeader.writeToParcel(dest,flags);
        dest.writeParcelable(this.rMessage, flags);

    }

    protected UpdatePasswordResponse(Parcel in) {
        frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());

    }
}
