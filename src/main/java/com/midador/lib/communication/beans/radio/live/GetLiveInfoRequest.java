/*
 * Represents a live-info query that carries no data: toBytes encodes an empty protobuf message,
 * and the Parcelable methods write and read nothing.
 */
package com.midador.lib.communication.beans.radio.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLive;

public class GetLiveInfoRequest extends Request implements ReflectMyself {
    public GetLiveInfoRequest() {
    }

    @Override
    public int getRequestType() {
        // Fixed type code for this request kind.
        return 282;
    }

    @Override
    public byte[] toBytes() {
        // No fields are set, so the message serializes to an empty byte array.
        return CotteePbLive.GetLiveInfoA.newBuilder().build().toByteArray();
    }

    @Override
    public boolean equals(Object obj) {
        // Any other instance of exactly this class is equal, since there are no fields to compare.
        boolean isEquals = false;
        if (obj == null) {
            return false;
        } else {
            Class objClass = obj.getClass();
            if (GetLiveInfoRequest.class == objClass) {
                isEquals = true;
            }
        }
        return isEquals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected GetLiveInfoRequest(Parcel in) {
    }

    public static final Parcelable.Creator<GetLiveInfoRequest> CREATOR = new Parcelable.Creator<GetLiveInfoRequest>() {
        @Override
        public GetLiveInfoRequest createFromParcel(Parcel source) {
            return new GetLiveInfoRequest(source);
        }

        @Override
        public GetLiveInfoRequest[] newArray(int size) {
            return new GetLiveInfoRequest[size];
        }
    };
}
