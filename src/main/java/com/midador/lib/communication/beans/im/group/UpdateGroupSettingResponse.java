/*
 * Decodes the protobuf reply to a group settings update into an RMessageBean and parcels it
 * together with the inherited frameHeader. Besides the no-arg form, it offers a constructor that
 * takes a FrameHeader up front, so a header can be attached before parse runs and is present when
 * writeToParcel needs it.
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

public class UpdateGroupSettingResponse extends Response implements ReflectMyself {

    private RMessageBean rMessage;

    /**
     * Stores the given header as is. writeToParcel later calls writeToParcel on it, so it must not
     * be null by then.
     */
    public UpdateGroupSettingResponse(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        // Malformed bytes make parseFrom throw and leave rMessage unchanged.
        CotteePbIMGroup.UpdateGroupSettingR protoBean =
                CotteePbIMGroup.UpdateGroupSettingR.parseFrom(bytes);

        rMessage = new RMessageBean(protoBean.getRMessage());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the header first and then rMessage. The Parcel constructor reads them back in
        // that same order.
        frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
    }

    /**
     * Leaves frameHeader untouched, unlike the constructor that takes a FrameHeader.
     */
    public UpdateGroupSettingResponse() {}

    protected UpdateGroupSettingResponse(Parcel in) {
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UpdateGroupSettingResponse> CREATOR = new Parcelable.Creator<UpdateGroupSettingResponse>() {
        @Override
        public UpdateGroupSettingResponse createFromParcel(Parcel source) {
            return new UpdateGroupSettingResponse(source);
        }

        @Override
        public UpdateGroupSettingResponse[] newArray(int size) {
            return new UpdateGroupSettingResponse[size];
        }
    };
}
