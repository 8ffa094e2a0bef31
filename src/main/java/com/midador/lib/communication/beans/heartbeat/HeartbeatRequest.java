/*
 * Models a heartbeat frame request with request code 212 and no payload. toBytes returns an empty
 * array, and the Parcelable hooks carry no fields, so a parcelled copy is rebuilt through the
 * empty Parcel constructor. The sequence number passed to the public constructor is stored in the
 * inherited sequenceId field.
 */
package com.midador.lib.communication.beans.heartbeat;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;

import java.util.Map;

/**
 * 数据帧 - 请求 - 心跳请求
 */
public class HeartbeatRequest extends Request implements Parcelable,ReflectMyself {

    public HeartbeatRequest(Map<String, Object> frameMap, int sequenceId) {
        this.sequenceId=sequenceId;
    }

    /**
     * 比较两个对象，只比较类是否相同
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        //判断是否类型相同
        if (HeartbeatRequest.class != obj.getClass()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 将对应实体类转换成字节数组
     *
     * @return Request对应的可传输字节数组
     */
    @Override
    public byte[] toBytes() {
        // An empty array means the heartbeat frame carries no body bytes.
        return new byte[0];
    }

    /**
     * Each request class in this document returns its own distinct code: 212 here, and 133, 95,
     * 97, 150 and 93 in the others.
     */
    @Override
    public int getRequestType(){return 212;}

    public HeartbeatRequest() {
    }

    protected HeartbeatRequest(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<HeartbeatRequest> CREATOR = new Creator<HeartbeatRequest>() {
        @Override
        public HeartbeatRequest createFromParcel(Parcel source) {
            return new HeartbeatRequest(source);
        }

        @Override
        public HeartbeatRequest[] newArray(int size) {
            return new HeartbeatRequest[size];
        }
    };
}
