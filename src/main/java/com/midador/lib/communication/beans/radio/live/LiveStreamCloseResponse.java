/*
 * Decodes the reply to a live-stream close request, which carries only a result message. parse
 * builds an RMessageBean from the protobuf bytes, and the Parcelable members move that single
 * object between components.
 */
package com.midador.lib.communication.beans.radio.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLive;
import com.google.protobuf.InvalidProtocolBufferException;

public class LiveStreamCloseResponse extends Response implements ReflectMyself {
    /**
     * Stays null until parse or the Parcel constructor runs. There is no setter, so getrMessage
     * returns null on a fresh instance.
     */
    private RMessageBean rMessage;

    public LiveStreamCloseResponse() {
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] serialized) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException on malformed input and leaves rMessage as it was.
        CotteePbLive.LiveStreamCloseR liveStreamCloseR = CotteePbLive.LiveStreamCloseR.parseFrom(serialized);
        this.rMessage = new RMessageBean(liveStreamCloseR.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class. That is why the constructor passes
        // RMessageBean's class loader to read it back.
        dest.writeParcelable(this.rMessage, flags);
    }

    protected LiveStreamCloseResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiveStreamCloseResponse> CREATOR = new Parcelable.Creator<LiveStreamCloseResponse>() {
        @Override
        public LiveStreamCloseResponse createFromParcel(Parcel source) {
            return new LiveStreamCloseResponse(source);
        }

        @Override
        public LiveStreamCloseResponse[] newArray(int size) {
            return new LiveStreamCloseResponse[size];
        }
    };
}
