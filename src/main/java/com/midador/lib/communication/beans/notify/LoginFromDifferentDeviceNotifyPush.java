/*
 * Wraps the push telling a user that their login happened on another device. parse extracts the
 * user id from the protobuf message, and the Parcelable members carry that single int between
 * Android components.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbNotify;
import com.google.protobuf.InvalidProtocolBufferException;

public class LoginFromDifferentDeviceNotifyPush extends Response implements ReflectMyself {
    private int userId;

    public LoginFromDifferentDeviceNotifyPush() {
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // Only the user id is taken from the decoded message. Malformed data makes parseFrom throw
        // before the field is changed.
        userId = CotteePbNotify.LoginFromDifferentDeviceNotify.parseFrom(data).getUserId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds just the user id and not the frame header, so a rebuilt copy has no
        // header.
        dest.writeInt(this.userId);
    }

    /**
     * Sets only the header. userId stays 0 until parse is called.
     */
    public LoginFromDifferentDeviceNotifyPush(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    protected LoginFromDifferentDeviceNotifyPush(Parcel in) {
        // Reads back the single int written by writeToParcel.
        this.userId = in.readInt();
    }

    public static final Parcelable.Creator<LoginFromDifferentDeviceNotifyPush> CREATOR = new Parcelable.Creator<LoginFromDifferentDeviceNotifyPush>() {
        @Override
        public LoginFromDifferentDeviceNotifyPush createFromParcel(Parcel source) {
            return new LoginFromDifferentDeviceNotifyPush(source);
        }

        @Override
        public LoginFromDifferentDeviceNotifyPush[] newArray(int size) {
            return new LoginFromDifferentDeviceNotifyPush[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
