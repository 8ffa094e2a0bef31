/*
 * Holds the reply to the radio-content transfer, which carries only a status. parse decodes the
 * bytes as a CotteePbRadio.TransferRadioR message and wraps its RMessage part in an RMessageBean.
 * That single bean is what the getter returns, what toString prints and what crosses an Android
 * Parcel.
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
 * 传递广播数据的应答协议
 *
 */
public class TransferRadioResponse extends Response implements Parcelable, ReflectMyself {
    private RMessageBean rMessage;

    public TransferRadioResponse() {
        super();

    }

	public RMessageBean getrMessageBean() {
        return rMessage;
    }
	@Override
	public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before the
        // assignment, so rMessage keeps its earlier value.
        CotteePbRadio.TransferRadioR pbResponse = CotteePbRadio.TransferRadioR.parseFrom(data);
        rMessage = new RMessageBean(pbResponse.getRMessage());
	}
	@Override
    public String toString() {
        StringBuffer buf = new StringBuffer(super.toString() + "\n----FrameContents----");
        // rMessage must already be set, by parse or by the Parcel constructor, before this runs.
        buf.append("\n" + rMessage.toString()) ;
        return buf.toString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
    }

    protected TransferRadioResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Creator<TransferRadioResponse> CREATOR = new Creator<TransferRadioResponse>() {
        @Override
        public TransferRadioResponse createFromParcel(Parcel source) {
            return new TransferRadioResponse(source);
        }

        @Override
        public TransferRadioResponse[] newArray(int size) {
            return new TransferRadioResponse[size];
        }
    };
}
