/*
 * Builds the request that changes one contact's remark name and group placement, request code 93.
 * toBytes always sets the user ID, but sets the remark name and the group info only when they are
 * non-null, so either change can be sent alone. The Parcelable pair writes and reads the ID, the
 * name and the group bean in one fixed order.
 */
package com.midador.lib.communication.beans.im.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.ContactGroupInfoBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMContact;

import java.util.Map;

/**
 * 请求 - 更新好友信息
 */
public class UpdateContactInfoRequest extends Request implements Parcelable, ReflectMyself {
    /**
     * 好友用户ID
     */
    private int userId;
    /**
     * 备注名
     */
    private String remarkName;
    /**
     * 对应的组及位置信息
     */
    private ContactGroupInfoBean contactGroupInfo;
    public UpdateContactInfoRequest(Map<String, Object> frameMap, int sequenceId, int userId, String remarkName, ContactGroupInfoBean contactGroupInfoBean) {
        this.userId = userId;
        this.remarkName = remarkName;
        this.contactGroupInfo = contactGroupInfoBean;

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
        if (UpdateContactInfoRequest.class != obj.getClass()) {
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
        CotteePbIMContact.UpdateContactInfoA.Builder builder =
                CotteePbIMContact.UpdateContactInfoA.newBuilder();

        builder.setUserId(userId);
        // Generated protobuf setters throw on null, so a null field is left unset instead. For
        // example, a null remarkName with a group bean sends only userId and the group.
        if(remarkName!=null){
            builder.setRemarkName(remarkName);
        }
        if(contactGroupInfo!=null){
            builder.setContactGroupInfo(contactGroupInfo.transBeanToProto());
        }

        return builder.build().toByteArray();
    }

    /**
     * Request code that identifies the contact-update frame.
     */
    @Override
    public int getRequestType(){return 93;}

    @Override
    public String toString() {
        // String concatenation turns a null remark name or group into "null", so this works for
        // partial updates too.
        return "UpdateContactInfoRequest{" +
                "userId=" + userId +
                ", remarkName='" + remarkName + '\'' +
                ", contactGroupInfoBean=" + contactGroupInfo +
                '}';

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.remarkName);
        // writeString and writeParcelable both tolerate null, so any mix of set and unset optional
        // fields survives a round trip through a Parcel in this order.
        dest.writeParcelable(this.contactGroupInfo, flags);
    }

    protected UpdateContactInfoRequest(Parcel in) {
        this.userId = in.readInt();
        this.remarkName = in.readString();
        this.contactGroupInfo = in.readParcelable(ContactGroupInfoBean.class.getClassLoader());
    }

    public static final Creator<UpdateContactInfoRequest> CREATOR = new Creator<UpdateContactInfoRequest>() {
        @Override
        public UpdateContactInfoRequest createFromParcel(Parcel source) {
            return new UpdateContactInfoRequest(source);
        }

        @Override
        public UpdateContactInfoRequest[] newArray(int size) {
            return new UpdateContactInfoRequest[size];
        }
    };
}
