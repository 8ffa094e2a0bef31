/*
 * Holds one manufacturer name with its car categories, converted from a CotteePbCar.Manufacturer
 * message. The proto constructor copies the name and turns the nested category messages into
 * CarCategoryBean objects. The static transProtoListToBeanList repeats this for each element of a
 * proto list. As a Parcelable it writes the name then the category list, and the Parcel
 * constructor reads them in that order.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:车辆列表制造商信息
 */
public class ManufacturerBean implements Parcelable, ReflectMyself {

    //制造商名称
    private String name = "";
    //车辆类别列表
    private List<CarCategoryBean> categories = null;

    public String getName() {
        return name;
    }

    public List<CarCategoryBean> getCategories() {
        return categories;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategories(List<CarCategoryBean> categories) {
        this.categories = categories;
    }

    public ManufacturerBean(CotteePbCar.Manufacturer manufacturerProto) {
        this.name = manufacturerProto.getName();
        this.categories = CarCategoryBean.transProtoListToBeanList(manufacturerProto.getCategoriesList());
    }

    /**
     * Returns a new list in input order, one bean per message; a null input gives an empty list
     * rather than null.
     */
    public static List<ManufacturerBean> transProtoListToBeanList(List<CotteePbCar.Manufacturer> manufacturerProtos) {
        List<ManufacturerBean> manufacturerBeans = new ArrayList<ManufacturerBean>();

        if (null != manufacturerProtos) {
            for (CotteePbCar.Manufacturer protoItem : manufacturerProtos) {
                manufacturerBeans.add(new ManufacturerBean(protoItem));
            }
        }

        return manufacturerBeans;
    }

    @Override
    public String toString() {
        return "ManufacturerBean{" +
                "name='" + name + '\'' +
                ", categories=" + categories +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Uses CarCategoryBean.CREATOR on the read side; a null list is written as -1 and read
        // back as null.
        dest.writeTypedList(this.categories);
    }

    /**
     * Keeps the field defaults: empty name and null categories.
     */
    public ManufacturerBean() {
    }

    protected ManufacturerBean(Parcel in) {
        this.name = in.readString();
        this.categories = in.createTypedArrayList(CarCategoryBean.CREATOR);
    }

    public static final Creator<ManufacturerBean> CREATOR = new Creator<ManufacturerBean>() {
        @Override
        public ManufacturerBean createFromParcel(Parcel source) {
            return new ManufacturerBean(source);
        }

        @Override
        public ManufacturerBean[] newArray(int size) {
            return new ManufacturerBean[size];
        }
    };
}
