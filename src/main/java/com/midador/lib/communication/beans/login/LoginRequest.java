/*
 * Carries login credentials and device details, which are set through setters or the
 * multi-argument constructor. toBytes encodes them as a protobuf LoginA message under request type
 * 28, and writeToParcel sends them between processes. The Parcel writer and the Parcel constructor
 * must agree field by field on order, with enums stored as their ordinal or -1 for null. equals
 * treats every LoginRequest as equal regardless of field values, and toString masks the password.
 */
package com.midador.lib.communication.beans.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbLogin;

import java.util.Map;

public class LoginRequest extends Request implements ReflectMyself {
    private String userId;
    private String password;
    private CotteePbEnum.OsType osType;
    private CotteePbEnum.UserIdType loginUserIdType;
    private String edition;
    private String deviceId;
    private String deviceCategory;
    private boolean isReConnect;
    private String deviceBrand;

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public LoginRequest() {
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public CotteePbEnum.UserIdType getLoginUserIdType() {
        return loginUserIdType;
    }

    public void setLoginUserIdType(CotteePbEnum.UserIdType loginUserIdType) {
        this.loginUserIdType = loginUserIdType;
    }

    public boolean isReConnect() {
        return isReConnect;
    }

    public void setReConnect(boolean reConnect) {
        isReConnect = reConnect;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public CotteePbEnum.OsType getOsType() {
        return osType;
    }

    public void setOsType(CotteePbEnum.OsType osType) {
        this.osType = osType;
    }

    @Override
    public int getRequestType() {
        // Fixed type code for every instance, used by the Request base to tag this message;
        // LogoutRequest returns 73.
        return 28;
    }

    @Override
    public byte[] toBytes() {
        CotteePbLogin.LoginA.Builder builder = CotteePbLogin.LoginA.newBuilder();
        // Generated protobuf setters throw NullPointerException on null, so every field here must
        // be set before toBytes is called.
        builder.setUserId(userId).setPassword(password)
                .setMobileOSType(osType)
                .setLoginUserIdType(loginUserIdType)
                .setEdition(edition)
                .setDeviceCategory(deviceCategory)
                .setDeviceId(deviceId)
                .setIsReConnect(isReConnect);
        // deviceBrand is optional: skipping the setter leaves the proto field unset instead of
        // failing on null.
        if (deviceBrand != null)
            builder.setDeviceBrand(deviceBrand);
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "userId='" + userId + '\'' +
                ", password=" + (password == null ? "null" : "'***'") +
                ", osType=" + osType +
                ", loginUserIdType=" + loginUserIdType +
                ", edition='" + edition + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceCategory='" + deviceCategory + '\'' +
                ", isReConnect=" + isReConnect +
                ", deviceBrand='" + deviceBrand + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only the runtime class is compared, so any two LoginRequest objects are equal whatever
        // their fields, while a subclass instance is not.
        Class<?> clazz = obj.getClass();
        return LoginRequest.class == clazz;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.password);
        // A null enum becomes -1; otherwise its ordinal is stored and restored by
        // values()[ordinal], so reordering enum constants changes what gets decoded.
        dest.writeInt(this.osType == null ? -1 : this.osType.ordinal());
        dest.writeInt(this.loginUserIdType == null ? -1 : this.loginUserIdType.ordinal());
        dest.writeString(this.edition);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceCategory);
        // The boolean is stored as one byte, 1 or 0, and is read back as true for any non-zero
        // value.
        dest.writeByte(this.isReConnect ? (byte) 1 : (byte) 0);
        dest.writeString(this.deviceBrand);
        // TAG and sequenceId come from the Request base and are written last, so the constructor
        // must read them last.
        dest.writeString(TAG);
        dest.writeInt(this.sequenceId);
    }


    /**
     * osType is fixed to ANDROID. deviceBrand stays null, so toBytes leaves it out, and the
     * reconnect flag keeps its default false unless setReConnect is called.
     */
    public LoginRequest(Map<String, Object> head, String userId, String password, CotteePbEnum.UserIdType loginUserIdType,
                        String edition, String deviceId, String deviceCategory, int isReConnect) {
        this.userId = userId;
        this.password = password;
        this.osType = CotteePbEnum.OsType.ANDROID;
        this.loginUserIdType = loginUserIdType;
        this.edition = edition;
        this.deviceCategory = deviceCategory;
        this.deviceId = deviceId;
    }

    protected LoginRequest(Parcel in) {
        this.userId = in.readString();
        this.password = in.readString();
        int tmpOsType = in.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException instead of
        // mapping to null.
        this.osType = tmpOsType == -1 ? null : CotteePbEnum.OsType.values()[tmpOsType];
        int tmpLoginUserIdType = in.readInt();
        this.loginUserIdType = tmpLoginUserIdType == -1 ? null : CotteePbEnum.UserIdType.values()[tmpLoginUserIdType];
        this.edition = in.readString();
        this.deviceId = in.readString();
        this.deviceCategory = in.readString();
        this.isReConnect = in.readByte() != 0;
        this.deviceBrand = in.readString();
        this.TAG = in.readString();
        this.sequenceId = in.readInt();
    }

    public static final Parcelable.Creator<LoginRequest> CREATOR = new Parcelable.Creator<LoginRequest>() {
        @Override
        public LoginRequest createFromParcel(Parcel source) {
            return new LoginRequest(source);
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return new LoginRequest[size];
        }
    };
}
