/*
 * A contact entry that combines the contact's user info, a remark name, the contact's group and
 * the chat settings with that contact. Beans are built from protobuf ContactInfo messages, one at
 * a time or as a list through transProtoListToBeanList. The proto constructor delegates to the
 * nested beans' own proto constructors. For Parcel transfer each nested bean is written with
 * writeParcelable, followed by the remark name and a nullable id. The Parcel constructor reads
 * them in that order.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.green.dao.ContactInfoBeanPersistDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class ContactInfoBean implements Parcelable, ReflectMyself
{
    public interface COND
    {
        Property Id         = ContactInfoBeanPersistDao.Properties.Id;
        Property RemarkName = ContactInfoBeanPersistDao.Properties.RemarkName;
    }

    public interface PROP
    {
        String contactUserInfo  = "contactUserInfo";
        String remarkName       = "remarkName";
        String contactGroupInfo = "contactGroupInfo";
        String chatSetting      = "chatSetting";
    }

    /**
     * 本地数据库id
     */
    private Long                  id;
    /**
     * 联系人信息
     */
    private UserInfoBean          contactUserInfo;
    /**
     * 对联系人的备注名称
     */
    private String                remarkName;
    /**
     * 对联系人的分组信息
     */
    private ContactGroupInfoBean  contactGroupInfo;
    /**
     * 与联系人之间的聊天属性【设置】
     */
    private ChatSettingBean       chatSetting;

    /**********************************************Constructor*****************************************/
    public ContactInfoBean()
    {
    }

    /**********************************************Override*****************************************/
    @Override
    public String toString()
    {
        // All three nested beans must be non-null, or this throws. Beans built from a proto always
        // have them.
        return "UserInfoBean(" + this.contactUserInfo.toString() + "), RemarkName=" + this.remarkName
                + ", ContactGroupInfoBean(" + this.contactGroupInfo.toString() + "),  ChatSettingBean("
                + this.chatSetting.toString() + ")";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**********************************************Setter / Getter*****************************************/
    public ChatSettingBean getChatSetting()
    {
        return this.chatSetting;
    }

    public ContactGroupInfoBean getContactGroupInfo()
    {
        return this.contactGroupInfo;
    }

    public UserInfoBean getContactUserInfo()
    {
        return this.contactUserInfo;
    }

    public Long getId()
    {
        return this.id;
    }

    public String getRemarkName()
    {
        return this.remarkName;
    }

    public void setChatSetting( ChatSettingBean chatSettingBean )
    {
        this.chatSetting = chatSettingBean;
    }

    public void setContactGroupInfo( ContactGroupInfoBean contactGroupInfo )
    {
        this.contactGroupInfo = contactGroupInfo;
    }

    public void setContactUserInfo( UserInfoBean contactUserInfo )
    {
        this.contactUserInfo = contactUserInfo;
    }

    public void setId( Long id )
    {
        this.id = id;
    }

    public void setRemarkName( String remarkName )
    {
        this.remarkName = remarkName;
    }

    /**
     * A null input list gives an empty list. Otherwise there is one bean per message, in the same
     * order.
     */
    public static List<ContactInfoBean> transProtoListToBeanList( List<CotteePbBaseDefine.ContactInfo> contactInfoProtoList )
    {
        List<ContactInfoBean> contactInfoBeanList = new ArrayList<>();
        if ( contactInfoProtoList != null )
        {
            for ( CotteePbBaseDefine.ContactInfo contactInfoProto : contactInfoProtoList )
            {
                contactInfoBeanList.add( new ContactInfoBean( contactInfoProto ) );
            }
        }
        return contactInfoBeanList;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // writeParcelable puts the class name before each nested bean, and a null nested bean is
        // written in a form that reads back as null. id goes last through writeValue so that null
        // survives. The Parcel constructor must keep this order.
        dest.writeParcelable( this.contactUserInfo, flags );
        dest.writeString( this.remarkName );
        dest.writeParcelable( this.contactGroupInfo, flags );
        dest.writeParcelable( this.chatSetting, flags );
        dest.writeValue( this.id );
    }

    /**
     * No has-checks are made here. Protobuf getters return default sub-messages, so all three
     * nested beans are always created, and remarkName takes the proto default when absent. id is
     * left null.
     */
    protected ContactInfoBean( CotteePbBaseDefine.ContactInfo contactInfoProto )
    {
        this.contactUserInfo = new UserInfoBean( contactInfoProto.getContactUserInfo() );
        this.remarkName = contactInfoProto.getRemarkName();
        this.contactGroupInfo = new ContactGroupInfoBean( contactInfoProto.getContactGroupInfo() );
        this.chatSetting = new ChatSettingBean( contactInfoProto.getChatSetting() );
    }

    /**
     * Mirrors writeToParcel. Each readParcelable gets the nested class's loader so that the Parcel
     * can find that class's CREATOR.
     */
    protected ContactInfoBean( Parcel in )
    {
        this.contactUserInfo = in.readParcelable( UserInfoBean.class.getClassLoader() );
        this.remarkName = in.readString();
        this.contactGroupInfo = in.readParcelable( ContactGroupInfoBean.class.getClassLoader() );
        this.chatSetting = in.readParcelable( ChatSettingBean.class.getClassLoader() );
        this.id = (Long) in.readValue( Long.class.getClassLoader() );
    }

    public static final Parcelable.Creator<ContactInfoBean> CREATOR = new Parcelable.Creator<ContactInfoBean>()
    {
        @Override
        public ContactInfoBean createFromParcel( Parcel source ) {return new ContactInfoBean( source );}

        @Override
        public ContactInfoBean[] newArray( int size ) {return new ContactInfoBean[size];}
    };
}
