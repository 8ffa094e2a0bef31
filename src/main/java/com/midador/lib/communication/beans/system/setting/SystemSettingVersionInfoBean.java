/*
 * Pairs a settings-version type, taken from a protobuf enum, with the SystemSettingInfoBean it
 * goes with. An instance is built from a SystemSettingVersionInfo message or restored from a
 * Parcel. The enum travels through the Parcel as an int ordinal, followed by the settings bean as
 * a nested Parcelable, and both directions use that order.
 */
package com.midador.lib.communication.beans.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbSystemSetting;

public class SystemSettingVersionInfoBean implements Parcelable,ReflectMyself
{
	private CotteePbEnum.SystemSettingVersionInfoType systemSettingVersionInfoType;
	private SystemSettingInfoBean systemSettingInfoBean;

	public SystemSettingInfoBean getSystemSettingInfoBean()
	{
		return systemSettingInfoBean;
	}

	public CotteePbEnum.SystemSettingVersionInfoType getSystemSettingVersionInfoType()
	{
		return systemSettingVersionInfoType;
	}

	public void setSystemSettingInfoBean(SystemSettingInfoBean systemSettingInfoBean)
	{
		this.systemSettingInfoBean = systemSettingInfoBean;
	}

	public void setSystemSettingVersionInfoType(CotteePbEnum.SystemSettingVersionInfoType systemSettingVersionInfoType)
	{
		this.systemSettingVersionInfoType = systemSettingVersionInfoType;
	}

	public SystemSettingVersionInfoBean(CotteePbSystemSetting.SystemSettingVersionInfo systemSettingVersionInfo)
	{
		// Protobuf enum getters never return null, and the nested message is always wrapped, so
		// both fields are non-null after this constructor.
		this.systemSettingVersionInfoType = systemSettingVersionInfo.getSystemSettingVersionInfoType();
		this.systemSettingInfoBean = new SystemSettingInfoBean(systemSettingVersionInfo.getSystemSettingInfo());
	}

	@Override
	public String toString()
	{
		return "SystemSettingVersionInfoBean{" +
				"systemSettingVersionInfoType=" + systemSettingVersionInfoType +
				", systemSettingInfoBean=" + systemSettingInfoBean +
				'}';
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// -1 marks a null enum value
		dest.writeInt(this.systemSettingVersionInfoType == null ? -1 : this.systemSettingVersionInfoType.ordinal());
		dest.writeParcelable(this.systemSettingInfoBean, flags);
	}

	/**
	 * Leaves both fields null. writeToParcel then writes -1 and a null Parcelable, and both read
	 * back as null.
	 */
	public SystemSettingVersionInfoBean() {}

	protected SystemSettingVersionInfoBean(Parcel in)
	{
		int tmpSystemSettingVersionInfoType = in.readInt();
		// Rebuilds the enum by indexing values() with the stored ordinal, so a stored 1 gives the
		// second declared constant. The ordinal is only meaningful if the writer and reader share
		// the same enum declaration order. A value outside the range of values() throws
		// ArrayIndexOutOfBoundsException.
		this.systemSettingVersionInfoType = tmpSystemSettingVersionInfoType == -1 ? null : CotteePbEnum.SystemSettingVersionInfoType.values()[tmpSystemSettingVersionInfoType];
		// This read must follow the int read, matching the order in writeToParcel.
		this.systemSettingInfoBean = in.readParcelable(SystemSettingInfoBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<SystemSettingVersionInfoBean> CREATOR = new Parcelable.Creator<SystemSettingVersionInfoBean>()
	{
		@Override
		public SystemSettingVersionInfoBean createFromParcel(Parcel source)
		{
			return new SystemSettingVersionInfoBean(source);
		}

		@Override
		public SystemSettingVersionInfoBean[] newArray(int size)
		{
			return new SystemSettingVersionInfoBean[size];
		}
	};
}
