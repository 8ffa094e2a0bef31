/*
 * Builds the request for the car category list, carrying the client's current data version.
 * toBytes serializes that version into a GetCarCategoryA proto for sending, and getRequestType
 * supplies a fixed type code. The Parcelable methods carry only the version.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;

import java.util.Map;

/**
 * 获取汽车类别列表
 */
public class GetCarCategoryRequest extends Request implements ReflectMyself {

    /** 当前版本 */
    private String version;

    public GetCarCategoryRequest(Map<String, Object> argMap, int requestFlag, String version) {
        // A null version is replaced by "0", so toBytes never passes null to the proto builder.
        this.version = version == null ? "0" : version;
    }


    /**
     * Equality ignores the version. Any two instances of exactly this class compare equal, while
     * null and every other class, subclasses included, compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o)
        {
            return false;
        }
        Class clazz = o.getClass();
        if (GetCarCategoryRequest.class == clazz)
        {
            return true;
        }
        return false;
    }

    /**
     * Builds a new proto on each call and returns its wire bytes.
     */
    @Override
    public byte[] toBytes() {
        CotteePbCar.GetCarCategoryA.Builder GetCarCategoryABuilder = CotteePbCar.GetCarCategoryA.newBuilder();
        GetCarCategoryABuilder.setVersion(this.version);
        return GetCarCategoryABuilder.build().toByteArray();
    }

    @Override
    public String toString() {
        return super.toString() + "version:" + this.version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
    }

    public static final Parcelable.Creator<GetCarCategoryRequest> CREATOR = new Parcelable.Creator<GetCarCategoryRequest>() {
        @Override
        public GetCarCategoryRequest createFromParcel(Parcel source) {
            return new GetCarCategoryRequest(source);
        }

        @Override
        public GetCarCategoryRequest[] newArray(int size) {
            return new GetCarCategoryRequest[size];
        }
    };

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    protected GetCarCategoryRequest(Parcel in) {
        this.version = in.readString();
    }

    @Override
    public int getRequestType()
    {
        // This is a constant code and does not depend on any field of the request.
        return 204;
    }

}
