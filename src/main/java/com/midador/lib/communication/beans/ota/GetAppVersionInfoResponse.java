/*
 * Holds the result of an app version query: a wrapped result message plus version, description,
 * release time and file name. The default constructor leaves everything empty until parse decodes
 * a protobuf GetAppVersionInfoR into the fields. The same fields can then be parcelled in a fixed
 * order.
 */
package com.midador.lib.communication.beans.ota;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbSystemSetting;
import com.google.protobuf.InvalidProtocolBufferException;

public class GetAppVersionInfoResponse extends Response
    implements
    ReflectMyself {

    /**
     * Result message converted from the protobuf RMessage; it is null until parse or setrMessage
     * runs.
     */
    RMessageBean rMessage;
    String appVersion;

    /**
     * version desc
     */
    String description;
    /**
     * Copied unchanged from the protobuf long, with no unit conversion here.
     */
    long releaseTime;
    /**
     * upgrade file name
     */
    String fileName;

    /**
     * Default constructors
     */
    public GetAppVersionInfoResponse() {
    }


    /**
     * Getter methods
     */
    public String getAppVersion() {
        return appVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getFileName() {
        return fileName;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before any field is
        // assigned, so a failed parse leaves the object unchanged.
        CotteePbSystemSetting.GetAppVersionInfoR rProtoMessage = CotteePbSystemSetting.GetAppVersionInfoR.parseFrom(bytes);
        // Always wrapped, because the protobuf getter returns a default message when the field is
        // absent.
        rMessage = new RMessageBean(rProtoMessage.getRMessage());
        this.appVersion = rProtoMessage.getAppVersion();
        this.description = rProtoMessage.getDescription();
        this.releaseTime = rProtoMessage.getReleaseTime();
        this.fileName = rProtoMessage.getFileName();
    }

    /**
     * Setter methods
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order rMessage, appVersion, description, releaseTime, fileName must match the Parcel
        // constructor. The long sits between strings, so misaligned reads corrupt every later
        // field.
        dest.writeParcelable(this.rMessage, flags);
        dest.writeString(this.appVersion);
        dest.writeString(this.description);
        dest.writeLong(this.releaseTime);
        dest.writeString(this.fileName);
    }

    protected GetAppVersionInfoResponse(Parcel in) {
        // readParcelable needs RMessageBean's class loader to locate its creator.
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.appVersion = in.readString();
        this.description = in.readString();
        this.releaseTime = in.readLong();
        this.fileName = in.readString();
    }

    public static final Parcelable.Creator<GetAppVersionInfoResponse> CREATOR = new Parcelable.Creator<GetAppVersionInfoResponse>() {
        @Override
        public GetAppVersionInfoResponse createFromParcel(Parcel source) {
            return new GetAppVersionInfoResponse(source);
        }

        @Override
        public GetAppVersionInfoResponse[] newArray(int size) {
            return new GetAppVersionInfoResponse[size];
        }
    };
}
