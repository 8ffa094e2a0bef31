/*
 * Decodes a system-setting push containing a GPS report period, a user token and a GPS report
 * distance. It then carries those three values through an Android Parcel. The frame header is set
 * only by the one-argument constructor and is not parceled.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbNotify;
import com.google.protobuf.InvalidProtocolBufferException;

public class SystemSettingNotifyPush extends Response implements ReflectMyself {
    private int gpsReportPeriod;
    private String userToken;
    private int gpsReportDistance;

    public SystemSettingNotifyPush(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed input. Fields missing from
        // the message read as protobuf defaults, such as 0 or an empty string.
        CotteePbNotify.SystemSettingNotify systemSettingNotify = CotteePbNotify.SystemSettingNotify.parseFrom(data);
        // The three fields are replaced together on each successful parse.
        gpsReportPeriod = systemSettingNotify.getGpsReportPeriod();
        userToken = systemSettingNotify.getUserToken();
        gpsReportDistance = systemSettingNotify.getGpsReportDistance();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, String, int. The Parcel constructor must read in exactly this
        // order, or the token would be read from the bytes of an int.
        dest.writeInt(this.gpsReportPeriod);
        dest.writeString(this.userToken);
        dest.writeInt(this.gpsReportDistance);
    }

    public SystemSettingNotifyPush() {
    }

    /**
     * Mirrors writeToParcel: period, then token, then distance.
     */
    protected SystemSettingNotifyPush(Parcel in) {
        this.gpsReportPeriod = in.readInt();
        this.userToken = in.readString();
        this.gpsReportDistance = in.readInt();
    }

    /**
     * Android uses this CREATOR to restore instances and to allocate typed arrays.
     */
    public static final Parcelable.Creator<SystemSettingNotifyPush> CREATOR = new Parcelable.Creator<SystemSettingNotifyPush>() {
        @Override
        public SystemSettingNotifyPush createFromParcel(Parcel source) {
            return new SystemSettingNotifyPush(source);
        }

        @Override
        public SystemSettingNotifyPush[] newArray(int size) {
            return new SystemSettingNotifyPush[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
