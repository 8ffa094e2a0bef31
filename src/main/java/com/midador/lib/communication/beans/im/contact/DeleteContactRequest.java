/*
 * Builds the request that removes one user from another user's contacts, request code 97. It holds
 * the requester's ID and the ID to delete. toBytes packs both into the protobuf DeleteContactA
 * message, and the Parcelable pair writes and reads the two ints in the same order.
 */
package com.midador.lib.communication.beans.im.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMContact;

import java.util.Map;

/**
 * 请求 - 删除联系人
 */
public class DeleteContactRequest extends Request implements Parcelable, ReflectMyself {
    /**
     * 请求人
     */
    private int fromUserID;
    /**
     * 待删除人
     */
    private int toUserId;

    public DeleteContactRequest(Map<String, Object> frameMap, int sequenceId, int fromUserID, int toUserId) {
        this.fromUserID = fromUserID;
        this.toUserId = toUserId;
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
        if (DeleteContactRequest.class != obj.getClass()) {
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
        // Both fields are primitive ints, so the builder calls cannot fail on a missing value.
        CotteePbIMContact.DeleteContactA.Builder builder =
                CotteePbIMContact.DeleteContactA.newBuilder();
        builder.setFromUserID(fromUserID);
        builder.setToUserId(toUserId);

        return builder.build().toByteArray();
    }

    /**
     * Request code that identifies the delete-contact frame.
     */
    @Override
    public int getRequestType(){return 97;}

    @Override
    public String toString() {
        // Appends the requester and target IDs after the parent's description, one per line.
        StringBuffer text = new StringBuffer(super.toString() + "\n----FrameContents----");
        text
                .append("\nfromUserID:" + fromUserID)
                .append("\ntoUserId:" + toUserId)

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, fromUserID then toUserId, must match the reads in the Parcel
        // constructor. Swapping either side would exchange the two IDs; for example, 5 and 9 would
        // come back as 9 and 5.
        dest.writeInt(this.fromUserID);
        dest.writeInt(this.toUserId);
    }

    protected DeleteContactRequest(Parcel in) {
        this.fromUserID = in.readInt();
        this.toUserId = in.readInt();
    }

    public static final Creator<DeleteContactRequest> CREATOR = new Creator<DeleteContactRequest>() {
        @Override
        public DeleteContactRequest createFromParcel(Parcel source) {
            return new DeleteContactRequest(source);
        }

        @Override
        public DeleteContactRequest[] newArray(int size) {
            return new DeleteContactRequest[size];
        }
    };
}
