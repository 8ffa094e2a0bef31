/*
 * Holds an address split into country, province, city and district, and converts it both ways with
 * a LocationProto. The proto constructor copies the four strings in, and transBeanToProto copies
 * them out. The same four strings also cross an Android Parcel, written and read in one fixed
 * order.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;

/**
 * 位置
 */

public class LocationBean implements Parcelable,ReflectMyself {
    String country;
    String province;
    String city;
    String district;

    public LocationBean() {
    }

    /**
     * Copies each field straight from the proto getters with no presence checks, so an unset proto
     * field yields whatever default its getter returns.
     */
    public LocationBean(CotteePbRadio.LocationProto locationProto) {
        super();
        country = locationProto.getCountry();
        province = locationProto.getProvince();
        city = locationProto.getCity();
        district = locationProto.getDistrict();
    }

    /**
     * Static accessor that returns the same CREATOR instance Android uses to rebuild the bean from
     * a Parcel.
     */
    public static Parcelable.Creator<LocationBean> getCREATOR() {
        return CREATOR;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public LocationBean(String country,String province,String city, String district) {
        this.country=country;
        this.province=province;
        this.city=city;
        this.district=district;
    }

    @Override
    public String toString() {
        return "LocationBean{" +
                "country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                '}';
    }

    /**
     * 将数据对象序列化称Proto数据中间格式
     *
     * @return 返回数据对象的proto表示
     */
    public CotteePbRadio.LocationProto transBeanToProto() {
        // Every field must be non-null, because protobuf builder setters throw
        // NullPointerException on a null string. A bean made with the no-arg constructor and not
        // fully filled in fails here.
        CotteePbRadio.LocationProto.Builder builder = CotteePbRadio.LocationProto.newBuilder();
        builder.setCountry(country);
        builder.setProvince(province);
        builder.setCity(city);
        builder.setDistrict(district);
        return builder.build();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing part survives a parcel round trip as null. The
        // order country, province, city, district must match the Parcel constructor.
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
    }

    public static final Parcelable.Creator<LocationBean> CREATOR = new Parcelable.Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    protected LocationBean(Parcel in) {
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
    }
}
