/*
 * Decodes the reply to a start-stream request into a push URI and a result message. parse fills
 * both from protobuf bytes. writeToParcel and the Parcel constructor then move them between
 * components, URI first and message second.
 */
package com.midador.lib.communication.beans.radio.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLive;
import com.google.protobuf.InvalidProtocolBufferException;

public class LiveStreamStartResponse extends Response implements ReflectMyself {
    /**
     * Set from the reply. It is null before parse unless assigned through setPushUri.
     */
    private String pushUri;
    private RMessageBean rMessage;

    public LiveStreamStartResponse() {
    }

    public String getPushUri() {
        return pushUri;
    }

    public void setPushUri(String pushUri) {
        this.pushUri = pushUri;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public void parse(byte[] serialized) throws InvalidProtocolBufferException {
        // Malformed input throws here, so neither field is overwritten on failure.
        CotteePbLive.LiveStreamStartR liveStreamStartR = CotteePbLive.LiveStreamStartR.parseFrom(serialized);
        this.rMessage = new RMessageBean(liveStreamStartR.getRMessage());
        // Protobuf string getters do not return null, so an absent URI gives the field default
        // rather than null.
        this.pushUri = liveStreamStartR.getPushUri();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is URI then message, and the Parcel constructor reads in the same order.
        // Changing one side alone would misread the parcel.
        dest.writeString(this.pushUri);
        dest.writeParcelable(this.rMessage, flags);
    }

    protected LiveStreamStartResponse(Parcel in) {
        this.pushUri = in.readString();
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiveStreamStartResponse> CREATOR = new Parcelable.Creator<LiveStreamStartResponse>() {
        @Override
        public LiveStreamStartResponse createFromParcel(Parcel source) {
            return new LiveStreamStartResponse(source);
        }

        @Override
        public LiveStreamStartResponse[] newArray(int size) {
            return new LiveStreamStartResponse[size];
        }
    };
}
