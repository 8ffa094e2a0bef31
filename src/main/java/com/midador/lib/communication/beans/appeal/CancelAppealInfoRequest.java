/*
 * Carries the id of an appeal to cancel. toBytes encodes it as a CancelAppealInfoA protobuf
 * message, and the Parcel methods copy the same single int so the request can be passed on as a
 * Parcelable.
 */
package com.midador.lib.communication.beans.appeal;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbAppeal;

public class CancelAppealInfoRequest extends Request implements ReflectMyself {

    /**
     * The only state; both toBytes and the Parcel form carry it.
     */
    int appealId;

    public CancelAppealInfoRequest(int appealId) {
        this.appealId = appealId;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        Class clazz = o.getClass();
        return CancelAppealInfoRequest.class == clazz;
    }

    public int getAppealId() {
        return appealId;
    }

    public void setAppealId(int appealId) {
        this.appealId = appealId;
    }

    @Override
    public int getRequestType() {
        // Fixed request code for this request, distinct from the 249 and 247 returned by the other
        // appeal requests here.
        return 251;
    }

    @Override
    public byte[] toBytes() {
        // A new builder is made on each call, so every toBytes reflects the current appealId.
        CotteePbAppeal.CancelAppealInfoA.Builder builder = CotteePbAppeal.CancelAppealInfoA.newBuilder();
        builder.setAppealId(appealId);
        return builder.build().toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appealId);
    }

    /**
     * Reads the single int written by writeToParcel.
     */
    protected CancelAppealInfoRequest(Parcel in) {
        this.appealId = in.readInt();
    }

    public static final Parcelable.Creator<CancelAppealInfoRequest> CREATOR = new Parcelable.Creator<CancelAppealInfoRequest>() {
        @Override
        public CancelAppealInfoRequest createFromParcel(Parcel source) {
            return new CancelAppealInfoRequest(source);
        }

        @Override
        public CancelAppealInfoRequest[] newArray(int size) {
            return new CancelAppealInfoRequest[size];
        }
    };
}
