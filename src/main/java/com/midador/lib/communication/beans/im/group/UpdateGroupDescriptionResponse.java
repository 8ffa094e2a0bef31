/*
 * Holds the result of a group description update. parse decodes UpdateGroupDescriptionR protobuf
 * bytes into an RMessageBean, which getrMessage returns. For Parcel transfer, writeToParcel writes
 * the inherited frameHeader and then rMessage, and the Parcel constructor, reached via CREATOR,
 * reads them back in that same order.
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

public class UpdateGroupDescriptionResponse extends Response implements ReflectMyself {
    //返回消息
    private RMessageBean rMessage;

    public UpdateGroupDescriptionResponse() {}

    /**
     * 返回消息
     * @return the rMessage
     */
    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bufferResponse) throws InvalidProtocolBufferException {
        CotteePbIMGroup.UpdateGroupDescriptionR updateGroupDescriptionR = CotteePbIMGroup.UpdateGroupDescriptionR.parseFrom(bufferResponse);
        // No presence check is made, so a reply without a message still yields an RMessageBean
        // built from the protobuf default.
        this.rMessage = new RMessageBean(updateGroupDescriptionR.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This needs a non-null frameHeader. parse leaves that field as it was, so it has to be
        // set before an instance filled by parse is parcelled.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
    }

    protected UpdateGroupDescriptionResponse(Parcel in) {
        // The header is read directly through FrameHeader.CREATOR to mirror the direct write.
        // rMessage needs a class loader because it was written together with its class name.
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateGroupDescriptionResponse> CREATOR = new Parcelable.Creator<UpdateGroupDescriptionResponse>() {
        @Override
        public UpdateGroupDescriptionResponse createFromParcel(Parcel source) {
            return new UpdateGroupDescriptionResponse(source);
        }

        @Override
        public UpdateGroupDescriptionResponse[] newArray(int size) {
            return new UpdateGroupDescriptionResponse[size];
        }
    };
}
