/*
 * Holds the server's reply to an account update. parse decodes a protobuf UpdateUserAccountR body
 * into an RMessageBean, and the Parcelable methods carry the frame header and that message between
 * processes. writeToParcel and the Parcel constructor must keep the same order: header first, then
 * message.
 */
package com.midador.lib.communication.beans.im.personal;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMPersonal;
import com.google.protobuf.InvalidProtocolBufferException;

public class UpdateUserAccountResponse extends Response implements ReflectMyself {
    private RMessageBean rMessage;

    public UpdateUserAccountResponse() {
    }

    /**
     * Returns null until parse has run, or when the object was rebuilt from a Parcel that held a
     * null message.
     */
    public RMessageBean getrMessage() {
        return rMessage;
    }


    @Override
    public void parse(byte[] bodies) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes, so rMessage keeps
        // its previous value on failure.
        CotteePbIMPersonal.UpdateUserAccountR response = CotteePbIMPersonal.UpdateUserAccountR.parseFrom(bodies);
        this.rMessage = new RMessageBean(response.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written by calling its own writeToParcel with no null marker, so a null
        // frameHeader throws NullPointerException here; the reader matches this by calling
        // FrameHeader.CREATOR directly.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
    }

    protected UpdateUserAccountResponse(Parcel in) {
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateUserAccountResponse> CREATOR = new Parcelable.Creator<UpdateUserAccountResponse>() {
        @Override
        public UpdateUserAccountResponse createFromParcel(Parcel source) {
            return new UpdateUserAccountResponse(source);
        }

        @Override
        public UpdateUserAccountResponse[] newArray(int size) {
            return new UpdateUserAccountResponse[size];
        }
    };
}
