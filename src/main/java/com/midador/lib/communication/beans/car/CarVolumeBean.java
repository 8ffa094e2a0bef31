/*
 * Describes one engine variant of a car (an identifier, displacement text, power, horse power and
 * a description) and builds it from the protobuf CarVolume message or from a Parcel. There is no
 * no-argument constructor, so every instance starts from one of those two sources and can then be
 * changed through setters. transProtoListToBeanList turns a list of proto entries into beans in
 * one call. writeToParcel and the Parcel constructor share a fixed field order.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆排量信息
 */
public class CarVolumeBean implements Parcelable, ReflectMyself {

    /** 排量ID */
    private String volumeId;

    /** 排量 */
    private String displacement;

    /** 功率 */
    private int power;

    /** 马力 */
    private int horsePower;

    /** 车款具体描述 */
    private String strDescription;

    /**
     * Copies all five fields without has-checks, so an unset proto field arrives as its getter's
     * default value.
     */
    public CarVolumeBean(CotteePbCar.CarVolume carVolume)
    {
        this.volumeId = carVolume.getVolumeId();
        this.displacement = carVolume.getDisplacement();
        this.power = carVolume.getPower();
        this.horsePower = carVolume.getHorsePower();
        this.strDescription = carVolume.getStrDescription();
    }

    /**
     * Returns one bean per proto entry, in the same order; a null input gives an empty list, never
     * null.
     */
    public static List<CarVolumeBean> transProtoListToBeanList(List<CotteePbCar.CarVolume> protoList)
    {
        List<CarVolumeBean> beanList = new ArrayList<>();
        if (protoList != null)
        {
            for (CotteePbCar.CarVolume carVolume : protoList)
            {
                CarVolumeBean carVolumeBean = new CarVolumeBean(carVolume);
                beanList.add(carVolumeBean);
            }
        }
        return beanList;
    }

    public String getDisplacement() {
        return displacement;
    }

    public int getHorsePower() {
        return horsePower;
    }

    public int getPower() {
        return power;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setHorsePower(int horsePower) {
        this.horsePower = horsePower;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints alternate in the order volumeId, displacement, power, horsePower,
        // strDescription. The Parcel constructor must read the same sequence, because a misplaced
        // readInt would consume string data.
        dest.writeString(this.volumeId);
        dest.writeString(this.displacement);
        dest.writeInt(this.power);
        dest.writeInt(this.horsePower);
        dest.writeString(this.strDescription);
    }

    public static final Creator<CarVolumeBean> CREATOR = new Creator<CarVolumeBean>() {
        @Override
        public CarVolumeBean createFromParcel(Parcel source) {
            return new CarVolumeBean(source);
        }

        @Override
        public CarVolumeBean[] newArray(int size) {
            return new CarVolumeBean[size];
        }
    };

    /**
     * Mirrors writeToParcel and reads the same five values in the same order.
     */
    protected CarVolumeBean(Parcel in) {
        this.volumeId = in.readString();
        this.displacement = in.readString();
        this.power = in.readInt();
        this.horsePower = in.readInt();
        this.strDescription = in.readString();
    }
}
