/*
 * Carries five integer version counters (message, group, contact, request and system setting) and
 * moves them between a map keyed by the KEY_VERSION_ constants, the protobuf Version message and
 * an Android Parcel. Every path copies all five values. There is no notion of an unset counter, so
 * a missing map key becomes 0. writeToParcel and the Parcel constructor must keep the same field
 * order, because the ints are written without tags.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;

import java.util.Map;

/**
 * 描述消息中各个版本信息的类
 */
public class VersionBean implements Parcelable, ReflectMyself {

    /** 消息版本键名 */
    public static final String KEY_VERSION_MESSAGE = "KEY_VERSION_MESSAGE";

    /** 群组版本键名 */
    public static final String KEY_VERSION_GROUP = "KEY_VERSION_GROUP";

    /** 联系人版本键名 */
    public static final String KEY_VERSION_CONTACT = "KEY_VERSION_CONTACT";

    /** 请求版本键名 */
    public static final String KEY_VERSION_REQUEST = "KEY_VERSION_REQUEST";

    /** 系统设置版本键名 */
    public static final String KEY_VERSION_SYSTEM_SETTING = "KEY_VERSION_SYSTEM_SETTING";


    /** 消息版本号 */
    private int messageVersion;

    /** 群组版本号 */
    private int groupVersion;

    /** 联系人版本号 */
    private int contactVersion;

    /** 请求版本号 */
    private int requestVersion;

    /** 系统设置版本号 */
    private int systemSettingVersion;

    public VersionBean(int messageVersion, int groupVersion, int contactVersion, int requestVersion, int systemSettingVersion) {
        this.messageVersion = messageVersion;
        this.groupVersion = groupVersion;
        this.contactVersion = contactVersion;
        this.requestVersion = requestVersion;
        this.systemSettingVersion = systemSettingVersion;
    }

    public int getContactVersion() {
        return contactVersion;
    }

    public int getGroupVersion() {
        return groupVersion;
    }

    public int getMessageVersion() {
        return messageVersion;
    }

    public int getRequestVersion() {
        return requestVersion;
    }

    public int getSystemSettingVersion() {
        return systemSettingVersion;
    }

    public void setContactVersion(int contactVersion) {
        this.contactVersion = contactVersion;
    }

    public void setGroupVersion(int groupVersion) {
        this.groupVersion = groupVersion;
    }

    public void setMessageVersion(int messageVersion) {
        this.messageVersion = messageVersion;
    }

    public void setRequestVersion(int requestVersion) {
        this.requestVersion = requestVersion;
    }

    public void setSystemSettingVersion(int systemSettingVersion) {
        this.systemSettingVersion = systemSettingVersion;
    }

    @Override
    public String toString() {
        // Compact form with abbreviated labels; versions 5, 1, 2, 0 and 3 print as "MsgVer=5,
        // GroVer=1, ConVer=2, ReqVer=0, SysSetVer=3".
        return "MsgVer=" + messageVersion + ", GroVer=" + groupVersion + ", ConVer=" + contactVersion +
                ", ReqVer=" + requestVersion + ", SysSetVer=" + systemSettingVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is message, group, contact, request, system setting, and the Parcel
        // constructor reads the values by position in this same order.
        dest.writeInt(this.messageVersion);
        dest.writeInt(this.groupVersion);
        dest.writeInt(this.contactVersion);
        dest.writeInt(this.requestVersion);
        dest.writeInt(this.systemSettingVersion);
    }

    /**
     * Always sets all five fields, so a zero counter is sent explicitly rather than omitted.
     */
    public CotteePbBaseDefine.Version transBeanToProto()
    {
        CotteePbBaseDefine.Version.Builder VersionBuilder = CotteePbBaseDefine.Version.newBuilder();
        VersionBuilder.setMessageVersion(this.messageVersion);
        VersionBuilder.setGroupVersion(this.groupVersion);
        VersionBuilder.setContactVersion(this.contactVersion);
        VersionBuilder.setRequestVersion(this.requestVersion);
        VersionBuilder.setSystemSettingVersion(this.systemSettingVersion);
        return VersionBuilder.build();
    }

    /**
     * Each counter takes the map value for its key, or 0 when the key is absent; the map
     * {KEY_VERSION_GROUP=3} yields a group version of 3 and 0 for all the others. A key present
     * with a null value is auto-unboxed and throws NullPointerException, and the map itself must
     * not be null.
     */
    public VersionBean(Map<String, Integer> versionMap) {
        this.messageVersion = versionMap.containsKey(KEY_VERSION_MESSAGE) ? versionMap.get(KEY_VERSION_MESSAGE) : 0;
        this.groupVersion = versionMap.containsKey(KEY_VERSION_GROUP) ? versionMap.get(KEY_VERSION_GROUP) : 0;
        this.contactVersion = versionMap.containsKey(KEY_VERSION_CONTACT) ? versionMap.get(KEY_VERSION_CONTACT) : 0;
        this.requestVersion = versionMap.containsKey(KEY_VERSION_REQUEST) ? versionMap.get(KEY_VERSION_REQUEST) : 0;
        this.systemSettingVersion = versionMap.containsKey(KEY_VERSION_SYSTEM_SETTING) ? versionMap.get(KEY_VERSION_SYSTEM_SETTING) : 0;
    }

    /**
     * Copies the five counters straight from the proto getters, which yield the field's default
     * value when a field is unset.
     */
    public VersionBean(CotteePbBaseDefine.Version version) {
        this.messageVersion = version.getMessageVersion();
        this.groupVersion = version.getGroupVersion();
        this.contactVersion = version.getContactVersion();
        this.requestVersion = version.getRequestVersion();
        this.systemSettingVersion = version.getSystemSettingVersion();
    }

    /**
     * Parcelable factory that delegates to the protected Parcel constructor.
     */
    public static final Creator<VersionBean> CREATOR = new Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel source) {
            return new VersionBean(source);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };

    /**
     * Reads the five ints by position, matching the order in writeToParcel.
     */
    protected VersionBean(Parcel in) {
        this.messageVersion = in.readInt();
        this.groupVersion = in.readInt();
        this.contactVersion = in.readInt();
        this.requestVersion = in.readInt();
        this.systemSettingVersion = in.readInt();
    }
}
