/*
 * Asks for group information to be synchronised against the version the client already holds.
 * toBytes converts the stored VersionBean with transBeanToProto and sets it as the client group
 * version of a SyncGroupInfosA protobuf message. Across a Parcel the VersionBean travels as one
 * parcelable entry, and toString appends it to the superclass text for logging.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class SyncGroupInfosRequest extends Request implements ReflectMyself {
    //客户端存储的群组最新版本号
    private com.midador.lib.communication.beans.base.VersionBean latestGroupVersion;

    public SyncGroupInfosRequest(Map<String, Object> extraInfo, VersionBean latestGroupVersion) {
        this.latestGroupVersion = latestGroupVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Class clazz = o.getClass();
        if (SyncGroupInfosRequest.class == clazz) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMGroup.SyncGroupInfosA.Builder syncGroupInfosABuilder = CotteePbIMGroup.SyncGroupInfosA.newBuilder();
        // transBeanToProto is called directly on latestGroupVersion, so a request built with a
        // null version, or read from a Parcel holding null, throws a NullPointerException here.
        syncGroupInfosABuilder.setClientGroupVersion(latestGroupVersion.transBeanToProto());
        return syncGroupInfosABuilder.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        // The same constant code is returned for every instance, whatever version is carried.
        return 155;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the value's class name with it, which is why the Parcel
        // constructor passes VersionBean's class loader to readParcelable. A null version is
        // written and later read back as null.
        dest.writeParcelable(latestGroupVersion, flags);
    }

    protected SyncGroupInfosRequest(Parcel in) {
        this.latestGroupVersion = in.readParcelable(VersionBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<SyncGroupInfosRequest> CREATOR = new Parcelable.Creator<SyncGroupInfosRequest>() {
        @Override
        public SyncGroupInfosRequest createFromParcel(Parcel source) {
            return new SyncGroupInfosRequest(source);
        }

        @Override
        public SyncGroupInfosRequest[] newArray(int size) {
            return new SyncGroupInfosRequest[size];
        }
    };

    @Override
    public String toString() {
        // The output is the superclass string followed by SyncGroupInfosRequest{versionBean=...}.
        // The label reads versionBean although the field is latestGroupVersion.
        return super.toString() + "SyncGroupInfosRequest{" +
                "versionBean=" + latestGroupVersion +
                '}';
    }
}
