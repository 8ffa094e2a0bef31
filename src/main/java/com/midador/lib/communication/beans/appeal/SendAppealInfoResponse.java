/*
 * Decodes the SendAppealInfoR reply into the new appeal's id and a status message, and the result
 * can then be passed on as a Parcelable.
 */
package com.midador.lib.communication.beans.appeal;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbAppeal;
import com.google.protobuf.InvalidProtocolBufferException;

public class SendAppealInfoResponse extends Response implements ReflectMyself {

    /**
     * Held as a long here, while the other appeal beans hold the appeal id as an int.
     */
    long         appealId;
    RMessageBean rMessage;

    public SendAppealInfoResponse() {
    }

    public long getAppealId() {
        return appealId;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }


    /**
     * A malformed reply is not caught here: the InvalidProtocolBufferException reaches the caller,
     * and neither field changes because parseFrom runs first.
     */
    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        CotteePbAppeal.SendAppealInfoR sendAppealInfoR = CotteePbAppeal.SendAppealInfoR.parseFrom(bytes);
        this.appealId = sendAppealInfoR.getAppealId();
        this.rMessage = new RMessageBean(
                sendAppealInfoR.getRMessage());
    }

    public void setAppealId(long appealId) {
        this.appealId = appealId;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes rMessage and then appealId, matching the Parcel constructor; appealId is written
        // as a long to keep its full range.
        dest.writeParcelable(this.rMessage, flags);
        dest.writeLong(this.appealId);
    }

    protected SendAppealInfoResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.appealId = in.readLong();
    }

    public static final Parcelable.Creator<SendAppealInfoResponse> CREATOR = new Parcelable.Creator<SendAppealInfoResponse>() {
        @Override
        public SendAppealInfoResponse createFromParcel(Parcel source) {
            return new SendAppealInfoResponse(source);
        }

        @Override
        public SendAppealInfoResponse[] newArray(int size) {
            return new SendAppealInfoResponse[size];
        }
    };
}
