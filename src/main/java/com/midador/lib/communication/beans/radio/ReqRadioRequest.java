/*
 * Builds the request that carries a single coordinate. toBytes wraps it in a
 * CotteePbRadio.ReqRadioA message and returns its bytes. The coordinate can be read or replaced
 * through its getter and setter, and it is the only value passed through an Android Parcel.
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
 * 获取广播节目
 */
public class ReqRadioRequest extends Request  implements Parcelable, ReflectMyself{
    private CoordinateBean coordinate = null;	// 坐标
    
	/**
	 * The argument order differs from ReqRadioInfoRequest: here the coordinate comes before
	 * dataSize.
	 */
	public ReqRadioRequest(Map<String, Object> sequenceHeader, CoordinateBean coordinate, int dataSize) {
		this.coordinate = coordinate;
	}
	@Override
    public int getRequestType() {
        return 216;
    }
	/**
	 * Equality depends only on the exact runtime class, so every two instances are equal
	 * regardless of their coordinates.
	 */
	@Override
    public boolean equals(Object obj) {
		boolean flag = false;
        if (obj == null) {
            return false;
        }
        Class<?> clz = obj.getClass();
        if (ReqRadioRequest.class == clz) {
            flag = true;
        }
        return flag;
    }
	@Override
    public byte[] toBytes() {
    	CotteePbRadio.ReqRadioA.Builder pbBuilder = CotteePbRadio.ReqRadioA.newBuilder();
    	// coordinate must be non-null when this runs, whether it was set by the constructor or by
    	// setCoordinate.
    	pbBuilder.setCoordinate(coordinate.transToProto());
    	CotteePbRadio.ReqRadioA pbResponse = pbBuilder.build();
        return pbResponse.toByteArray();
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(super.toString() + "\n----FrameContents----");
        // As in toBytes, coordinate must be non-null for this line.
        buf.append("\n坐标:" + coordinate.toString());
        return buf.toString();
    }

	public CoordinateBean getCoordinate() {
		return coordinate;
	}
	public void setCoordinate(CoordinateBean coordinate) {
		this.coordinate = coordinate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The single coordinate is the whole Parcel form. The Parcel constructor reads back
		// exactly this one value.
		dest.writeParcelable(this.coordinate, flags);
	}

	protected ReqRadioRequest(Parcel in) {
		this.coordinate = in.readParcelable(CoordinateBean.class.getClassLoader());
	}

	public static final Creator<ReqRadioRequest> CREATOR = new Creator<ReqRadioRequest>() {
		@Override
		public ReqRadioRequest createFromParcel(Parcel source) {
			return new ReqRadioRequest(source);
		}

		@Override
		public ReqRadioRequest[] newArray(int size) {
			return new ReqRadioRequest[size];
		}
	};
}
