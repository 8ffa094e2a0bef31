/*
 * Response subtype for a user re-login push frame. It carries only the frame header inherited from
 * Response and implements Parcelable so instances can cross Android component boundaries.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.google.protobuf.InvalidProtocolBufferException;

public class UserReLoginNotifyPush extends Response implements ReflectMyself {
    @Override
    public int describeContents() {
        // Zero indicates that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public UserReLoginNotifyPush() {
    }

    protected UserReLoginNotifyPush(Parcel in) {
    }

    /**
     * Stores the header of the frame that delivered this push.
     */
    public UserReLoginNotifyPush(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    /**
     * The framework looks up this static CREATOR when unmarshalling, and it calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<UserReLoginNotifyPush> CREATOR = new Parcelable.Creator<UserReLoginNotifyPush>() {
        @Override
        public UserReLoginNotifyPush createFromParcel(Parcel source) {
            return new UserReLoginNotifyPush(source);
        }

        @Override
        public UserReLoginNotifyPush[] newArray(int size) {
            return new UserReLoginNotifyPush[size];
        }
    };

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {

    }
}
