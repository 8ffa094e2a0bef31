/*
 * Holds the outcome of confirming a contact request. parse decodes the protobuf AddContactConfirmR
 * message from the response body and wraps its result message in an RMessageBean. That bean is the
 * only state this class writes to and reads from a Parcel.
 */
package com.midador.lib.communication.beans.im.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMContact;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 数据帧 - 响应 - 数据帧（着色帧） - 确认添加联系人
 */
public class AddContactConfirmResponse extends Response implements Parcelable, ReflectMyself {
    /**
     * 基础返回结果
     */
    private RMessageBean rMessageBean;
    public AddContactConfirmResponse() {
    }

    /**
     * 解析`Response`
     *
     * @param responseContent 返回字节数组
     */
    @Override
    public void parse(byte[] responseContent) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before rMessageBean
        // is assigned, so the previous value stays in place.
        CotteePbIMContact.AddContactConfirmR addContactConfirmR =
                CotteePbIMContact.AddContactConfirmR.parseFrom(responseContent);
        this.rMessageBean = new RMessageBean(addContactConfirmR.getRMessage());
    }

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    @Override
    public String toString() {
        // rMessageBean is dereferenced here, so parse or the Parcel constructor must have set it
        // first.
        StringBuffer text = new StringBuffer(super.toString() + "\n----FrameContents----");
        text
                .append("\n"+rMessageBean.toString())
        ;

        return text.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the bean's class name ahead of its contents, and the Parcel
        // constructor reads it back with RMessageBean's class loader.
        dest.writeParcelable(this.rMessageBean, flags);
    }

    protected AddContactConfirmResponse(Parcel in) {
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Creator<AddContactConfirmResponse> CREATOR = new Creator<AddContactConfirmResponse>() {
        @Override
        public AddContactConfirmResponse createFromParcel(Parcel source) {
            return new AddContactConfirmResponse(source);
        }

        @Override
        public AddContactConfirmResponse[] newArray(int size) {
            return new AddContactConfirmResponse[size];
        }
    };
}
