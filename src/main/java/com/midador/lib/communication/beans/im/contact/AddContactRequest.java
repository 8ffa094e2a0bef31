/*
 * Builds the request that asks another user to become a contact, request code 95, from a sender
 * ID, a recipient ID and a message text. toBytes packs these three values into the protobuf
 * AddContactA message. The Parcelable pair carries the same three fields in one fixed order. The
 * public constructor stores its sequence number in the inherited sequenceId field.
 */
package com.midador.lib.communication.beans.im.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMContact;

import java.util.Map;

/**
 * 数据帧 - 请求 - 数据帧（着色帧） - RequestCode：95 - 添加联系人
 */
public class AddContactRequest extends Request implements Parcelable,ReflectMyself {
    /**
     * 请求人
     */
    private int fromUserID;
    /**
     * 接收人
     */
    private int toUserId;

    /**
     * 请求消息
     */
    private String requestMessage;

    public AddContactRequest(Map<String, Object> frameMap,int fromUserID,int toUserId,String requestMessage, int sequenceId) {
        this.fromUserID=fromUserID;
        this.toUserId=toUserId;
        this.requestMessage=requestMessage;
        this.sequenceId=sequenceId;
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
        if (AddContactRequest.class != obj.getClass()) {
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
        // The two IDs are primitives, but the protobuf string setter throws on null, so
        // requestMessage must be non-null here; an empty string is accepted.
        CotteePbIMContact.AddContactA.Builder builder =
                CotteePbIMContact.AddContactA.newBuilder();
        builder.setFromUserID(fromUserID);
        builder.setToUserId(toUserId);
        builder.setRequestMessage(requestMessage);

        return builder.build().toByteArray();
    }

    /**
     * Request code that identifies the add-contact frame.
     */
    @Override
    public int getRequestType(){return 95;}

    @Override
    public String toString() {
        // All three fields are appended after the parent's description; a null message prints as
        // "null".
        StringBuffer text = new StringBuffer(super.toString() + "\n----FrameContents----");
        text
                .append("\nfromUserID:"+fromUserID)
                .append("\ntoUserId:"+toUserId)
                .append("\nrequestMessage:"+requestMessage)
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

    public String getRequestMessage() {
        return requestMessage;
    }

    public void setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fromUserID);
        dest.writeInt(this.toUserId);
        // writeString accepts null and readString gives it back as null; the order int, int,
        // string must match the Parcel constructor.
        dest.writeString(this.requestMessage);
    }

    protected AddContactRequest(Parcel in) {
        this.fromUserID = in.readInt();
        this.toUserId = in.readInt();
        this.requestMessage = in.readString();
    }

    public static final Creator<AddContactRequest> CREATOR = new Creator<AddContactRequest>() {
        @Override
        public AddContactRequest createFromParcel(Parcel source) {
            return new AddContactRequest(source);
        }

        @Override
        public AddContactRequest[] newArray(int size) {
            return new AddContactRequest[size];
        }
    };
}
