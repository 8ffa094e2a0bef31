/*
 * Holds the province, city and car-category condition of a group search, converts them to a
 * FindGroupCondition proto for FindGroupRequest, and parcels them. transBeanToProto sets only the
 * non-null fields, so a null province or city goes out unset; the parcel stores the two strings
 * and then the enum as its ordinal.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum.FindGroupCarCategoryCondition;
import com.midador.lib.communication.proto.CotteePbIMOther;

/**
 * 查找群条件：省、市（全国时为 null）和车型限制
 */
public class FindGroupConditionBean implements Parcelable, ReflectMyself {
    private String province;
    private String city;
    private FindGroupCarCategoryCondition carCategoryCondition;

    /**
     * Any argument may be null; transBeanToProto and the parcel code both handle null for each
     * field.
     */
    public FindGroupConditionBean(String province, String city, FindGroupCarCategoryCondition carCategoryCondition) {
        this.province = province;
        this.city = city;
        this.carCategoryCondition = carCategoryCondition;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public FindGroupCarCategoryCondition getCarCategoryCondition() {
        return carCategoryCondition;
    }

    /**
     * Null fields are left unset, since protobuf setters reject null.
     */
    public CotteePbIMOther.FindGroupCondition transBeanToProto() {
        CotteePbIMOther.FindGroupCondition.Builder builder = CotteePbIMOther.FindGroupCondition.newBuilder();
        if (province != null) {
            builder.setProvince(province);
        }
        if (city != null) {
            builder.setCity(city);
        }
        if (carCategoryCondition != null) {
            builder.setCarCategoryCondition(carCategoryCondition);
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return "FindGroupConditionBean{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", carCategoryCondition=" + carCategoryCondition +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first, in the order the Parcel constructor reads them; writeString
        // carries null through.
        dest.writeString(this.province);
        dest.writeString(this.city);
        // The enum is stored as its ordinal, with -1 standing for null; for example the third
        // constant goes out as 2.
        dest.writeInt(this.carCategoryCondition == null ? -1 : this.carCategoryCondition.ordinal());
    }

    protected FindGroupConditionBean(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        int tmpCondition = in.readInt();
        // -1 restores null; any other value indexes values(), so both ends must share the same
        // constant order, and an ordinal outside the array throws ArrayIndexOutOfBoundsException.
        this.carCategoryCondition = tmpCondition == -1 ? null : FindGroupCarCategoryCondition.values()[tmpCondition];
    }

    public static final Creator<FindGroupConditionBean> CREATOR = new Creator<FindGroupConditionBean>() {
        @Override
        public FindGroupConditionBean createFromParcel(Parcel source) {
            return new FindGroupConditionBean(source);
        }

        @Override
        public FindGroupConditionBean[] newArray(int size) {
            return new FindGroupConditionBean[size];
        }
    };
}
