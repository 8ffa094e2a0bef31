/*
 * Carries an appeal's two licence file names on the server and a phone number, and moves them
 * between Android components as a Parcelable. The parcel holds three strings in a fixed order,
 * front name, appendix name, phone, which writeToParcel writes and the Parcel constructor reads
 * back through CREATOR. Any of them may be null, since writeString and readString carry null
 * through.
 */
package com.midador.lib.communication.beans.appeal;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;

/**
 * 申诉信息：驾驶证正面、附页的远端文件名和手机号
 */
public class AppealInfoBean implements Parcelable, ReflectMyself {

    private String licenseFrontFileName;
    private String licenseAppenixFileName;
    /**
     * Set only by the three-argument constructor or by a parcel; there is no setter for it.
     */
    private String phoneNo;

    /**
     * The file names are filled in as the uploads finish.
     */
    public AppealInfoBean() {
    }

    public AppealInfoBean(String licenseFrontFileName, String licenseAppenixFileName, String phoneNo) {
        this.licenseFrontFileName = licenseFrontFileName;
        this.licenseAppenixFileName = licenseAppenixFileName;
        this.phoneNo = phoneNo;
    }

    public String getLicenseFrontFileName() {
        return licenseFrontFileName;
    }

    public void setLicenseFrontFileName(String licenseFrontFileName) {
        this.licenseFrontFileName = licenseFrontFileName;
    }

    public String getLicenseAppenixFileName() {
        return licenseAppenixFileName;
    }

    public void setLicenseAppenixFileName(String licenseAppenixFileName) {
        this.licenseAppenixFileName = licenseAppenixFileName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    @Override
    public String toString() {
        return "AppealInfoBean{" +
                "licenseFrontFileName='" + licenseFrontFileName + '\'' +
                ", licenseAppenixFileName='" + licenseAppenixFileName + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in AppealInfoBean(Parcel); a new field has to be added
        // at the same position on both sides, or every later string shifts.
        dest.writeString(this.licenseFrontFileName);
        dest.writeString(this.licenseAppenixFileName);
        dest.writeString(this.phoneNo);
    }

    protected AppealInfoBean(Parcel in) {
        this.licenseFrontFileName = in.readString();
        this.licenseAppenixFileName = in.readString();
        this.phoneNo = in.readString();
    }

    public static final Parcelable.Creator<AppealInfoBean> CREATOR = new Parcelable.Creator<AppealInfoBean>() {
        @Override
        public AppealInfoBean createFromParcel(Parcel source) {
            return new AppealInfoBean(source);
        }

        @Override
        public AppealInfoBean[] newArray(int size) {
            return new AppealInfoBean[size];
        }
    };
}
