/*
 * Describes the attributes attached to a group: car brand and category ids and display names, two
 * location levels and a gender restriction. It converts them between the protobuf GroupProperty
 * message, an Android Parcel and greenDAO-persisted rows. Every field is optional on the protobuf
 * side. The protobuf constructor copies only the fields the message has, and transBeanToProto sets
 * only non-null fields, so an unset value stays unset in both directions. The nullable Long id
 * belongs to persistence and the Parcel and never appears in the message. toString renders the
 * bean as JSON through Gson.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.google.gson.Gson;
import com.green.dao.GroupPropertyBeanPersistDao;

import org.greenrobot.greendao.Property;

/**
 * 群组拥有的属性。
 */
public class GroupPropertyBean extends Bean implements
        Parcelable, ReflectMyself {

    /**
     * Delegates to the protected Parcel constructor, whose read order mirrors writeToParcel field
     * by field.
     */
    public static final Creator<GroupPropertyBean> CREATOR = new Creator<GroupPropertyBean>() {
        @Override
        public GroupPropertyBean createFromParcel(Parcel source) {
            return new GroupPropertyBean(source);
        }

        @Override
        public GroupPropertyBean[] newArray(int size) {
            return new GroupPropertyBean[size];
        }
    };

    /**
     * Boxed, so it may be null. writeToParcel and the Parcel constructor use writeValue and
     * readValue so that a null id survives the round trip.
     */
    private Long id;
    /**
     * 群组拥有的属性：车品牌id
     */
    private String carBrandId;
    /**
     * 群组拥有的属性：车型 Id
     */
    private String carCategoryId;
    /**
     * 群组拥有的属性：地点信息 level1
     */
    private String groupLocationLevel1;
    /**
     * 群组拥有的属性：地点信息 level2
     */
    private String groupLocationLevel2;
    /**
     * 群组拥有的属性：限制性别
     */
    private CotteePbEnum.Gender restrictedGender;

    /**
     * 群组拥有的属性：车品牌名称
     */
    private String carBrandDisplayName;

    /**
     * 群组拥有的属性：车型名称
     */
    private String carCategoryDisplayName;

    /**
     * String keys named after each attribute field; id has no key here.
     */
    public interface PROP {
        String carBrandId = "carBrandId";
        String carCategoryId = "carCategoryId ";
        String groupLocationLevel1 = "groupLocationLevel1";
        String groupLocationLevel2 = "groupLocationLevel2";
        String restrictedGender = "restrictedGender";
        String carBrandDisplayName = "carBrandDisplayName";
        String carCategoryDisplayName = "carCategoryDisplayName";
    }

    /**
     * greenDAO Property handles for every persisted column, id included, for building query
     * conditions against GroupPropertyBeanPersistDao.
     */
    public interface COND {
        Property Id = GroupPropertyBeanPersistDao.Properties.Id;
        Property CarBrandId = GroupPropertyBeanPersistDao.Properties.CarBrandId;
        Property CarCategoryId = GroupPropertyBeanPersistDao.Properties.CarCategoryId;
        Property GroupLocationLevel1 = GroupPropertyBeanPersistDao.Properties.GroupLocationLevel1;
        Property GroupLocationLevel2 = GroupPropertyBeanPersistDao.Properties.GroupLocationLevel2;
        Property RestrictedGender = GroupPropertyBeanPersistDao.Properties.RestrictedGender;
        Property CarBrandDisplayName = GroupPropertyBeanPersistDao.Properties.CarBrandDisplayName;
        Property CarCategoryDisplayName = GroupPropertyBeanPersistDao.Properties.CarCategoryDisplayName;
    }


    /**
     * Sets every attribute except id, which stays null until setId is called.
     */
    public GroupPropertyBean(String carBrandId, String carCategoryId,
                             String groupLocationLevel1,
                             String groupLocationLevel2, CotteePbEnum.Gender restrictedGender,
                             String carBrandDisplayName, String carCategoryDisplayName) {
        this.carBrandId = carBrandId;
        this.carCategoryId = carCategoryId;
        this.groupLocationLevel1 = groupLocationLevel1;
        this.groupLocationLevel2 = groupLocationLevel2;
        this.restrictedGender = restrictedGender;
        this.carBrandDisplayName = carBrandDisplayName;
        this.carCategoryDisplayName = carCategoryDisplayName;

    }

    public String getCarBrandDisplayName() {
        return carBrandDisplayName;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public String getCarCategoryDisplayName() {
        return carCategoryDisplayName;
    }

    public String getCarCategoryId() {
        return carCategoryId;
    }

    public String getGroupLocationLevel1() {
        return groupLocationLevel1;
    }

    public String getGroupLocationLevel2() {
        return groupLocationLevel2;
    }

    public Long getId() {
        return id;
    }

    public CotteePbEnum.Gender getRestrictedGender() {
        return restrictedGender;
    }

    public void setCarBrandDisplayName(String carBrandDisplayName) {
        this.carBrandDisplayName = carBrandDisplayName;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public void setCarCategoryDisplayName(String carCategoryDisplayName) {
        this.carCategoryDisplayName = carCategoryDisplayName;
    }

    public void setCarCategoryId(String carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public void setGroupLocationLevel1(String groupLocationLevel1) {
        this.groupLocationLevel1 = groupLocationLevel1;
    }

    public void setGroupLocationLevel2(String groupLocationLevel2) {
        this.groupLocationLevel2 = groupLocationLevel2;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRestrictedGender(CotteePbEnum.Gender restrictedGender) {
        this.restrictedGender = restrictedGender;
    }

    @Override
    public String toString() {
        // Creates a new Gson instance on each call and serializes the bean's fields, id included,
        // into a JSON string.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null id is written as a null marker rather
        // than being unboxed for writeLong.
        dest.writeValue(this.id);
        dest.writeString(this.carBrandId);
        dest.writeString(this.carCategoryId);
        dest.writeString(this.groupLocationLevel1);
        dest.writeString(this.groupLocationLevel2);
        // A null gender is encoded as -1, otherwise as its ordinal. For example, a value at
        // ordinal 1 is written as 1 and read back as Gender.values()[1], so writer and reader must
        // share the same enum declaration order.
        dest.writeInt(this.restrictedGender == null ? -1 : this.restrictedGender.ordinal());
        dest.writeString(this.carBrandDisplayName);
        dest.writeString(this.carCategoryDisplayName);
    }

    protected GroupPropertyBean(Parcel in) {
        // Reads must follow writeToParcel exactly: id, four strings, the gender ordinal, then the
        // two display names.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.carBrandId = in.readString();
        this.carCategoryId = in.readString();
        this.groupLocationLevel1 = in.readString();
        this.groupLocationLevel2 = in.readString();
        int tmpRestrictedGender = in.readInt();
        // -1 maps back to null; any other number indexes Gender.values() directly.
        this.restrictedGender = tmpRestrictedGender == -1 ? null : CotteePbEnum.Gender.values()[tmpRestrictedGender];
        this.carBrandDisplayName = in.readString();
        this.carCategoryDisplayName = in.readString();
    }

    @Override
    public CotteePbBaseDefine.GroupProperty transBeanToProto() {
        // id is never placed in the message; only the seven attributes are.
        CotteePbBaseDefine.GroupProperty.Builder builder = CotteePbBaseDefine.GroupProperty.newBuilder();
        // Each attribute is set only when non-null, so a property left null is absent from the
        // message and the receiving side's has-check treats it as unset.
        if (this.carBrandId != null) {
            builder.setCarBrandId(this.carBrandId);
        }
        if (this.carCategoryId != null) {
            builder.setCarCategoryId(this.carCategoryId);
        }
        if (this.groupLocationLevel1 != null) {
            builder.setGroupLocationLevel1(this.groupLocationLevel1);
        }
        if (this.groupLocationLevel2 != null) {
            builder.setGroupLocationLevel2(groupLocationLevel2);
        }
        if (this.restrictedGender != null) {
            builder.setRestrictedGender(restrictedGender);
        }
        if (this.carBrandDisplayName != null) {
            builder.setCarBrandDisplayName(this.carBrandDisplayName);
        }
        if (this.carCategoryDisplayName != null) {
            builder.setCarCategoryDisplayName(this.carCategoryDisplayName);
        }
        return builder.build();
    }

    /**
     * Copies only the fields present in the message and leaves the rest null. id also stays null
     * because the message carries none.
     */
    public GroupPropertyBean(CotteePbBaseDefine.GroupProperty proto) {
        if (proto.hasCarBrandId()) carBrandId = proto.getCarBrandId();
        if (proto.hasCarCategoryId()) carCategoryId = proto.getCarCategoryId();
        if (proto.hasGroupLocationLevel1()) groupLocationLevel1 = proto.getGroupLocationLevel1();
        if (proto.hasGroupLocationLevel2()) groupLocationLevel2 = proto.getGroupLocationLevel2();
        if (proto.hasRestrictedGender()) restrictedGender = proto.getRestrictedGender();
        if (proto.hasCarBrandDisplayName()) carBrandDisplayName = proto.getCarBrandDisplayName();
        if (proto.hasCarCategoryDisplayName())
            carCategoryDisplayName = proto.getCarCategoryDisplayName();
    }

    /**
     * Leaves every field null until it is filled through the setters.
     */
    public GroupPropertyBean() {
    }
}
