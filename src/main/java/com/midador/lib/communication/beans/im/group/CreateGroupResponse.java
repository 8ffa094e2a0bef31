/*
 * Holds a create-group reply: the new group id and the result message. It can be filled from an
 * already decoded protobuf reply through a constructor, from raw bytes through parse, or from a
 * Parcel. The parcel layout is the frame header, then the result bean, then the group id.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;
import com.quaneren.utils.log.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

public class CreateGroupResponse extends Response implements ReflectMyself {

	/**
	 * Log tag used when parse hits a malformed payload.
	 */
	private final String tag = CreateGroupResponse.class.getSimpleName();

    /**
     * 创建群返回响应消息
     */
	public CreateGroupResponse(FrameHeader h, CotteePbIMGroup.CreateGroupR createGroupResponse) {
		// Takes the header as given and copies the id and the result out of the decoded reply, so
		// no call to parse is needed afterwards.
		this.frameHeader = h;
		this.rMessage = new RMessageBean(createGroupResponse.getRMessage());
		this.groupId = createGroupResponse.getGroupId();
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public RMessageBean getrMessage() {
		return rMessage;
	}

	public void setrMessage(RMessageBean rMessage) {
		this.rMessage = rMessage;
	}

	private int groupId;

	private RMessageBean rMessage;

	public CreateGroupResponse() {
		super();
	}

	/**
	 * Header-only form; groupId stays 0 and rMessage stays null until parse or the setters fill
	 * them.
	 */
	public CreateGroupResponse(FrameHeader h) {
		super();
		this.frameHeader = h;
	}

	@Override
	public void parse(byte[] bytes) throws InvalidProtocolBufferException {
		// A malformed payload is caught here, printed and logged with the tag, and not rethrown.
		// groupId and rMessage then keep their earlier values, which are 0 and null on a new
		// instance.
		try {
			CotteePbIMGroup.CreateGroupR createGroupR = CotteePbIMGroup.CreateGroupR.parseFrom(bytes);
			this.groupId = createGroupR.getGroupId();
			this.rMessage = new RMessageBean(createGroupR.getRMessage());
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			LogUtil.d(tag, "[E]" + e.getMessage());
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		frameHeader.writeToParcel(dest, flags);
		dest.writeParcelable(this.rMessage, flags);
		// groupId goes last, after the header and the bean, matching the read order in the Parcel
		// constructor.
		dest.writeInt(this.groupId);
	}

	public CreateGroupResponse(Parcel in) {
		frameHeader = FrameHeader.CREATOR.createFromParcel(in);
		this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
		this.groupId = in.readInt();
	}

	public static final Parcelable.Creator<CreateGroupResponse> CREATOR = new Parcelable.Creator<CreateGroupResponse>() {
		public CreateGroupResponse createFromParcel(Parcel source) {
			return new CreateGroupResponse(source);
		}

		public CreateGroupResponse[] newArray(int size) {
			return new CreateGroupResponse[size];
		}
	};
}
