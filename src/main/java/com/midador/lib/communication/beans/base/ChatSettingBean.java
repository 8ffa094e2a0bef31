/*
 * Holds per-conversation chat settings (target id, chat type, mute flag, show-screen-names flag)
 * and converts them between the protobuf ChatSetting message, this bean and an Android Parcel.
 * COND exposes the greenDAO Property handles of the generated persistence DAO, and PROP gives the
 * matching field names as strings. The parcel layout first writes the Bean superclass state, then
 * its own fields with explicit null markers. The Parcel constructor reads everything back in
 * exactly that order.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.green.dao.ChatSettingBeanPersistDao;

import org.greenrobot.greendao.Property;

public class ChatSettingBean extends Bean implements Parcelable, ReflectMyself
{
    /**
     * Property handles from the generated DAO, which greenDAO query builders take for
     * where-conditions on the stored table.
     */
    public interface COND
    {
        Property Id                 = ChatSettingBeanPersistDao.Properties.Id;
        Property TargeId            = ChatSettingBeanPersistDao.Properties.TargeId;
        Property ChatType           = ChatSettingBeanPersistDao.Properties.ChatType;
        Property IsMute             = ChatSettingBeanPersistDao.Properties.IsMute;
        Property IsDisplayScreenNames = ChatSettingBeanPersistDao.Properties.IsDisplayScreenNames;
    }

    public interface PROP
    {
        String targeId             = "targeId";
        String chatType            = "chatType";
        String isMute              = "isMute";
        String isDisplayScreenNames = "isDisplayScreenNames";
    }

    /**
     * 本地数据库id
     */
    private long id;
    /**
     * 会话目标的id
     */
    private Integer targetId;
    /**
     * 是否屏蔽消息
     */
    private Boolean mute;
    /**
     * 是否显示昵称
     */
    private Boolean displayScreenNames;
    /**
     * 聊天类型
     */
    private CotteePbBaseDefine.ChatSetting.ChatType chatType;

    /**********************************************Constructor*****************************************/
    /**
     * 默认构造函数
     */
    public ChatSettingBean()
    {
    }

    /**
     * The has-checks leave absent fields null, so transBeanToProto later omits them and absence is
     * preserved.
     */
    public ChatSettingBean( CotteePbBaseDefine.ChatSetting chatSettingProto )
    {
        if ( chatSettingProto.hasTargeId() )
        {
            this.targetId = chatSettingProto.getTargeId();
        }
        if ( chatSettingProto.hasChatType() )
        {
            this.chatType = chatSettingProto.getChatType();
        }
        if ( chatSettingProto.hasIsMute() )
        {
            this.mute = chatSettingProto.getIsMute();
        }
        if ( chatSettingProto.hasIsDisplayScreenNames() )
        {
            this.displayScreenNames = chatSettingProto.getIsDisplayScreenNames();
        }
    }

    @Override
    public String toString()
    {
        return "targetId=" + targetId + ", chatType=" + this.chatType + ", isMute=" + mute
                + ", isDisplay=" + this.displayScreenNames;
    }

    /**
     * Only non-null fields are set, since protobuf setters refuse null and the boxed values cannot
     * be unboxed when null.
     */
    @Override
    public CotteePbBaseDefine.ChatSetting transBeanToProto()
    {
        CotteePbBaseDefine.ChatSetting.Builder chatSettingBuilder = CotteePbBaseDefine.ChatSetting.newBuilder();
        if ( this.targetId != null )
        {
            chatSettingBuilder.setTargeId( this.targetId );
        }
        if ( this.chatType != null )
        {
            chatSettingBuilder.setChatType( this.chatType );
        }
        if ( this.mute != null )
        {
            chatSettingBuilder.setIsMute( this.mute );
        }
        if ( this.displayScreenNames != null )
        {
            chatSettingBuilder.setIsDisplayScreenNames( this.displayScreenNames );
        }
        return chatSettingBuilder.build();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int parcelableFlags )
    {
        // The superclass state must come first, because the Parcel constructor calls
        // super(parcelIn) before reading this class's fields.
        super.writeToParcel( dest, parcelableFlags );
        //1.先传送自己的参数
        dest.writeLong( this.id );
        // targetId is written as a presence byte, followed by the int only when present. For
        // example, 7 becomes the bytes 1 and then the int 7, while null becomes just the byte 0.
        if ( this.targetId == null )
        {
            dest.writeByte( (byte) 0 );
        }
        else
        {
            dest.writeByte( (byte) 1 );
            dest.writeInt( this.targetId );
        }
        // Each Boolean is a three-state byte: 0 means null, 1 means true, 2 means false. On
        // reading, any non-zero value other than 1 comes back as false.
        dest.writeByte( this.mute == null ? (byte) 0 : this.mute ? (byte) 1 : (byte) 2 );
        dest.writeByte( this.displayScreenNames == null ? (byte) 0 : this.displayScreenNames ? (byte) 1 : (byte) 2 );
        // The enum goes as its ordinal, or -1 for null. Reading uses values()[ordinal], so both
        // sides must share the same enum constant order. For example, ordinal 2 maps back to
        // values()[2].
        dest.writeInt( this.chatType == null ? -1 : this.chatType.ordinal() );
    }

    /**********************************************Setter/Getter*****************************************/
    public void setId( long id )
    {
        this.id = id;
    }

    public void setTargeId( Integer targeId )
    {
        this.targetId = targeId;
    }

    public void setChatType( CotteePbBaseDefine.ChatSetting.ChatType chatType )
    {
        this.chatType = chatType;
    }

    public void setMute( Boolean mute )
    {
        this.mute = mute;
    }

    public void setDisplayScreenNames( Boolean isDisplay )
    {
        this.displayScreenNames = isDisplay;
    }

    public CotteePbBaseDefine.ChatSetting.ChatType getChatType()
    {
        return this.chatType;
    }

    /**
     * id is a primitive, so it reads 0 until setId is called or the bean is unparcelled.
     */
    public long getId()
    {
        return this.id;
    }

    public Integer getTargetId()
    {
        return this.targetId;
    }

    public Boolean isDisplayScreenNames()
    {
        return this.displayScreenNames;
    }

    public Boolean isMute()
    {
        return this.mute;
    }

    //Parcelable 默认的构造函数：
    protected ChatSettingBean( Parcel parcelIn )
    {
        // Reads in the same sequence as writeToParcel: superclass state, id, targetId marker and
        // value, mute, displayScreenNames, chatType ordinal.
        super( parcelIn );
        //顺序要和上面的一样
        this.id = parcelIn.readLong();
        byte tmpTargetId = parcelIn.readByte();
        this.targetId = tmpTargetId == 0 ? null : parcelIn.readInt();
        byte tmpMute = parcelIn.readByte();
        this.mute = tmpMute == 0 ? null : tmpMute == 1;
        byte tmpDisplayScreenNames = parcelIn.readByte();
        this.displayScreenNames = tmpDisplayScreenNames == 0 ? null : tmpDisplayScreenNames == 1;
        int tmpChatType = parcelIn.readInt();
        this.chatType = tmpChatType == -1 ? null : CotteePbBaseDefine.ChatSetting.ChatType.values()[tmpChatType];
    }

    public static final Parcelable.Creator<ChatSettingBean> CREATOR = new Parcelable.Creator<ChatSettingBean>()
    {
        @Override
        public ChatSettingBean createFromParcel( Parcel source ) {return new ChatSettingBean( source );}

        @Override
        public ChatSettingBean[] newArray( int size ) {return new ChatSettingBean[size];}
    };
}
