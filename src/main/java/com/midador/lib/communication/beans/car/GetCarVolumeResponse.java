/*
 * Decodes the reply to a volume query into a response-code message and a list of CarVolumeBean.
 * parse reads a CotteePbCar.GetCarVolumeR from raw bytes and converts its repeated volumes through
 * CarVolumeBean.transProtoListToBeanList. Parcels hold the inherited frameHeader, then rMessage,
 * then the volume list, and the Parcel constructor must read them in that order.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * Description:获取车辆型号响应包类
 */
public class GetCarVolumeResponse extends Response implements ReflectMyself{

    //响应码信息
    private RMessageBean rMessage;

    /**
     * Null until parse assigns it; afterwards an empty list when the reply has no volumes.
     */
    private List<CarVolumeBean> carVolumes;

    public GetCarVolumeResponse() {
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public List<CarVolumeBean> getCarVolumes() {
        return carVolumes;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // A malformed buffer throws here before either field changes.
        CotteePbCar.GetCarVolumeR response = CotteePbCar.GetCarVolumeR.parseFrom(data);
        this.rMessage = new RMessageBean(response.getRMessage());
        this.carVolumes = CarVolumeBean.transProtoListToBeanList(response.getCarVolumesList());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written by itself first; the body fields follow in the order the Parcel
        // constructor reads them.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
        // A null list is written as a -1 length and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.carVolumes);
    }

    protected GetCarVolumeResponse(Parcel in) {
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.carVolumes = in.createTypedArrayList(CarVolumeBean.CREATOR);
    }

    public static final Parcelable.Creator<GetCarVolumeResponse> CREATOR = new Parcelable.Creator<GetCarVolumeResponse>() {
        @Override
        public GetCarVolumeResponse createFromParcel(Parcel source) {
            return new GetCarVolumeResponse(source);
        }

        @Override
        public GetCarVolumeResponse[] newArray(int size) {
            return new GetCarVolumeResponse[size];
        }
    };
}
