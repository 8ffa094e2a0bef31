/*
 * Builds the outgoing request that asks for request records newer than a client version: toBytes
 * wraps the stored VersionBean in a SyncRequestInfosA protobuf and serializes it. The constructor
 * keeps only vb; its map and int arguments are not read. The Parcel form carries the version
 * alone.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;

import java.util.Map;

public class SyncRequestInfosRequest
        extends Request
        implements ReflectMyself {
    private VersionBean version;

    public SyncRequestInfosRequest(Map<String, Object> infos, int request, VersionBean vb) {
        this.version = vb;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Class<?> cls = o.getClass();
        // True for any two instances of exactly this class, whatever their versions.
        return SyncRequestInfosRequest.class == cls;
    }

    public int getRequestType() {
        return 157;
    }

    public byte[] toBytes() {
        CotteePbBaseDefine.SyncRequestInfosA.Builder builder = CotteePbBaseDefine.SyncRequestInfosA.newBuilder();
        // version must be set here, since it is dereferenced without a check.
        builder.setClientRequestVersion(this.version.transBeanToProto());
        return builder.build().toByteArray();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString() + "\n----FrameContents----");

        sb.append("\nVersion:" + this.version.toString());

        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Only the version is written; the Parcel constructor reads back just that one value.
        dest.writeParcelable(this.version, flags);
    }

    protected SyncRequestInfosRequest(Parcel in) {
        this.version = ((VersionBean) in.readParcelable(VersionBean.class.getClassLoader()));
    }

    public static final Parcelable.Creator<SyncRequestInfosRequest> CREATOR = new Parcelable.Creator() {
        public SyncRequestInfosRequest createFromParcel(Parcel source) {
            return new SyncRequestInfosRequest(source);
        }

        public SyncRequestInfosRequest[] newArray(int size) {
            return new SyncRequestInfosRequest[size];
        }
    };

    public int describeContents() {
        return 0;
    }
}
