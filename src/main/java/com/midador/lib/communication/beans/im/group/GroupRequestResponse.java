/*
 * Holds the reply to a batch of group join applications. parse keeps only the result message from
 * the protobuf reply, as an RMessageBean. The parcel form holds that bean alone, with no frame
 * header before it, so the Parcel constructor reads just the one value.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;
import com.google.protobuf.InvalidProtocolBufferException;

public class GroupRequestResponse extends Response implements ReflectMyself {

	public GroupRequestResponse() {

	}


	public RMessageBean getrMessage() {
		return rMessage;
	}

	public void setrMessage(RMessageBean rMessage) {
		this.rMessage = rMessage;
	}

	private RMessageBean rMessage;

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		Class<?> anotherClass = o.getClass();
		return GroupRequestResponse.class == anotherClass ? true : false;
	}

	@Override
	public void parse(byte[] bytes) throws InvalidProtocolBufferException {
		// parseFrom throws on malformed bytes, so rMessage keeps its earlier value.
		CotteePbIMGroup.GroupRequestR groupRequestInfoBeanR = CotteePbIMGroup.GroupRequestR.parseFrom(bytes);
		this.rMessage = new RMessageBean(groupRequestInfoBeanR.getRMessage());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The bean is the only value written, and the Parcel constructor makes exactly one
		// matching readParcelable.
		dest.writeParcelable(this.rMessage, flags);
	}

	protected GroupRequestResponse(Parcel in) {
		this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<GroupRequestResponse> CREATOR = new Parcelable.Creator<GroupRequestResponse>() {
		public GroupRequestResponse createFromParcel(Parcel source) {
			return new GroupRequestResponse(source);
		}

		public GroupRequestResponse[] newArray(int size) {
			return new GroupRequestResponse[size];
		}
	};
}
