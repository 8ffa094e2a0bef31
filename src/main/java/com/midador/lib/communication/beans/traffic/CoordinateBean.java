/*
 * Represents one latitude/longitude pair in three forms: the plain object, an Android parcel and
 * the CoordinateProto protobuf message. The proto constructor and both conversion methods copy the
 * two doubles straight across, while the parcel methods write and read latitude before longitude.
 * Equality and hashing both work from the exact values of the two doubles, so equal objects always
 * produce the same hash.
 */
package com.midador.lib.communication.beans.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLocation;

public class CoordinateBean implements Parcelable, ReflectMyself {

    public static final Creator<CoordinateBean> CREATOR = new Creator<CoordinateBean>() {
        @Override
        public CoordinateBean createFromParcel(Parcel in) {
            return new CoordinateBean(in);
        }

        @Override
        public CoordinateBean[] newArray(int size) {
            return new CoordinateBean[size];
        }
    };

    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;

    public CoordinateBean(double latitude, double longitude) {
        this.setLatitude(latitude);
        this.setLongitude(longitude);
    }

    protected CoordinateBean(Parcel in) {
        // Latitude is read first to match writeToParcel; reversing the order on only one side
        // would silently swap the two coordinates.
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public CoordinateBean(CotteePbLocation.CoordinateProto locationProto) {
        // Delegates to the public constructor, so values from a proto go through the same setters
        // as direct values.
        this(locationProto.getLatitude(), locationProto.getLongitude());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CoordinateBean.class != o.getClass()) return false;
        CoordinateBean that = (CoordinateBean) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with the bit-based hashCode below.
        if (Double.compare(that.latitude, latitude) != 0) {
            return false;
        }
        return Double.compare(that.longitude, longitude) == 0;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    @Override
    public int hashCode() {
        long j2 = Double.doubleToLongBits(this.latitude);
        long j = Double.doubleToLongBits(this.longitude);
        // Folds each 64-bit pattern into 32 bits by XOR-ing its high and low halves, then combines
        // the two as 31 * latitude part + longitude part; int overflow simply wraps around.
        int i2 = ((int) (j2 ^ (j2 >>> 32))) * 31;
        int i = (int) (j ^ (j >>> 32));
        return i2 + i;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String toString() {
        return "CoordinateBean{latitude=" + this.latitude + ", longitude=" + this.longitude + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }


    /**
     * Builds a new proto from the current field values, so later setter calls do not affect a
     * message that has already been returned; transToProto below builds an identical message.
     */
    public CotteePbLocation.CoordinateProto transBeanToProto() {
        CotteePbLocation.CoordinateProto.Builder locationProto = CotteePbLocation.CoordinateProto.newBuilder();
        locationProto.setLatitude(this.latitude);
        locationProto.setLongitude(this.longitude);
        return locationProto.build();
    }

    public CotteePbLocation.CoordinateProto transToProto() {

        CotteePbLocation.CoordinateProto.Builder locationProto = CotteePbLocation.CoordinateProto.newBuilder();
        locationProto.setLatitude(this.latitude);
        locationProto.setLongitude(this.longitude);
        return locationProto.build();

    }
}
