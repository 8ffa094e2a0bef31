/*
 * Models a response that carries no data: parse ignores its bytes, writeToParcel writes nothing
 * and the Parcel constructor reads nothing, so neither parsing nor a parcel round trip changes the
 * object.
 */
package com.midador.lib.communication.beans.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.google.protobuf.InvalidProtocolBufferException;

public class TrafficQueryResponse extends Response implements ReflectMyself{

    public static final Parcelable.Creator<TrafficQueryResponse> CREATOR = new Parcelable.Creator<TrafficQueryResponse>() {
        @Override
        public TrafficQueryResponse createFromParcel(Parcel in) {
            return new TrafficQueryResponse(in);
        }

        @Override
        public TrafficQueryResponse[] newArray(int size) {
            return new TrafficQueryResponse[size];
        }
    };

    /**
     * Consumes no bytes from the parcel, which matches the empty writeToParcel; if fields are
     * added, this constructor and writeToParcel must read and write them in the same order.
     */
    protected TrafficQueryResponse(Parcel in) {
    }

    @Override
    public void parse(byte[] contents) throws InvalidProtocolBufferException {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
