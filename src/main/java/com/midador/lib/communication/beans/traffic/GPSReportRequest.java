/*
 * Carries one GPS fix (position, heading, speed, altitude and two accuracy values) and encodes it
 * as a GPSReportAProto message through toBytes. It can also be passed between processes as a
 * Parcelable, with the fields written and read in one fixed order. The six-argument constructor
 * leaves altitude and both accuracies at zero, and toBytes then sends those zeros. getRequestType
 * returns the fixed code 161, while TrafficQueryRequest returns 0.
 */
package com.midador.lib.communication.beans.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLocation;
import com.midador.lib.communication.proto.CotteePbTraffic;

import java.util.Map;

public class GPSReportRequest extends Request implements ReflectMyself {

    public static final Parcelable.Creator<GPSReportRequest> CREATOR = new Parcelable.Creator<GPSReportRequest>() {
        @Override
        public GPSReportRequest createFromParcel(Parcel source) {
            return new GPSReportRequest(source);
        }

        @Override
        public GPSReportRequest[] newArray(int size) {
            return new GPSReportRequest[size];
        }
    };

    /**
     * Takes longitude before latitude, the reverse of CoordinateBean's constructor, so callers
     * must keep the two doubles in the right order.
     */
    public GPSReportRequest(Map<String, Object> envMap, double longitude, double latitude, float direction,
                            float velocity, int sequenceId, float altitude, float verticalAccuracy,
                            float horizontalAccuracy) {

        this.longitude = longitude;
        this.latitude = latitude;
        this.direction = direction;
        this.velocity = velocity;
        this.sequenceId = sequenceId;
        this.altitude = altitude;
        this.verticalAccuracy = verticalAccuracy;
        this.horizontalAccuracy = horizontalAccuracy;
    }

    /**
     * Shorter form for fixes that have no altitude or accuracy data; those three floats keep the
     * Java default of 0.
     */
    public GPSReportRequest(Map<String, Object> envMap, double longitude, double latitude, float direction,
                            float velocity, int sequenceId) {

        this.longitude = longitude;
        this.latitude = latitude;
        this.direction = direction;
        this.velocity = velocity;
        this.sequenceId = sequenceId;
    }

    protected GPSReportRequest(Parcel in) {
        // Must mirror writeToParcel exactly: two doubles, longitude first, then the direction,
        // velocity, altitude, vertical accuracy and horizontal accuracy floats.
        longitude = in.readDouble();
        latitude = in.readDouble();
        direction = in.readFloat();
        velocity = in.readFloat();
        altitude = in.readFloat();
        verticalAccuracy = in.readFloat();
        horizontalAccuracy = in.readFloat();
    }
    /**
     * The fields are package-private, so other classes in this package can read them directly,
     * including altitude and the two accuracies, which have no getters.
     */
    double longitude;

    double latitude;

    float direction;

    float velocity;

    float altitude;

    float verticalAccuracy;

    float horizontalAccuracy;

    public float getDirection() {
        return direction;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    @Override
    public int getRequestType() {
        return 161;
    }

    @Override
    public String toString() {
        return "GPSReportRequest{" +
                ", longitude=" + this.longitude +
                ", latitude=" + this.latitude +
                ", direction=" + this.direction +
                ", velocity=" + this.velocity +
                ", altitude=" + this.altitude +
                ", verticalAccuracy=" + this.verticalAccuracy +
                ", horizontalAccuracy=" + this.horizontalAccuracy +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            return GPSReportRequest.class == obj.getClass();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be appended here and read at the same position in the Parcel
        // constructor, or every later value would be read from the wrong bytes.
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeFloat(direction);
        dest.writeFloat(velocity);
        dest.writeFloat(altitude);
        dest.writeFloat(verticalAccuracy);
        dest.writeFloat(horizontalAccuracy);
    }

    @Override
    public byte[] toBytes() {

        // Builds the outer message field by field. The position is a nested CoordinateProto built
        // the same way CoordinateBean.transBeanToProto builds one, and toByteArray returns the
        // standard protobuf wire encoding.
        CotteePbTraffic.GPSReportAProto.Builder equBuilder = CotteePbTraffic.GPSReportAProto.newBuilder();

        equBuilder.setDirection( this.direction);
        equBuilder.setVelocity(this.velocity);

        CotteePbLocation.CoordinateProto.Builder localBuider = CotteePbLocation.CoordinateProto.newBuilder();
        localBuider.setLatitude(this.latitude);
        localBuider.setLongitude(this.longitude);
        equBuilder.setPosition(localBuider.build());

        equBuilder.setAltitude(this.altitude);
        equBuilder.setVerticalAccuracy(this.verticalAccuracy);
        equBuilder.setHorizontalAccuracy(this.horizontalAccuracy);

        return equBuilder.build().toByteArray();
    }
}
