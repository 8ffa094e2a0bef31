/*
 * Builds the request that carries a coordinate and, optionally, a location. toBytes packs them
 * into a CotteePbRadio.ReqRadioInfoA protobuf message and returns its bytes. The same two fields
 * also pass through an Android Parcel, written and read back in the same order.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;

import java.util.Map;

/**
 * 获取广播信息
 */
public class ReqRadioInfoRequest extends Request implements Parcelable, ReflectMyself {
    private CoordinateBean coordinate;
    private LocationBean location;

    /**
     * Only the coordinate is kept here and location stays null, so toBytes leaves the location out
     * of the message.
     */
    public ReqRadioInfoRequest(Map<String, Object> sequenceHeader, int dataSize, CoordinateBean coordinate) {
        this.coordinate = coordinate;
    }

    public ReqRadioInfoRequest(Map<String, Object> sequenceHeader, int dataSize, CoordinateBean coordinate, LocationBean location) {
        this.coordinate = coordinate;
        this.location = location;
    }

	@Override
    public int getRequestType() {
        return 239;
    }
	/**
	 * Equality depends only on the exact runtime class. Any two instances are equal whatever their
	 * coordinate and location, and an instance of a subclass never equals one of this class.
	 */
	@Override
    public boolean equals(Object obj) {
		boolean flag = false;
        if (obj == null) {
            return false;
        }
        Class<?> clz = obj.getClass();
        if (ReqRadioInfoRequest.class == clz) {
            flag = true;
        }
        return flag;
    }
	@Override
    public byte[] toBytes() {
    	CotteePbRadio.ReqRadioInfoA.Builder pbBuilder = CotteePbRadio.ReqRadioInfoA.newBuilder();
    	// coordinate must be non-null, because its transToProto result is set without a check.
    	pbBuilder.setCoordinate(coordinate.transToProto());
    	// location is optional. When it is null, that field is simply not set in the built
    	// message.
    	if(location != null) {
    		pbBuilder.setLocation(location.transBeanToProto());
    	}
        CotteePbRadio.ReqRadioInfoA pbResponse = pbBuilder.build();
        return pbResponse.toByteArray();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(super.toString());
        buf.append("\n" + coordinate.toString());
        return buf.toString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // coordinate is written first and location second. The Parcel constructor must read them
        // in this same order, or each value lands in the wrong field.
        dest.writeParcelable(this.coordinate, flags);
        dest.writeParcelable(this.location, flags);
    }

    protected ReqRadioInfoRequest(Parcel in) {
        this.coordinate = in.readParcelable(CoordinateBean.class.getClassLoader());
        this.location = in.readParcelable(LocationBean.class.getClassLoader());
    }

    public static final Creator<ReqRadioInfoRequest> CREATOR = new Creator<ReqRadioInfoRequest>() {
        @Override
        public ReqRadioInfoRequest createFromParcel(Parcel source) {
            return new ReqRadioInfoRequest(source);
        }

        @Override
        public ReqRadioInfoRequest[] newArray(int size) {
            return new ReqRadioInfoRequest[size];
        }
    };
}
