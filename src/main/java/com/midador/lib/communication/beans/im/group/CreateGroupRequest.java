/*
 * Carries the fields of a create-group call: the requesting user, the name, the type, an optional
 * property and an optional member list. These are set through the full constructor or the setters.
 * toBytes converts them into the protobuf create message, turning the nested beans into their
 * proto forms. The Parcelable members copy the same fields plus a sequence id. That sequence id
 * lives in this class's own field, which the overridden accessors read and write.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.List;
import java.util.Map;

public class CreateGroupRequest extends Request implements ReflectMyself {

	/**
	 * The setter and getSequenceId both use this class's own sequenceId field, and writeToParcel
	 * writes that field first.
	 */
	@Override
	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	private int sequenceId;

	@Override
	public int getSequenceId() {
		return sequenceId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public CotteePbEnum.GroupType getGroupType() {
		return groupType;
	}

	public void setGroupType(CotteePbEnum.GroupType groupType) {
		this.groupType = groupType;
	}

	public GroupPropertyBean getGroupProperty() {
		return groupProperty;
	}

	public void setGroupProperty(GroupPropertyBean groupProperty) {
		this.groupProperty = groupProperty;
	}

	public List<GroupMemberBean> getGroupMemberList() {
		return groupMemberList;
	}

	public void setGroupMemberList(List<GroupMemberBean> groupMemberList) {
		this.groupMemberList = groupMemberList;
	}

	/**
	 * 
	 * 发起请求的人的id
	 * 
	 */
	private int userId;
	/**
	 * 
	 * 群名称
	 * 
	 */
	private String groupName;
	/**
	 * 群类型
	 * 
	 */
	private CotteePbEnum.GroupType groupType;
	/**
	 * 群属性
	 * 
	 */
	private GroupPropertyBean groupProperty;
	/**
	 * 群成员
	 * 
	 */
	private List<GroupMemberBean> groupMemberList;

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		Class<?> anotherClass = o.getClass();
		return CreateGroupRequest.class == anotherClass ? true : false;
	}

	@Override
	public int getRequestType() {
		return 105;
	}

	@Override
	public byte[] toBytes() {
		CotteePbIMGroup.CreateGroupA.Builder createGroup = CotteePbIMGroup.CreateGroupA.newBuilder();

		createGroup.setUserId(userId);
		// Protobuf setters reject null, so groupName and groupType must be set before toBytes is
		// called.
		createGroup.setGroupName(groupName);

		createGroup.setGroupType(groupType);

		// The property is optional; when it is null, the proto field stays unset.
		if (getGroupProperty() != null) {
			createGroup.setGroupProperty(getGroupProperty().transBeanToProto());
		}

		if (getGroupMemberList() != null) {
			for (int i = 0; i < getGroupMemberList().size(); i++) {
				// Passes i as the insert position, and i always equals the number of members
				// already added. For three members the positions are 0, 1 and 2, so the list keeps
				// its order. A null list sends no members.
				createGroup.addGroupMemberList(i, getGroupMemberList().get(i).transBeanToProto());
			}
		}

		return createGroup.build().toByteArray();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The layout is sequenceId, userId, groupName, the groupType ordinal (-1 for null),
		// groupProperty and then the member list. The Parcel constructor reads in this same order.
		dest.writeInt(this.sequenceId);
		dest.writeInt(this.userId);
		dest.writeString(this.groupName);
		dest.writeInt(this.groupType == null ? -1 : this.groupType.ordinal());
		dest.writeParcelable(this.groupProperty, flags);
		dest.writeTypedList(this.groupMemberList);
	}

	public CreateGroupRequest() {
		super();
	}

	public CreateGroupRequest(Map<String, Object> map, int sequenceId, int userId, String groupName,
							  CotteePbEnum.GroupType groupType, GroupPropertyBean groupProperty, List<GroupMemberBean> groupMemberList) {
		super();
		this.sequenceId = sequenceId;
		this.userId = userId;
		this.groupName = groupName;
		this.groupType = groupType;
		this.groupProperty = groupProperty;
		this.groupMemberList = groupMemberList;
	}

	protected CreateGroupRequest(Parcel in) {
		this.sequenceId = in.readInt();
		this.userId = in.readInt();
		this.groupName = in.readString();
		int tmpGroupType = in.readInt();
		// -1 restores null; any other value indexes GroupType.values(), so 0 gives the first
		// declared constant.
		this.groupType = tmpGroupType == -1 ? null : CotteePbEnum.GroupType.values()[tmpGroupType];
		this.groupProperty = in.readParcelable(GroupPropertyBean.class.getClassLoader());
		// A list written as null by writeTypedList comes back null here, not empty.
		this.groupMemberList = in.createTypedArrayList(GroupMemberBean.CREATOR);
	}

	public static final Parcelable.Creator<CreateGroupRequest> CREATOR = new Parcelable.Creator<CreateGroupRequest>() {
		public CreateGroupRequest createFromParcel(Parcel source) {
			return new CreateGroupRequest(source);
		}

		public CreateGroupRequest[] newArray(int size) {
			return new CreateGroupRequest[size];
		}
	};
}
