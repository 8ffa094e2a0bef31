/*
 * Decodes the protobuf reply to a group display-name update into an RMessageBean and lets the
 * result cross process boundaries as a Parcelable. parse fills rMessage from raw bytes, and
 * writeToParcel and the Parcel constructor then carry the inherited frameHeader followed by
 * rMessage, in that fixed order.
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

public class UpdateGroupDisplayNameResponse extends Response implements ReflectMyself {

    /**
     * Null until parse or the Parcel constructor assigns it.
     */
    public RMessageBean rMessage;

    public UpdateGroupDisplayNameResponse() {}

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes, and rMessage then
        // keeps its previous value.
        CotteePbIMGroup.UpdateGroupDisplayNameR protoBean =
                CotteePbIMGroup.UpdateGroupDisplayNameR.parseFrom(bytes);

        rMessage = new RMessageBean(protoBean.getRMessage());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // frameHeader is inherited from Response and must be non-null here. It is written first so
        // the Parcel constructor can read it back before rMessage.
        frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Changing one side without the
     * other misaligns every following read.
     */
    protected UpdateGroupDisplayNameResponse(Parcel in) {
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static Creator by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UpdateGroupDisplayNameResponse> CREATOR = new Parcelable.Creator<UpdateGroupDisplayNameResponse>() {
        @Override
        public UpdateGroupDisplayNameResponse createFromParcel(Parcel source) {
            return new UpdateGroupDisplayNameResponse(source);
        }

        @Override
        public UpdateGroupDisplayNameResponse[] newArray(int size) {
            return new UpdateGroupDisplayNameResponse[size];
        }
    };
}
