/*
 * Holds one group member's record and moves it between three forms: the protobuf GroupMember
 * message, an Android Parcel, and greenDAO-persisted rows whose columns are exposed through COND.
 * Incoming member lists go through transProtoListToBeanList, which builds each bean with the
 * protobuf constructor. Outgoing messages come from transBeanToProto. Only userId, displayName and
 * userAvatar cross the protobuf boundary; id, groupId and userAvatarPath travel only through the
 * setters and the Parcel. The Parcel path writes the superclass state first and then the six
 * fields, and the Parcel constructor reads them back in that same order.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.green.dao.GroupMemberBeanPersistDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class GroupMemberBean extends Bean implements
        Parcelable, ReflectMyself {
    /**
     * Rebuilds beans from a Parcel through the protected Parcel constructor, so that constructor's
     * read order must stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<GroupMemberBean> CREATOR = new Parcelable.Creator<GroupMemberBean>() {
        @Override
        public GroupMemberBean createFromParcel(Parcel source) {
            return new GroupMemberBean(source);
        }

        @Override
        public GroupMemberBean[] newArray(int size) {
            return new GroupMemberBean[size];
        }
    };

    /**
     * 群成员信息：id标识
     */
    private long id;
    /**
     * 群成员信息：所属群组 id
     */
    private int groupId;
    /**
     * 群成员信息：用户 id
     */
    private int userId;
    /**
     * 群组成员信息：显示名
     */
    private String displayName;
    /**
     * 群成员信息：头像地址
     */
    private String userAvatar;
    /**
     * 群成员信息：头像路径
     */
    private String userAvatarPath;

    /**
     * greenDAO Property handles for every column of GroupMemberBeanPersistDao, id included. They
     * are used to build query conditions without spelling out column names.
     */
    public interface COND {
        Property Id = GroupMemberBeanPersistDao.Properties.Id;
        Property GroupId = GroupMemberBeanPersistDao.Properties.GroupId;
        Property UserId = GroupMemberBeanPersistDao.Properties.UserId;
        Property DisplayName = GroupMemberBeanPersistDao.Properties.DisplayName;
        Property UserAvatar = GroupMemberBeanPersistDao.Properties.UserAvatar;
        Property UserAvatarPath = GroupMemberBeanPersistDao.Properties.UserAvatarPath;
    }

    /**
     * String keys named after the fields; id has no key here.
     */
    public interface PROP {
        String groupId = "groupId";
        String userId = "userId";
        String displayName = "displayName";
        String userAvatar = "userAvatar";
        String userAvatarPath = "userAvatarPath";
    }

    public GroupMemberBean() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getGroupId() {
        return groupId;
    }

    public long getId() {
        return id;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserAvatarPath() {
        return userAvatarPath;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Always returns a new list and never null: a null input yields an empty list. Each element
     * goes through the protobuf constructor, so the returned members have id 0, groupId 0 and
     * userAvatarPath null until they are set.
     */
    public static List<GroupMemberBean> transProtoListToBeanList(List<CotteePbBaseDefine.GroupMember> pbBeanList) {
        List<GroupMemberBean> groupMemberList = new ArrayList<>();
        if (pbBeanList != null) {
            for (CotteePbBaseDefine.GroupMember pbBean : pbBeanList) {
                GroupMemberBean resultBean = new GroupMemberBean(pbBean);
                groupMemberList.add(resultBean);
            }
        }
        return groupMemberList;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserAvatarPath(String userAvatarPath) {
        this.userAvatarPath = userAvatarPath;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "GroupMemberBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", displayName='" + displayName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", userAvatarPath='" + userAvatarPath + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first because the Parcel constructor calls super(in) before
        // reading any field; changing either order would shift every later read by one slot.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeInt(this.groupId);
        dest.writeInt(this.userId);
        dest.writeString(this.displayName);
        dest.writeString(this.userAvatar);
        dest.writeString(this.userAvatarPath);
    }

    @Override
    public CotteePbBaseDefine.GroupMember transBeanToProto() {
        // Protobuf setters reject null, so displayName and userAvatar are skipped when null.
        CotteePbBaseDefine.GroupMember.Builder builder = CotteePbBaseDefine.GroupMember.newBuilder();
        // userId is a primitive and is always sent, so a bean whose userId was never set sends 0.
        builder.setUserId(this.userId);
        if (this.displayName != null) {
            builder.setDisplayName(this.displayName);
        }
        if (this.userAvatar != null) {
            builder.setUserAvatar(this.userAvatar);
        }
        return builder.build();
    }

    /**
     * Fields absent from the message keep their Java defaults: userId stays 0 and the strings stay
     * null, which lets transBeanToProto skip them on the way back. groupId is not read from the
     * message, so callers set it separately.
     */
    protected GroupMemberBean(CotteePbBaseDefine.GroupMember proto) {
        if (proto.hasUserId()) {
            this.userId = proto.getUserId();
        }
        if (proto.hasDisplayName()) {
            this.displayName = proto.getDisplayName();
        }
        if (proto.hasUserAvatar()) {
            this.userAvatar = proto.getUserAvatar();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass state, the long id, groupId and
     * userId as ints, then displayName, userAvatar and userAvatarPath as strings.
     */
    protected GroupMemberBean(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.groupId = in.readInt();
        this.userId = in.readInt();
        this.displayName = in.readString();
        this.userAvatar = in.readString();
        this.userAvatarPath = in.readString();
    }
}
