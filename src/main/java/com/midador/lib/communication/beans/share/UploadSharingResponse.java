/*
 * Decodes the server's reply to a sharing upload into an RMessageBean and can move it between
 * processes as a Parcelable. parse fills rMessageBean from protobuf bytes, while writeToParcel and
 * the Parcel constructor carry rMessageBean, the inherited frameHeader and sequenceId in a fixed
 * order.
 */
package com.midador.lib.communication.beans.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbSharing;
import com.google.protobuf.InvalidProtocolBufferException;

public class UploadSharingResponse extends Response implements ReflectMyself{
    /**
     * Stays null until parse succeeds or a parcel is read.
     */
    private RMessageBean rMessageBean;

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        // A malformed payload throws InvalidProtocolBufferException out of parse, and rMessageBean
        // then keeps its earlier value.
        CotteePbSharing.UploadSharingR pbRes = CotteePbSharing.UploadSharingR.parseFrom(bytes);
        this.rMessageBean = new RMessageBean(pbRes.getRMessage());
    }

    @Override
    public String toString() {
        // frameHeader is parceled but left out of this text.
        return "UploadSharingResponse{" +
                "rMessageBean=" + rMessageBean +
                ", sequenceId=" + sequenceId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessageBean, flags);
        // frameHeader and sequenceId come from Response; they are written after rMessageBean, and
        // the Parcel constructor reads them in the same order.
        dest.writeParcelable(this.frameHeader, flags);
        dest.writeInt(this.sequenceId);
    }

    public UploadSharingResponse() {
    }

    protected UploadSharingResponse(Parcel in) {
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        this.frameHeader = in.readParcelable(FrameHeader.class.getClassLoader());
        this.sequenceId = in.readInt();
    }

    public static final Parcelable.Creator<UploadSharingResponse> CREATOR = new Parcelable.Creator<UploadSharingResponse>() {
        @Override
        public UploadSharingResponse createFromParcel(Parcel source) {
            return new UploadSharingResponse(source);
        }

        @Override
        public UploadSharingResponse[] newArray(int size) {
            return new UploadSharingResponse[size];
        }
    };
}
