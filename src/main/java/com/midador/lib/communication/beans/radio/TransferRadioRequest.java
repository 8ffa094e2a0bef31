/*
 * Builds the request that sends one radio content together with a duration. toBytes sets the
 * duration and the content, converted by BeanRadioContent.transToProto, on a
 * CotteePbRadio.TransferRadioA message and returns its bytes. Both fields are set only by the
 * constructor or by reading a Parcel.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;

import java.util.Map;

/**
 * 传递广播数据
 *
 */
public class TransferRadioRequest extends Request  implements Parcelable, ReflectMyself{
    // 广播持续时间
    private int duration = 0;
    // 广播数据
    private BeanRadioContent radioContent;
	/**
	 * duration is stored without a range check. radioContent must be non-null, because both
	 * toBytes and toString dereference it.
	 */
	public TransferRadioRequest(Map<String, Object> sequenceHeader, int duration, BeanRadioContent radioContent, int dataSize) {
		this.duration = duration;
		this.radioContent = radioContent;
	}
	@Override
    public int getRequestType() {
        return 214;
    }
	/**
	 * Equality depends only on the exact runtime class; the duration and the content play no part.
	 */
	@Override
    public boolean equals(Object obj) {
		boolean flag = false;
        if (obj == null) {
            return false;
        }
        Class<?> clz = obj.getClass();
        if (TransferRadioRequest.class == clz) {
            flag = true;
        }
        return flag;
    }
	@Override
    public byte[] toBytes() {
    	CotteePbRadio.TransferRadioA.Builder pbBuilder = CotteePbRadio.TransferRadioA.newBuilder();
    	pbBuilder.setDuration(duration);
    	// No null check is made here, so radioContent is required for serialization.
    	pbBuilder.setRadioContent(radioContent.transToProto());
    	CotteePbRadio.TransferRadioA pbResponse = pbBuilder.build();
        return pbResponse.toByteArray();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(super.toString() + "\n----FrameContents----");
        buf.append("\nDuration:" + duration);
        buf.append("\nBeanRadioContent:\n" + radioContent.toString());
        return buf.toString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // duration goes first as a plain int, then the content. The Parcel constructor reads them
        // in that same order.
        dest.writeInt(this.duration);
        dest.writeParcelable(this.radioContent, flags);
    }

    protected TransferRadioRequest(Parcel in) {
        this.duration = in.readInt();
        this.radioContent = in.readParcelable(BeanRadioContent.class.getClassLoader());
    }

    public static final Creator<TransferRadioRequest> CREATOR = new Creator<TransferRadioRequest>() {
        @Override
        public TransferRadioRequest createFromParcel(Parcel source) {
            return new TransferRadioRequest(source);
        }

        @Override
        public TransferRadioRequest[] newArray(int size) {
            return new TransferRadioRequest[size];
        }
    };
}
