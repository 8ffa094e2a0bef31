/*
 * Holds the answer to a delete-contact request. parse decodes the protobuf DeleteContactR body
 * into an RMessageBean. writeToParcel calls each bean's own writeToParcel directly, so no class
 * names are written. The CREATOR then rebuilds the object through the no-argument constructor,
 * reading the header and then the result with each bean's CREATOR.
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
 * 响应 - 删除联系人
 */
public class DeleteContactResponse extends Response implements Parcelable, ReflectMyself {
    private RMessageBean rMessageBean;
    public DeleteContactResponse() {

    }

    /**
     * 解析`Response`
     *
     * @param responseContent 返回字节数组
     */
    @Override
    public void parse(byte[] responseContent) throws InvalidProtocolBufferException {
        CotteePbIMContact.DeleteContactR deleteContactR =
                CotteePbIMContact.DeleteContactR.parseFrom(responseContent);
        // If parseFrom throws on malformed bytes, this assignment never runs.
        this.rMessageBean = new RMessageBean(deleteContactR.getRMessage());
    }

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    public void setrMessageBean(RMessageBean rMessageBean) {
        this.rMessageBean = rMessageBean;
    }

    @Override
    public String toString() {
        // Requires rMessageBean to be non-null, as it is after parse or unparcelling.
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
        // Both frameHeader and rMessageBean are dereferenced, so both must be set before
        // parcelling, and their order must match createFromParcel.
        frameHeader.writeToParcel(dest,flags);
        rMessageBean.writeToParcel(dest,flags);
    }

    public static final Creator<DeleteContactResponse> CREATOR = new Creator<DeleteContactResponse>() {
        @Override
        public DeleteContactResponse createFromParcel(Parcel source) {
            DeleteContactResponse response = new DeleteContactResponse();
            // Reading through the CREATORs directly expects raw field data with no class-name
            // prefix, which is exactly what writeToParcel produced.
            response.frameHeader = FrameHeader.CREATOR.createFromParcel(source);
            response.rMessageBean = RMessageBean.CREATOR.createFromParcel(source);
            return response;
        }

        @Override
        public DeleteContactResponse[] newArray(int size) {
            return new DeleteContactResponse[size];
        }
    };
}
