/*
 * Holds the server's reply to a contact sync: a result message, the newest contact version, and
 * two lists, one of per-contact version entries and one of contact details. parse decodes
 * SyncContactInfosR and converts each part into beans through their conversion helpers. toString
 * walks both lists. Parcelling writes the frame header first, then the two beans, then the two
 * lists, and the Parcel constructor reads them back in exactly that order.
 */
package com.midador.lib.communication.beans.im.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMContact;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * 数据帧 - 响应 - 数据帧（着色帧） - 返回所有新的好友信息
 */
public class SyncContactInfosResponse extends Response implements Parcelable,ReflectMyself {
    /**
     * 基本结果信息
     */
    private RMessageBean rMessageBean;

    /**
     * 最新的联系人信息版本信息
     */
    private VersionBean latestContactVersionBean;

    /**
     * 新增的联系人版本信息
     */
    private List<ContactVersionInfoBean> contactVersionInfoBeans;

    /**
     * 新增的用户信息
     */
    private List<ContactInfoBean> contactInfoBeans;

    public SyncContactInfosResponse() {
    }

    /**
     * 解析`Response`
     *
     * @param responseContent 返回字节数组
     */
    @Override
    public void parse(byte[] responseContent) throws InvalidProtocolBufferException {
        CotteePbIMContact.SyncContactInfosR syncContactInfosR =
                CotteePbIMContact.SyncContactInfosR.parseFrom(responseContent);
        // All four fields come from the same decoded message; if parseFrom throws on malformed
        // bytes, none of them changes.
        this.rMessageBean=new RMessageBean(syncContactInfosR.getRMessage());
        this.latestContactVersionBean=new VersionBean(syncContactInfosR.getLatestContactVersion());
        // Protobuf getters for repeated fields return an empty list, never null, when the server
        // sent no entries, and the helpers convert the list element by element.
        this.contactVersionInfoBeans = ContactVersionInfoBean.transProtoListToBeanList(syncContactInfosR.getContactVersionInfosList());
        this.contactInfoBeans=ContactInfoBean.transProtoListToBeanList(syncContactInfosR.getContactInfosList());
    }

    public List<ContactInfoBean> getContactInfoBeans() {
        return contactInfoBeans;
    }

    public void setContactInfoBeans(List<ContactInfoBean> contactInfoBeans) {
        this.contactInfoBeans = contactInfoBeans;
    }

    public List<ContactVersionInfoBean> getContactVersionInfoBeans() {
        return contactVersionInfoBeans;
    }

    public void setContactVersionInfoBeans(List<ContactVersionInfoBean> contactVersionInfoBeans) {
        this.contactVersionInfoBeans = contactVersionInfoBeans;
    }

    public VersionBean getLatestContactVersionBean() {
        return latestContactVersionBean;
    }

    public void setLatestContactVersionBean(VersionBean latestContactVersionBean) {
        this.latestContactVersionBean = latestContactVersionBean;
    }

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    public void setrMessageBean(RMessageBean rMessageBean) {
        this.rMessageBean = rMessageBean;
    }

    @Override
    public String toString() {
        // Needs both beans and both lists to be non-null, as they are after parse. For example,
        // two version entries and one contact print two ContactVersionInfoBean lines under the
        // first heading and one ContactInfoBean line under the second.
        StringBuffer text = new StringBuffer(super.toString() + "\n----FrameContents----");
        text
                .append("\nRMessageBean:（"+rMessageBean.toString()+"）"
                        +"\nVersionBean:("+latestContactVersionBean.toString()+")")
                .append("\n-----ContactVersionInfoBean-----")
        ;
        for (ContactVersionInfoBean dataBean:contactVersionInfoBeans){
            text
                    .append("\nContactVersionInfoBean("+dataBean.toString()+")")
            ;
        }

        text
                .append("\n-----ContactInfoBean-----")
        ;
        for (ContactInfoBean dataBean:contactInfoBeans){
            text
                    .append("\nContactInfoBean("+dataBean.toString()+")")
            ;
        }

        return text.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written by its own writeToParcel with no class-name prefix, which is why
        // the constructor reads it with FrameHeader.CREATOR rather than readParcelable.
        frameHeader.writeToParcel(dest,flags);
        dest.writeParcelable(this.rMessageBean, flags);
        dest.writeParcelable(this.latestContactVersionBean, flags);
        // writeTypedList writes the list size and then each element without class names, or -1 for
        // a null list; createTypedArrayList reads this back with the matching CREATOR.
        dest.writeTypedList(this.contactVersionInfoBeans);
        dest.writeTypedList(this.contactInfoBeans);
    }

    protected SyncContactInfosResponse(Parcel in) {
        // The reads must follow the write order exactly: header, result, version, version-info
        // list, then contact list. Any shift misreads every field after it.
        frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        this.latestContactVersionBean = in.readParcelable(VersionBean.class.getClassLoader());
        this.contactVersionInfoBeans = in.createTypedArrayList(ContactVersionInfoBean.CREATOR);
        this.contactInfoBeans = in.createTypedArrayList(ContactInfoBean.CREATOR);
    }

    public static final Creator<SyncContactInfosResponse> CREATOR = new Creator<SyncContactInfosResponse>() {
        @Override
        public SyncContactInfosResponse createFromParcel(Parcel source) {
            return new SyncContactInfosResponse(source);
        }

        @Override
        public SyncContactInfosResponse[] newArray(int size) {
            return new SyncContactInfosResponse[size];
        }
    };
}
