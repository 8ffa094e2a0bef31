/*
 * Carries a request with a user id, a location, a request time and a flag for expanding the
 * location level. toBytes copies all four fields into a protobuf builder for sending.
 * writeToParcel and the Parcel constructor carry the same fields through an Android Parcel. Those
 * two must write and read in the same order.
 */
package com.midador.lib.communication.beans.radio.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLive;

public class DemandLocationRadioRequest extends Request implements ReflectMyself {
    private int userId;

    private LocationBean location;
    private long requestTime;
    private boolean isExpandLocationLevel;

    public DemandLocationRadioRequest() {
    }

    @Override
    public int getRequestType() {
        // Fixed type code for this request kind. The request classes in this package each return
        // one of the even codes from 274 to 282.
        return 278;
    }

    @Override
    public byte[] toBytes() {
        CotteePbLive.DemandLocationRadioA.Builder builder = CotteePbLive.DemandLocationRadioA.newBuilder();
        builder.setUserId(userId);
        // location must be set before this call. It is dereferenced here, so a null location
        // throws NullPointerException and nothing is encoded.
        builder.setLocation(location.transBeanToProto());
        builder.setRequestTime(requestTime);
        builder.setIsExpandLocationLevel(isExpandLocationLevel);

        return builder.build().toByteArray();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the runtime class. Any two instances of exactly this class
        // compare equal, whatever their field values. Null and subclass instances do not.
        boolean isEquals = false;
        if (obj == null) {
            return false;
        } else {
            Class objClass = obj.getClass();
            if (DemandLocationRadioRequest.class == objClass) {
                isEquals = true;
            }
        }
        return isEquals;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isExpandLocationLevel() {
        return isExpandLocationLevel;
    }

    public void setExpandLocationLevel(boolean expandLocationLevel) {
        isExpandLocationLevel = expandLocationLevel;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    @Override
    public String toString() {
        return "DemandLocationRadioRequest{" +
                "userId=" + userId +
                ", location=" + location +
                ", requestTime=" + requestTime +
                ", isExpandLocationLevel=" + isExpandLocationLevel +
                '}';
    }

    protected DemandLocationRadioRequest(Parcel in) {
        this.userId = in.readInt();
        // Reads in the order writeToParcel writes: int, parcelable, long, byte. Swapping any two
        // steps on one side alone would misread every later field.
        this.location = in.readParcelable(LocationBean.class.getClassLoader());
        this.requestTime = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        this.isExpandLocationLevel = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeParcelable(this.location, flags);
        dest.writeLong(this.requestTime);
        dest.writeByte(this.isExpandLocationLevel ? (byte) 1 : (byte) 0);
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel. newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<DemandLocationRadioRequest> CREATOR = new Parcelable.Creator<DemandLocationRadioRequest>() {
        @Override
        public DemandLocationRadioRequest createFromParcel(Parcel source) {
            return new DemandLocationRadioRequest(source);
        }

        @Override
        public DemandLocationRadioRequest[] newArray(int size) {
            return new DemandLocationRadioRequest[size];
        }
    };
}
