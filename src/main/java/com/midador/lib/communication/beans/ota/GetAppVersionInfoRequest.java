/*
 * Carries an OS type and an app version string. toBytes serializes them into a protobuf
 * GetAppVersionInfoA message, and the class reports request type 299. The same two fields also
 * travel as a Parcelable, with the enum stored as its ordinal.
 */
package com.midador.lib.communication.beans.ota;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbSystemSetting;

public class GetAppVersionInfoRequest extends Request
    implements
    ReflectMyself {

    CotteePbEnum.OsType osType;
    String appVersion;

    public GetAppVersionInfoRequest(int sessionId,
                                    CotteePbEnum.OsType osType,
                                    String appVersion) {
        this.osType = osType;
        this.appVersion = appVersion;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        Class<?> objClass = obj.getClass();
        if (GetAppVersionInfoRequest.class == objClass) {
            return true;
        }
        return false;
    }

    /**
     * Getter methods
     */
    public String getAppVersion() {
        return appVersion;
    }

    public CotteePbEnum.OsType getOsType() {
        return osType;
    }

    /**
     * Setter methods
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsType(CotteePbEnum.OsType osType) {
        this.osType = osType;
    }

    @Override
    public byte[] toBytes() {
        // The generated builder's setters reject null with a NullPointerException, so osType and
        // appVersion must both be set before calling this.
        CotteePbSystemSetting.GetAppVersionInfoA.Builder builder = CotteePbSystemSetting.GetAppVersionInfoA.newBuilder();
        builder.setOsType(osType);
        builder.setAppVersion(appVersion);
        CotteePbSystemSetting.GetAppVersionInfoA proto = builder.build();
        return proto.toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are stored by ordinal, with -1 for null. For example, an OsType at ordinal 1 is
        // written as 1 and read back as values()[1], so both sides need the same enum declaration
        // order.
        dest.writeInt(this.osType == null ? -1 : this.osType.ordinal());
        dest.writeString(this.appVersion);
    }

    protected GetAppVersionInfoRequest(Parcel in) {
        // Reads the fields in the order writeToParcel wrote them: the ordinal first, then the
        // version string.
        int tmpOsType = in.readInt();
        this.osType = tmpOsType == -1 ? null : CotteePbEnum.OsType.values()[tmpOsType];
        this.appVersion = in.readString();
    }

    public static final Parcelable.Creator<GetAppVersionInfoRequest> CREATOR = new Parcelable.Creator<GetAppVersionInfoRequest>() {
        @Override
        public GetAppVersionInfoRequest createFromParcel(Parcel source) {
            return new GetAppVersionInfoRequest(source);
        }

        @Override
        public GetAppVersionInfoRequest[] newArray(int size) {
            return new GetAppVersionInfoRequest[size];
        }
    };

    @Override
    public int getRequestType() {
        return 299;
    }
}
