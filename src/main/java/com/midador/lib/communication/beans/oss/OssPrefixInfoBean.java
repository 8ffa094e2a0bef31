/*
 * Holds six prefix strings taken from a protobuf OssPrefixInfo message and lets them move between
 * components as a Parcelable. The protobuf constructor copies every field once, and setters can
 * replace them later. writeToParcel and the Parcel constructor move the fields in one fixed order,
 * and both must keep it.
 */
package com.midador.lib.communication.beans.oss;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbOss;

public class OssPrefixInfoBean implements Parcelable,
    ReflectMyself {

    private String radio;

    private String avatarContact;

    private String avatarGroup;

    private String messageContact;

    private String messageGroup;

    private String appeal;

    /**
     * Leaves every field null until a setter runs.
     */
    public OssPrefixInfoBean() {

    }

    /**
     * Copies all six strings from the protobuf message. Protobuf string getters do not return
     * null, so a bean built here has no null fields, unlike one from the no-argument constructor.
     */
    public OssPrefixInfoBean(CotteePbOss.OssPrefixInfo bean) {
        this.radio = bean.getRadio();
        this.avatarContact = bean.getAvatarContact();
        this.avatarGroup = bean.getAvatarGroup();
        this.messageContact = bean.getMessageContact();
        this.messageGroup = bean.getMessageGroup();
        this.appeal = bean.getAppeal();
    }

    public String getAppeal() {
        return appeal;
    }

    public String getAvatarContact() {
        return avatarContact;
    }

    public String getAvatarGroup() {
        return avatarGroup;
    }

    public String getMessageContact() {
        return messageContact;
    }

    public String getMessageGroup() {
        return messageGroup;
    }

    public String getRadio() {
        return radio;
    }

    /**
     * Setter methods
     */
    public void setAppeal(String appeal) {
        this.appeal = appeal;
    }

    public void setAvatarContact(String avatarContact) {
        this.avatarContact = avatarContact;
    }

    public void setAvatarGroup(String avatarGroup) {
        this.avatarGroup = avatarGroup;
    }

    public void setMessageContact(String messageContact) {
        this.messageContact = messageContact;
    }

    public void setMessageGroup(String messageGroup) {
        this.messageGroup = messageGroup;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    @Override
    public String toString() {
        return "OssPrefixInfoBean{" +
                "radio='" + radio + '\'' +
                ", avatarContact='" + avatarContact + '\'' +
                ", avatarGroup='" + avatarGroup + '\'' +
                ", messageContact='" + messageContact + '\'' +
                ", messageGroup='" + messageGroup + '\'' +
                ", appeal='" + appeal + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order radio, avatarContact, avatarGroup, messageContact, messageGroup, appeal
        // must match the Parcel constructor; swapping two lines would silently swap those values
        // on read.
        dest.writeString(this.radio);
        dest.writeString(this.avatarContact);
        dest.writeString(this.avatarGroup);
        dest.writeString(this.messageContact);
        dest.writeString(this.messageGroup);
        dest.writeString(this.appeal);
    }

    protected OssPrefixInfoBean(Parcel in) {
        // Reads the strings back in the exact order writeToParcel wrote them; a null written there
        // reads back as null.
        this.radio = in.readString();
        this.avatarContact = in.readString();
        this.avatarGroup = in.readString();
        this.messageContact = in.readString();
        this.messageGroup = in.readString();
        this.appeal = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel, including the
     * nested one that OssSettingInfoBean reads.
     */
    public static final Creator<OssPrefixInfoBean> CREATOR = new Creator<OssPrefixInfoBean>() {
        @Override
        public OssPrefixInfoBean createFromParcel(Parcel source) {
            return new OssPrefixInfoBean(source);
        }

        @Override
        public OssPrefixInfoBean[] newArray(int size) {
            return new OssPrefixInfoBean[size];
        }
    };
}
