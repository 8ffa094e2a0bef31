/*
 * Response subtype for a push frame that has no payload fields of its own. It keeps only the frame
 * header inherited from Response, and its Parcelable members let instances be passed between
 * Android components.
 */
package com.midador.lib.communication.beans.notify;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.google.protobuf.InvalidProtocolBufferException;

public class CommentNotifyPush extends Response implements ReflectMyself {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public CommentNotifyPush() {
    }

    protected CommentNotifyPush(Parcel in) {
    }

    /**
     * Stores the header of the frame that delivered this push in the field inherited from
     * Response.
     */
    public CommentNotifyPush(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds instances from a Parcel, and it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CommentNotifyPush> CREATOR = new Parcelable.Creator<CommentNotifyPush>() {
        @Override
        public CommentNotifyPush createFromParcel(Parcel source) {
            return new CommentNotifyPush(source);
        }

        @Override
        public CommentNotifyPush[] newArray(int size) {
            return new CommentNotifyPush[size];
        }
    };

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {

    }
}
