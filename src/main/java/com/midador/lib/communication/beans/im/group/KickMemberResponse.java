/*
 * Holds the result of a kick-member request. parse decodes KickMemberR protobuf bytes and wraps
 * the reply's message field in an RMessageBean, which getrMessage returns. For Parcel transfer,
 * writeToParcel writes the inherited frameHeader followed by rMessage, and the Parcel constructor,
 * reached via CREATOR, restores them in the same order.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;
import com.google.protobuf.InvalidProtocolBufferException;

public class KickMemberResponse extends Response implements ReflectMyself {
    //返回消息
    private RMessageBean rMessage;

    public KickMemberResponse() {}

    /**
     * 返回消息
     * @return the rMessage
     */
    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bufferResponse) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before any field is
        // assigned, so a failed parse leaves rMessage as it was.
        CotteePbIMGroup.KickMemberR kickMemberR = CotteePbIMGroup.KickMemberR.parseFrom(bufferResponse);
        this.frameHeader = this.frameHeader;
        this.rMessage = new RMessageBean(kickMemberR.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // frameHeader is dereferenced here, so it has to be non-null before the object is
        // parcelled, or a NullPointerException follows.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
    }

    protected KickMemberResponse(Parcel in) {
        // FrameHeader is read straight through its CREATOR, with no class name, to match the
        // direct writeToParcel call on the writing side. rMessage follows, written with
        // writeParcelable, which is why a class loader is passed here.
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<KickMemberResponse> CREATOR = new Parcelable.Creator<KickMemberResponse>() {
        @Override
        public KickMemberResponse createFromParcel(Parcel source) {
            return new KickMemberResponse(source);
        }

        @Override
        public KickMemberResponse[] newArray(int size) {
            return new KickMemberResponse[size];
        }
    };
}
