/*
 * Decodes a group-sync reply. parse reads a SyncGroupInfosR protobuf and copies four parts of it
 * into bean fields: the result message, the server's latest group version, the list of group
 * version entries and the list of group infos. Single values go through the bean constructors and
 * lists through each bean class's transProtoListToBeanList. A part that is absent or empty in the
 * reply leaves its field untouched, so on a fresh instance the field stays null. Setters allow the
 * fields to be replaced later. writeToParcel and the Parcel constructor move frameHeader and the
 * four fields in one fixed order.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

//同步群组信息
public class SyncGroupInfosResponse extends Response implements ReflectMyself {
    //返回消息
    private RMessageBean rMessage;
    //服务器存储的群组最新版本号
    private VersionBean latestGroupVersion;
    //群组版本信息列表
    private java.util.List<GroupVersionInfoBean> groupVersionInfos;
    //群组信息列表
    private java.util.List<GroupInfoBean> groupInfos;

    public SyncGroupInfosResponse() {}

    public List<GroupInfoBean> getGroupInfos() {
        return groupInfos;
    }

    public List<GroupVersionInfoBean> getGroupVersionInfos() {
        return groupVersionInfos;
    }

    public VersionBean getLatestGroupVersion() {
        return latestGroupVersion;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bufferResponse) throws InvalidProtocolBufferException {
        CotteePbIMGroup.SyncGroupInfosR syncGroupInfosR = CotteePbIMGroup.SyncGroupInfosR.parseFrom(bufferResponse);
        // The presence check stops a bean from being built out of a default message. When the
        // reply has no message, rMessage keeps its previous value, which is null for a new
        // instance.
        if (syncGroupInfosR.hasRMessage()) {
            this.rMessage = new RMessageBean(syncGroupInfosR.getRMessage());
        }
        // Same rule as for the message: a reply without a latest version leaves latestGroupVersion
        // unchanged instead of filling it with a default version.
        if (syncGroupInfosR.hasLatestGroupVersion()) {
            this.latestGroupVersion = new VersionBean(syncGroupInfosR.getLatestGroupVersion());
        }
        // An empty list is treated like an absent one, so a reply with zero version entries leaves
        // getGroupVersionInfos returning null, not an empty list. Callers need a null check.
        if (!syncGroupInfosR.getGroupVersionInfosList().isEmpty()) {
            this.groupVersionInfos = GroupVersionInfoBean.transProtoListToBeanList(syncGroupInfosR.getGroupVersionInfosList());
        }
        // As with the version entries, zero group infos in the reply leave groupInfos null on a
        // new instance.
        if (!syncGroupInfosR.getGroupInfosList().isEmpty()) {
            this.groupInfos = com.midador.lib.communication.beans.base.GroupInfoBean.transProtoListToBeanList(syncGroupInfosR.getGroupInfosList());
        }
    }

    public void setGroupInfos(List<GroupInfoBean> groupInfos) {
        this.groupInfos = groupInfos;
    }

    public void setGroupVersionInfos(List<GroupVersionInfoBean> groupVersionInfos) {
        this.groupVersionInfos = groupVersionInfos;
    }

    public void setLatestGroupVersion(VersionBean latestGroupVersion) {
        this.latestGroupVersion = latestGroupVersion;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public String toString() {
        // All four fields are printed even when null, which makes it easy to see which parts of
        // the reply were absent.
        return super.toString() + "SyncGroupInfosResponse{" +
                "rMessage=" + rMessage +
                ", latestGroupVersion=" + latestGroupVersion +
                ", groupVersionInfos=" + groupVersionInfos +
                ", groupInfos=" + groupInfos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }




    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: frameHeader, rMessage, latestGroupVersion, groupVersionInfos, groupInfos.
        // The Parcel constructor reads in exactly this order, and frameHeader has to be non-null
        // here.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.latestGroupVersion, flags);
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList returns
        // null for it. A null list therefore comes back as null, and a list with three entries
        // comes back as a new ArrayList of three.
        dest.writeTypedList(this.groupVersionInfos);
        dest.writeTypedList(this.groupInfos);
    }

    protected SyncGroupInfosResponse(Parcel in) {
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.latestGroupVersion = in.readParcelable(VersionBean.class.getClassLoader());
        // Each element is rebuilt through the bean's own CREATOR, which matches the
        // element-by-element writing done by writeTypedList.
        this.groupVersionInfos = in.createTypedArrayList(GroupVersionInfoBean.CREATOR);
        this.groupInfos = in.createTypedArrayList(GroupInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<SyncGroupInfosResponse> CREATOR = new Parcelable.Creator<SyncGroupInfosResponse>() {
        @Override
        public SyncGroupInfosResponse createFromParcel(Parcel source) {
            return new SyncGroupInfosResponse(source);
        }

        @Override
        public SyncGroupInfosResponse[] newArray(int size) {
            return new SyncGroupInfosResponse[size];
        }
    };
}
