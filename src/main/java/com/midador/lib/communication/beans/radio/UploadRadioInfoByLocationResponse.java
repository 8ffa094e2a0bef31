/*
 * Holds the reply to the location-based radio upload, which carries only a status. parse decodes a
 * CotteePbRadio.UploadRadioInfoByLocationR message and wraps its RMessage part in an RMessageBean.
 * An instance can be created empty, with a FrameHeader stored in the inherited frameHeader field,
 * or from a Parcel. In every case, only rMessage goes through the Parcel.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 按位置上传广播信息的应答
 */
public class UploadRadioInfoByLocationResponse extends Response implements Parcelable, ReflectMyself {

    /**
     * Returns the static CREATOR declared below, the same object the Parcel framework uses.
     */
    public static Creator<UploadRadioInfoByLocationResponse> getCREATOR() {
        return CREATOR;
    }

    private RMessageBean rMessage;



    public UploadRadioInfoByLocationResponse() {
        super();
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before rMessage is
        // touched.
        CotteePbRadio.UploadRadioInfoByLocationR uploadRadioInfoByLocationR = CotteePbRadio.UploadRadioInfoByLocationR.parseFrom(data);
        rMessage = new RMessageBean(uploadRadioInfoByLocationR.getRMessage());
    }

    @Override
    public String toString() {
        // Concatenation prints null when rMessage is unset, so this is usable before parse.
        return "UploadRadioInfoByLocationResponse{" +
                "rMessage=" + rMessage +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
    }

    /**
     * Keeps the given FrameHeader in the field inherited from Response. rMessage stays null until
     * parse.
     */
    public UploadRadioInfoByLocationResponse(FrameHeader frameHeader) {
        super();
        this.frameHeader = frameHeader;
    }

    protected UploadRadioInfoByLocationResponse(Parcel in) {
        // Reads the single value writeToParcel wrote. The frame header is not part of the Parcel
        // form.
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Creator<UploadRadioInfoByLocationResponse> CREATOR = new Creator<UploadRadioInfoByLocationResponse>() {
        @Override
        public UploadRadioInfoByLocationResponse createFromParcel(Parcel source) {
            return new UploadRadioInfoByLocationResponse(source);
        }

        @Override
        public UploadRadioInfoByLocationResponse[] newArray(int size) {
            return new UploadRadioInfoByLocationResponse[size];
        }
    };
}
