/*
 * Response subtype for a nearby-user push. It keeps only the inherited frame header. It has no
 * no-argument constructor, so it is built either from a header and a decoded sync message or from
 * a Parcel.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbNotify;
import com.google.protobuf.InvalidProtocolBufferException;

public class NearbyUserNotifyPush extends Response implements ReflectMyself {
    @Override
    public int describeContents() {
        // Zero means the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected NearbyUserNotifyPush(Parcel in) {
    }


    /**
     * Android uses this CREATOR to recreate instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<NearbyUserNotifyPush> CREATOR = new Parcelable.Creator<NearbyUserNotifyPush>() {
        @Override
        public NearbyUserNotifyPush createFromParcel(Parcel source) {
            return new NearbyUserNotifyPush(source);
        }

        @Override
        public NearbyUserNotifyPush[] newArray(int size) {
            return new NearbyUserNotifyPush[size];
        }
    };

    /**
     * Stores the frame header in the inherited field. No state is taken from the notify argument.
     */
    public NearbyUserNotifyPush(FrameHeader frameHeader, CotteePbNotify.SyncNotify notify) {
        this.frameHeader = frameHeader;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {

    }
}
