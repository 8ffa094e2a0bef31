/*
 * Holds the reply to a confirm-group-request call. parse pulls only the result message out of the
 * protobuf reply and stores it as an RMessageBean. The parcel form carries the inherited frame
 * header followed by that bean.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;
import com.google.protobuf.InvalidProtocolBufferException;

public class ConfirmGroupRequestResponse extends Response implements ReflectMyself{

	/**
	 * rMessage stays null until parse or the Parcel constructor fills it.
	 */
	public ConfirmGroupRequestResponse() {

	}

	private RMessageBean rMessage;

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		Class<?> anotherClass = o.getClass();
		return ConfirmGroupRequestResponse.class == anotherClass ? true : false;
	}

	public RMessageBean getrMessage() {
		return rMessage;
	}

	@Override
	public void parse(byte[] bytes) throws InvalidProtocolBufferException {
		// Malformed bytes make parseFrom throw. The exception leaves parse before rMessage is
		// assigned, so the field keeps its earlier value.
		CotteePbIMGroup.ConfirmGroupRequestR confirmGroupInfoR = CotteePbIMGroup.ConfirmGroupRequestR.parseFrom(bytes);
		this.rMessage = new RMessageBean(confirmGroupInfoR.getRMessage());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The header is written inline, then the bean; the Parcel constructor must read them back
		// in this order.
		frameHeader.writeToParcel(dest, flags);
		dest.writeParcelable(this.rMessage, flags);
	}

	protected ConfirmGroupRequestResponse(Parcel in) {
		frameHeader = FrameHeader.CREATOR.createFromParcel(in);
		this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<ConfirmGroupRequestResponse> CREATOR = new Parcelable.Creator<ConfirmGroupRequestResponse>() {
		public ConfirmGroupRequestResponse createFromParcel(Parcel source) {
			return new ConfirmGroupRequestResponse(source);
		}

		public ConfirmGroupRequestResponse[] newArray(int size) {
			return new ConfirmGroupRequestResponse[size];
		}
	};
}
