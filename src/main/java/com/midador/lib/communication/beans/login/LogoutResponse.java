/*
 * Decodes a LogoutR protobuf body into an RMessageBean holding the server's result. Its Parcel
 * form writes the message, the frame header and the sequence id in that order, and the protected
 * constructor reads them back in the same order.
 */
package com.midador.lib.communication.beans.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLogin;
import com.google.protobuf.InvalidProtocolBufferException;

public class LogoutResponse extends Response implements ReflectMyself {
    private RMessageBean rMessage;

    public LogoutResponse() {
    }

    @Override
    public void parse(byte[] bodies) throws InvalidProtocolBufferException {
        // parseFrom throws on malformed bytes, and in that case rMessage keeps its earlier value.
        CotteePbLogin.LogoutR response = CotteePbLogin.LogoutR.parseFrom(bodies);
        this.rMessage = new RMessageBean(response.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        // Unlike UpdateUserAccountResponse, the header goes through writeParcelable here, so a
        // null header is written as null and read back as null.
        dest.writeParcelable(this.frameHeader, flags);
        dest.writeInt(this.sequenceId);
    }

    protected LogoutResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.frameHeader = in.readParcelable(FrameHeader.class.getClassLoader());
        this.sequenceId = in.readInt();
    }

    public static final Parcelable.Creator<LogoutResponse> CREATOR = new Parcelable.Creator<LogoutResponse>() {
        @Override
        public LogoutResponse createFromParcel(Parcel source) {
            return new LogoutResponse(source);
        }

        @Override
        public LogoutResponse[] newArray(int size) {
            return new LogoutResponse[size];
        }
    };
}
