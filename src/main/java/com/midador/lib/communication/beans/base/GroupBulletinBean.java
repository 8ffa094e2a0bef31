/*
 * Holds a group's bulletin text and its change time, converting to and from the protobuf
 * GroupBulletin message. It also travels between Android components as a Parcelable. COND exposes
 * the greenDAO Property objects of GroupBulletinBeanPersistDao for building queries, and PROP
 * gives field names as plain strings.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.green.dao.GroupBulletinBeanPersistDao;

import org.greenrobot.greendao.Property;

public class GroupBulletinBean extends Bean implements Parcelable, ReflectMyself {

	@SuppressWarnings("hiding")
	public interface COND {

		Property	Id			= GroupBulletinBeanPersistDao.Properties.Id;

		Property	GroupId		= GroupBulletinBeanPersistDao.Properties.GroupId;

		Property	Bulletin	= GroupBulletinBeanPersistDao.Properties.Bulletin;

		Property	UpdateTime	= GroupBulletinBeanPersistDao.Properties.UpdateTime;

	}

	@SuppressWarnings("hiding")
	public interface PROP {

		String	groupId		= "groupId";
		String	bulletin	= "bulletin";
		String	updateTime	= "updateTime";

	}

	/**
	 * Boxed so it can stay null; it is parceled with writeValue and readValue, which carry null
	 * through.
	 */
	private Long	id;

	/**
	 * 群id
	 */
	private Integer	groupId;

	/**
	 * 公告内容
	 */
	private String	bulletin;

	/**
	 * 群公告修改时间
	 */
	private long	updateTime;

	/**
	 * Only fields present in the message are copied. id and groupId are not part of it and stay
	 * null, and a missing update time leaves 0.
	 */
	public GroupBulletinBean(CotteePbBaseDefine.GroupBulletin input) {
		if (input.hasBulletin()) {
			this.bulletin = input.getBulletin();
		}
		if (input.hasUpdateTime()) {
			this.updateTime = input.getUpdateTime();
		}
	}

	/**
	 * @return the bulletin
	 */
	public String getBulletin() {
		return this.bulletin;
	}

	public GroupBulletinBean() {
	}

	/**
	 * @return the groupId
	 */
	public Integer getGroupId() {
		return this.groupId;
	}

	public Long getId() {
		return this.id;
	}

	/**
	 * @return the updateTime
	 */
	public long getUpdateTime() {
		return this.updateTime;
	}

	/**
	 * @param bulletin the bulletin to set
	 */
	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order id, bulletin, updateTime here must match the reads in the Parcel constructor.
		dest.writeValue(this.id);
		dest.writeString(this.bulletin);
		dest.writeLong(this.updateTime);
	}

	@Override
	public CotteePbBaseDefine.GroupBulletin transBeanToProto() {
		CotteePbBaseDefine.GroupBulletin.Builder builder = CotteePbBaseDefine.GroupBulletin.newBuilder();
		if (this.bulletin != null) {
			builder.setBulletin(this.bulletin);
		}
		// The update time is always set, so a bean whose time is 0 sends an explicit 0.
		builder.setUpdateTime(this.updateTime);
		return builder.build();
	}

	protected GroupBulletinBean(Parcel in) {
		// readValue returns the Long, or null, exactly as it was written.
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.bulletin = in.readString();
		this.updateTime = in.readLong();
	}

	public static final Parcelable.Creator<GroupBulletinBean>	CREATOR	= new Parcelable.Creator<GroupBulletinBean>() {
																			public GroupBulletinBean createFromParcel(
																					Parcel source) {
																				return new GroupBulletinBean(source);
																			}

																			public GroupBulletinBean[] newArray(
																					int size) {
																				return new GroupBulletinBean[size];
																			}
																		};

}
