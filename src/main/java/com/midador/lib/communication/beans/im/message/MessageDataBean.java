/*
 * Holds one instant message in three forms: fields copied to and from the protobuf MessageData, a
 * row described by the greenDAO properties in COND, and an Android Parcel. Incoming protos become
 * beans through the MessageData constructor or transProtoListToBeanList, and transBeanToProto
 * turns a bean back into a proto for sending. The id, sequenceId, localPath, ownerId, checked,
 * read and status fields exist only on the device side: the Parcel carries them but the proto does
 * not. The status field is a bit set whose low, middle and high bytes mean ongoing, failed and
 * done, and it is read through the isStatus methods and nr2Text.
 */
package com.midador.lib.communication.beans.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.Bean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum.MsgContentType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgReferenceType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.lib.communication.proto.CotteePbIMMessage.MessageData;
import com.green.dao.MessageDataBeanPersistDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class MessageDataBean extends Bean implements Parcelable, ReflectMyself
{
    /**
     * Zero means no flag is set; it is the initial value of status and the only value
     * isStatusUnset accepts.
     */
    public static final long UNKNOWN = 0;
    

    /**
     * Ongoing flags sit in the low byte (bits 0 to 2), so each one passes BITMASK_ONGOING; for
     * example SEND_PIC_ONGOING 0x2 & 0xFF = 0x2.
     */
    public static final long SEND_AUDIO_ONGOING = 0x1;
    public static final long SEND_PIC_ONGOING = 0x2;
    public static final long SEND_TEXT_ONGOING = 0x4;
    /**
     * Failure flags sit in the second byte, from 0x100 to 0x1000, which is the range BITMASK_FAIL
     * covers; the two download failures take its lowest bits.
     */
    public static final long SEND_AUDIO_FAIL = 0x400;
    public static final long SEND_PIC_FAIL = 0x800;
    public static final long SEND_TEXT_FAIL = 0x1000;
    public static final long DOWNLOAD_AUDIO_FAIL = 0x100;
    public static final long DOWNLOAD_PIC_FAIL = 0x200;
    /**
     * Success flags sit in the third byte, from 0x10000 to 0x100000, all inside BITMASK_OK =
     * 0xFF0000.
     */
    public static final long SEND_TEXT_OK = 0x10000;

    public static final long SEND_PIC_OK = 0x20000;
    public static final long SEND_AUDIO_OK = 0x40000;
    public static final long DOWNLOAD_PIC_OK = 0x80000;
    public static final long DOWNLOAD_AUDIO_OK = 0x100000;

    /**
     * Each mask selects one byte of status, so a value that combines flags from different bytes
     * reports more than one category; for example 0x401 is both ongoing and failed.
     */
    public static final long BITMASK_ONGOING = 0xFF;
    public static final long BITMASK_FAIL = 0xFF00;
    public static final long BITMASK_OK = 0xFF0000;

    /**
     * Aliases for the greenDAO Property objects of MessageDataBeanPersistDao, so query conditions
     * can be built without naming the DAO class.
     */
    public static interface COND
    {
        Property Id = MessageDataBeanPersistDao.Properties.Id;
        Property SequenceId = MessageDataBeanPersistDao.Properties.SequenceId;
        Property MessageId = MessageDataBeanPersistDao.Properties.MessageId;
        Property MsgContentType = MessageDataBeanPersistDao.Properties.MsgContentType;
        Property ContentOrFileName = MessageDataBeanPersistDao.Properties.ContentOrFileName;
        Property CreateTime = MessageDataBeanPersistDao.Properties.CreateTime;
        Property FromUserID = MessageDataBeanPersistDao.Properties.FromUserID;
        Property ToUserId = MessageDataBeanPersistDao.Properties.ToUserId;
        Property MsgSourceType = MessageDataBeanPersistDao.Properties.MsgSourceType;
        Property FromUserDisplayName = MessageDataBeanPersistDao.Properties.FromUserDisplayName;
        Property Duration = MessageDataBeanPersistDao.Properties.Duration;
        Property LocalPath = MessageDataBeanPersistDao.Properties.LocalPath;
        Property OwnerId = MessageDataBeanPersistDao.Properties.OwnerId;
        Property IsChecked = MessageDataBeanPersistDao.Properties.IsChecked;
        Property Status = MessageDataBeanPersistDao.Properties.Status;
        
    }


    /**
     * Field names as plain strings; status holds the bit set built from the flag constants above.
     */
    public static interface PROP
    {

        String messageId = "messageId"; // 消息id

        String msgContentType  = "msgContentType"; // 内容类型

        String contentOrFileName = "contentOrFileName"; // 文本内容或者文件名

        String createTime = "createTime"; // 创建时间

        String fromUserID = "fromUserID"; // 发送者用户id

        String toUserId = "toUserId"; // 接收者用户id

        String msgSourceType  = "msgSourceType"; // 来源类型

        String fromUserDisplayName  = "fromUserDisplayName"; // 用户显示名称

        String duration = "duration"; // 声音时长

        String localPath = "localPath"; // 本地存储路径， 持久化，供 Greendao 使用

        String ownerId  = "ownerId"; // 供 MessageDataBeanPersistDao 使用

        String isChecked = "isChecked"; // 持久化

        String isRead = "isRead";
        
        String sequenceId = "sequenceId";


        String groupName = "groupName";


        String status = "status"; //消息状态 【下载、上传、发送、待接收】未获取到、已获取、失败
    }

    private Long id; // Greendao 需要并使用的，非协议定义。

    private int sequenceId; // 请求序列号，非协议定义。

    private int messageId; // 消息id

    private MsgContentType msgContentType; // 消息内容类型

    private String contentOrFileName; // 消息内容，要么是文本消息，要么是文件文件名

    private long createTime; // 消息内容创建时间

    private int fromUserID; // 消息发送者id

    private int toUserId; // 消息接收者id

    private MsgSourceType msgSourceType; // 消息来源类型

    private String fromUserDisplayName; // 消息发送者用户名称

    private int duration; // 语音时长

    private String localPath; // 本地存储路径
    
    /**
     * Boxed so it can be null; it is parcelled with writeValue for that reason.
     */
    private Integer ownerId; // 归属 cotteeId

    private boolean checked = false; //  多选事件状态

    /**
     * Defaults to true, so a bean built from a proto counts as read until setRead(false) is
     * called.
     */
    private boolean read = true; // 消息阅读状态

    private MsgReferenceType msgReferenceType; // 群聊时的 “@”

    private List<Integer> mentionUsers; // 群聊时的 “@”，mentionUsers 存放的就是被@人的 id

    private String groupName;

    /**
     * Bit set of the flags above, one byte per category as described at the masks.
     */
    private long status = UNKNOWN;


    public MessageDataBean()
    {
    }

    /**
     * Copies only the fields that MessageData carries; id, sequenceId, localPath, ownerId, status,
     * checked and read keep their defaults, so callers that persist or track the message set them
     * afterwards.
     */
    public MessageDataBean(MessageData proto)
    {
        super();

        this.messageId = proto.getMessageId();
        this.msgContentType = proto.getMsgContentType();
        this.contentOrFileName = proto.getContentOrFileName();
        this.createTime = proto.getCreateTime();
        this.fromUserID = proto.getFromID();
        this.toUserId = proto.getToId();
        this.msgSourceType = proto.getMsgSourceType();
        this.fromUserDisplayName = proto.getFromUserDisplayName();
        this.duration = proto.getDuration();
        this.msgReferenceType = proto.getMsgReferenceType();
        // When the check passes, the proto's ids go into a fresh ArrayList, so later changes to
        // the bean's list do not touch the proto; otherwise mentionUsers stays null.
        if (proto.getMentionUsersList() != null)
        {
            this.mentionUsers = new ArrayList<>();
            this.mentionUsers.addAll(proto.getMentionUsersList());
        }
        this.groupName = proto.getGroupName();
    }

    /**
     * Converts in order, one bean per proto; a null input yields an empty list rather than null.
     */
    public static List<MessageDataBean> transProtoListToBeanList(List<MessageData> protoList)
    {
        List<MessageDataBean> list = new ArrayList<>();
        if (protoList != null)
            for (MessageData proto : protoList)
                list.add(new MessageDataBean(proto));

        return list;
    }

    public String getContentOrFileName()
    {
        return contentOrFileName;
    }

    public long getCreateTime()
    {
        return createTime;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getFromUserDisplayName()
    {
        return fromUserDisplayName;
    }

    public int getFromUserID()
    {
        return fromUserID;
    }

    public Long getId()
    {
        return this.id;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public int getMessageId()
    {
        return messageId;
    }

    public MsgContentType getMsgContentType()
    {
        return msgContentType;
    }

    public MsgReferenceType getMsgReferenceType()
    {
        return msgReferenceType;
    }

    public MsgSourceType getMsgSourceType()
    {
        return msgSourceType;
    }

    public Integer getOwnerId()
    {
        return ownerId;
    }

    public int getSequenceId()
    {
        return sequenceId;
    }

    public long getStatus()
    {
        return status;
    }

    /**
     * Goes through nr2Text, so an unmatched value comes back with its number appended, for example
     * "UNKNOWN 1025" for 0x401.
     */
    public String getStatusText()
    {
        return nr2Text(status);
    }

    public int getToUserId()
    {
        return toUserId;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public boolean isRead()
    {
        return read;
    }


    /**
     * Each isStatus test masks one byte and checks whether any bit in it is set; with status
     * 0x800, 0x800 & 0xFF00 = 0x800, so this is true while isStatusOK and isStatusOngoing are
     * false.
     */
    public boolean isStatusFail()
    {
        return (status & BITMASK_FAIL) > 0;
    }

    public boolean isStatusOK()
    {
        return (status & BITMASK_OK) > 0;
    }


    public boolean isStatusOngoing()
    {
        return (status & BITMASK_ONGOING) > 0;
    }


    /**
     * True only for exactly 0; a value whose bits all lie above 0xFFFFFF is neither unset nor in
     * any of the three categories.
     */
    public boolean isStatusUnset()
    {
        return this.status == 0;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public void setContentOrFileName(String contentOrFileName)
    {
        this.contentOrFileName = contentOrFileName;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setFromUserDisplayName(String fromUserDisplayName)
    {
        this.fromUserDisplayName = fromUserDisplayName;
    }

    public void setFromUserID(int fromUserID)
    {
        this.fromUserID = fromUserID;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    public void setMsgContentType(MsgContentType msgContentType)
    {
        this.msgContentType = msgContentType;
    }

    public void setMsgReferenceType(MsgReferenceType msgReferenceType)
    {
        this.msgReferenceType = msgReferenceType;
    }

    public void setMsgSourceType(MsgSourceType msgSourceType)
    {
        this.msgSourceType = msgSourceType;
    }

    public void setOwnerId(Integer ownerId)
    {
        this.ownerId = ownerId;
    }

    public void setRead(boolean read)
    {
        this.read = read;
    }

    public void setSequenceId(int sequenceId)
    {
        this.sequenceId = sequenceId;
    }

    public void setStatus(long status)
    {
        this.status = status;
    }

    public void setToUserId(int toUserId)
    {
        this.toUserId = toUserId;
    }

    /**
     * Compares status with single flags by equality, so any combined value falls through to the
     * fixed fallback string, which, unlike nr2Text, carries no number.
     */
    public String statusText()
    {
        if (this.status == SEND_AUDIO_ONGOING)
            return "SEND_AUDIO_ONGOING";
        else if (this.status == SEND_PIC_ONGOING)
            return "SEND_PIC_ONGOING";
        else if (this.status == SEND_TEXT_ONGOING)
            return "SEND_TEXT_ONGOING";
        else if (this.status == DOWNLOAD_AUDIO_FAIL)
            return "DOWNLOAD_AUDIO_FAIL";
        else if (this.status == DOWNLOAD_PIC_FAIL)
            return "DOWNLOAD_PIC_FAIL";
        else if (this.status == SEND_AUDIO_FAIL)
            return "SEND_AUDIO_FAIL";
        else if (this.status == SEND_PIC_FAIL)
            return "SEND_PIC_FAIL";
        else if (this.status == SEND_TEXT_FAIL)
            return "SEND_TEXT_FAIL";
        else if (this.status == SEND_TEXT_OK)
            return "SEND_TEXT_OK";
        else if (this.status == SEND_PIC_OK)
            return "SEND_PIC_OK";
        else if (this.status == SEND_AUDIO_OK)
            return "SEND_AUDIO_OK";
        else if (this.status == DOWNLOAD_PIC_OK)
            return "DOWNLOAD_PIC_OK";
        else if (this.status == DOWNLOAD_AUDIO_OK)
            return "DOWNLOAD_AUDIO_OK";
        return "UNKOWN";
    }

    /**
     * 将状态翻译成文字.
     */
    public static String nr2Text(long status)
    {
        // Equality, not masking: only a value equal to one flag gets its name, so a combined value
        // such as SEND_TEXT_OK | DOWNLOAD_PIC_OK (0x90000) reaches the fallback.
        if (SEND_AUDIO_ONGOING == status)
            return "SEND_AUDIO_ONGOING";
        else if (SEND_PIC_ONGOING == status)
            return "SEND_PIC_ONGOING";
        else if (SEND_TEXT_ONGOING == status)
            return "SEND_TEXT_ONGOING";
        else if (DOWNLOAD_AUDIO_FAIL == status)
            return "DOWNLOAD_AUDIO_FAIL";
        else if (DOWNLOAD_PIC_FAIL == status)
            return "DOWNLOAD_PIC_FAIL";
        else if (SEND_AUDIO_FAIL == status)
            return "SEND_AUDIO_FAIL";
        else if (SEND_PIC_FAIL == status)
            return "SEND_PIC_FAIL";
        else if (SEND_TEXT_FAIL == status)
            return "SEND_TEXT_FAIL";
        else if (SEND_TEXT_OK == status)
            return "SEND_TEXT_OK";
        else if (SEND_PIC_OK == status)
            return "SEND_PIC_OK";
        else if (SEND_AUDIO_OK == status)
            return "SEND_AUDIO_OK";
        else if (DOWNLOAD_PIC_OK == status)
            return "DOWNLOAD_PIC_OK";
        else if (DOWNLOAD_AUDIO_OK == status)
            return "DOWNLOAD_AUDIO_OK";
        // The number is appended in decimal, so 0x90000 gives "UNKNOWN 589824".
        return "UNKNOWN " + status;
    }


    /**
     * Lists every field, including the device-only ones, with strings in single quotes; status
     * appears as a raw decimal number, not through nr2Text.
     */
    @Override
    public String toString()
    {
        return "MessageDataBean{" +
                "id=" + id +
                ", sequenceId=" + sequenceId +
                ", messageId=" + messageId +
                ", msgContentType=" + msgContentType +
                ", contentOrFileName='" + contentOrFileName + '\'' +
                ", createTime=" + createTime +
                ", fromUserID=" + fromUserID +
                ", toUserId=" + toUserId +
                ", msgSourceType=" + msgSourceType +
                ", fromUserDisplayName='" + fromUserDisplayName + '\'' +
                ", duration=" + duration +
                ", localPath='" + localPath + '\'' +
                ", ownerId=" + ownerId +
                ", isChecked=" + checked +
                ", isRead=" + read +
                ", msgReferenceType=" + msgReferenceType +
                ", mentionUsers=" + mentionUsers +
                ", groupName='" + groupName + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Builds the outgoing MessageData from the protocol fields only; id, sequenceId, localPath,
     * ownerId, checked, read and status are not sent.
     */
    @Override
    public MessageData transBeanToProto()
    {
        MessageData.Builder b = MessageData.newBuilder();
        b.setMessageId(this.messageId);
        b.setMsgContentType(this.msgContentType);
        b.setContentOrFileName(this.contentOrFileName);
        b.setCreateTime(this.createTime);
        b.setFromID(this.fromUserID);
        b.setToId(this.toUserId);
        b.setMsgSourceType(this.msgSourceType);
        b.setFromUserDisplayName(this.fromUserDisplayName);
        b.setDuration(this.duration);
        b.setMsgReferenceType(this.msgReferenceType);
        // mentionUsers and groupName are guarded because protobuf builders reject null; the other
        // string and enum fields are set without a guard, so they need values before this is
        // called.
        if (this.mentionUsers != null)
            b.addAllMentionUsers(this.mentionUsers);
        if (this.groupName != null)
            b.setGroupName(this.groupName);
        return b.build();
    }

// Creator


    public static final Creator<MessageDataBean> CREATOR = new Creator<MessageDataBean>()
    {
        @Override
        public MessageDataBean createFromParcel(Parcel in)
        {
            return new MessageDataBean(in);
        }

        @Override
        public MessageDataBean[] newArray(int size)
        {
            return new MessageDataBean[size];
        }
    };



    /**
     * Write order must match the Parcel constructor field for field, after the Bean part written
     * by super; a new field has to be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.id);
        dest.writeInt(this.sequenceId);
        dest.writeInt(this.messageId);
        // Enums travel as their ordinal, with -1 for null, so the writing and reading sides need
        // the same enum declaration order.
        dest.writeInt(this.msgContentType == null ? -1 : this.msgContentType.ordinal());
        dest.writeString(this.contentOrFileName);
        dest.writeLong(this.createTime);
        dest.writeInt(this.fromUserID);
        dest.writeInt(this.toUserId);
        dest.writeInt(this.msgSourceType == null ? -1 : this.msgSourceType.ordinal());
        dest.writeString(this.fromUserDisplayName);
        dest.writeInt(this.duration);
        dest.writeString(this.localPath);
        // writeValue is used for the boxed id and ownerId so that a null survives the round trip,
        // which writeInt or writeLong could not carry.
        dest.writeValue(this.ownerId);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeInt(this.msgReferenceType == null ? -1 : this.msgReferenceType.ordinal());
        dest.writeList(this.mentionUsers);
        dest.writeString(this.groupName);
        dest.writeLong(this.status);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; super(in) comes first so that the Bean part
     * is consumed before these fields.
     */
    protected MessageDataBean(Parcel in)
    {
        super(in);
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.sequenceId = in.readInt();
        this.messageId = in.readInt();
        int tmpMsgContentType = in.readInt();
        // -1 restores null; any other value indexes values() directly, so an ordinal outside the
        // enum throws ArrayIndexOutOfBoundsException.
        this.msgContentType = tmpMsgContentType == -1 ? null : MsgContentType.values()[tmpMsgContentType];
        this.contentOrFileName = in.readString();
        this.createTime = in.readLong();
        this.fromUserID = in.readInt();
        this.toUserId = in.readInt();
        int tmpMsgSourceType = in.readInt();
        this.msgSourceType = tmpMsgSourceType == -1 ? null : MsgSourceType.values()[tmpMsgSourceType];
        this.fromUserDisplayName = in.readString();
        this.duration = in.readInt();
        this.localPath = in.readString();
        this.ownerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.checked = in.readByte() != 0;
        this.read = in.readByte() != 0;
        int tmpMsgReferenceType = in.readInt();
        this.msgReferenceType = tmpMsgReferenceType == -1 ? null : MsgReferenceType.values()[tmpMsgReferenceType];
        // The list is created here so readList has a target, which means mentionUsers is never
        // null after unparcelling, even where the proto constructor would have left it null.
        this.mentionUsers = new ArrayList<Integer>();
        in.readList(this.mentionUsers, Integer.class.getClassLoader());
        this.groupName = in.readString();
        this.status = in.readLong();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
