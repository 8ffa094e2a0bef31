/*
 * Holds a user's profile details, namely gender, province, city, signature and birthday, plus an
 * id, and converts them to and from a protobuf UserDetailInfo message and an Android Parcel.
 * Protobuf conversion copies only the fields that are non-null or present, so missing values stay
 * null rather than taking protobuf defaults. The birthday travels as milliseconds since the epoch
 * in both forms. The id takes part only in the Parcel form. PROP and COND provide field-name
 * strings and greenDAO query properties.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.green.dao.UserDetailInfoBeanPersistDao;

import java.util.Date;

import org.greenrobot.greendao.Property;

public class UserDetailInfoBean
        extends Bean
        implements Parcelable, ReflectMyself {
    /**
     * Primitive, so it is 0 until setId or the Parcel constructor assigns it; neither
     * protobuf-facing constructor sets it.
     */
    private long id;
    private CotteePbEnum.Gender gender;
    private String province;
    private String city;
    private String personalSignature;
    private Date birthday;

    public UserDetailInfoBean() {
    }

    public Date getBirthday() {
        return this.birthday;
    }

    public String getCity() {
        return this.city;
    }

    public CotteePbEnum.Gender getGender() {
        return this.gender;
    }

    public long getId() {
        return this.id;
    }

    public String getPersonalSignature() {
        return this.personalSignature;
    }

    public String getProvince() {
        return this.province;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGender(CotteePbEnum.Gender gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * The id is not printed.
     */
    public String toString() {
        return "UserDetailInfoBean{gender=" + this.gender + ", province='" + this.province + '\'' + ", city='" + this.city + '\'' + ", personalSignature='" + this.personalSignature + '\'' + ", birthday=" + this.birthday + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // Null gender becomes -1, otherwise its ordinal, which ties parcelled data to the order of
        // the Gender constants.
        int tmpGender = this.gender == null ? -1 : this.gender.ordinal();
        dest.writeInt(tmpGender);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.personalSignature);
        // -1L marks a null birthday, so a Date exactly one millisecond before the epoch comes back
        // from the Parcel as null.
        long tmpBirthday = this.birthday != null ? this.birthday.getTime() : -1L;
        dest.writeLong(tmpBirthday);
    }

    /**
     * Sets every field except id, which stays 0.
     */
    public UserDetailInfoBean(CotteePbEnum.Gender gender, String province, String city, String personalSignature, Date birthday) {
        setCity(city);
        setGender(gender);
        setPersonalSignature(personalSignature);
        setProvince(province);
        setBirthday(birthday);
    }

    /**
     * Each field is set only when non-null because generated protobuf builder setters throw
     * NullPointerException on null; unset fields are then absent from the message.
     */
    public CotteePbBaseDefine.UserDetailInfo transBeanToProto() {
        CotteePbBaseDefine.UserDetailInfo.Builder builder = CotteePbBaseDefine.UserDetailInfo.newBuilder();
        if (this.gender != null) {
            builder.setGender(this.gender);
        }
        if (this.province != null) {
            builder.setProvince(this.province);
        }
        if (this.city != null) {
            builder.setCity(this.city);
        }
        if (this.personalSignature != null) {
            builder.setPersonalSignature(this.personalSignature);
        }
        if (this.birthday != null) {
            // Sent as epoch milliseconds, matching the new Date(millis) in the protobuf
            // constructor.
            builder.setBirthday(this.birthday.getTime());
        }
        return builder.build();
    }

    /**
     * The has checks keep absent fields null instead of taking the protobuf defaults, such as an
     * empty string or a zero birthday.
     */
    public UserDetailInfoBean(CotteePbBaseDefine.UserDetailInfo info) {
        if (info.hasCity()) {
            setCity(info.getCity());
        }
        if (info.hasGender()) {
            setGender(info.getGender());
        }
        if (info.hasPersonalSignature()) {
            setPersonalSignature(info.getPersonalSignature());
        }
        if (info.hasProvince()) {
            setProvince(info.getProvince());
        }
        if (info.hasBirthday()) {
            setBirthday(new Date(info.getBirthday()));
        }
    }

    /**
     * Reads in the same order as writeToParcel; -1 for gender or birthday restores null.
     */
    protected UserDetailInfoBean(Parcel in) {
        this.id = in.readLong();
        int tmpGender = in.readInt();
        this.gender = (tmpGender == -1 ? null : CotteePbEnum.Gender.values()[tmpGender]);
        this.province = in.readString();
        this.city = in.readString();
        this.personalSignature = in.readString();
        long tmpBirthday = in.readLong();
        this.birthday = (tmpBirthday == -1L ? null : new Date(tmpBirthday));
    }

    public static final Creator<UserDetailInfoBean> CREATOR = new Creator() {
        public UserDetailInfoBean createFromParcel(Parcel source) {
            return new UserDetailInfoBean(source);
        }

        public UserDetailInfoBean[] newArray(int size) {
            return new UserDetailInfoBean[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Name strings for the five profile fields; there is no entry for id, which COND does cover.
     */
    public interface PROP {
        String gender = "gender";
        String province = "province";
        String city = "city";
        String personalSignature = "personalSignature";
        String birthday = "birthday";
    }

    public interface COND {
        Property Id = UserDetailInfoBeanPersistDao.Properties.Id;
        Property Gender = UserDetailInfoBeanPersistDao.Properties.Gender;
        Property Province = UserDetailInfoBeanPersistDao.Properties.Province;
        Property City = UserDetailInfoBeanPersistDao.Properties.City;
        Property PersonalSignature = UserDetailInfoBeanPersistDao.Properties.PersonalSignature;
        Property Birthday = UserDetailInfoBeanPersistDao.Properties.Birthday;
    }
}
