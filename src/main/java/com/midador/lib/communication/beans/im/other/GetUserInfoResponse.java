/*
 * Decodes a protobuf user-info reply into three beans: a result message, the target user's details
 * and the target car. It also lets the object travel through an Android Parcel. parse fills the
 * fields from raw bytes. writeToParcel and the Parcel constructor copy the inherited frameHeader
 * and then the three beans, so the two must keep the same order.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 获取用户信息的解析类
 */
public class GetUserInfoResponse extends Response implements ReflectMyself{


    private RMessageBean rMessage;

    private FindUserResultBean targetUserInfo;

    private CarInfoBean targetCarInfo;

    public GetUserInfoResponse() {
    }

    public CarInfoBean getTargetCarInfo() {
        return targetCarInfo;
    }

    public FindUserResultBean getTargetUserInfo() {
        return targetUserInfo;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] contentBytes) throws InvalidProtocolBufferException {

        // parseFrom throws InvalidProtocolBufferException on malformed bytes before any field is
        // assigned, so all three keep their earlier values.
        CotteePbIMOther.GetUserInfoR getUserInfoR = CotteePbIMOther.GetUserInfoR.parseFrom(contentBytes);
        rMessage = new RMessageBean(getUserInfoR.getRMessage());

        // Protobuf getters for unset message fields return a default instance rather than null, so
        // each bean is built even when the reply omits that part.
        targetUserInfo = new FindUserResultBean(getUserInfoR.getTargetUserInfo());
        targetCarInfo = new CarInfoBean(getUserInfoR.getTargetCarInfo());

    }

    public void setTargetCarInfo(CarInfoBean targetCarInfo) {
        this.targetCarInfo = targetCarInfo;
    }

    public void setTargetUserInfo(FindUserResultBean targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public String toString() {
       // The superclass text comes first, then each bean's text on its own line, in the same order
       // as the fields.
       return  new StringBuffer(super.toString())
               .append("\nRMessageBean:"+rMessage.toString())
               .append("\nFindUserResultBean:"+targetUserInfo.toString())
               .append("\nCarInfoBean:"+targetCarInfo.toString())

               .toString();
    }




    public static final Creator<GetUserInfoResponse> CREATOR = new Creator<GetUserInfoResponse>() {
        @Override
        public GetUserInfoResponse createFromParcel(Parcel in) {
            return new GetUserInfoResponse(in);
        }

        @Override
        public GetUserInfoResponse[] newArray(int size) {
            return new GetUserInfoResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header goes first, then rMessage, targetUserInfo and targetCarInfo. The Parcel
        // constructor reads in exactly this order, so any reordering here must be mirrored there.
        frameHeader.writeToParcel(dest,flags);
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.targetUserInfo, flags);
        dest.writeParcelable(this.targetCarInfo, flags);

    }

    protected GetUserInfoResponse(Parcel in) {
        // The header is read through FrameHeader's own creator rather than readParcelable, because
        // it was written with a direct writeToParcel call and carries no class-name marker.
        frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.targetUserInfo = in.readParcelable(FindUserResultBean.class.getClassLoader());
        this.targetCarInfo = in.readParcelable(CarInfoBean.class.getClassLoader());

    }
}
