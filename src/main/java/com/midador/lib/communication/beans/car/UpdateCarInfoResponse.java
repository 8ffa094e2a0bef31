/*
 * Holds the server's reply to a car-info update. parse decodes a CotteePbCar.UpdateCarInfoR
 * protobuf body and wraps its result message in an RMessageBean. As a Parcelable it writes the
 * inherited frame header and then the result message, and the Parcel constructor reads them back
 * in that same order.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;
import com.google.protobuf.InvalidProtocolBufferException;

public class UpdateCarInfoResponse extends Response implements ReflectMyself {

    private RMessageBean rMessage;

    public UpdateCarInfoResponse() {
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] body) throws InvalidProtocolBufferException {
        CotteePbCar.UpdateCarInfoR updateCarInfoR_pb = CotteePbCar.UpdateCarInfoR.parseFrom(body);
        // Each call replaces any result message held before with a fresh bean built from the
        // decoded reply.
        rMessage = new RMessageBean(updateCarInfoR_pb.getRMessage());
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer(super.toString()).append("\n----FrameContents----");
        // rMessage must already be set, by parse, setrMessage or the Parcel constructor, because a
        // null value makes this line throw NullPointerException.
        s.append("\nRMessageBean:" + rMessage.toString());
        return s.toString();
    }

    public static final Creator<UpdateCarInfoResponse> CREATOR = new Creator<UpdateCarInfoResponse>() {
        @Override
        public UpdateCarInfoResponse createFromParcel(Parcel source) {
            return new UpdateCarInfoResponse(source);
        }

        @Override
        public UpdateCarInfoResponse[] newArray(int size) {
            return new UpdateCarInfoResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written inline through its own writeToParcel rather than writeParcelable,
        // so no class name comes before it. That is why the constructor reads it with
        // FrameHeader.CREATOR directly, and it must stay first in both places.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
    }

    protected UpdateCarInfoResponse(Parcel in) {
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }
}
