/*
 * Represents a car brand together with its manufacturers, built from the protobuf Brand message
 * and passed between Android components as a Parcelable. The proto constructor converts the nested
 * manufacturer list through ManufacturerBean's list helper. The Parcel methods write and read that
 * list with ManufacturerBean.CREATOR after the two strings, in the same order on both sides.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车品牌信息
 */
public class BrandBean implements Parcelable, ReflectMyself {

    /** 品牌id */
    private String brandId;

    /** 品牌名称 */
    private String name;

    /** 制造商信息 */
    private List<ManufacturerBean> manufacturers;

    public BrandBean() {
    }

    /**
     * Converts the proto brands one by one and keeps their order, so two brands in yield two beans
     * out. A null input gives an empty list rather than null.
     */
    public static List<BrandBean> transProtoListToBeanList(List<CotteePbCar.Brand> protoList)
    {
        List<BrandBean> beanList = new ArrayList<>();
        if (protoList != null)
        {
            for (CotteePbCar.Brand brand : protoList)
            {
                BrandBean brandBean = new BrandBean(brand);
                beanList.add(brandBean);
            }
        }
        return beanList;
    }

    public String getBrandId() {
        return brandId;
    }

    public List<ManufacturerBean> getManufacturers() {
        return manufacturers;
    }

    public String getName() {
        return name;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setManufacturers(List<ManufacturerBean> manufacturers) {
        this.manufacturers = manufacturers;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "BrandBean{" +
                "brandId='" + brandId + '\'' +
                ", name='" + name + '\'' +
                ", manufacturers=" + manufacturers +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brandId);
        dest.writeString(this.name);
        // writeTypedList writes each manufacturer through that manufacturer's own writeToParcel; a
        // null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.manufacturers);
    }

    public BrandBean(CotteePbCar.Brand brand)
    {
        this.brandId = brand.getBrandId();
        this.name = brand.getName();
        // The nested proto manufacturers become beans here, so the bean never holds proto objects.
        this.manufacturers = ManufacturerBean.transProtoListToBeanList(brand.getManufacturersList());
    }

    public static final Creator<BrandBean> CREATOR = new Creator<BrandBean>() {
        @Override
        public BrandBean createFromParcel(Parcel source) {
            return new BrandBean(source);
        }

        @Override
        public BrandBean[] newArray(int size) {
            return new BrandBean[size];
        }
    };

    protected BrandBean(Parcel in) {
        this.brandId = in.readString();
        this.name = in.readString();
        // This read must come after the two strings, matching the write order.
        this.manufacturers = in.createTypedArrayList(ManufacturerBean.CREATOR);
    }
}
