/*
 * Sends a batch of group join applications. In toBytes, the list of GroupRequestInfoBean given to
 * the constructor is converted by tranBeanListToProtoList and added to the protobuf request. The
 * parcel form is that list alone, written with writeTypedList and rebuilt through
 * GroupRequestInfoBean.CREATOR.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.GroupRequestInfoBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.List;

public class GroupRequestRequest extends Request implements ReflectMyself {


	/**
	 * 群申请对象列表
	 */
	private List<GroupRequestInfoBean> groupRequestList;

	@Override
	public int getRequestType() {
		return 141;
	}


	public GroupRequestRequest(List<GroupRequestInfoBean> groupRequestList) {
		super();
		this.groupRequestList = groupRequestList;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		Class<?> anotherClass = o.getClass();
		return GroupRequestRequest.class == anotherClass ? true : false;
	}

	@Override
	public byte[] toBytes() {
		CotteePbIMGroup.GroupRequestA.Builder clientRequest = CotteePbIMGroup.GroupRequestA.newBuilder();

		// Adds every converted entry in one call, keeping the order returned by the conversion.
		clientRequest.addAllGroupRequest(GroupRequestInfoBean.tranBeanListToProtoList(groupRequestList));

		return clientRequest.build().toByteArray();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null list is written as a marker and comes back as null from createTypedArrayList.
		dest.writeTypedList(this.groupRequestList);
	}

	protected GroupRequestRequest(Parcel in) {
		this.groupRequestList = in.createTypedArrayList(GroupRequestInfoBean.CREATOR);
	}

	public static final Parcelable.Creator<GroupRequestRequest> CREATOR = new Parcelable.Creator<GroupRequestRequest>() {
		public GroupRequestRequest createFromParcel(Parcel source) {
			return new GroupRequestRequest(source);
		}

		public GroupRequestRequest[] newArray(int size) {
			return new GroupRequestRequest[size];
		}
	};
}
