/*
 * Groups brands under one initial string, as delivered in CotteePbCar.Initial messages. The proto
 * constructor copies the initial and converts the nested brand messages with
 * BrandBean.transProtoListToBeanList. The static transProtoListToBeanList applies that constructor
 * to each element of a proto list. As a Parcelable it writes the initial then the brand list, and
 * the Parcel constructor reads them in the same order.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:车辆列表首字母分组
 */
public class InitialBean implements Parcelable, ReflectMyself {

    //首字母信息
    private String initial;
    //品牌列表
    private List<BrandBean> brands;

    public String getInitial() {
        return initial;
    }

    public List<BrandBean> getBrands() {
        return brands;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
    }

    public InitialBean(CotteePbCar.Initial initialProto) {
        this.initial = initialProto.getInitial();
        this.brands = BrandBean.transProtoListToBeanList(initialProto.getBrandsList());
    }

    /**
     * Returns a new list of the same length and order as the input, e.g. three Initial messages
     * give three beans; a null input gives an empty list rather than null.
     */
    public static List<InitialBean> transProtoListToBeanList(List<CotteePbCar.Initial> initialProtos) {
        List<InitialBean> initialBeans = new ArrayList<InitialBean>();

        if (null != initialProtos) {
            for (CotteePbCar.Initial protoItem : initialProtos) {
                initialBeans.add(new InitialBean(protoItem));
            }
        }

        return initialBeans;
    }

    @Override
    public String toString() {
        // The brand list is printed through each BrandBean's own toString.
        return "InitialBean{" +
                "initial='" + initial + '\'' +
                ", brands=" + brands +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.initial);
        // Uses BrandBean.CREATOR on the read side; a null list round-trips as null.
        dest.writeTypedList(this.brands);
    }

    /**
     * Leaves both fields null, for callers that fill them through setters.
     */
    public InitialBean() {
    }

    protected InitialBean(Parcel in) {
        this.initial = in.readString();
        this.brands = in.createTypedArrayList(BrandBean.CREATOR);
    }

    public static final Creator<InitialBean> CREATOR = new Creator<InitialBean>() {
        @Override
        public InitialBean createFromParcel(Parcel source) {
            return new InitialBean(source);
        }

        @Override
        public InitialBean[] newArray(int size) {
            return new InitialBean[size];
        }
    };
}
