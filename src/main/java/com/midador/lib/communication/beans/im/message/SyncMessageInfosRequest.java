/*
 * Builds the request frame of type 153, which carries the client's message version. toBytes wraps
 * msgVersion in a SyncMessageInfosA proto and serializes it; the parcel carries only msgVersion,
 * written by writeToParcel and read back by the Parcel constructor through CREATOR.
 */
package com.midador.lib.communication.beans.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMMessage;

import java.util.Map;

/**
 * 数据帧 - 请求 - RequestCode：153 - 同步消息信息
 */
public class SyncMessageInfosRequest extends Request implements Parcelable, ReflectMyself {
    /**
     * 客户端消息版本信息
     */
    private VersionBean msgVersion;

    public SyncMessageInfosRequest(Map<String, Object> frameMap, int sequenceId, VersionBean msgVersion) {
        this.msgVersion = msgVersion;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality looks only at the runtime class: any two instances of exactly this class are
        // equal whatever their versions, while null and subclasses are not.
        return SyncMessageInfosRequest.class == obj.getClass();
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMMessage.SyncMessageInfosA.Builder builder = CotteePbIMMessage.SyncMessageInfosA.newBuilder();
        // msgVersion must be non-null here; it is dereferenced, and protobuf builder setters
        // reject null.
        builder.setClientMsgVersion(msgVersion.transBeanToProto());
        return builder.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 153;
    }

    @Override
    public String toString() {
        return super.toString() + "\n----FrameContents----\nVersion:" + msgVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only parcelled field; writeParcelable records the class name so the reader can load
        // it with VersionBean's class loader.
        dest.writeParcelable(this.msgVersion, flags);
    }

    protected SyncMessageInfosRequest(Parcel in) {
        this.msgVersion = in.readParcelable(VersionBean.class.getClassLoader());
    }

    public static final Creator<SyncMessageInfosRequest> CREATOR = new Creator<SyncMessageInfosRequest>() {
        @Override
        public SyncMessageInfosRequest createFromParcel(Parcel source) {
            return new SyncMessageInfosRequest(source);
        }

        @Override
        public SyncMessageInfosRequest[] newArray(int size) {
            return new SyncMessageInfosRequest[size];
        }
    };
}
