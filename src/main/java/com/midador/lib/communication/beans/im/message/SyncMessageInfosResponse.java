/*
 * Reads a message sync reply: a result message, the newest message version and the new messages.
 * parse fills all three fields from a SyncMessageInfosR proto, replacing any earlier values; the
 * getters return them as they are and are null until parse or the Parcel constructor runs. A
 * parcel carries the inherited frameHeader first, then the three fields.
 */
package com.midador.lib.communication.beans.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * 数据帧 - 响应 - 返回所有新的消息
 */
public class SyncMessageInfosResponse extends Response implements Parcelable, ReflectMyself {
    /**
     * 基本结果信息
     */
    private RMessageBean rMessage;

    /**
     * 最新的消息版本信息
     */
    private VersionBean latestMsgVersion;

    /**
     * 新的消息
     */
    private List<MessageDataBean> messageDataList;

    public SyncMessageInfosResponse() {
    }

    @Override
    public void parse(byte[] responseContent) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before any field is
        // assigned, so a failed parse leaves the object as it was.
        CotteePbIMMessage.SyncMessageInfosR r = CotteePbIMMessage.SyncMessageInfosR.parseFrom(responseContent);
        this.rMessage = new RMessageBean(r.getRMessage());
        this.latestMsgVersion = new VersionBean(r.getLatestMsgVersion());
        this.messageDataList = MessageDataBean.transProtoListToBeanList(r.getMessageDataList());
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public VersionBean getLatestMsgVersion() {
        return latestMsgVersion;
    }

    public List<MessageDataBean> getMessageDataList() {
        return messageDataList;
    }

    @Override
    public String toString() {
        return super.toString() + "\n----FrameContents----\nRMessageBean:" + rMessage
                + "\nVersionBean:" + latestMsgVersion + "\nMessageData:" + messageDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // frameHeader is written inline, without the marker writeParcelable adds, so it must be
        // non-null here and is read back with FrameHeader.CREATOR rather than readParcelable.
        frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.latestMsgVersion, flags);
        // writeTypedList writes the size and then each element, or -1 for a null list, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.messageDataList);
    }

    protected SyncMessageInfosResponse(Parcel in) {
        // Reads follow the write order exactly: header, result, version, list.
        frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.latestMsgVersion = in.readParcelable(VersionBean.class.getClassLoader());
        this.messageDataList = in.createTypedArrayList(MessageDataBean.CREATOR);
    }

    public static final Creator<SyncMessageInfosResponse> CREATOR = new Creator<SyncMessageInfosResponse>() {
        @Override
        public SyncMessageInfosResponse createFromParcel(Parcel source) {
            return new SyncMessageInfosResponse(source);
        }

        @Override
        public SyncMessageInfosResponse[] newArray(int size) {
            return new SyncMessageInfosResponse[size];
        }
    };
}
