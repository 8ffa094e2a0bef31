/*
 * Holds the server's answer to an add-contact request. parse decodes the protobuf AddContactR body
 * and keeps only its result message, as an RMessageBean. Parcelling writes the inherited frame
 * header first and the result second, and the Parcel constructor restores both in that order.
 */
package com.midador.lib.communication.beans.im.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMContact;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 数据帧 - 响应 - 数据帧（着色帧） - 添加联系人
 */
public class AddContactResponse extends Response implements Parcelable,ReflectMyself {

    /**
     * 结果
     */
    private RMessageBean rMessage;

    public AddContactResponse() {
    }

    /**
     * 解析`Response`
     *
     * @param responseContent 返回字节数组
     */
    @Override
    public void parse(byte[] responseContent) throws InvalidProtocolBufferException {
        // A malformed body throws inside parseFrom before rMessage is replaced, so a failed parse
        // leaves the earlier result untouched.
        CotteePbIMContact.AddContactR addContactR =CotteePbIMContact.AddContactR.parseFrom(responseContent);
        this.rMessage=new RMessageBean(addContactR.getRMessage());
    }

    @Override
    public String toString() {
        StringBuffer text = new StringBuffer(super.toString() + "\n----FrameContents----");
        // rMessage must already be set by parse, the setter or the Parcel constructor, because it
        // is dereferenced here.
        text
                .append("\n"+rMessage.toString());

        return text.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name and also accepts null. The Parcel constructor
        // reads the header and rMessage back in this order, with their own class loaders.
        dest.writeParcelable(this.frameHeader, flags);
        dest.writeParcelable(this.rMessage, flags);
    }

    /**
     * Protected because Android rebuilds instances through CREATOR, which calls this constructor
     * with the parcel positioned at the header.
     */
    protected AddContactResponse(Parcel in) {
        this.frameHeader = in.readParcelable(FrameHeader.class.getClassLoader());
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Creator<AddContactResponse> CREATOR = new Creator<AddContactResponse>() {
        @Override
        public AddContactResponse createFromParcel(Parcel source) {
            return new AddContactResponse(source);
        }

        @Override
        public AddContactResponse[] newArray(int size) {
            return new AddContactResponse[size];
        }
    };
}
