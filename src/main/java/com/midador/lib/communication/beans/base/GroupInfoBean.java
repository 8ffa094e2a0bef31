/*
 * Holds a group's details (id, type, name, owner, avatar, counts, description) together with
 * nested bulletin, chat setting, property and member beans. It converts between the protobuf
 * GroupInfo message and the bean, and passes the bean between Android components as a Parcelable.
 * The proto constructor copies only fields the message carries and builds nested beans through
 * their own proto constructors or list converter. transBeanToProto takes the reverse path through
 * each nested bean's transBeanToProto. Parceling writes the Bean superclass state first, then this
 * class's fields, and the Parcel constructor reads them back in that order.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.green.dao.GroupInfoBeanPersistDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class GroupInfoBean extends Bean implements Parcelable, ReflectMyself {

    /**
     * Each constant comes from GroupInfoBeanPersistDao.Properties for use in greenDAO queries. The
     * nested beans and the member list have no entry here, unlike in PROP.
     */
    @SuppressWarnings("hiding")
    public interface COND {

        Property Id = GroupInfoBeanPersistDao.Properties.Id;

        Property GroupId = GroupInfoBeanPersistDao.Properties.GroupId;

        Property GroupType = GroupInfoBeanPersistDao.Properties.GroupType;

        Property GroupName = GroupInfoBeanPersistDao.Properties.GroupName;

        Property GroupOwnerId = GroupInfoBeanPersistDao.Properties.GroupOwnerId;

        Property GroupAvatar = GroupInfoBeanPersistDao.Properties.GroupAvatar;

        Property GroupMemberCount = GroupInfoBeanPersistDao.Properties.GroupMemberCount;

        Property StrDescription = GroupInfoBeanPersistDao.Properties.StrDescription;

        Property MaxGroupMemberCount = GroupInfoBeanPersistDao.Properties.MaxGroupMemberCount;

        Property GroupAvatarPath = GroupInfoBeanPersistDao.Properties.GroupAvatarPath;

    }

    /**
     * String names for fields, including the nested beans and the member list that COND lacks.
     */
    @SuppressWarnings("hiding")
    public interface PROP {

        String groupId = "groupId";

        String groupType = "groupType";

        String groupName = "groupName";

        String groupOwnerId = "groupOwnerId";

        String groupAvatar = "groupAvatar";

        String groupMemberCount = "groupMemberCount";

        String strDescription = "strDescription";

        String bulletin = "bulletin";

        String chatSetting = "chatSetting";

        String maxGroupMemberCount = "maxGroupMemberCount";

        String groupProperty = "groupProperty";

        String groupMemberList = "groupMemberList";

        String groupAvatarPath = "groupAvatarPath";

    }

    /**
     * These nested parts stay null when the message lacks them, and both transBeanToProto and the
     * Parcel methods accept that null.
     */
    private GroupBulletinBean bulletin;
    
    private ChatSettingBean chatSetting;
    
    private GroupPropertyBean groupProperty;
    
    private List<GroupMemberBean> groupMemberList;

    /**
     * Null input gives an empty list. Each message becomes one bean through the proto constructor,
     * in the same order.
     */
    public static List<GroupInfoBean> transProtoListToBeanList(List<CotteePbBaseDefine.GroupInfo> list) {
        List<GroupInfoBean> result = new ArrayList<GroupInfoBean>();
        if (list != null) {
            for (CotteePbBaseDefine.GroupInfo info : list) {
                result.add(new GroupInfoBean(info));
            }
        }
        return result;
    }

    /**
     * Boxed so it can stay null. Only the Parcel methods carry it, with writeValue and readValue;
     * the proto constructor never sets it.
     */
    private Long id;

    /**
     * 群id
     */
    private int groupId;

    /**
     * 群类型
     */
    private CotteePbEnum.GroupType groupType;

    /**
     * 群名
     */
    private String groupName;

    /**
     * 群拥有者
     */
    private int groupOwnerId;

    /**
     * 群头像
     */
    private String groupAvatar;

    /**
     * 成员数量
     */
    private int groupMemberCount;

    /**
     * 群描述
     */
    private String strDescription;


    /**
     * 群上限
     */
    private int maxGroupMemberCount;

    /**
     * 头像路径
     */
    private String groupAvatarPath;

    /**
     * @return the bulletin
     */
    public GroupBulletinBean getBulletin() {
        return this.bulletin;
    }

    /**
     * @return the chatSetting
     */
    public ChatSettingBean getChatSetting() {
        return this.chatSetting;
    }

    /**
     * @return the groupAvatar
     */
    public String getGroupAvatar() {
        return this.groupAvatar;
    }

    /**
     * @return the groupAvatarPath
     */
    public String getGroupAvatarPath() {
        return this.groupAvatarPath;
    }

    /**
     * @return the groupId
     */
    public int getGroupId() {
        return this.groupId;
    }

    /**
     * @return the groupMemberCount
     */
    public int getGroupMemberCount() {
        return this.groupMemberCount;
    }

    /**
     * @return the groupMemberList
     */
    public List<GroupMemberBean> getGroupMemberList() {

        // May be null. The proto constructor leaves it unset for an empty member list, and the
        // Parcel constructor restores null when null was written.
        return groupMemberList;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return this.groupName;
    }

    /**
     * @return the groupOwnerId
     */
    public int getGroupOwnerId() {
        return this.groupOwnerId;
    }

    /**
     * @return the groupProperty
     */
    public GroupPropertyBean getGroupProperty() {
        return this.groupProperty;
    }

    /**
     * @return the groupType
     */
    public CotteePbEnum.GroupType getGroupType() {
        return this.groupType;
    }

    public GroupInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * @return the maxGroupMemberCount
     */
    public int getMaxGroupMemberCount() {
        return this.maxGroupMemberCount;
    }

    /**
     * @return the strDescription
     */
    public String getStrDescription() {
        return this.strDescription;
    }

    /**
     * @param bulletin the bulletin to set
     */
    public void setBulletin(GroupBulletinBean bulletin) {
        this.bulletin = bulletin;
    }

    /**
     * @param chatSetting the chatSetting to set
     */
    public void setChatSetting(ChatSettingBean chatSetting) {
        this.chatSetting = chatSetting;
    }

    /**
     * @param groupAvatar the groupAvatar to set
     */
    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    /**
     * @param groupAvatarPath the groupAvatarPath to set
     */
    public void setGroupAvatarPath(String groupAvatarPath) {
        this.groupAvatarPath = groupAvatarPath;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * @param groupMemberCount the groupMemberCount to set
     */
    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    /**
     * @param groupMemberList the groupMemberList to set
     */
    public void setGroupMemberList(List<GroupMemberBean> groupMemberList) {
        this.groupMemberList = groupMemberList;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @param groupOwnerId the groupOwnerId to set
     */
    public void setGroupOwnerId(int groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    /**
     * @param groupProperty the groupProperty to set
     */
    public void setGroupProperty(GroupPropertyBean groupProperty) {
        this.groupProperty = groupProperty;
    }

    /**
     * @param groupType the groupType to set
     */
    public void setGroupType(CotteePbEnum.GroupType groupType) {
        this.groupType = groupType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param maxGroupMemberCount the maxGroupMemberCount to set
     */
    public void setMaxGroupMemberCount(int maxGroupMemberCount) {
        this.maxGroupMemberCount = maxGroupMemberCount;
    }

    /**
     * @param strDescription the strDescription to set
     */
    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    /**
     * id and groupAvatarPath are left out of this text.
     */
    @Override
    public String toString() {
        return "GroupInfoBean{" +
                "groupId=" + groupId +
                ", groupType=" + groupType +
                ", groupName='" + groupName + '\'' +
                ", groupOwnerId=" + groupOwnerId +
                ", groupMemberList=" + groupMemberList +
                ", groupProperty=" + groupProperty +
                ", groupAvatar='" + groupAvatar + '\'' +
                ", groupMemberCount=" + groupMemberCount +
                ", strDescription='" + strDescription + '\'' +
                ", bulletin=" + bulletin +
                ", chatSetting=" + chatSetting +
                ", maxGroupMemberCount=" + maxGroupMemberCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first here and is read first in the Parcel constructor. Moving
        // or dropping a write on either side shifts every later field.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.id);
        dest.writeInt(this.groupId);
        // A null group type goes out as -1, any other as its ordinal.
        dest.writeInt(this.groupType == null ? -1 : this.groupType.ordinal());
        dest.writeString(this.groupName);
        dest.writeInt(this.groupOwnerId);
        // writeTypedList marks a null list so that createTypedArrayList returns null on the
        // reading side, while an empty list comes back empty.
        dest.writeTypedList(this.groupMemberList);
        dest.writeParcelable(this.groupProperty, flags);
        dest.writeString(this.groupAvatar);
        dest.writeInt(this.groupMemberCount);
        dest.writeString(this.strDescription);
        // Each nested bean is written with its class name by writeParcelable and read back with
        // its own class's loader. Any of them may be null.
        dest.writeParcelable(this.bulletin, flags);
        dest.writeParcelable(this.chatSetting, flags);
        dest.writeInt(this.maxGroupMemberCount);
        dest.writeString(this.groupAvatarPath);
    }

    /**
     * Each has-check leaves a missing field at its default: 0 for ints and null for references.
     * For example, a message carrying only group id 7 gives groupId 7, groupType null,
     * groupOwnerId 0 and groupMemberList null.
     */
    public GroupInfoBean(CotteePbBaseDefine.GroupInfo input) {
        if (input.hasGroupId()) {
            this.groupId = input.getGroupId();
        }
        if (input.hasGroupType()) {
            this.groupType = input.getGroupType();
        }
        if (input.hasGroupName()) {
            this.groupName = input.getGroupName();
        }
        if (input.hasGroupOwnerId()) {
            this.groupOwnerId = input.getGroupOwnerId();
        }
        // A repeated field has no has-method, so emptiness is tested instead. An empty list leaves
        // groupMemberList null rather than setting an empty list.
        if (!input.getGroupMemberListList().isEmpty()) {
            this.groupMemberList = GroupMemberBean.transProtoListToBeanList(input.getGroupMemberListList());
        }
        if (input.hasGroupProperty()) {
            this.groupProperty = new GroupPropertyBean(input.getGroupProperty());
        }
        if (input.hasGroupAvatar()) {
            this.groupAvatar = input.getGroupAvatar();
        }
        if (input.hasGroupMemberCount()) {
            this.groupMemberCount = input.getGroupMemberCount();
        }
        if (input.hasStrDescription()) {
            this.strDescription = input.getStrDescription();
        }
        if (input.hasBulletin()) {
            this.bulletin = new GroupBulletinBean(input.getBulletin());
        }
        if (input.hasChatSetting()) {
            this.chatSetting = new ChatSettingBean(input.getChatSetting());
        }
        if (input.hasMaxGroupMemberCount()) {
            this.maxGroupMemberCount = input.getMaxGroupMemberCount();
        }
    }

    /**
     * Fields that are null, as the proto constructor leaves those missing from the message, are
     * left unset, since protobuf setters reject null. id, groupAvatarPath and maxGroupMemberCount
     * are not sent.
     */
    @Override
    public CotteePbBaseDefine.GroupInfo transBeanToProto() {
        CotteePbBaseDefine.GroupInfo.Builder builder = CotteePbBaseDefine.GroupInfo.newBuilder();
        // groupId, groupOwnerId and groupMemberCount are primitives and always sent, so a value
        // never set goes out as 0.
        builder.setGroupId(this.groupId);
        if (this.groupType != null) {
            builder.setGroupType(this.groupType);
        }
        if (this.groupName != null) {
            builder.setGroupName(this.groupName);
        }
        builder.setGroupOwnerId(this.groupOwnerId);
        if (this.groupMemberList != null) {
            // Members are converted in list order, and each element must be non-null to be
            // converted.
            for (int i = 0; i < this.groupMemberList.size(); i++) {
                builder.addGroupMemberList(this.groupMemberList.get(i).transBeanToProto());
            }
        }
        if (this.groupProperty != null) {
            builder.setGroupProperty(this.groupProperty.transBeanToProto());
        }
        if (this.groupAvatar != null) {
            builder.setGroupAvatar(this.groupAvatar);
        }
        builder.setGroupMemberCount(this.groupMemberCount);
        if (this.strDescription != null) {
            builder.setStrDescription(this.strDescription);
        }
        if (this.bulletin != null) {
            builder.setBulletin(this.bulletin.transBeanToProto());
        }
        if (this.chatSetting != null) {
            builder.setChatSetting(this.chatSetting.transBeanToProto());
        }
        return builder.build();
    }

    protected GroupInfoBean(Parcel in) {
        super(in);
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = in.readInt();
        int tmpGroupType = in.readInt();
        // -1 maps to null. Other values index values(), so writer and reader need the same enum
        // declaration order.
        this.groupType = tmpGroupType == -1 ? null : CotteePbEnum.GroupType.values()[tmpGroupType];
        this.groupName = in.readString();
        this.groupOwnerId = in.readInt();
        // GroupMemberBean.CREATOR rebuilds each element, and the list comes back null if null was
        // written.
        this.groupMemberList = in.createTypedArrayList(GroupMemberBean.CREATOR);
        this.groupProperty = in.readParcelable(GroupPropertyBean.class.getClassLoader());
        this.groupAvatar = in.readString();
        this.groupMemberCount = in.readInt();
        this.strDescription = in.readString();
        this.bulletin = in.readParcelable(GroupBulletinBean.class.getClassLoader());
        this.chatSetting = in.readParcelable(ChatSettingBean.class.getClassLoader());
        this.maxGroupMemberCount = in.readInt();
        this.groupAvatarPath = in.readString();
    }

    /**
     * Android calls this creator to rebuild beans, and arrays of them, from a Parcel; rebuilding
     * goes through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<GroupInfoBean> CREATOR = new Parcelable.Creator<GroupInfoBean>() {
        public GroupInfoBean createFromParcel(Parcel source) {
            return new GroupInfoBean(source);
        }

        public GroupInfoBean[] newArray(int size) {
            return new GroupInfoBean[size];
        }
    };

}
