/*
 * Logout request under type code 73 with an empty protobuf body, so the type alone tells the
 * server what is asked. Only sequenceId travels in a Parcel. As with LoginRequest, equals compares
 * runtime class only, so all LogoutRequest instances are equal.
 */
package com.midador.lib.communication.beans.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;

public class LogoutRequest extends Request implements ReflectMyself {
    @Override
    public int getRequestType() {
        return 73;
    }

    @Override
    public byte[] toBytes() {
        // The request has no payload fields; a zero-length array is sent as the body.
        return new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LogoutRequest() {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        Class<?> clazz = obj.getClass();
        return LogoutRequest.class == clazz;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sequenceId is the only state written, and the Parcel constructor reads just that one int
        // back.
        dest.writeInt(this.sequenceId);
    }

    protected LogoutRequest(Parcel in) {
        this.sequenceId = in.readInt();
    }

    public static final Parcelable.Creator<LogoutRequest> CREATOR = new Parcelable.Creator<LogoutRequest>() {
        @Override
        public LogoutRequest createFromParcel(Parcel source) {
            return new LogoutRequest(source);
        }

        @Override
        public LogoutRequest[] newArray(int size) {
            return new LogoutRequest[size];
        }
    };
}
