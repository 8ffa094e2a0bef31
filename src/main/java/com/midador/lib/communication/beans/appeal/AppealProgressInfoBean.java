/*
 * Holds one appeal's progress record. It is filled either from a decoded protobuf
 * AppealProgressInfo message or rebuilt from an Android Parcel, and every field is exposed through
 * plain getters and setters. The protobuf constructor turns wire enum numbers into the three bean
 * enums with their valueOf lookups, while the Parcel path stores those enums by ordinal.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * the Parcel carries no field names.
 */
package com.midador.lib.communication.beans.appeal;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbAppeal;

/**
 * 申诉申请进度信息
 */
public class AppealProgressInfoBean implements Parcelable, ReflectMyself {

    private int                appealId;
    private AppealTypeBean     appealType;
    private AppealProgressTypeBean appealProgressType;
    private String             carPlateNo;
    private AppealResultBean appealResult;
    private String             responseInfo;
    private long               createTime;
    private long               updateTime;
    private String             temporalCarPlateNo;
    private String             phoneNo;            //手机号

    /**
     * Copies each protobuf field as is. Enum fields go through getNumber and the bean's valueOf,
     * so a wire result number of 2 becomes APPEAL_REJECT, while a number the bean does not list,
     * such as 0, leaves that field null.
     */
    public AppealProgressInfoBean(CotteePbAppeal.AppealProgressInfo proto) {
        this.appealId = proto.getAppealId();
        this.appealType = AppealTypeBean.valueOf(proto.getAppealType().getNumber());
        this.appealProgressType = AppealProgressTypeBean.valueOf(proto.getAppealProgressType().getNumber());
        this.carPlateNo = proto.getCarPlateNo();
        this.appealResult = AppealResultBean.valueOf(proto.getAppealResult().getNumber());
        this.responseInfo = proto.getResponseInfo();
        this.createTime = proto.getCreateTime();
        this.updateTime = proto.getUpdateTime();
        this.temporalCarPlateNo = proto.getTemporalCarPlateNo();
        this.phoneNo = proto.getPhoneNo();
    }

    public int getAppealId() {
        return appealId;
    }

    public AppealProgressTypeBean getAppealProgressType() {
        return appealProgressType;
    }

    public AppealResultBean getAppealResult() {
        return appealResult;
    }

    public AppealTypeBean getAppealType() {
        return appealType;
    }

    public String getCarPlateNo() {
        return carPlateNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getResponseInfo() {
        return responseInfo;
    }

    public String getTemporalCarPlateNo() {
        return temporalCarPlateNo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAppealId(int appealId) {
        this.appealId = appealId;
    }

    public void setAppealProgressType(AppealProgressTypeBean appealProgressType) {
        this.appealProgressType = appealProgressType;
    }

    public void setAppealResult(AppealResultBean appealResult) {
        this.appealResult = appealResult;
    }

    public void setAppealType(AppealTypeBean appealType) {
        this.appealType = appealType;
    }

    public void setCarPlateNo(String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setResponseInfo(String responseInfo) {
        this.responseInfo = responseInfo;
    }

    public void setTemporalCarPlateNo(String temporalCarPlateNo) {
        this.temporalCarPlateNo = temporalCarPlateNo;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appealId);
        // Enums travel as their ordinal, with -1 standing for null. APPEAL_REJECT has ordinal 1,
        // so it is written as 1, whereas its protobuf number is 2.
        dest.writeInt(this.appealType == null ? -1 : this.appealType.ordinal());
        dest.writeInt(this.appealProgressType == null ? -1 : this.appealProgressType.ordinal());
        // A null string is accepted here and comes back as null from readString.
        dest.writeString(this.carPlateNo);
        dest.writeInt(this.appealResult == null ? -1 : this.appealResult.ordinal());
        dest.writeString(this.responseInfo);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.temporalCarPlateNo);
        dest.writeString(this.phoneNo);
    }

    /**
     * Leaves every enum and string null and every number zero; writeToParcel copes with these
     * nulls through the -1 marker and writeString.
     */
    public AppealProgressInfoBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. A -1 restores null, and any other value
     * indexes values(), so the enum constant order must be the same on the writing and the reading
     * side.
     */
    protected AppealProgressInfoBean(Parcel in) {
        this.appealId = in.readInt();
        int tmpAppealType = in.readInt();
        this.appealType = tmpAppealType == -1 ? null : AppealTypeBean.values()[tmpAppealType];
        int tmpAppealProgressType = in.readInt();
        this.appealProgressType = tmpAppealProgressType == -1 ? null : AppealProgressTypeBean.values()[tmpAppealProgressType];
        this.carPlateNo = in.readString();
        int tmpAppealResult = in.readInt();
        this.appealResult = tmpAppealResult == -1 ? null : AppealResultBean.values()[tmpAppealResult];
        this.responseInfo = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.temporalCarPlateNo = in.readString();
        this.phoneNo = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel, including the entries of GetAppealProgressResponse's typed
     * list, by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<AppealProgressInfoBean> CREATOR = new Parcelable.Creator<AppealProgressInfoBean>() {
        @Override
        public AppealProgressInfoBean createFromParcel(Parcel source) {
            return new AppealProgressInfoBean(source);
        }

        @Override
        public AppealProgressInfoBean[] newArray(int size) {
            return new AppealProgressInfoBean[size];
        }
    };
}
