/*
 * Decodes the server's reply to the car category request and keeps three things: its result
 * message, the latest version string and the list of initial-letter groups. parse turns the raw
 * bytes into these fields through the GetCarCategoryR proto and converts the nested messages to
 * beans. For passing between Android components, the inherited frame header is parceled first,
 * then the three fields, and the Parcel constructor reads them back in the same order.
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
 * 获取汽车类别列表响应结果
 */
public class GetCarCategoryResponse extends Response implements ReflectMyself {

    /** 回复信息 */
    private RMessageBean rMessageBean;

    /** 当前最新版本 */
    private String latestVersion;

    /** 首字母列表 */
    private List<InitialBean> initialBeanList;

    public GetCarCategoryResponse() {
    }

    public List<InitialBean> getInitialBeanList() {
        return initialBeanList;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    @Override
    public void parse(byte[] buffer) throws InvalidProtocolBufferException
    {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before any field is
        // assigned, so a failed parse leaves the earlier values in place.
        CotteePbCar.GetCarCategoryR getCarCategoryR = CotteePbCar.GetCarCategoryR.parseFrom(buffer);
        this.rMessageBean = new RMessageBean(getCarCategoryR.getRMessage());
        this.latestVersion = getCarCategoryR.getLatestVersion();
        // Each proto initial becomes an InitialBean through InitialBean's list helper.
        this.initialBeanList = InitialBean.transProtoListToBeanList(getCarCategoryR.getInitialsList());
    }

    public void setInitialBeanList(List<InitialBean> initialBeanList) {
        this.initialBeanList = initialBeanList;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setrMessageBean(RMessageBean rMessageBean) {
        this.rMessageBean = rMessageBean;
    }

    @Override
    public String toString() {
        return super.toString() + "GetCarCategoryResponse{" +
                "rMessageBean=" + rMessageBean +
                ", latestVersion='" + latestVersion + '\'' +
                ", initialBeanList=" + initialBeanList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // frameHeader is written directly, with no type tag, so it must be non-null here; the
        // Parcel constructor reads it back through FrameHeader.CREATOR.
        frameHeader.writeToParcel(dest, flags);
        // writeParcelable records the class along with the data, so a null result message is
        // allowed and reads back as null.
        dest.writeParcelable(this.rMessageBean, flags);
        dest.writeString(this.latestVersion);
        dest.writeTypedList(this.initialBeanList);
    }

    public static final Parcelable.Creator<GetCarCategoryResponse> CREATOR = new Parcelable.Creator<GetCarCategoryResponse>() {
        @Override
        public GetCarCategoryResponse createFromParcel(Parcel source) {
            return new GetCarCategoryResponse(source);
        }

        @Override
        public GetCarCategoryResponse[] newArray(int size) {
            return new GetCarCategoryResponse[size];
        }
    };

    protected GetCarCategoryResponse(Parcel in) {
        // The read order must stay frame header, result message, version, then list, as written in
        // writeToParcel.
        frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        this.latestVersion = in.readString();
        this.initialBeanList = in.createTypedArrayList(InitialBean.CREATOR);
    }
}
