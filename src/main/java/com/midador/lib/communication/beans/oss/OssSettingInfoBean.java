/*
 * Holds a storage endpoint, a bucket name and a nested OssPrefixInfoBean. It is built either from
 * a protobuf OssSettingInfo message or empty and filled with setters, and it is passed between
 * components as a Parcelable. Parcelling writes the two strings and then the nested bean, and
 * reading follows the same order.
 */
package com.midador.lib.communication.beans.oss;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbOss;

public class OssSettingInfoBean implements Parcelable, ReflectMyself {

    private String endPoint;

    private String bucketName;

    private OssPrefixInfoBean ossPrefixInfoBean;

    public OssSettingInfoBean() {

    }

    public OssSettingInfoBean(CotteePbOss.OssSettingInfo bean) {
        this.endPoint = bean.getEndPoint();
        this.bucketName = bean.getBucketName();
        // Always creates a nested bean, even when the message carries no prefix info, because the
        // protobuf getter returns a default instance in that case.
        this.ossPrefixInfoBean = new OssPrefixInfoBean(bean.getOssPrefixInfo());
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public OssPrefixInfoBean getOssPrefixInfoBean() {
        return ossPrefixInfoBean;
    }


    /**
     * Setter methods
     */
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setOssPrefixInfoBean(OssPrefixInfoBean ossPrefixInfo) {
        this.ossPrefixInfoBean = ossPrefixInfo;
    }

    @Override
    public String toString() {
        // Embeds the nested bean's own toString output.
        return "OssSettingInfoBean{" +
                "endPoint='" + endPoint + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", ossPrefixInfoBean=" + ossPrefixInfoBean +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endPoint);
        dest.writeString(this.bucketName);
        // writeParcelable records the class name before the contents, and it writes a null marker
        // when the nested bean is null.
        dest.writeParcelable(this.ossPrefixInfoBean, flags);
    }

    protected OssSettingInfoBean(Parcel in) {
        this.endPoint = in.readString();
        this.bucketName = in.readString();
        // The class loader lets readParcelable find OssPrefixInfoBean.CREATOR; a null marker
        // yields a null field.
        this.ossPrefixInfoBean = in.readParcelable(OssPrefixInfoBean.class.getClassLoader());
    }

    public static final Creator<OssSettingInfoBean> CREATOR = new Creator<OssSettingInfoBean>() {
        @Override
        public OssSettingInfoBean createFromParcel(Parcel source) {
            return new OssSettingInfoBean(source);
        }

        @Override
        public OssSettingInfoBean[] newArray(int size) {
            return new OssSettingInfoBean[size];
        }
    };
}
