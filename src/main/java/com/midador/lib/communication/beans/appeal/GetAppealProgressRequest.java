/*
 * Asks for appeal progress. The request has no fields, so toBytes sends an empty
 * GetAppealProgressA message and the Parcel form writes nothing.
 */
package com.midador.lib.communication.beans.appeal;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbAppeal;

/**
 * 获取申诉进度请求参数
 */
public class GetAppealProgressRequest extends Request implements ReflectMyself {


    public GetAppealProgressRequest() {
    }

    /**
     * Any two instances are equal, since only the runtime class is compared; with no fields there
     * is nothing else to tell them apart.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        Class clazz = o.getClass();
        return GetAppealProgressRequest.class == clazz;
    }

    @Override
    public int getRequestType() {
        // Fixed request code, distinct from the 251 and 247 returned by the other appeal requests.
        return 249;
    }

    @Override
    public byte[] toBytes() {
        return CotteePbAppeal.GetAppealProgressA.newBuilder().build().toByteArray();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Nothing to read, which matches the empty writeToParcel.
     */
    protected GetAppealProgressRequest(Parcel in) {
    }

    public static final Parcelable.Creator<GetAppealProgressRequest> CREATOR = new Parcelable.Creator<GetAppealProgressRequest>() {
        @Override
        public GetAppealProgressRequest createFromParcel(Parcel source) {
            return new GetAppealProgressRequest(source);
        }

        @Override
        public GetAppealProgressRequest[] newArray(int size) {
            return new GetAppealProgressRequest[size];
        }
    };
}
