/*
 * Holds a sync notification, made up of a user id and a sync version. It can be filled either by
 * decoding protobuf bytes in parse or from an already decoded message in the two-argument
 * constructor. Unlike the sibling push types, it also writes its frame header into the Parcel, so
 * a rebuilt copy keeps the header.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbNotify;
import com.google.protobuf.InvalidProtocolBufferException;

public class SyncNotifyPush extends Response implements ReflectMyself {
    private int userId;
    private VersionBean syncVersion;

    public SyncNotifyPush() {
    }

    public VersionBean getSyncVersion() {
        return syncVersion;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // Malformed bytes make parseFrom throw before any field is changed.
        CotteePbNotify.SyncNotify syncNotify = CotteePbNotify.SyncNotify.parseFrom(data);
        userId = syncNotify.getUserId();
        // The protobuf sync version is wrapped in a new VersionBean on each parse, which replaces
        // any earlier value.
        syncVersion = new VersionBean(syncNotify.getSyncVersion());
    }

    public void setSyncVersion(VersionBean syncVersion) {
        this.syncVersion = syncVersion;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written first, so frameHeader must be set before parceling; an instance
        // made with the no-argument constructor and only parsed has no header. The order here
        // (header, user id, version) must match the read order in the Parcel constructor.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeInt(this.userId);
        dest.writeParcelable(this.syncVersion, flags);
    }

    /**
     * Takes an already decoded message, so no parse step is needed after this constructor.
     */
    public SyncNotifyPush(FrameHeader frameHeader, CotteePbNotify.SyncNotify notify) {
        this.frameHeader = frameHeader;
        this.userId = notify.getUserId();
        this.syncVersion = new VersionBean(notify.getSyncVersion());
    }

    protected SyncNotifyPush(Parcel in) {
        // The header is read through its own CREATOR because it was written with its writeToParcel
        // rather than writeParcelable.
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.userId = in.readInt();
        // VersionBean's class loader is passed so the framework can find its CREATOR when it
        // unmarshals.
        this.syncVersion = in.readParcelable(VersionBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<SyncNotifyPush> CREATOR = new Parcelable.Creator<SyncNotifyPush>() {
        @Override
        public SyncNotifyPush createFromParcel(Parcel source) {
            return new SyncNotifyPush(source);
        }

        @Override
        public SyncNotifyPush[] newArray(int size) {
            return new SyncNotifyPush[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
