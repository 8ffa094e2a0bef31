/*
 * Builds a request for the avatar file info of one target. toBytes encodes the target ID and the
 * avatar type into a CotteePbFile.ReqAvatarFileInfoA protobuf, and getRequestType tags the message
 * as request 243. The Parcelable form carries the same two fields, writing the type as its ordinal
 * with -1 for null.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbFile;

import java.util.Map;

/**
 * 获取头像文件名
 * 
 */
public class ReqAvatarFileInfoRequest extends Request {
	/**
	 * Stores the target ID and avatar type that toBytes later encodes.
	 */
	public ReqAvatarFileInfoRequest(Map<String, Object> map, int sequenceId, int reqTargetId_,
                                    CotteePbEnum.AvatarType avatarType_) {
		super();
		reqTargetId = reqTargetId_;
		avatarType = avatarType_;
	}

	@Override
	public byte[] toBytes() {
		CotteePbFile.ReqAvatarFileInfoA.Builder builder = CotteePbFile.ReqAvatarFileInfoA.newBuilder();
		builder.setReqTargetId(reqTargetId);
		// avatarType must be set, because protobuf setters throw NullPointerException for a null
		// enum value.
		builder.setAvatarType(avatarType);
		CotteePbFile.ReqAvatarFileInfoA reqAvatarFileInfoA_pb = builder.build();
		return reqAvatarFileInfoA_pb.toByteArray();
	}

	private int reqTargetId;// 要下载头像的对象ID
	private CotteePbEnum.AvatarType avatarType;// 数据类型

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		Class<?> thisClass = o.getClass();
		if (ReqAvatarFileInfoRequest.class == thisClass) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Starts with the superclass text, then appends this request's own two fields.
		builder.append(super.toString());
		builder.append("ReqAvatarFileInfoRequest{");
		builder.append("reqTargetId=").append(reqTargetId);
		builder.append(", avatarType=").append(avatarType);
		builder.append('}');
		return builder.toString();
	}

	@Override
	public int getRequestType() {
		return 243;
	}

	public static final Creator<ReqAvatarFileInfoRequest> CREATOR = new Creator<ReqAvatarFileInfoRequest>() {
		@Override
		public ReqAvatarFileInfoRequest createFromParcel(Parcel source) {
			return new ReqAvatarFileInfoRequest(source);
		}

		@Override
		public ReqAvatarFileInfoRequest[] newArray(int size) {
			return new ReqAvatarFileInfoRequest[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.reqTargetId);
		// Writes the ordinal, or -1 for null. The constructor below reads the ID first and then
		// maps the ordinal back through values().
		dest.writeInt(this.avatarType == null ? -1 : this.avatarType.ordinal());
	}

	protected ReqAvatarFileInfoRequest(Parcel in) {
		this.reqTargetId = in.readInt();
		int tmpAvatarType = in.readInt();
		this.avatarType = tmpAvatarType == -1 ? null : CotteePbEnum.AvatarType.values()[tmpAvatarType];
	}

}
