/*
 * Holds the server's answer to a group info request: a feedback message, basic group info, the
 * creation time and whether the current user is a member. parse decodes GetGroupInfoR bytes into
 * these fields. The Parcel pair carries them plus frameHeader, TAG and sequenceId from the
 * Response superclass, in one fixed order. isMemberConfirmation has no getter or setter here, so
 * outside parse and parcelling it shows only through toString.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;
import com.google.protobuf.InvalidProtocolBufferException;

/****************************************************
 * 类说明：获取群信息反馈
 ****************************************************/

public class GetGroupInfoResponse extends Response implements ReflectMyself {

    /**
     * 特殊反馈信息
     */
    private RMessageBean rMessage;

    /**
     * 群信息基本信息
     */
    private GroupInfoBean groupInfo;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 当前用户是否群成员
     */
    private boolean isMemberConfirmation;

    /**
     * 构造函数
     */
    public GetGroupInfoResponse() {
    }

    /**
     * 得到 创建时间
     * @return 创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 得到 群信息基本信息
     * @return 群信息基本信息
     */
    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    /**
     * 得到 特殊反馈信息
     * @return 特殊反馈信息
     */
    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes, and parse passes it
        // on before any field is set.
        CotteePbIMOther.GetGroupInfoR reply = CotteePbIMOther.GetGroupInfoR.parseFrom(data);
        this.rMessage = new RMessageBean(reply.getRMessage());
        // groupInfo is always set after parse. If the reply omitted it, the protobuf getter
        // returns the message's default instance, and that is wrapped too.
        this.groupInfo = new GroupInfoBean(reply.getGroupInfo());
        // The reply's long value is stored as is, with no unit conversion here.
        this.createTime = reply.getCreateTime();
        this.isMemberConfirmation = reply.getIsMemberConfirmation();
    }

    /**
     * 设置 创建时间
     *
     * @param createTime 创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置 群信息基本信息
     *
     * @param groupInfo 群信息基本信息
     */
    public void setGroupInfo(GroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * 设置 特殊反馈信息
     *
     * @param rMessage 特殊反馈信息
     */
    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public String toString() {
        return "GetGroupInfoResponse{" +
                "rMessage=" + rMessage +
                ", groupInfo=" + groupInfo +
                ", createTime=" + createTime +
                ", isMemberConfirmation=" + isMemberConfirmation +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.groupInfo, flags);
        dest.writeLong(this.createTime);
        // The boolean takes one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isMemberConfirmation ? (byte) 1 : (byte) 0);
        // Superclass fields are written last, after this class's four fields, and the Parcel
        // constructor reads them last in the same order.
        dest.writeParcelable(this.frameHeader, flags);
        dest.writeString(this.TAG);
        dest.writeInt(this.sequenceId);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch would shift every later field.
     */
    protected GetGroupInfoResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.groupInfo = in.readParcelable(GroupInfoBean.class.getClassLoader());
        this.createTime = in.readLong();
        this.isMemberConfirmation = in.readByte() != 0;
        this.frameHeader = in.readParcelable(FrameHeader.class.getClassLoader());
        this.TAG = in.readString();
        this.sequenceId = in.readInt();
    }

    public static final Creator<GetGroupInfoResponse> CREATOR = new Creator<GetGroupInfoResponse>() {
        @Override
        public GetGroupInfoResponse createFromParcel(Parcel source) {
            return new GetGroupInfoResponse(source);
        }

        @Override
        public GetGroupInfoResponse[] newArray(int size) {
            return new GetGroupInfoResponse[size];
        }
    };
}
