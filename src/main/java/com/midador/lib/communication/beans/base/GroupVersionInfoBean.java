/*
 * Pairs a group snapshot, held as a GroupInfoBean, with a GroupVersionInfoType and a long version
 * time. It converts this pairing to and from the protobuf GroupVersionInfo message and an Android
 * Parcel. Incoming lists go through transProtoListToBeanList, which wraps each message with the
 * protobuf constructor. Outgoing messages nest the group bean's own protobuf conversion. In the
 * Parcel form the group bean is nested with writeParcelable.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;

import java.util.ArrayList;
import java.util.List;

public class GroupVersionInfoBean extends Bean implements Parcelable, ReflectMyself {

    public static final Creator<GroupVersionInfoBean> CREATOR = new Creator<GroupVersionInfoBean>() {
        @Override
        public GroupVersionInfoBean createFromParcel(Parcel source) {
            return new GroupVersionInfoBean(source);
        }

        @Override
        public GroupVersionInfoBean[] newArray(int size) {
            return new GroupVersionInfoBean[size];
        }
    };
    private CotteePbEnum.GroupVersionInfoType groupVersionInfoType;
    /**
     * Nested group data. transBeanToProto calls into it, so it must be non-null before conversion.
     */
    private GroupInfoBean groupinfo;
    private long versionInfoTime;

    public GroupVersionInfoBean() {
    }

    /**
     * Always wraps the nested group message in a new GroupInfoBean and reads all three fields
     * without presence checks.
     */
    public GroupVersionInfoBean(CotteePbBaseDefine.GroupVersionInfo proto) {
        this.groupVersionInfoType = proto.getGroupVersionInfoType();
        this.groupinfo = new GroupInfoBean(proto.getGroupinfo());
        this.versionInfoTime = proto.getVersionInfoTime();
    }

    /**
     * A null input list gives an empty list; otherwise there is one bean per message, in the same
     * order.
     */
    public static List<GroupVersionInfoBean> transProtoListToBeanList(List<CotteePbBaseDefine.GroupVersionInfo> pbBeanList) {
        List<GroupVersionInfoBean> groupVersionInfoList = new ArrayList<>();
        if (pbBeanList != null) {
            for (CotteePbBaseDefine.GroupVersionInfo pbBean : pbBeanList) {
                GroupVersionInfoBean resultBean = new GroupVersionInfoBean(pbBean);
                groupVersionInfoList.add(resultBean);
            }
        }
        return groupVersionInfoList;
    }

    public CotteePbEnum.GroupVersionInfoType getGroupVersionInfoType() {
        return groupVersionInfoType;
    }

    public GroupInfoBean getGroupinfo() {
        return groupinfo;
    }

    public long getVersionInfoTime() {
        return versionInfoTime;
    }


    public void setGroupVersionInfoType(CotteePbEnum.GroupVersionInfoType groupVersionInfoType) {
        this.groupVersionInfoType = groupVersionInfoType;
    }

    public void setGroupinfo(GroupInfoBean groupinfo) {
        this.groupinfo = groupinfo;
    }

    public void setVersionInfoTime(long versionInfoTime) {
        this.versionInfoTime = versionInfoTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type becomes -1 and is read back as null; any other value is written as its
        // ordinal and read back by indexing GroupVersionInfoType.values().
        dest.writeInt(this.groupVersionInfoType == null ? -1 : this.groupVersionInfoType.ordinal());
        dest.writeParcelable(this.groupinfo, flags);
        dest.writeLong(this.versionInfoTime);
    }

    @Override
    public CotteePbBaseDefine.GroupVersionInfo transBeanToProto() {
        CotteePbBaseDefine.GroupVersionInfo.Builder builder = CotteePbBaseDefine.GroupVersionInfo.newBuilder();
        builder.setGroupVersionInfoType(this.groupVersionInfoType);
        builder.setGroupinfo(this.groupinfo.transBeanToProto());
        builder.setVersionInfoTime(this.versionInfoTime);
        return builder.build();
    }

    /**
     * Reads in writeToParcel order: the type ordinal, then the nested group through
     * GroupInfoBean's class loader, then the time.
     */
    protected GroupVersionInfoBean(Parcel in) {
        int tmpGroupVersionInfoType = in.readInt();
        this.groupVersionInfoType = tmpGroupVersionInfoType == -1 ? null : CotteePbEnum.GroupVersionInfoType.values()[tmpGroupVersionInfoType];
        this.groupinfo = in.readParcelable(GroupInfoBean.class.getClassLoader());
        this.versionInfoTime = in.readLong();
    }
}
