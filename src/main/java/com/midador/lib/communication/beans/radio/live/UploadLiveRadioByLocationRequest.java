/*
 * Builds an upload request that ties a stored file name and a duration to a location. toBytes
 * copies all three into a protobuf message and converts the location through transBeanToProto.
 * Parceling uses its own order (file name, duration, then location), and the Parcel constructor
 * mirrors that order.
 */
package com.midador.lib.communication.beans.radio.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLive;

public class UploadLiveRadioByLocationRequest extends Request implements ReflectMyself {
    /**
     * Set through the one-argument constructor or setLocation. toBytes needs it to be non-null.
     */
    LocationBean location;

    String ossFileName;
    int duration;

    /**
     * Sets only the location. ossFileName stays null and duration stays 0 until their setters are
     * called.
     */
    public UploadLiveRadioByLocationRequest(LocationBean location) {
        this.location = location;
    }

    public UploadLiveRadioByLocationRequest() {
    }

    @Override
    public int getRequestType() {
        // Fixed type code for this request kind. It sits between 278 and 282, the codes of two
        // other requests here.
        return 280;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public String getOssFileName() {
        return ossFileName;
    }

    public void setOssFileName(String ossFileName) {
        this.ossFileName = ossFileName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public byte[] toBytes() {
        CotteePbLive.UploadLiveRadioByLocationA.Builder builder = CotteePbLive.UploadLiveRadioByLocationA.newBuilder();
        // Throws NullPointerException when location is null.
        builder.setLocation(location.transBeanToProto());
        // Protobuf string setters reject null, so ossFileName must be set before toBytes is
        // called.
        builder.setOssFileName(ossFileName);
        builder.setDuration(duration);
        return builder.build().toByteArray();
    }

    @Override
    public boolean equals(Object obj) {
        // Depends only on the runtime class, so requests with different files, durations or
        // locations still compare equal.
        boolean isEquals = false;
        if (obj == null) {
            return false;
        } else {
            Class objClass = obj.getClass();
            if (UploadLiveRadioByLocationRequest.class == objClass) {
                isEquals = true;
            }
        }
        return isEquals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declaration order. The Parcel constructor reads
        // string, int, parcelable to match it.
        dest.writeString(this.ossFileName);
        dest.writeInt(this.duration);
        dest.writeParcelable(this.location, flags);
    }

    protected UploadLiveRadioByLocationRequest(Parcel in) {
        this.ossFileName = in.readString();
        this.duration = in.readInt();
        this.location = in.readParcelable(LocationBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UploadLiveRadioByLocationRequest> CREATOR = new Parcelable.Creator<UploadLiveRadioByLocationRequest>() {
        @Override
        public UploadLiveRadioByLocationRequest createFromParcel(Parcel source) {
            return new UploadLiveRadioByLocationRequest(source);
        }

        @Override
        public UploadLiveRadioByLocationRequest[] newArray(int size) {
            return new UploadLiveRadioByLocationRequest[size];
        }
    };
}
