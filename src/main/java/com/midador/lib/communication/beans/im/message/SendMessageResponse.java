/*
 * Holds the server's answer to a sent message: parse decodes a SendMessageR into the result
 * message, the message id and the message's creation time. Its Parcel form starts with the
 * frameHeader inherited from Response, followed by the result bean, the message id and the
 * creation time. The Parcel constructor reads them back in that order.
 */
package com.midador.lib.communication.beans.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMMessage.SendMessageR;
import com.google.protobuf.InvalidProtocolBufferException;

public class SendMessageResponse extends Response implements ReflectMyself
{

    private RMessageBean rMessage;

    private int messageId;

    private long msgCreateTime;


    public SendMessageResponse() {}

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException
    {
        // parseFrom throws on malformed input before any field is assigned, so a failed parse
        // leaves the previous values.
        SendMessageR sendMsg = SendMessageR.parseFrom(bytes);
        this.rMessage = new RMessageBean(sendMsg.getRMessage());
        this.messageId = sendMsg.getMessageId();
        this.msgCreateTime = sendMsg.getMsgCreateTime();
    }

    public int getMessageId()
    {
        return messageId;
    }

    public long getMsgCreateTime()
    {
        return msgCreateTime;
    }

    public RMessageBean getrMessage()
    {
        return rMessage;
    }

    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    public void setMsgCreateTime(long msgCreateTime)
    {
        this.msgCreateTime = msgCreateTime;
    }

    public void setrMessage(RMessageBean rMessage)
    {
        this.rMessage = rMessage;
    }

    @Override
    public String toString()
    {
        return super.toString() + "SendMessageResponse{rMessage=" + rMessage
                + ", messageId=" + messageId + ", msgCreateTime="
                + msgCreateTime + "}";
    }

// Creator

    public static final Parcelable.Creator<SendMessageResponse> CREATOR = new Parcelable.Creator<SendMessageResponse>()
    {
        @Override
        public SendMessageResponse createFromParcel(Parcel in)
        {
            return new SendMessageResponse(in);
        }

        @Override
        public SendMessageResponse[] newArray(int size)
        {
            return new SendMessageResponse[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // frameHeader must not be null here; its own writeToParcel is called directly rather than
        // through writeParcelable, so no type marker comes before it.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
        dest.writeInt(this.messageId);
        dest.writeLong(this.msgCreateTime);
    }

    protected SendMessageResponse(Parcel in)
    {
        // Reads the header through FrameHeader.CREATOR directly, matching the unmarked write in
        // writeToParcel; changing only one side to writeParcelable or readParcelable would shift
        // every later field.
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.messageId = in.readInt();
        this.msgCreateTime = in.readLong();
    }
}
