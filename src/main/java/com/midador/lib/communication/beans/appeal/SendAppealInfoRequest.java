/*
 * Submits an appeal. The constructor takes the appeal kind, plate number, appeal details and car
 * details, and toBytes turns them into a SendAppealInfoA protobuf message. That message nests an
 * AppealInfo built from the AppealInfoBean and the car proto produced by the CarInfoBean. The same
 * four fields are copied to and from a Parcel, so the request can be passed on as a Parcelable
 * before it is encoded.
 */
package com.midador.lib.communication.beans.appeal;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbAppeal;

public class SendAppealInfoRequest extends Request implements ReflectMyself {

    AppealTypeBean appealType;
    String         carPlateNo;
    AppealInfoBean appealInfo;
    CarInfoBean    carInfo;

    public SendAppealInfoRequest(AppealTypeBean appealType, String carPlateNo, AppealInfoBean appealInfo, CarInfoBean carInfo) {
        this.appealType = appealType;
        this.carPlateNo = carPlateNo;
        this.appealInfo = appealInfo;
        this.carInfo = carInfo;
    }

    /**
     * Copies the three values from the AppealInfoBean getters into a new AppealInfo. appealInfo
     * must not be null, and because protobuf builders reject null strings, none of these getters
     * may return null.
     */
    private CotteePbAppeal.AppealInfo buildAppealInfo(AppealInfoBean appealInfo) {
        CotteePbAppeal.AppealInfo.Builder builder = CotteePbAppeal.AppealInfo.newBuilder();
        builder.setLicenseFrontFileName(appealInfo.getLicenseFrontFileName());
        builder.setLicenseAppenixFileName(appealInfo.getLicenseAppenixFileName());
        builder.setPhoneNo(appealInfo.getPhoneNo());
        return builder.build();
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        Class clazz = o.getClass();
        return SendAppealInfoRequest.class == clazz;
    }

    public AppealInfoBean getAppealInfo() {
        return appealInfo;
    }

    public AppealTypeBean getAppealType() {
        return appealType;
    }

    public CarInfoBean getCarInfo() {
        return carInfo;
    }

    public String getCarPlateNo() {
        return carPlateNo;
    }

    public void setAppealInfo(AppealInfoBean appealInfo) {
        this.appealInfo = appealInfo;
    }

    public void setAppealType(AppealTypeBean appealType) {
        this.appealType = appealType;
    }

    public void setCarInfo(CarInfoBean carInfo) {
        this.carInfo = carInfo;
    }

    public void setCarPlateNo(String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    @Override
    public int getRequestType() {
        // Fixed request code, distinct from the 251 and 249 returned by the other appeal requests.
        return 247;
    }


    /**
     * The enum goes on the wire by its protocol number, so MODIFY_CAR_INFO is sent as 1.
     * appealType, appealInfo and carInfo must all be set or this throws NullPointerException, and
     * carPlateNo must not be null, because the protobuf setter rejects null.
     */
    @Override
    public byte[] toBytes() {
        CotteePbAppeal.SendAppealInfoA.Builder builder = CotteePbAppeal.SendAppealInfoA.newBuilder();
        builder.setAppealType(CotteePbAppeal.AppealType.valueOf(appealType.getNumber()));
        builder.setCarPlateNo(carPlateNo);
        builder.setAppealInfo(buildAppealInfo(appealInfo));
        builder.setCarInfo(carInfo.transBeanToProto());
        return builder.build().toByteArray();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike toBytes, the Parcel form stores appealType by ordinal, with -1 for null:
        // APPEAL_CAR_PLATE_NO is written as 1 here but sent as 2 by toBytes.
        dest.writeInt(this.appealType == null ? -1 : this.appealType.ordinal());
        dest.writeString(this.carPlateNo);
        dest.writeParcelable(this.appealInfo, flags);
        dest.writeParcelable(this.carInfo, flags);
    }

    /**
     * Reads in the order writeToParcel wrote; the nested beans are rebuilt with their own class
     * loaders and may come back null.
     */
    protected SendAppealInfoRequest(Parcel in) {
        int tmpAppealType = in.readInt();
        this.appealType = tmpAppealType == -1 ? null : AppealTypeBean.values()[tmpAppealType];
        this.carPlateNo = in.readString();
        this.appealInfo = in.readParcelable(AppealInfoBean.class.getClassLoader());
        this.carInfo = in.readParcelable(CarInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<SendAppealInfoRequest> CREATOR = new Parcelable.Creator<SendAppealInfoRequest>() {
        @Override
        public SendAppealInfoRequest createFromParcel(Parcel source) {
            return new SendAppealInfoRequest(source);
        }

        @Override
        public SendAppealInfoRequest[] newArray(int size) {
            return new SendAppealInfoRequest[size];
        }
    };
}
