/*
 * Holds the result of a leave-group request. parse decodes LeaveGroupR protobuf bytes into an
 * RMessageBean, which getrMessage exposes. writeToParcel sends the inherited frameHeader and then
 * rMessage, and the Parcel constructor, called by CREATOR, reads them back in that order, so the
 * two sides must change together.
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

public class LeaveGroupResponse extends Response implements ReflectMyself {
    //返回消息
    private RMessageBean rMessage;

    public LeaveGroupResponse() {}

    /**
     * 返回消息
     * @return the rMessage
     */
    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bufferResponse) throws InvalidProtocolBufferException {
        CotteePbIMGroup.LeaveGroupR leaveGroupR = CotteePbIMGroup.LeaveGroupR.parseFrom(bufferResponse);
        // getRMessage is wrapped without a presence check, so an RMessageBean is built even when
        // the reply has no explicit message field.
        this.rMessage = new RMessageBean(leaveGroupR.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This needs a non-null frameHeader. parse does not assign it, so an instance filled only
        // by parse depends on frameHeader being set elsewhere before it is parcelled.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
    }

    protected LeaveGroupResponse(Parcel in) {
        // The header is read through FrameHeader's CREATOR with no class name, matching the direct
        // writeToParcel on the writing side. rMessage then needs a class loader because it was
        // written with writeParcelable.
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LeaveGroupResponse> CREATOR = new Parcelable.Creator<LeaveGroupResponse>() {
        @Override
        public LeaveGroupResponse createFromParcel(Parcel source) {
            return new LeaveGroupResponse(source);
        }

        @Override
        public LeaveGroupResponse[] newArray(int size) {
            return new LeaveGroupResponse[size];
        }
    };
}
