/*
 * Holds the configuration values that a settings sync delivers: server addresses, location
 * reporting periods and distances, group size limits, heartbeat and sync periods, and object
 * storage settings. An instance is built either from the SystemSettingInfo protobuf message or
 * from a Parcel, because the class declares no no-argument constructor. writeToParcel and the
 * Parcel constructor move the same thirteen values in the same order. Any added or removed field
 * must keep those two methods matched, and it also has to be handled in the protobuf constructor.
 */
package com.midador.lib.communication.beans.system.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.oss.OssSettingInfoBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbSystemSetting;

public class SystemSettingInfoBean implements Parcelable,ReflectMyself
{
	//region 成员变量
	private String commentWebServer;//评论服务器地址
	private String notificationWebServer; //通知服务器地址
	private int gpsReportPeriod; // 未软件启动时，默认上报位置的时间间隔(单位秒)
	private int gpsReportDistance; //未软件启动时，默认上报位置的位移距离(单位米)
	private OssSettingInfoBean ossSettingInfoBean; //阿里Oss信息
	private int heartBeatPeriod; //心跳时间(单位秒)
	private int clientSyncPeriod; //客户端数据同步时间间隔(单位秒)
	private int restrictedPublicGroupMemberCount; //普通群限制的成员个数
	private int restrictedPrivateGroupMemberCount;//私密群限制的成员个数
	private String encounterRestApi; //获取邂逅消息的rest api服务器地址
	private String poiRestApi;//兴趣点服务URL地址
	private int userLocaitonUploadPeriod;//客户端位置变化时的最小上报时间(单位：秒)
	/**
	 * It is read from the protobuf only when the message has it, so otherwise it stays null.
	 */
	private String poiWebServer;
	//endregion

	protected SystemSettingInfoBean(Parcel in)
	{
		this.commentWebServer = in.readString();
		this.notificationWebServer = in.readString();
		this.gpsReportPeriod = in.readInt();
		this.gpsReportDistance = in.readInt();
		// readParcelable uses the given class loader to find the nested bean's class and its
		// CREATOR.
		this.ossSettingInfoBean = in.readParcelable(OssSettingInfoBean.class.getClassLoader());
		this.heartBeatPeriod = in.readInt();
		this.clientSyncPeriod = in.readInt();
		this.restrictedPublicGroupMemberCount = in.readInt();
		this.restrictedPrivateGroupMemberCount = in.readInt();
		this.encounterRestApi = in.readString();
		this.poiRestApi = in.readString();
		this.userLocaitonUploadPeriod = in.readInt();
		this.poiWebServer = in.readString();
	}

	public static final Creator<SystemSettingInfoBean> CREATOR = new Creator<SystemSettingInfoBean>()
	{
		@Override
		public SystemSettingInfoBean createFromParcel(Parcel in)
		{
			return new SystemSettingInfoBean(in);
		}

		@Override
		public SystemSettingInfoBean[] newArray(int size)
		{
			return new SystemSettingInfoBean[size];
		}
	};

	public int getClientSyncPeriod()
	{
		return clientSyncPeriod;
	}

	public String getCommentWebServer()
	{
		return commentWebServer;
	}

	public String getEncounterRestApi()
	{
		return encounterRestApi;
	}

	public int getGpsReportDistance()
	{
		return gpsReportDistance;
	}

	public int getGpsReportPeriod()
	{
		return gpsReportPeriod;
	}

	public int getHeartBeatPeriod()
	{
		return heartBeatPeriod;
	}

	public String getNotificationWebServer()
	{
		return notificationWebServer;
	}

	public OssSettingInfoBean getOssSettingInfoBean()
	{
		return ossSettingInfoBean;
	}

	public String getPoiRestApi()
	{
		return poiRestApi;
	}

	public String getPoiWebServer()
	{
		return poiWebServer;
	}

	public int getRestrictedPrivateGroupMemberCount()
	{
		return restrictedPrivateGroupMemberCount;
	}

	public int getRestrictedPublicGroupMemberCount()
	{
		return restrictedPublicGroupMemberCount;
	}

	public int getUserLocaitonUploadPeriod()
	{
		return userLocaitonUploadPeriod;
	}

	public void setClientSyncPeriod(int clientSyncPeriod)
	{
		this.clientSyncPeriod = clientSyncPeriod;
	}

	public void setCommentWebServer(String commentWebServer)
	{
		this.commentWebServer = commentWebServer;
	}

	public void setEncounterRestApi(String encounterRestApi)
	{
		this.encounterRestApi = encounterRestApi;
	}

	public void setGpsReportDistance(int gpsReportDistance)
	{
		this.gpsReportDistance = gpsReportDistance;
	}

	public void setGpsReportPeriod(int gpsReportPeriod)
	{
		this.gpsReportPeriod = gpsReportPeriod;
	}

	public void setHeartBeatPeriod(int heartBeatPeriod)
	{
		this.heartBeatPeriod = heartBeatPeriod;
	}

	public void setNotificationWebServer(String notificationWebServer)
	{
		this.notificationWebServer = notificationWebServer;
	}

	public void setOssSettingInfoBean(OssSettingInfoBean ossSettingInfoBean)
	{
		this.ossSettingInfoBean = ossSettingInfoBean;
	}

	public void setPoiRestApi(String poiRestApi)
	{
		this.poiRestApi = poiRestApi;
	}

	public void setPoiWebServer(String poiWebServer)
	{
		this.poiWebServer = poiWebServer;
	}

	public void setRestrictedPrivateGroupMemberCount(int restrictedPrivateGroupMemberCount)
	{
		this.restrictedPrivateGroupMemberCount = restrictedPrivateGroupMemberCount;
	}

	public void setRestrictedPublicGroupMemberCount(int restrictedPublicGroupMemberCount)
	{
		this.restrictedPublicGroupMemberCount = restrictedPublicGroupMemberCount;
	}

	/**
	 * Writes the same field as setUserLocaitonUploadPeriod below, so the two setters have the same
	 * effect.
	 */
	public void setUserLocaitonUploadPerio(int userLocaitonUploadPeriod)
	{
		this.userLocaitonUploadPeriod = userLocaitonUploadPeriod;
	}

	public void setUserLocaitonUploadPeriod(int userLocaitonUploadPeriod)
	{
		this.userLocaitonUploadPeriod = userLocaitonUploadPeriod;
	}

	/**
	 * Copies values from the protobuf message. Ten fields are read without a has check, so when
	 * the sender omitted one it takes the protobuf default, such as an empty string or 0.
	 * poiRestApi, userLocaitonUploadPeriod and poiWebServer are read only when present and
	 * otherwise keep null or 0.
	 */
	public SystemSettingInfoBean(CotteePbSystemSetting.SystemSettingInfo systemSettingInfo)
	{
		this.gpsReportPeriod = systemSettingInfo.getGpsReportPeriod();
		this.gpsReportDistance = systemSettingInfo.getGpsReportDistance();
		// An absent OSS message still yields a bean here, because the getter returns the default
		// instance instead of null.
		this.ossSettingInfoBean = new OssSettingInfoBean(systemSettingInfo.getOssSettingInfo());
		this.heartBeatPeriod = systemSettingInfo.getHeartBeatPeriod();
		this.clientSyncPeriod = systemSettingInfo.getClientSyncPeriod();
		this.restrictedPublicGroupMemberCount = systemSettingInfo.getRestrictedPublicGroupMemberCount();
		this.restrictedPrivateGroupMemberCount = systemSettingInfo.getRestrictedPrivateGroupMemberCount();
		this.encounterRestApi = systemSettingInfo.getEncounterRestApi();
		this.commentWebServer = systemSettingInfo.getCommentWebServer();
		this.notificationWebServer = systemSettingInfo.getNotificationWebServer();
		// For example, a message without poiRestApi leaves the field null, and toString then
		// prints poiRestApi='null'.
		if (systemSettingInfo.hasPoiRestApi()) {
			this.poiRestApi = systemSettingInfo.getPoiRestApi();
		}
		if (systemSettingInfo.hasUserLocaitonUploadPeriod()) {
			this.userLocaitonUploadPeriod = systemSettingInfo.getUserLocaitonUploadPeriod();
		}
		if (systemSettingInfo.hasPoiWebServer()) {
			this.poiWebServer = systemSettingInfo.getPoiWebServer();
		}
	}

	@Override
	public String toString()
	{
		// String concatenation renders null strings and a null ossSettingInfoBean as the text
		// null, so unset fields do not make this throw.
		return "SystemSettingInfoBean{"
			+ "commentWebServer='" + commentWebServer + '\'' + ", notificationWebServer='"
			+ notificationWebServer + '\'' + ", gpsReportPeriod=" + gpsReportPeriod
			+ ", gpsReportDistance=" + gpsReportDistance + ", ossSettingInfoBean="
			+ ossSettingInfoBean + ", heartBeatPeriod=" + heartBeatPeriod + ", clientSyncPeriod="
			+ clientSyncPeriod + ", restrictedPublicGroupMemberCount="
			+ restrictedPublicGroupMemberCount + ", restrictedPrivateGroupMemberCount="
			+ restrictedPrivateGroupMemberCount + ", encounterRestApi='" + encounterRestApi
			+ '\'' + ", poiRestApi='" + poiRestApi + '\'' + ", userLocaitonUploadPeriod="
			+ userLocaitonUploadPeriod + ", poiWebServer='" + poiWebServer + '\'' + '}';
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.commentWebServer);
		dest.writeString(this.notificationWebServer);
		dest.writeInt(this.gpsReportPeriod);
		dest.writeInt(this.gpsReportDistance);
		// writeParcelable records the bean's class name before its data, and it accepts null,
		// which readParcelable turns back into null.
		dest.writeParcelable(this.ossSettingInfoBean, flags);
		dest.writeInt(this.heartBeatPeriod);
		dest.writeInt(this.clientSyncPeriod);
		dest.writeInt(this.restrictedPublicGroupMemberCount);
		dest.writeInt(this.restrictedPrivateGroupMemberCount);
		dest.writeString(this.encounterRestApi);
		dest.writeString(this.poiRestApi);
		dest.writeInt(this.userLocaitonUploadPeriod);
		dest.writeString(this.poiWebServer);
	}
}
