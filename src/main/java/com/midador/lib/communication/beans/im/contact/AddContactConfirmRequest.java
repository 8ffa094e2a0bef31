/*
 * Carries a reply to a contact request as request code 133: the sender ID, the recipient ID and a
 * RespondToRequest value. toBytes copies the three fields into the protobuf AddContactConfirmA
 * message and serialises it. The Parcelable pair writes and reads the two IDs, this class's own
 * sequenceId and the response ordinal in one fixed order. The public constructor leaves sequenceId
 * at 0 until setSequenceId is called.
 */
package com.midador.lib.communication.beans.im.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbIMContact;

/**
 * 数据帧 - 请求 - 数据帧（着色帧） - RequestCode：133 - 确认添加联系人好友
 */
public class AddContactConfirmRequest extends Request implements Parcelable, ReflectMyself {
    /**
     * 请求人
     */
    private int fromUserID;
    /**
     * 接收人
     */
    private int toUserId;

    /**
     * 操作
     */
    private CotteePbEnum.RespondToRequest response;

    /**
     * 本类自己保存的序列号
     */
    private int sequenceId;

    public AddContactConfirmRequest(int fromUserID, int toUserId, CotteePbEnum.RespondToRequest response) {
        this.fromUserID = fromUserID;
        this.toUserId = toUserId;
        this.response = response;
    }

    /**
     * 比较两个对象，只比较类是否相同
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        //判断是否类型相同
        if (AddContactConfirmRequest.class != obj.getClass()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 将对应实体类转换成字节数组
     *
     * @return Request对应的可传输字节数组
     */
    @Override
    public byte[] toBytes() {
        // Each field is copied into a fresh builder. Generated protobuf setters throw on null, so
        // response must be non-null before this is called.
        CotteePbIMContact.AddContactConfirmA.Builder builder =
                CotteePbIMContact.AddContactConfirmA.newBuilder();
        builder.setFromUserID(fromUserID);
        builder.setToUserId(toUserId);
        builder.setResponse(response);

        return builder.build().toByteArray();
    }

    /**
     * Request code that identifies this frame type.
     */
    @Override
    public int getRequestType(){return 133;}

    @Override
    public String toString() {
        // The parent's description comes first, followed by one line per field under a
        // FrameContents heading.
        StringBuffer text = new StringBuffer(super.toString() + "\n----FrameContents----");
        text
                .append("\nfromUserID:"+fromUserID)
                .append("\ntoUserId:"+toUserId)
                .append("\nresponse:"+response)
        ;

        return text.toString();
    }

    public int getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(int fromUserID) {
        this.fromUserID = fromUserID;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public CotteePbEnum.RespondToRequest getResponse() {
        return response;
    }

    public void setResponse(CotteePbEnum.RespondToRequest response) {
        this.response = response;
    }

    /**
     * Returns the field declared in this class. It is 0 after the public constructor, holds
     * whatever setSequenceId last stored, and is restored from a parcel.
     */
    @Override
    public int getSequenceId() {
        return sequenceId;
    }

    @Override
    public void setSequenceId(int sequenceId) {
        this.sequenceId = sequenceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fromUserID);
        dest.writeInt(this.toUserId);
        dest.writeInt(this.sequenceId);
        // A null response is written as -1 and any other value as its ordinal; for example, the
        // first enum constant becomes 0. The write order here must match the reads in the Parcel
        // constructor.
        dest.writeInt(this.response == null ? -1 : this.response.ordinal());
    }

    protected AddContactConfirmRequest(Parcel in) {
        this.fromUserID = in.readInt();
        this.toUserId = in.readInt();
        this.sequenceId = in.readInt();
        int tmpResponse = in.readInt();
        // values()[tmpResponse] depends on the enum constants being in the same order on both
        // sides; an ordinal past the end of the array would throw.
        this.response = tmpResponse == -1 ? null : CotteePbEnum.RespondToRequest.values()[tmpResponse];
    }

    public static final Creator<AddContactConfirmRequest> CREATOR = new Creator<AddContactConfirmRequest>() {
        @Override
        public AddContactConfirmRequest createFromParcel(Parcel source) {
            return new AddContactConfirmRequest(source);
        }

        @Override
        public AddContactConfirmRequest[] newArray(int size) {
            return new AddContactConfirmRequest[size];
        }
    };
}
