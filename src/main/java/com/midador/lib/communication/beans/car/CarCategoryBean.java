/*
 * Holds a car category's id and name, filled from the protobuf CarCategory message or from a
 * Parcel. Both strings start as empty strings, so a bean made with the no-argument constructor
 * reports "" rather than null until a value is set. Only these two fields are parceled: nothing
 * from the Bean base is written or read, and the write and read sides agree on that.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.Bean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆类别信息
 */
public class CarCategoryBean extends Bean implements Parcelable, ReflectMyself {

    /** 类别ID */
    private String categoryId = "";

    /** 类别名称 */
    private String name = "";

    public CarCategoryBean() {
    }

    /**
     * A null input yields an empty list; otherwise the method returns one bean per proto entry, in
     * the same order.
     */
    public static List<CarCategoryBean> transProtoListToBeanList(List<CotteePbCar.CarCategory> protoList)
    {
        List<CarCategoryBean> beanList = new ArrayList<>();
        if (protoList != null)
        {
            for (CotteePbCar.CarCategory carCategory : protoList)
            {
                CarCategoryBean carCategoryBean = new CarCategoryBean(carCategory);
                beanList.add(carCategoryBean);
            }
        }
        return beanList;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CarCategoryBean{" +
                "categoryId='" + categoryId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is categoryId then name, mirrored by the Parcel constructor; a null given
        // through a setter is written and read back as null.
        dest.writeString(this.categoryId);
        dest.writeString(this.name);
    }

    public CarCategoryBean(CotteePbCar.CarCategory carCategory)
    {
        // Replaces the "" defaults with the proto values.
        this.categoryId = carCategory.getCategoryId();
        this.name = carCategory.getName();
    }

    public static final Creator<CarCategoryBean> CREATOR = new Creator<CarCategoryBean>() {
        @Override
        public CarCategoryBean createFromParcel(Parcel source) {
            return new CarCategoryBean(source);
        }

        @Override
        public CarCategoryBean[] newArray(int size) {
            return new CarCategoryBean[size];
        }
    };

    /**
     * Reads the two strings in the order writeToParcel wrote them.
     */
    protected CarCategoryBean(Parcel in) {
        this.categoryId = in.readString();
        this.name = in.readString();
    }


}
