/*
 * Builds the request that asks for a message's file, identified by user id, file type, message id
 * and content type, and encodes it as a ReqMessageFileA protobuf under request type 137. toBytes
 * copies the four fields into the builder, and writeToParcel and the Parcel constructor move the
 * same four fields in the same order.
 */
package com.midador.lib.communication.beans.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum.FileType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgContentType;
import com.midador.lib.communication.proto.CotteePbIMMessage.ReqMessageFileA;

import java.util.Map;

public class ReqMessageFileRequest extends Request implements ReflectMyself
{

    private int userId; // 用户 id

    private FileType fileType; // 文件类型

    private int messageId; // 消息 id

    private MsgContentType msgContentType;// 消息内容类型

    public ReqMessageFileRequest(Map<String, Object> mapping, int sequenceId,
                                 int userId, FileType fileType,int messageId,MsgContentType msgContentType)
    {


        this.userId = userId;
        this.fileType = fileType;
        this.messageId = messageId;
        this.msgContentType = msgContentType;
    }

    /**
     * Equality depends only on the exact runtime class: any two ReqMessageFileRequest objects
     * compare equal whatever their fields, and a subclass instance never does.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }
        Class cls = other.getClass();
        if (ReqMessageFileRequest.class == cls)
        {
            return true;
        }
        return false;
    }

    @Override
    public int getRequestType()
    {
        return 137;
    }

    @Override
    public byte[] toBytes()
    {
        // Protobuf builders reject null enum values, so fileType and msgContentType need values
        // before toBytes is called.
        ReqMessageFileA.Builder builder = ReqMessageFileA.newBuilder();
        builder.setUserId(userId);
        builder.setFileType(fileType);
        builder.setMessageId(messageId);
        builder.setMsgContentType(msgContentType);
        return builder.build().toByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.userId);
        // Enums are written as ordinals with -1 for null; the Parcel constructor reads the same
        // four values back in the same order.
        dest.writeInt(this.fileType == null ? -1 : this.fileType.ordinal());
        dest.writeInt(this.messageId);
        dest.writeInt(this.msgContentType == null ? -1 : this.msgContentType.ordinal());
    }

    /**
     * Reads only the four request fields, which matches writeToParcel, since that method writes
     * nothing for the Request part.
     */
    protected ReqMessageFileRequest(Parcel in)
    {
        this.userId = in.readInt();
        int tmpFileType = in.readInt();
        // An ordinal outside the enum throws ArrayIndexOutOfBoundsException from values().
        this.fileType = tmpFileType == -1 ? null : FileType.values()[tmpFileType];
        this.messageId = in.readInt();
        int tmpMsgContentType = in.readInt();
        this.msgContentType = tmpMsgContentType == -1 ? null : MsgContentType.values()[tmpMsgContentType];
    }

    public static final Parcelable.Creator<ReqMessageFileRequest> CREATOR = new Parcelable.Creator<ReqMessageFileRequest>()
    {
        @Override
        public ReqMessageFileRequest createFromParcel(Parcel source)
        {
            return new ReqMessageFileRequest(source);
        }

        @Override
        public ReqMessageFileRequest[] newArray(int size)
        {
            return new ReqMessageFileRequest[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }
}
