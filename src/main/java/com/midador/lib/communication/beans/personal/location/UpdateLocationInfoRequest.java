/*
 * Carries a LocationBean and an optional CoordinateBean, turns them into a protobuf
 * UpdateLocationInfoA message in toBytes, and reports request type 303. Only the two beans are
 * stored, serialized and parcelled.
 */
package com.midador.lib.communication.beans.personal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;

import java.util.Map;

public class UpdateLocationInfoRequest extends Request
    implements
    ReflectMyself {

    private LocationBean location;

    private CoordinateBean coordinate;

    /**
     * Leaves coordinate null, so toBytes sends no coordinate field.
     */
    public UpdateLocationInfoRequest(Map<String, Object> extraMap, int sessionId, LocationBean location) {
        this.location = location;
    }

    public UpdateLocationInfoRequest(Map<String, Object> extraMap, int sessionId,
                                     LocationBean location, CoordinateBean coordinate) {
        this.location = location;
        this.coordinate = coordinate;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        Class<?> objClass = obj.getClass();
        if (UpdateLocationInfoRequest.class == objClass) {
            return true;
        }
        return false;
    }

    @Override
    public byte[] toBytes() {
        CotteePbPersonalSetting.UpdateLocationInfoA.Builder builder = CotteePbPersonalSetting.UpdateLocationInfoA.newBuilder();
        // Each bean is converted only when present. A null bean leaves its field unset in the
        // message rather than failing the builder's null check.
        if (location != null) {
            builder.setLocation(location.transBeanToProto());
        }
        if (coordinate != null) {
            builder.setCoordinate(coordinate.transBeanToProto());
        }
        CotteePbPersonalSetting.UpdateLocationInfoA proto = builder.build();
        return proto.toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable handles null by writing a marker, so either bean may be absent. location
        // must come before coordinate to match the Parcel constructor.
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.coordinate, flags);
    }

    protected UpdateLocationInfoRequest(Parcel in) {
        // Each read needs the bean's class loader to find its creator; a null marker restores a
        // null field.
        this.location = in.readParcelable(LocationBean.class.getClassLoader());
        this.coordinate = in.readParcelable(CoordinateBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateLocationInfoRequest> CREATOR = new Parcelable.Creator<UpdateLocationInfoRequest>() {
        @Override
        public UpdateLocationInfoRequest createFromParcel(Parcel source) {
            return new UpdateLocationInfoRequest(source);
        }

        @Override
        public UpdateLocationInfoRequest[] newArray(int size) {
            return new UpdateLocationInfoRequest[size];
        }
    };

    @Override
    public int getRequestType() {
        return 303;
    }
}
