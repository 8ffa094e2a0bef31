/*
 * Decodes the server's reply to a car-info query and holds it for callers. parse turns raw bytes
 * into a CotteePbCar.GetCarInfoR message and copies its response-code message, user id and
 * converted car list into fields, which the getters expose. For Android parcels it writes the
 * inherited frameHeader first, then rMessage, userId and the car list. The Parcel constructor
 * reads them back in exactly that order, so adding a field means changing both methods in step.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbCar;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * Description:获取车辆列表响应包类
 */
public class GetCarInfoResponse extends Response implements ReflectMyself{

    //响应码信息
    private RMessageBean rMessage;

    /**
     * User id copied from the parsed reply; stays 0 until parse or the setter assigns it.
     */
    private int userId;

    /**
     * Car list built by CarInfoBean.transProtoListToBeanList during parse; null before parse runs.
     */
    private List<CarInfoBean> carInfos;

    public GetCarInfoResponse() {
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public int getUserId() {
        return userId;
    }

    public List<CarInfoBean> getCarInfos() {
        return carInfos;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCarInfos(List<CarInfoBean> carInfos) {
        this.carInfos = carInfos;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before any field
        // below is assigned, so a failed parse leaves the previous values in place.
        CotteePbCar.GetCarInfoR response = CotteePbCar.GetCarInfoR.parseFrom(data);
        this.rMessage = new RMessageBean(response.getRMessage());
        this.userId = response.getUserId();
        // Repeated protobuf accessors return an empty list, never null, so a reply with no cars
        // yields an empty carInfos.
        this.carInfos = CarInfoBean.transProtoListToBeanList(response.getCarInfosList());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited header goes first and writes itself; the body fields follow it.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
        dest.writeInt(this.userId);
        // writeTypedList writes a -1 length for a null list, which createTypedArrayList reads back
        // as null.
        dest.writeTypedList(this.carInfos);
    }

    protected GetCarInfoResponse(Parcel in) {
        // Order mirrors writeToParcel: header, response message, user id, car list.
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.userId = in.readInt();
        this.carInfos = in.createTypedArrayList(CarInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<GetCarInfoResponse> CREATOR = new Parcelable.Creator<GetCarInfoResponse>() {
        @Override
        public GetCarInfoResponse createFromParcel(Parcel source) {
            return new GetCarInfoResponse(source);
        }

        @Override
        public GetCarInfoResponse[] newArray(int size) {
            return new GetCarInfoResponse[size];
        }
    };
}
