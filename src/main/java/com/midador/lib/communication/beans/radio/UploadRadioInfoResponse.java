/*
 * Holds the reply to the radio-entry upload, which carries only a status. parse decodes the bytes
 * as a CotteePbRadio.UploadRadioInfoR message and wraps its RMessage part in an RMessageBean. That
 * bean is what the getter returns, what toString appends and what crosses an Android Parcel.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 上传广播信息的应答
 */
public class UploadRadioInfoResponse extends Response implements Parcelable, ReflectMyself {
    private RMessageBean rMessage;

    public UploadRadioInfoResponse() {
        super();
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before rMessage is
        // assigned, so the earlier value survives a failed parse.
        CotteePbRadio.UploadRadioInfoR pbResponse = CotteePbRadio.UploadRadioInfoR.parseFrom(data);
        rMessage = new RMessageBean(pbResponse.getRMessage());
    }

    @Override
    public String toString() {
        // Starts from the Response text and adds the message on a new line. rMessage must be set
        // first.
        StringBuffer buf = new StringBuffer(super.toString());
        buf.append("\n" + rMessage.toString());
        return buf.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single message is the whole Parcel form, read back by the Parcel constructor.
        dest.writeParcelable(this.rMessage, flags);
    }

    protected UploadRadioInfoResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Creator<UploadRadioInfoResponse> CREATOR = new Creator<UploadRadioInfoResponse>() {
        @Override
        public UploadRadioInfoResponse createFromParcel(Parcel source) {
            return new UploadRadioInfoResponse(source);
        }

        @Override
        public UploadRadioInfoResponse[] newArray(int size) {
            return new UploadRadioInfoResponse[size];
        }
    };
}
