/*
 * Response subtype for a point-of-interest push frame. It holds only the inherited frame header,
 * and its Parcelable members let instances move between Android components.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.google.protobuf.InvalidProtocolBufferException;

public class PoiNotifyPush extends Response implements ReflectMyself {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public PoiNotifyPush() {
    }

    protected PoiNotifyPush(Parcel in) {
    }

    /**
     * Records the header of the frame that carried this push.
     */
    public PoiNotifyPush(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    /**
     * Static factory that the Android framework looks up by name to rebuild instances from a
     * Parcel and to create typed arrays.
     */
    public static final Parcelable.Creator<PoiNotifyPush> CREATOR = new Parcelable.Creator<PoiNotifyPush>() {
        @Override
        public PoiNotifyPush createFromParcel(Parcel source) {
            return new PoiNotifyPush(source);
        }

        @Override
        public PoiNotifyPush[] newArray(int size) {
            return new PoiNotifyPush[size];
        }
    };

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {

    }
}
