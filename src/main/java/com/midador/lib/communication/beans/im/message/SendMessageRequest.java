/*
 * Wraps one MessageDataBean as a send request. The constructor takes the sequence id from the
 * bean, toBytes wraps the bean's proto form in SendMessageA, and equality compares only that
 * sequence id. Parcelling writes just the bean, and the sequence id is read from it again on the
 * way back.
 */
package com.midador.lib.communication.beans.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMMessage.SendMessageA;

public class SendMessageRequest extends Request implements Parcelable, ReflectMyself
{

    private MessageDataBean messageData;

    /**
     * messageData must not be null because its sequence id is read at once; the id is copied only
     * here, so a later setSequenceId on the bean or a setMessageData call leaves this request's
     * sequenceId unchanged.
     */
    public SendMessageRequest(MessageDataBean messageData)
    {
        this.messageData = messageData;
        this.sequenceId = messageData.getSequenceId();
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }
        if (!(other instanceof SendMessageRequest))
            return false;
        // Two requests match when their sequence ids match, even if they carry different beans.
        return this.sequenceId == ((SendMessageRequest) other).sequenceId;
    }

    public MessageDataBean getMessageData()
    {
        return messageData;
    }

    @Override
    public int getRequestType()
    {
        return 77;
    }

    public void setMessageData(MessageDataBean messageData)
    {
        this.messageData = messageData;
    }

    @Override
    public byte[] toBytes()
    {
        SendMessageA.Builder builder = SendMessageA.newBuilder();
        // Only the protocol fields of the bean go out, as transBeanToProto drops the device-only
        // ones.
        builder.setMessageData(this.messageData.transBeanToProto());
        return builder.build().toByteArray();
    }

    @Override
    public String toString()
    {
        return super.toString() + SendMessageRequest.class.getSimpleName() + "\n" +
                " messageData=" + messageData;
    }

// Creator

    public static final Creator<SendMessageRequest> CREATOR = new Creator<SendMessageRequest>()
    {
        @Override
        public SendMessageRequest createFromParcel(Parcel in)
        {
            return new SendMessageRequest(in);
        }

        @Override
        public SendMessageRequest[] newArray(int size)
        {
            return new SendMessageRequest[size];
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
        dest.writeParcelable(this.messageData, flags);
    }

    protected SendMessageRequest(Parcel in)
    {
        this.messageData = in.readParcelable(MessageDataBean.class.getClassLoader());
        // A null bean in the parcel leaves sequenceId unassigned here.
        if (this.messageData != null)
        {
            this.sequenceId = this.messageData.getSequenceId();
        }
    }

}
