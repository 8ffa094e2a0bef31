/*
 * Holds one request record linking a user to a peer user and a group, built either from a protobuf
 * RequestInfo message or from an Android Parcel, and written out again with writeToParcel. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and both
 * enums travel as ordinals with -1 standing for null. Equality and hashing look only at id,
 * userId, peerUserId and groupId, so two records that differ only in message, names, status or
 * check flag compare equal. PROP gives field-name strings and COND gives greenDAO Property handles
 * from the persist DAO for building query conditions.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.green.dao.RequestInfoBeanPersistDao;

import org.greenrobot.greendao.Property;

public class RequestInfoBean
        implements Parcelable, ReflectMyself {
    /**
     * Boxed so it can be null until a database id is assigned; the protobuf constructor never sets
     * it.
     */
    private Long id;
    private int userId;
    private int peerUserId;
    private int groupId;
    private String requestMessage;
    private long requestTime;
    private String groupName;
    private String userName;
    private String userAvatar;
    /**
     * The field initializers apply to every constructor, so a bean built from protobuf starts
     * unchecked with status UNKNOWN, while the Parcel constructor overwrites both.
     */
    private boolean isChecked = false;
    private STATUS status = STATUS.UNKNOWN;
    /**
     * Package-private and never set by the protobuf constructor, so it stays null unless the
     * setter or a Parcel supplies it.
     */
    CotteePbEnum.RequestVersionInfoType requestVersionInfoType;

    public RequestInfoBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Exact class comparison rather than instanceof, so an instance of any subclass is never
        // equal to a plain RequestInfoBean.
        Class<?> cls = o.getClass();
        if (RequestInfoBean.class != cls) {
            return false;
        }
        RequestInfoBean other = (RequestInfoBean) o;
        // Null-safe id check: two beans that both have a null id and the same userId, peerUserId
        // and groupId are equal.
        return (this.id == null ? other.id == null : this.id.equals(other.id))
                && this.userId == other.userId
                && this.peerUserId == other.peerUserId
                && this.groupId == other.groupId;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals so equal beans hash alike; e.g. id null, userId 1,
        // peerUserId 2, groupId 3 gives 0, then 1, then 33, then 31*33+3 = 1026.
        int result = this.id == null ? 0 : this.id.hashCode();
        result = 31 * result + this.userId;
        result = 31 * result + this.peerUserId;
        result = 31 * result + this.groupId;
        return result;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public Long getId() {
        return this.id;
    }

    public int getPeerUserId() {
        return this.peerUserId;
    }

    public String getRequestMessage() {
        return this.requestMessage;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public CotteePbEnum.RequestVersionInfoType getRequestVersionInfoType() {
        return this.requestVersionInfoType;
    }

    public STATUS getStatus() {
        return this.status;
    }

    public String getUserAvatar() {
        return this.userAvatar;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPeerUserId(int peerUserId) {
        this.peerUserId = peerUserId;
    }

    public void setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestVersionInfoType(CotteePbEnum.RequestVersionInfoType requestVersionInfoType) {
        this.requestVersionInfoType = requestVersionInfoType;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toString() {
        return "RequestInfoBean{id=" + this.id + ", userId=" + this.userId + ", peerUserId=" + this.peerUserId + ", groupId=" + this.groupId + ", requestMessage='" + this.requestMessage + '\'' + ", requestTime=" + this.requestTime + ", groupName='" + this.groupName + '\'' + ", userName='" + this.userName + '\'' + ", userAvatar='" + this.userAvatar + '\'' + ", isChecked=" + this.isChecked + ", status=" + this.status + ", requestVersionInfoType=" + this.requestVersionInfoType + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag ahead of the value, so a null id survives the round trip
        // and readValue returns null.
        dest.writeValue(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.peerUserId);
        dest.writeInt(this.groupId);
        dest.writeString(this.requestMessage);
        dest.writeLong(this.requestTime);
        dest.writeString(this.groupName);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
        dest.writeByte((byte) (this.isChecked ? 1 : 0));
        // Null status is written as -1; any other value is its ordinal, so reordering or inserting
        // STATUS constants changes how already-written parcels decode.
        int tmpStatus = this.status == null ? -1 : this.status.ordinal();
        dest.writeInt(tmpStatus);
        int tmpRequestVersionInfoType = this.requestVersionInfoType == null ? -1 : this.requestVersionInfoType.ordinal();
        dest.writeInt(tmpRequestVersionInfoType);
    }

    /**
     * Copies only six fields from the message; id, userName, userAvatar and requestVersionInfoType
     * stay null, status stays UNKNOWN and isChecked stays false.
     */
    protected RequestInfoBean(CotteePbBaseDefine.RequestInfo info) {
        this.userId = info.getUserId();
        this.peerUserId = info.getPeerUserId();
        this.groupId = info.getGroupId();
        this.requestMessage = info.getRequestMessage();
        this.requestTime = info.getRequestTime();
        this.groupName = info.getGroupName();
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; changing one without
     * the other shifts every later field.
     */
    protected RequestInfoBean(Parcel in) {
        this.id = ((Long) in.readValue(Long.class.getClassLoader()));
        this.userId = in.readInt();
        this.peerUserId = in.readInt();
        this.groupId = in.readInt();
        this.requestMessage = in.readString();
        this.requestTime = in.readLong();
        this.groupName = in.readString();
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.isChecked = (in.readByte() != 0);
        int tmpStatus = in.readInt();
        // -1 comes back as null, not UNKNOWN; an ordinal outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        this.status = tmpStatus == -1 ? null : STATUS.values()[tmpStatus];
        int tmpRequestVersionInfoType = in.readInt();
        this.requestVersionInfoType = (tmpRequestVersionInfoType == -1 ? null : CotteePbEnum.RequestVersionInfoType.values()[tmpRequestVersionInfoType]);
    }

    public static final Creator<RequestInfoBean> CREATOR = new Creator() {
        public RequestInfoBean createFromParcel(Parcel source) {
            return new RequestInfoBean(source);
        }

        public RequestInfoBean[] newArray(int size) {
            return new RequestInfoBean[size];
        }
    };

    /**
     * Plain field-name strings; note the constant userAvatarPath holds the value "userAvatar".
     */
    public interface PROP {
        String userId = "userId";
        String peerUserId = "peerUserId";
        String groupId = "groupId";
        String requestMessage = "requestMessage";
        String requestTime = "requestTime";
        String groupName = "groupName";
        String userName = "userName";
        String userAvatarPath = "userAvatar";
        String isChecked = "isChecked";
        String status = "status";
    }

    public enum STATUS {
        UNKNOWN,
        PENDING,
        CONFIRMED,
        REJECTED,
        MAX;

        private STATUS() {
        }

        /**
         * Maps ordinals 1, 2 and 3 to PENDING, CONFIRMED and REJECTED; every other value,
         * including 0, 4 (MAX) and negatives, gives UNKNOWN, e.g. parse(2) is CONFIRMED and
         * parse(4) is UNKNOWN.
         */
        public static STATUS parse(int status) {
            if (status == PENDING.ordinal()) {
                return PENDING;
            }
            if (status == CONFIRMED.ordinal()) {
                return CONFIRMED;
            }
            if (status == REJECTED.ordinal()) {
                return REJECTED;
            }
            return UNKNOWN;
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Aliases of the generated DAO properties, including Id, which PROP has no entry for.
     */
    public interface COND {
        Property Id = RequestInfoBeanPersistDao.Properties.Id;
        Property UserId = RequestInfoBeanPersistDao.Properties.UserId;
        Property PeerUserId = RequestInfoBeanPersistDao.Properties.PeerUserId;
        Property GroupId = RequestInfoBeanPersistDao.Properties.GroupId;
        Property RequestMessage = RequestInfoBeanPersistDao.Properties.RequestMessage;
        Property RequestTime = RequestInfoBeanPersistDao.Properties.RequestTime;
        Property GroupName = RequestInfoBeanPersistDao.Properties.GroupName;
        Property UserName = RequestInfoBeanPersistDao.Properties.UserName;
        Property UserAvatarPath = RequestInfoBeanPersistDao.Properties.UserAvatarPath;
        Property IsChecked = RequestInfoBeanPersistDao.Properties.IsChecked;
        Property Status = RequestInfoBeanPersistDao.Properties.Status;
    }
}
