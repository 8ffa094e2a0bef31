/*
 * Holds the server's reply to a settings sync. parse decodes a SyncSystemSettingInfoR protobuf
 * body and wraps its three parts in beans: a result message, the latest settings version and the
 * settings payload. The same three beans are the whole Parcelable state, written and read back in
 * one fixed order. An instance made with the no-arg constructor has all three fields null until
 * parse or the setters fill them.
 */
package com.midador.lib.communication.beans.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbSystemSetting;
import com.google.protobuf.InvalidProtocolBufferException;

public class SyncSystemSettingInfoResponse extends Response implements ReflectMyself
{
	private RMessageBean rMessage; //消息结果
	private VersionBean latestSystemSettingVersion; //最新运行参数版本
	private SystemSettingVersionInfoBean systemSettingVersionInfo; //系统参数信息

	@Override
	public void parse(byte[] body) throws InvalidProtocolBufferException
	{
		// parseFrom throws InvalidProtocolBufferException on malformed bytes before any field is
		// assigned, so a failed parse leaves the previous values in place.
		CotteePbSystemSetting.SyncSystemSettingInfoR syncSystemSettingInfoR = CotteePbSystemSetting.SyncSystemSettingInfoR.parseFrom(body);
		// Protobuf getters for unset message fields return default instances rather than null, so
		// after a successful parse all three fields hold non-null beans.
		this.rMessage = new RMessageBean(syncSystemSettingInfoR.getRMessage());
		this.latestSystemSettingVersion = new VersionBean(syncSystemSettingInfoR.getLatestSystemSettingVersion());
		this.systemSettingVersionInfo = new SystemSettingVersionInfoBean(syncSystemSettingInfoR.getSystemSettingVersionInfo());
	}

	public RMessageBean getrMessage()
	{
		return rMessage;
	}

	public void setrMessage(RMessageBean rMessage)
	{
		this.rMessage = rMessage;
	}

	public VersionBean getLatestSystemSettingVersion()
	{
		return latestSystemSettingVersion;
	}

	public void setLatestSystemSettingVersion(VersionBean latestSystemSettingVersion)
	{
		this.latestSystemSettingVersion = latestSystemSettingVersion;
	}

	public SystemSettingVersionInfoBean getSystemSettingVersionInfo()
	{
		return systemSettingVersionInfo;
	}

	public void setSystemSettingVersionInfo(SystemSettingVersionInfoBean systemSettingVersionInfo)
	{
		this.systemSettingVersionInfo = systemSettingVersionInfo;
	}

	@Override
	public String toString()
	{
		// Dereferences every field, so it must only run after parse or the setters have filled
		// them.
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("\nrMessage:" + rMessage.toString());
		sb.append("\nlatestSystemSettingVersion:" + latestSystemSettingVersion.toString());
		sb.append("\nsystemSettingVersionInfo:" + systemSettingVersionInfo.toString());
		return sb.toString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order is rMessage, then the version, then the settings. The Parcel constructor
		// reads in that same order, and reordering either side would hand each field another
		// field's bytes.
		dest.writeParcelable(this.rMessage, flags);
		dest.writeParcelable(this.latestSystemSettingVersion, flags);
		dest.writeParcelable(this.systemSettingVersionInfo, flags);
	}

	/**
	 * Leaves every field null; parse is what fills them from a protobuf body.
	 */
	public SyncSystemSettingInfoResponse() {}

	protected SyncSystemSettingInfoResponse(Parcel in)
	{
		this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
		this.latestSystemSettingVersion = in.readParcelable(VersionBean.class.getClassLoader());
		this.systemSettingVersionInfo = in.readParcelable(SystemSettingVersionInfoBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<SyncSystemSettingInfoResponse> CREATOR = new Parcelable.Creator<SyncSystemSettingInfoResponse>()
	{
		@Override
		public SyncSystemSettingInfoResponse createFromParcel(Parcel source)
		{
			return new SyncSystemSettingInfoResponse(source);
		}

		@Override
		public SyncSystemSettingInfoResponse[] newArray(int size)
		{
			return new SyncSystemSettingInfoResponse[size];
		}
	};
}
