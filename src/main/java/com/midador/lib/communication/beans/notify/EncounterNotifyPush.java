/*
 * Response subtype for an encounter push frame. It carries only the inherited frame header, and it
 * is Parcelable so instances can pass between Android components.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.google.protobuf.InvalidProtocolBufferException;

public class EncounterNotifyPush extends Response implements ReflectMyself {
    @Override
    public int describeContents() {
        // Returning zero tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public EncounterNotifyPush() {
    }

    protected EncounterNotifyPush(Parcel in) {
    }

    /**
     * Keeps the header of the incoming frame. No payload field is set here.
     */
    public EncounterNotifyPush(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    /**
     * Android calls this static CREATOR to rebuild an instance from a Parcel or to allocate a
     * typed array of instances.
     */
    public static final Parcelable.Creator<EncounterNotifyPush> CREATOR = new Parcelable.Creator<EncounterNotifyPush>() {
        @Override
        public EncounterNotifyPush createFromParcel(Parcel source) {
            return new EncounterNotifyPush(source);
        }

        @Override
        public EncounterNotifyPush[] newArray(int size) {
            return new EncounterNotifyPush[size];
        }
    };

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {

    }
}
