/*
 * Holds a list of road coordinates together with one speed value so both can be passed between
 * Android components as a Parcelable. The parcel form writes the list first and the float second,
 * and the Parcel constructor reads them back in that same order.
 */
package com.midador.lib.communication.beans.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BeanRoadStatus implements Parcelable {
    public static final Creator<BeanRoadStatus> CREATOR = new Creator<BeanRoadStatus>() {
        @Override
        public BeanRoadStatus createFromParcel(Parcel in) {
            return new BeanRoadStatus(in);
        }

        @Override
        public BeanRoadStatus[] newArray(int size) {
            return new BeanRoadStatus[size];
        }
    };

    //道路MAP   交通状态Location 车速


    private List<CoordinateBean> roads;

    private float velocity = 0;


    public BeanRoadStatus(List<CoordinateBean> roads, float velocity) {
        this.roads = roads;
        this.velocity = velocity;
    }



    protected BeanRoadStatus(Parcel in) {
        // Rebuilds the list through CoordinateBean's creator, matching the element count and order
        // that writeTypedList put in the parcel; reading the float before the list would misalign
        // the stream.
        roads = in.createTypedArrayList(CoordinateBean.CREATOR);
        velocity = in.readFloat();
    }



    public List<CoordinateBean> getRoads() {
        return roads;
    }



    public float getVelocity() {
        return velocity;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("velocity=" + velocity + "\n");

        // Each coordinate's text is followed by a bar, so two points give "velocity=3.5\n" and
        // then both coordinate strings, each ending in "|".
        for (CoordinateBean roadB : roads) {
            sb.append(roadB.toString() + "|");

        }

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(roads);
        dest.writeFloat(velocity);
    }
}
