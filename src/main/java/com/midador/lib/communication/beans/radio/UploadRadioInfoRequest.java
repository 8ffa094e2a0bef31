/*
 * Builds the request that uploads one radio entry with its location. toBytes converts both beans
 * with transBeanToProto into a CotteePbRadio.UploadRadioInfoA message and returns its bytes. Both
 * fields come from the constructor, the setters or a Parcel, where they are written and read in
 * the same order.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;

import java.util.Map;

/**
 * 上传广播信息
 */
public class UploadRadioInfoRequest extends Request implements Parcelable, ReflectMyself {
    //    广播信息
    private RadioInfoBean radioInfo;
    //    位置信息
    private LocationBean location;

    /**
     * Both beans are stored as given. toBytes later needs both of them to be non-null.
     */
    public UploadRadioInfoRequest(Map<String, Object> sequenceHeader, int dataSize, RadioInfoBean radioInfo, LocationBean location) {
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
        return 237;
    }

    /**
     * Equality depends only on the exact runtime class, so the radio entry and the location are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj == null) {
            return false;
        }
        Class<?> clz = obj.getClass();
        if (UploadRadioInfoRequest.class == clz) {
            flag = true;
        }
        return flag;
    }

    @Override
    public byte[] toBytes() {
        CotteePbRadio.UploadRadioInfoA.Builder pbBuilder = CotteePbRadio.UploadRadioInfoA.newBuilder();
        // Unlike the by-location request, neither field is checked here, so radioInfo and location
        // must both be set.
        pbBuilder.setRadioInfo(radioInfo.transBeanToProto());
        pbBuilder.setLocation(location.transBeanToProto());
        return pbBuilder.build().toByteArray();
    }

    @Override
    public String toString() {
        // Concatenation prints null for a missing bean, so this is usable on a partly filled
        // instance.
        return "UploadRadioInfoRequest{" +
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
        // radioInfo is written first and location second. The Parcel constructor reads them back
        // in this same order.
        dest.writeParcelable(this.radioInfo, flags);
        dest.writeParcelable(this.location, flags);
    }

    protected UploadRadioInfoRequest(Parcel in) {
        this.radioInfo = in.readParcelable(RadioInfoBean.class.getClassLoader());
        this.location = in.readParcelable(LocationBean.class.getClassLoader());
    }

    public static final Creator<UploadRadioInfoRequest> CREATOR = new Creator<UploadRadioInfoRequest>() {
        @Override
        public UploadRadioInfoRequest createFromParcel(Parcel source) {
            return new UploadRadioInfoRequest(source);
        }

        @Override
        public UploadRadioInfoRequest[] newArray(int size) {
            return new UploadRadioInfoRequest[size];
        }
    };
}
