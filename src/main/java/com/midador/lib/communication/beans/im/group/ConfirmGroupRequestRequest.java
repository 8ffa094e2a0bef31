/*
 * Builds the reply to a pending group join request. The constructor stores the user, the group and
 * the accept-or-reject choice, and getRequestType tags the message kind. toBytes packs the three
 * fields into the protobuf message that is sent. The Parcelable members copy the same three
 * fields, storing the enum by its ordinal.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class ConfirmGroupRequestRequest extends Request implements ReflectMyself {

	/**
	 * 用户
	 */
	private int userId = 1;
	/**
	 * 群id
	 */
	private int groupId = 2;
	/**
	 * 接受请求或者拒绝请求
	 */
	private CotteePbEnum.RespondToRequest respondToRequest;

	/**
	 * Constant type code for this message kind; toBytes supplies only the message body.
	 */
	@Override
	public int getRequestType() {
		return 143;
	}

	public ConfirmGroupRequestRequest(Map<String, Object> map, int sequenceId, int userId, int groupId,
			CotteePbEnum.RespondToRequest respondToRequest) {
		super();
		this.userId = userId;
		this.groupId = groupId;
		this.respondToRequest = respondToRequest;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		Class<?> anotherClass = o.getClass();
		return ConfirmGroupRequestRequest.class == anotherClass ? true : false;
	}

	@Override
	public byte[] toBytes() {
		CotteePbIMGroup.ConfirmGroupRequestA.Builder clientRequest = CotteePbIMGroup.ConfirmGroupRequestA.newBuilder();

		clientRequest.setUserId(userId);

		clientRequest.setGroupId(groupId);

		// Protobuf builders reject null, so respondToRequest must be non-null before toBytes is
		// called.
		clientRequest.setRespondToRequest(respondToRequest);

		return clientRequest.build().toByteArray();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(this.userId);
		dest.writeInt(this.groupId);
		// Null is written as -1 and any other value as its ordinal; for example, the constant at
		// ordinal 1 is written as 1. The reader turns it back with values()[1], so both sides need
		// the same enum declaration order.
		dest.writeInt(this.respondToRequest == null ? -1 : this.respondToRequest.ordinal());
	}

	protected ConfirmGroupRequestRequest(Parcel in) {

		// Fields are read in exactly the order writeToParcel wrote them: userId, then groupId,
		// then the enum ordinal.
		this.userId = in.readInt();
		this.groupId = in.readInt();
		int tmpRespondToRequest = in.readInt();
		this.respondToRequest = tmpRespondToRequest == -1 ? null
				: CotteePbEnum.RespondToRequest.values()[tmpRespondToRequest];
	}

	public static final Parcelable.Creator<ConfirmGroupRequestRequest> CREATOR = new Parcelable.Creator<ConfirmGroupRequestRequest>() {
		public ConfirmGroupRequestRequest createFromParcel(Parcel source) {
			return new ConfirmGroupRequestRequest(source);
		}

		public ConfirmGroupRequestRequest[] newArray(int size) {
			return new ConfirmGroupRequestRequest[size];
		}
	};
}
