/*
 * Decodes the protobuf reply to a group info update into two beans: the result message and the
 * group info carried in the reply. parse fills both fields from raw bytes and the getters expose
 * them. writeToParcel and the Parcel constructor carry the inherited frameHeader, rMessage and
 * groupInfo in that order.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;
import com.google.protobuf.InvalidProtocolBufferException;

public class UpdateGroupInfoResponse extends Response implements ReflectMyself {

    private RMessageBean rMessage;
    private GroupInfoBean groupInfo;

    public UpdateGroupInfoResponse() {}

    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        // If parseFrom throws on malformed bytes, neither field changes. On success, rMessage and
        // then groupInfo are built from the same decoded message.
        CotteePbIMGroup.UpdateGroupInfoR protoBean =
                CotteePbIMGroup.UpdateGroupInfoR.parseFrom(bytes);

        rMessage = new RMessageBean(protoBean.getRMessage());
        // Protobuf message getters return a default instance rather than null, so a reply without
        // group info still yields a non-null bean.
        groupInfo = new GroupInfoBean(protoBean.getGroupInfo());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // frameHeader must be set before parceling. It is written first, ahead of both beans.
        frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.groupInfo, flags);
    }

    /**
     * Read order mirrors writeToParcel: header, rMessage, then groupInfo.
     */
    protected UpdateGroupInfoResponse(Parcel in) {
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.groupInfo = in.readParcelable(GroupInfoBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UpdateGroupInfoResponse> CREATOR = new Parcelable.Creator<UpdateGroupInfoResponse>() {
        @Override
        public UpdateGroupInfoResponse createFromParcel(Parcel source) {
            return new UpdateGroupInfoResponse(source);
        }

        @Override
        public UpdateGroupInfoResponse[] newArray(int size) {
            return new UpdateGroupInfoResponse[size];
        }
    };
}
