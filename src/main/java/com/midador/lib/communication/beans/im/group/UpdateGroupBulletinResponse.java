/*
 * Holds the result of a bulletin update. parse decodes UpdateGroupBulletinR protobuf bytes and
 * wraps the reply's message in an RMessageBean, which getrMessage returns. writeToParcel writes
 * the inherited frameHeader followed by rMessage, and the Parcel constructor, called by CREATOR,
 * restores both in the same order.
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

public class UpdateGroupBulletinResponse extends Response implements ReflectMyself {
    //返回消息
    private RMessageBean rMessage;

    public UpdateGroupBulletinResponse() {}

    /**
     * 返回消息
     * @return the rMessage
     */
    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bufferResponse) throws InvalidProtocolBufferException {
        CotteePbIMGroup.UpdateGroupBulletinR updateGroupBulletinR = CotteePbIMGroup.UpdateGroupBulletinR.parseFrom(bufferResponse);
        // The message field is wrapped without a presence check, so a reply lacking it still
        // produces an RMessageBean, built from the protobuf default.
        this.rMessage = new RMessageBean(updateGroupBulletinR.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // frameHeader has to be non-null at this point. parse does not set it, so an instance
        // filled only by parse relies on it being set elsewhere.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
    }

    protected UpdateGroupBulletinResponse(Parcel in) {
        // The header is read through its CREATOR with no class name, matching the direct write.
        // rMessage is read with a class loader because writeParcelable stored its class name.
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateGroupBulletinResponse> CREATOR = new Parcelable.Creator<UpdateGroupBulletinResponse>() {
        @Override
        public UpdateGroupBulletinResponse createFromParcel(Parcel source) {
            return new UpdateGroupBulletinResponse(source);
        }

        @Override
        public UpdateGroupBulletinResponse[] newArray(int size) {
            return new UpdateGroupBulletinResponse[size];
        }
    };
}
