/*
 * Builds an outgoing request whose only payload is a client settings version. toBytes turns that
 * VersionBean into a SyncSystemSettingInfoA protobuf message and serializes it. The Parcelable
 * members carry the same single field across Android component or process boundaries.
 */
package com.midador.lib.communication.beans.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbSystemSetting;

import java.util.Map;

public class SyncSystemSettingInfoRequest extends Request implements ReflectMyself
{
	private VersionBean versionBean;//客户端运行参数版本

	/**
	 * versionBean must be non-null before toBytes or toString is called, since both dereference
	 * it.
	 */
	public SyncSystemSettingInfoRequest(Map<String, Object> mapping, int packetId, VersionBean versionBean)
	{
		super();
		this.versionBean = versionBean;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		else
		{
			Class<?> objClass = obj.getClass();
			// Compares exact runtime classes, so any two instances are equal whatever versions
			// they hold, and an instance of a subclass never equals one of this class.
			if (SyncSystemSettingInfoRequest.class == objClass)
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public byte[] toBytes()
	{
		CotteePbSystemSetting.SyncSystemSettingInfoA.Builder builder=CotteePbSystemSetting.SyncSystemSettingInfoA.newBuilder();
		builder.setClientSystemSettingVersion(versionBean.transBeanToProto());

		return builder.build().toByteArray();
	}

	@Override
	public int getRequestType()
	{
		// This is a constant, so every instance reports the same type whatever version it carries.
		return 245;
	}

	@Override
	public String toString()
	{
		StringBuffer sb=new StringBuffer(super.toString());
		sb.append("\nVersionBean:"+versionBean.toString());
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
		// Only the version is parcelled, and the Parcel constructor reads it back with the
		// matching single call, so the two must change together.
		dest.writeParcelable(this.versionBean, flags);
	}

	protected SyncSystemSettingInfoRequest(Parcel in)
	{
		this.versionBean = in.readParcelable(VersionBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<SyncSystemSettingInfoRequest> CREATOR = new Parcelable.Creator<SyncSystemSettingInfoRequest>()
	{
		@Override
		public SyncSystemSettingInfoRequest createFromParcel(Parcel source)
		{
			return new SyncSystemSettingInfoRequest(source);
		}

		@Override
		public SyncSystemSettingInfoRequest[] newArray(int size)
		{
			return new SyncSystemSettingInfoRequest[size];
		}
	};
}
