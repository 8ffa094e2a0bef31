/*
 * Wraps a RequestInfoBean together with a version time and a RequestVersionInfoType, built from a
 * protobuf RequestVersionInfo message or from a Parcel. The Parcel layout is the type ordinal (-1
 * for null), then the nested request bean, then the time, and the Parcel constructor reads the
 * same order back. Equality and hashing cover all three fields, with the nested bean compared
 * through RequestInfoBean.equals, which looks only at its id and user, peer and group ids.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;

public class RequestVersionInfoBean
        implements Parcelable, ReflectMyself {
    private RequestInfoBean requestInfo;
    private long versionInfoTime;
    private CotteePbEnum.RequestVersionInfoType requestVersionInfoType;

    public RequestVersionInfoBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Class<?> cls = o.getClass();
        if (RequestVersionInfoBean.class != cls) {
            return false;
        }
        RequestVersionInfoBean other = (RequestVersionInfoBean) o;
        // Enum constants are singletons, so == is enough to compare the type.
        return this.versionInfoTime == other.versionInfoTime
                && this.requestVersionInfoType == other.requestVersionInfoType
                && (this.requestInfo == null ? other.requestInfo == null : this.requestInfo.equals(other.requestInfo));
    }

    @Override
    public int hashCode() {
        int result = this.requestInfo == null ? 0 : this.requestInfo.hashCode();
        // Folds the long into an int by XORing its high and low 32-bit halves, the same result as
        // Long.hashCode; e.g. 1L<<32 folds to 1.
        result = 31 * result + (int) (this.versionInfoTime ^ (this.versionInfoTime >>> 32));
        result = 31 * result + (this.requestVersionInfoType == null ? 0 : this.requestVersionInfoType.hashCode());
        return result;
    }

    public RequestInfoBean getRequestInfo() {
        return this.requestInfo;
    }

    public CotteePbEnum.RequestVersionInfoType getRequestVersionInfoType() {
        return this.requestVersionInfoType;
    }

    public long getVersionInfoTime() {
        return this.versionInfoTime;
    }

    public void setRequestInfo(RequestInfoBean requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setRequestVersionInfoType(CotteePbEnum.RequestVersionInfoType requestVersionInfoType) {
        this.requestVersionInfoType = requestVersionInfoType;
    }

    public void setVersionInfoTime(long versionInfoTime) {
        this.versionInfoTime = versionInfoTime;
    }

    public String toString() {
        return "RequestVersionInfoBean:" + this.requestVersionInfoType + ", RequestInfoBean(" + this.requestInfo.toString() + "),  versionInfoTime=" + this.versionInfoTime;
    }

    public void writeToParcel(Parcel dest, int flags) {
        int tmpRequestVersionInfoType = this.requestVersionInfoType == null ? -1 : this.requestVersionInfoType.ordinal();
        dest.writeInt(tmpRequestVersionInfoType);
        // writeParcelable records the class name before the contents and accepts null, so
        // readParcelable can rebuild the nested bean with RequestInfoBean's class loader.
        dest.writeParcelable(this.requestInfo, flags);
        dest.writeLong(this.versionInfoTime);
    }

    /**
     * Uses RequestInfoBean's protected protobuf constructor, reachable because both classes share
     * a package; the nested bean gets no id and no type of its own, as the type is kept on this
     * outer bean.
     */
    public RequestVersionInfoBean(CotteePbBaseDefine.RequestVersionInfo info) {
        this.requestVersionInfoType = info.getRequestVersionInfoType();
        this.requestInfo = new RequestInfoBean(info.getRequestInfo());
        this.versionInfoTime = info.getVersionInfoTime();
    }

    protected RequestVersionInfoBean(Parcel in) {
        // Same order as writeToParcel: type ordinal, nested bean, time.
        int tmpRequestVersionInfoType = in.readInt();
        this.requestVersionInfoType = (tmpRequestVersionInfoType == -1 ? null : CotteePbEnum.RequestVersionInfoType.values()[tmpRequestVersionInfoType]);
        this.requestInfo = ((RequestInfoBean) in.readParcelable(RequestInfoBean.class.getClassLoader()));
        this.versionInfoTime = in.readLong();
    }

    public static final Creator<RequestVersionInfoBean> CREATOR = new Creator() {
        public RequestVersionInfoBean createFromParcel(Parcel source) {
            return new RequestVersionInfoBean(source);
        }

        public RequestVersionInfoBean[] newArray(int size) {
            return new RequestVersionInfoBean[size];
        }
    };

    public int describeContents() {
        return 0;
    }
}
