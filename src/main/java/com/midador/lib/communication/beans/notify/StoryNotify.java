/*
 * Response subtype for a story push frame. It keeps only the frame header inherited from Response
 * and implements the Parcelable contract so it can be passed between Android components.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.google.protobuf.InvalidProtocolBufferException;

public class StoryNotify extends Response implements ReflectMyself{
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public StoryNotify() {
    }

    protected StoryNotify(Parcel in) {
    }

    /**
     * Puts the incoming frame header into the inherited field.
     */
    public StoryNotify(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    /**
     * Android resolves this static CREATOR to rebuild instances from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<StoryNotify> CREATOR = new Parcelable.Creator<StoryNotify>() {
        @Override
        public StoryNotify createFromParcel(Parcel source) {
            return new StoryNotify(source);
        }

        @Override
        public StoryNotify[] newArray(int size) {
            return new StoryNotify[size];
        }
    };

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {

    }
}
