/*
 * Holds one user's profile and converts it between three forms: the protobuf UserInfo message, an
 * Android Parcel, and the greenDAO query properties exposed through COND. The proto constructor
 * and transBeanToProto copy only fields present on the source side, so an absent field stays
 * absent across a round trip instead of turning into an empty value. The Parcel write and read
 * methods must list the fields in the same order, starting with the Bean base state. id and
 * contribution travel only through the Parcel, and neither proto method touches them.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.green.dao.UserInfoBeanPersistDao;

import java.util.Date;

import org.greenrobot.greendao.Property;

/**
 * Reference fields use null to mean "not set"; id and contribution are primitives and default to
 * 0.
 */
public class UserInfoBean extends Bean implements Parcelable, ReflectMyself {

    /** 用户ID */
    private Integer userId;

    /** 唯一用户ID */
    private String uniqueUserId;

    /** 昵称 */
    private String nickName;

    /** 手机号码 */
    private String phoneNo;

    /** 电子邮件 */
    private String email;

    /** 注册时间 */
    private Date registerTime;

    /** 主键 */
    private long id;

    /** 头像 */
    private String avatar;

    /** 用户详细信息 */
    private UserDetailInfoBean userDetailInfoBean;

    /** 用户授权类型 */
    private CotteePbEnum.UserAuthorizedType userAuthorizedType;

    /** 用户贡献度 */
    private int contribution;

    public UserInfoBean() {
    }

    public String getAvatar() {
        return avatar;
    }

    public int getContribution() {
        return contribution;
    }

    public String getEmail() {
        return email;
    }

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    public String getUniqueuserId() {
        return uniqueUserId;
    }

    public CotteePbEnum.UserAuthorizedType getUserAuthorizedType() {
        return userAuthorizedType;
    }

    public UserDetailInfoBean getUserDetailInfoBean() {
        return userDetailInfoBean;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public void setUniqueuserId(String uniqueuserId) {
        this.uniqueUserId = uniqueuserId;
    }

    public void setUserAuthorizedType(CotteePbEnum.UserAuthorizedType userAuthorizedType) {
        this.userAuthorizedType = userAuthorizedType;
    }

    public void setUserDetailInfoBean(UserDetailInfoBean userDetailInfoBean) {
        this.userDetailInfoBean = userDetailInfoBean;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserInfoBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", uniqueuserId='" + uniqueUserId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", email='" + email + '\'' +
                ", registerTime=" + registerTime +
                ", avatar='" + avatar + '\'' +
                ", userDetailInfoBean=" + userDetailInfoBean +
                ", userAuthorizedType=" + userAuthorizedType +
                ", contribution=" + contribution +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base Bean state goes first so that super(in) in the Parcel constructor consumes
        // exactly these values before the fields below are read.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        // writeValue tags the value with its type, so a null userId survives the parcel and reads
        // back as null rather than 0.
        dest.writeValue(this.userId);
        dest.writeString(this.uniqueUserId);
        dest.writeString(this.nickName);
        dest.writeString(this.phoneNo);
        dest.writeString(this.email);
        // A null date is encoded as -1, which the Parcel constructor decodes back to null;
        // otherwise the epoch milliseconds are stored.
        dest.writeLong(this.registerTime != null ? this.registerTime.getTime() : -1);
        dest.writeString(this.avatar);
        dest.writeParcelable(this.userDetailInfoBean, flags);
        // The enum is stored by ordinal, with -1 for null, so reordering the constants of
        // UserAuthorizedType changes how parcels already written will decode.
        dest.writeInt(this.userAuthorizedType == null ? -1 : this.userAuthorizedType.ordinal());
        dest.writeInt(this.contribution);
    }

    /**
     * Each field is copied only when the proto reports it present, and fields left unset stay
     * null. For a proto carrying only userId 7 and a nickName, the bean holds those two values,
     * every other reference field is null and contribution is 0.
     */
    public UserInfoBean(CotteePbBaseDefine.UserInfo UserInfo)
    {
        if (UserInfo.hasUserId())
          this.userId = UserInfo.getUserId();
        if (UserInfo.hasUniqueUserId())
          this.uniqueUserId = UserInfo.getUniqueUserId();
        if (UserInfo.hasNickName())
          this.nickName = UserInfo.getNickName();
        if (UserInfo.hasPhoneNo())
          this.phoneNo = UserInfo.getPhoneNo();
        if (UserInfo.hasEmail())
          this.email = UserInfo.getEmail();
        if (UserInfo.hasRegisterTime())
          this.registerTime = new Date(UserInfo.getRegisterTime());
        if (UserInfo.hasAvatar())
          this.avatar = UserInfo.getAvatar();
        if (UserInfo.hasUserDetailInfo())
          this.userDetailInfoBean = new UserDetailInfoBean(UserInfo.getUserDetailInfo());
        if (UserInfo.hasUserAuthorizedType())
          this.userAuthorizedType = UserInfo.getUserAuthorizedType();
    }

    /**
     * Builds a fresh UserInfo proto and skips each null field, so the receiver's has-checks report
     * that field absent. The nested detail bean is converted with its own transBeanToProto. id and
     * contribution are not written into the message.
     */
    @Override
    public CotteePbBaseDefine.UserInfo transBeanToProto()
    {
        CotteePbBaseDefine.UserInfo.Builder UserInfoBuilder = CotteePbBaseDefine.UserInfo.newBuilder();

        if (this.userId != null)
        {
          UserInfoBuilder.setUserId(this.userId);
        }
        if (this.uniqueUserId != null)
        {
          UserInfoBuilder.setUniqueUserId(this.uniqueUserId);
        }
        if (this.nickName != null)
        {
          UserInfoBuilder.setNickName(this.nickName);
        }
        if (this.phoneNo != null)
        {
          UserInfoBuilder.setPhoneNo(this.phoneNo);
        }
        if (this.email != null)
        {
          UserInfoBuilder.setEmail(this.email);
        }
        if (this.registerTime != null)
        {
          UserInfoBuilder.setRegisterTime(this.registerTime.getTime());
        }
        if (this.avatar != null)
        {
          UserInfoBuilder.setAvatar(this.avatar);
        }
        if (this.userDetailInfoBean != null)
        {
          UserInfoBuilder.setUserDetailInfo(this.userDetailInfoBean.transBeanToProto());
        }
        if (this.userAuthorizedType != null)
        {
          UserInfoBuilder.setUserAuthorizedType(this.userAuthorizedType);
        }
      return UserInfoBuilder.build();
    }

    /**
     * Parcelable factory; createFromParcel delegates to the protected Parcel constructor, which
     * reads the fields in writeToParcel's order.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {return new UserInfoBean(source);}

        @Override
        public UserInfoBean[] newArray(int size) {return new UserInfoBean[size];}
    };

    /**
     * String names for the fields; any code that looks fields up by these strings must use the
     * spelling given here, for example uniqueuserId.
     */
    public interface PROP {
        String userId = "userId";

        String uniqueuserId = "uniqueuserId";

        String nickName = "nickName";

        String phoneNo = "phoneNo";

        String email = "email";

        String registerTime = "registerTime";

        String avatar = "avatar";

        String userDetailInfoBean = "userDetailInfoBean";

        String userAuthorizedType = "userAuthorizedType";

    }

    /**
     * Aliases of the greenDAO Property constants of UserInfoBeanPersistDao, usable when building
     * query conditions on the stored users.
     */
    public interface COND {
        Property Id = UserInfoBeanPersistDao.Properties.Id;

        Property UserId = UserInfoBeanPersistDao.Properties.UserId;

        Property UniqueuserId = UserInfoBeanPersistDao.Properties.UniqueuserId;

        Property NickName = UserInfoBeanPersistDao.Properties.NickName;

        Property PhoneNo = UserInfoBeanPersistDao.Properties.PhoneNo;

        Property Email = UserInfoBeanPersistDao.Properties.Email;

        Property RegisterTime = UserInfoBeanPersistDao.Properties.RegisterTime;
        Property Avatar = UserInfoBeanPersistDao.Properties.Avatar;
        Property UserAuthorizedType = UserInfoBeanPersistDao.Properties.UserAuthorizedType;
    }

    /**
     * Sets every field except id and contribution, which stay 0. The int userId is boxed here, so
     * this constructor never leaves userId null.
     */
    public UserInfoBean(int userId, String uniqueUserId, String nickName, String phoneNo, String email,
                        String avatar, Date registerTime, UserDetailInfoBean userDetailInfoBean, CotteePbEnum.UserAuthorizedType userAuthorizedType) {
        this.userId = userId;
        this.uniqueUserId = uniqueUserId;
        this.nickName = nickName;
        this.phoneNo = phoneNo;
        this.email = email;
        this.registerTime = registerTime;
        this.setAvatar(avatar);
        this.setUserDetailInfoBean(userDetailInfoBean);
        this.userAuthorizedType = userAuthorizedType;
    }

    /**
     * Only userId is set; every other reference field stays null, and id and contribution stay 0.
     */
    public UserInfoBean(Integer userId) {
        this.userId = userId;
    }

    /**
     * Mirrors writeToParcel: super(in) must run first to consume the Bean state, and then each
     * field is read in exactly the order it was written.
     */
    protected UserInfoBean(Parcel in) {
        super(in);
        this.id = in.readLong();
        // readValue returns null when a null was written, which is why the result is cast to
        // Integer instead of being unboxed to int.
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.uniqueUserId = in.readString();
        this.nickName = in.readString();
        this.phoneNo = in.readString();
        this.email = in.readString();
        long tmpRegisterTime = in.readLong();
        this.registerTime = tmpRegisterTime == -1 ? null : new Date(tmpRegisterTime);
        this.avatar = in.readString();
        this.userDetailInfoBean = in.readParcelable(UserDetailInfoBean.class.getClassLoader());
        int tmpUserAuthorizedType = in.readInt();
        // Reverses the ordinal encoding: -1 gives null, and any other value indexes values(), so 0
        // yields the first declared constant.
        this.userAuthorizedType = tmpUserAuthorizedType == -1 ? null : CotteePbEnum.UserAuthorizedType.values()[tmpUserAuthorizedType];
        this.contribution = in.readInt();
    }



}
