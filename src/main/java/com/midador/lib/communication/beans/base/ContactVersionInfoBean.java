/*
 * Holds one contact version entry: a change type, a contact, a request message and a time. It is
 * built from the protobuf ContactVersionInfo message and passed between Android components as a
 * Parcelable. Protobuf lists become bean lists through transProtoListToBeanList, which runs the
 * proto constructor on each element in turn. The Parcel constructor must read fields back in
 * exactly the order writeToParcel writes them.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         联系人信息版本号
 */
public class ContactVersionInfoBean implements Parcelable, ReflectMyself {

	/**
	 * 联系人信息版本号变化类型
	 */
	private CotteePbEnum.ContactVersionInfoType	contactVersionInfoType;

	/**
	 * 联系人信息
	 */
	private ContactInfoBean						contactInfo;

	/**
	 * 请求消息
	 */
	private String								requestMessage;

	/**
	 * 请求时间
	 */
	private long								versionInfoTime;

	public ContactVersionInfoBean() {
	}

	/**
	 * Every field is copied without has-checks, so an unset field arrives as its protobuf default.
	 * contactInfo is always wrapped in a new ContactInfoBean, so it is never null after this
	 * constructor.
	 */
	protected ContactVersionInfoBean(CotteePbBaseDefine.ContactVersionInfo input) {
		this.contactVersionInfoType = input.getContactVersionInfoType();
		this.contactInfo = new ContactInfoBean(input.getContactInfo());
		this.requestMessage = input.getRequestMessage();
		this.versionInfoTime = input.getVersionInfoTime();
	}

	/**联系人信息列表
	 * @param list
	 * @return
	 */
	public static List<ContactVersionInfoBean> transProtoListToBeanList(List<CotteePbBaseDefine.ContactVersionInfo> list) {
		// A null input gives an empty list, never null, and order is kept. For example, a message
		// list of 3 entries yields 3 beans in the same positions.
		List<ContactVersionInfoBean> result = new ArrayList<ContactVersionInfoBean>();
		if (list != null) {
			for(CotteePbBaseDefine.ContactVersionInfo info:list){
				result.add(new ContactVersionInfoBean(info));
			}
		}
		return result;
	}

	/**
	 * @return the contactInfo
	 */
	public ContactInfoBean getContactInfo() {
		return contactInfo;
	}

	/**
	 * @return the contactVersionInfoType
	 */
	public CotteePbEnum.ContactVersionInfoType getContactVersionInfoType() {
		return contactVersionInfoType;
	}

	/**
	 * @return the requestMessage
	 */
	public String getRequestMessage() {
		return requestMessage;
	}

	/**
	 * @return the versionInfoTime
	 */
	public long getVersionInfoTime() {
		return versionInfoTime;
	}

	/**
	 * @param contactInfo the contactInfo to set
	 */
	public void setContactInfo(ContactInfoBean contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**
	 * @param contactVersionInfoType the contactVersionInfoType to set
	 */
	public void setContactVersionInfoType(CotteePbEnum.ContactVersionInfoType contactVersionInfoType) {
		this.contactVersionInfoType = contactVersionInfoType;
	}

	/**
	 * @param requestMessage the requestMessage to set
	 */
	public void setRequestMessage(String requestMessage) {
		this.requestMessage = requestMessage;
	}

	/**
	 * @param versionInfoTime the versionInfoTime to set
	 */
	public void setVersionInfoTime(long versionInfoTime) {
		this.versionInfoTime = versionInfoTime;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "VersionInfoType:" + this.contactVersionInfoType + ", ContactInfoBean(" + this.contactInfo
				+ "), requestMessage=" + this.requestMessage + ", versionInfoTime=" + this.versionInfoTime;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The enum is stored by ordinal, with -1 standing for null. These four writes fix the
		// order the Parcel constructor has to follow.
		dest.writeInt(this.contactVersionInfoType == null ? -1 : this.contactVersionInfoType.ordinal());
		dest.writeParcelable(this.contactInfo, flags);
		dest.writeString(this.requestMessage);
		dest.writeLong(this.versionInfoTime);
	}

	protected ContactVersionInfoBean(Parcel in) {
		int tmpContactVersionInfoType = in.readInt();
		// -1 maps back to null. Any other value indexes values(), so writer and reader must share
		// the same enum declaration order, or the wrong constant comes back.
		this.contactVersionInfoType = tmpContactVersionInfoType == -1 ? null : CotteePbEnum.ContactVersionInfoType
				.values()[tmpContactVersionInfoType];
		// ContactInfoBean's class loader is passed so the nested Parcelable written by
		// writeParcelable can be recreated on this side.
		this.contactInfo = in.readParcelable(ContactInfoBean.class.getClassLoader());
		this.requestMessage = in.readString();
		this.versionInfoTime = in.readLong();
	}

	/**
	 * Android calls this creator to rebuild single beans, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<ContactVersionInfoBean>	CREATOR	= new Parcelable.Creator<ContactVersionInfoBean>() {
																				public ContactVersionInfoBean createFromParcel(
																						Parcel source) {
																					return new ContactVersionInfoBean(source);
																				}

																				public ContactVersionInfoBean[] newArray(
																						int size) {
																					return new ContactVersionInfoBean[size];
																				}
																			};

}
