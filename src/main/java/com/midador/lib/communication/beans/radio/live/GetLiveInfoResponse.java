/*
 * Decodes the live-info answer into an on-air flag, an HLS stream URI and a result message. parse
 * sets all three from protobuf bytes. writeToParcel and the Parcel constructor then pass them
 * between components in the order message, flag, URI.
 */
package com.midador.lib.communication.beans.radio.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLive;
import com.google.protobuf.InvalidProtocolBufferException;

public class GetLiveInfoResponse extends Response implements ReflectMyself {

    /**
     * These fields are package-private, so classes in this package can read or change them without
     * the accessors.
     */
    boolean onAir;
    String hlsUri;
    RMessageBean rMessage;

    public GetLiveInfoResponse() {
    }

    @Override
    public void parse(byte[] serialized) throws InvalidProtocolBufferException {
        // Malformed bytes throw here, before any field changes.
        CotteePbLive.GetLiveInfoR getLiveInfoR = CotteePbLive.GetLiveInfoR.parseFrom(serialized);
        this.rMessage = new RMessageBean(getLiveInfoR.getRMessage());
        this.onAir = getLiveInfoR.getIsOnAir();
        // Protobuf string getters do not return null, so an unset URI yields the field's default
        // value, normally an empty string.
        this.hlsUri = getLiveInfoR.getHlsUri();
    }

    public boolean isOnAir() {
        return onAir;
    }

    public void setIsOnAir(boolean onAir) {
        this.onAir = onAir;
    }

    public String getHlsUri() {
        return hlsUri;
    }

    public void setHlsUri(String hlsUri) {
        this.hlsUri = hlsUri;
    }

    public RMessageBean getmRMessage() {
        return rMessage;
    }

    public void setmRMessage(RMessageBean mRMessage) {
        this.rMessage = mRMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        // The flag is sent as one byte, 1 or 0, and the constructor reads any nonzero byte back as
        // true.
        dest.writeByte(this.onAir ? (byte) 1 : (byte) 0);
        // writeString accepts null and readString returns it as null. A URI set to null through
        // setHlsUri therefore survives the round trip.
        dest.writeString(this.hlsUri);
    }

    protected GetLiveInfoResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.onAir = in.readByte() != 0;
        this.hlsUri = in.readString();
    }

    public static final Parcelable.Creator<GetLiveInfoResponse> CREATOR = new Parcelable.Creator<GetLiveInfoResponse>() {
        @Override
        public GetLiveInfoResponse createFromParcel(Parcel source) {
            return new GetLiveInfoResponse(source);
        }

        @Override
        public GetLiveInfoResponse[] newArray(int size) {
            return new GetLiveInfoResponse[size];
        }
    };
}
