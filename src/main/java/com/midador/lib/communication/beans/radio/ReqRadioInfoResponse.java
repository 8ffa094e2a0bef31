/*
 * Holds the reply carrying a status and a list of radio entries. parse decodes the raw bytes as a
 * CotteePbRadio.ReqRadioInfoR message, wraps its status in an RMessageBean, and turns its repeated
 * entries into RadioInfoBean objects through RadioInfoBean.transProtoListToBeanList. The results
 * are read through the getters, can be replaced through the setters, and are carried across an
 * Android Parcel.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * 获取广播信息
 */
public class ReqRadioInfoResponse extends Response implements Parcelable, ReflectMyself {
    private RMessageBean rMessage;
    private List<RadioInfoBean> radioInfos;

    public ReqRadioInfoResponse() {
        super();

    }

	public List<RadioInfoBean> getRadioInfos() {
		return radioInfos;
	}
	public RMessageBean getrMessageBean() {
        return rMessage;
    }
	@Override
	public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before either field
        // is assigned, so a failed parse leaves the earlier values in place.
        CotteePbRadio.ReqRadioInfoR pbResponse = CotteePbRadio.ReqRadioInfoR.parseFrom(data);
        rMessage = new RMessageBean(pbResponse.getRMessage());
        radioInfos = RadioInfoBean.transProtoListToBeanList(pbResponse.getRadioInfosList());
	}
	public void setRadioInfos(List<RadioInfoBean> radioInfos) {
		this.radioInfos = radioInfos;
	}
	public void setrMessageBean(RMessageBean rMessageBean) {
        this.rMessage = rMessageBean;
    }
	@Override
    public String toString() {
        StringBuffer buf = new StringBuffer(super.toString());
        buf.append("\n" + rMessage.toString()) ;
        // radioInfos must be non-null here, set by parse, the setter or the Parcel constructor.
        // Each entry adds one line to the text.
        for(RadioInfoBean info : radioInfos) {
        	buf.append("\n" + info.toString());
        }
        return buf.toString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        // A typed list keeps element order. A null list is written as a marker, and
        // createTypedArrayList then yields null again.
        dest.writeTypedList(this.radioInfos);
    }

    protected ReqRadioInfoResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        // Reads in the order writeToParcel wrote: the message first, then the list rebuilt element
        // by element with RadioInfoBean.CREATOR.
        this.radioInfos = in.createTypedArrayList(RadioInfoBean.CREATOR);
    }

    public static final Creator<ReqRadioInfoResponse> CREATOR = new Creator<ReqRadioInfoResponse>() {
        @Override
        public ReqRadioInfoResponse createFromParcel(Parcel source) {
            return new ReqRadioInfoResponse(source);
        }

        @Override
        public ReqRadioInfoResponse[] newArray(int size) {
            return new ReqRadioInfoResponse[size];
        }
    };
}
