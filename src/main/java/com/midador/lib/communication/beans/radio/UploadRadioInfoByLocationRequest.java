/*
 * Builds the request that uploads one radio entry together with a location. toBytes sets each of
 * the two fields on a CotteePbRadio.UploadRadioInfoByLocationA message only when it is non-null,
 * so either may be left out. It can be built empty and filled through the setters. Its Parcel form
 * carries the sequenceId held in Request after the two beans.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;

import java.util.Map;

/**
 * 按位置上传广播信息
 */
public class UploadRadioInfoByLocationRequest extends Request implements Parcelable, ReflectMyself {

    /**
     * Returns the same static CREATOR declared below, which class initialization has assigned
     * before any call can reach this.
     */
    public static Creator<UploadRadioInfoByLocationRequest> getCREATOR() {
        return CREATOR;
    }

    //    广播信息
    private RadioInfoBean radioInfo;
    //    位置信息
    private LocationBean location;

    public UploadRadioInfoByLocationRequest(Map<String, Object> sequenceHeader, int dataSize, RadioInfoBean radioInfo, LocationBean location) {
        this.radioInfo = radioInfo;
        this.location = location;
    }

    public RadioInfoBean getRadioInfo() {
        return radioInfo;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setRadioInfo(RadioInfoBean radioInfo) {
        this.radioInfo = radioInfo;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    @Override
    public int getRequestType() {
        return 266;
    }

    /**
     * Equality depends only on the exact runtime class, not on radioInfo, location or sequenceId.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj == null) {
            return false;
        }
        Class<?> clz = obj.getClass();
        if (UploadRadioInfoByLocationRequest.class == clz) {
            flag = true;
        }
        return flag;
    }

    @Override
    public byte[] toBytes() {
        CotteePbRadio.UploadRadioInfoByLocationA.Builder pbBuilder = CotteePbRadio.UploadRadioInfoByLocationA.newBuilder();
        // A null field is skipped rather than converted, so an instance made with the no-argument
        // constructor serializes to an empty message.
        if (radioInfo != null) {
            pbBuilder.setRadioInfo(radioInfo.transBeanToProto());
        }

        if (location != null) {
            pbBuilder.setLocation(location.transBeanToProto());
        }
        return pbBuilder.build().toByteArray();
    }

    @Override
    public String toString() {
        // String concatenation prints null for a missing bean, so this works on a partly filled
        // instance.
        return "UploadRadioInfoByLocationRequest{" +
                "radioInfo=" + radioInfo +
                ", location=" + location +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.radioInfo, flags);
        dest.writeParcelable(this.location, flags);
        // sequenceId is written last and read last in the Parcel constructor. Keep both sides in
        // step when adding fields.
        dest.writeInt(this.sequenceId);
    }

    /**
     * Both beans start as null. Fill them with the setters before toBytes if they should appear in
     * the message.
     */
    public UploadRadioInfoByLocationRequest() {
        super();
    }

    protected UploadRadioInfoByLocationRequest(Parcel in) {
        this.radioInfo = in.readParcelable(RadioInfoBean.class.getClassLoader());
        this.location = in.readParcelable(LocationBean.class.getClassLoader());
        this.sequenceId = in.readInt();
    }

    public static final Creator<UploadRadioInfoByLocationRequest> CREATOR = new Creator<UploadRadioInfoByLocationRequest>() {
        @Override
        public UploadRadioInfoByLocationRequest createFromParcel(Parcel source) {
            return new UploadRadioInfoByLocationRequest(source);
        }

        @Override
        public UploadRadioInfoByLocationRequest[] newArray(int size) {
            return new UploadRadioInfoByLocationRequest[size];
        }
    };
}
