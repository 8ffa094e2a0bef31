/*
 * Decodes a protobuf live-info change notification into two fields: whether the stream is on air
 * and its HLS URI. It then carries them through an Android Parcel. The parcel holds only these two
 * values and never the frame header.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbNotify;
import com.google.protobuf.InvalidProtocolBufferException;

public class LiveInfoChangeNotify extends Response implements ReflectMyself{
    boolean onAir;
    String hlsUri;

    public LiveInfoChangeNotify() {
    }

    public String getHlsUri() {
        return hlsUri;
    }

    public boolean isOnAir() {
        return onAir;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes. If a field is
        // absent, its getter returns the protobuf default, for example false or an empty string.
        CotteePbNotify.LiveInfoChangeNotify notify = CotteePbNotify.LiveInfoChangeNotify.parseFrom(data);
        // Both fields are overwritten on each parse, so any values set earlier through the setters
        // are replaced.
        this.hlsUri = notify.getHlsUri();
        this.onAir = notify.getIsOnAir();
    }

    public void setHlsUri(String hlsUri) {
        this.hlsUri = hlsUri;
    }

    public void setOnAir(boolean onAir) {
        this.onAir = onAir;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer here, so the flag is stored as byte 1 or 0.
        dest.writeByte(this.onAir ? (byte) 1 : (byte) 0);
        dest.writeString(this.hlsUri);
    }

    protected LiveInfoChangeNotify(Parcel in) {
        // Any nonzero byte reads back as true. The reads must stay in the same order as the
        // writes: the byte first, then the string.
        this.onAir = in.readByte() != 0;
        this.hlsUri = in.readString();
    }

    public static final Parcelable.Creator<LiveInfoChangeNotify> CREATOR = new Parcelable.Creator<LiveInfoChangeNotify>() {
        @Override
        public LiveInfoChangeNotify createFromParcel(Parcel source) {
            return new LiveInfoChangeNotify(source);
        }

        @Override
        public LiveInfoChangeNotify[] newArray(int size) {
            return new LiveInfoChangeNotify[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
