/*
 * Decodes the server's answer to a location-based radio query into a result message and a list of
 * radio entries. parse fills both fields from protobuf bytes. The Parcel constructor and
 * writeToParcel then carry the decoded state between components, message first and list second.
 */
package com.midador.lib.communication.beans.radio.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLive;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class DemandLocationRadioResponse extends Response implements ReflectMyself {
    private List<RadioInfoBean> radioInfoList;
    private RMessageBean rMessage;

    public DemandLocationRadioResponse() {
    }

    @Override
    public void parse(byte[] serialized) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed input before any field is
        // assigned. A failed parse therefore leaves earlier values untouched.
        CotteePbLive.DemandLocationRadioR demandLocationRadioR = CotteePbLive.DemandLocationRadioR.parseFrom(serialized);
        // An unset message field yields the protobuf default instance rather than null, so
        // RMessageBean receives an object here.
        this.rMessage = new RMessageBean(demandLocationRadioR.getRMessage());
        this.radioInfoList = RadioInfoBean.transProtoListToBeanList(demandLocationRadioR.getRadioInfosList());
    }

    @Override
    public String toString() {
        // Reports only the result message. rMessage must first be filled by parse or setrMessage,
        // otherwise this throws NullPointerException.
        return rMessage.toString();
    }

    public List<RadioInfoBean> getRadioInfoList() {
        return radioInfoList;
    }

    public void setRadioInfoList(List<RadioInfoBean> radioInfoList) {
        this.radioInfoList = radioInfoList;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        // writeTypedList accepts a null list and records it as null. In that case
        // createTypedArrayList in the Parcel constructor also returns null.
        dest.writeTypedList(this.radioInfoList);
    }

    protected DemandLocationRadioResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.radioInfoList = in.createTypedArrayList(RadioInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<DemandLocationRadioResponse> CREATOR = new Parcelable.Creator<DemandLocationRadioResponse>() {
        @Override
        public DemandLocationRadioResponse createFromParcel(Parcel source) {
            return new DemandLocationRadioResponse(source);
        }

        @Override
        public DemandLocationRadioResponse[] newArray(int size) {
            return new DemandLocationRadioResponse[size];
        }
    };
}
