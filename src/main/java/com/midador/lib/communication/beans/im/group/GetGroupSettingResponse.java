/*
 * Holds the reply that carries a group's settings. parse decodes the protobuf reply into a
 * GroupSettingBean and a result RMessageBean. The Parcelable members move the frame header, the
 * result bean and the settings bean, in that order.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;
import com.google.protobuf.InvalidProtocolBufferException;

public class GetGroupSettingResponse extends Response implements ReflectMyself {
    public GetGroupSettingResponse() {

    }

    public GroupSettingBean getGroupSetting() {
        return groupSetting;
    }

    private GroupSettingBean groupSetting;

    public RMessageBean getrMessage() {
        return rMessage;
    }

    private RMessageBean rMessage;

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        // Malformed bytes throw out of parse before either field is assigned.
        CotteePbIMGroup.GetGroupSettingR groupSettingR = CotteePbIMGroup.GetGroupSettingR.parseFrom(bytes);
        // A protobuf getter returns a default instance when a message field is absent. So
        // groupSetting is built even if the reply omits it, and memberConfirmation is then false.
        this.groupSetting = new GroupSettingBean(groupSettingR.getGroupSetting());
        this.rMessage = new RMessageBean(groupSettingR.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessage, flags);
        // The settings bean is written after the result bean; the Parcel constructor must read
        // them in this same order.
        dest.writeParcelable(this.groupSetting, flags);
    }

    protected GetGroupSettingResponse(Parcel in) {
        frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.groupSetting = in.readParcelable(GroupSettingBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetGroupSettingResponse> CREATOR = new Parcelable.Creator<GetGroupSettingResponse>() {
        public GetGroupSettingResponse createFromParcel(Parcel source) {
            return new GetGroupSettingResponse(source);
        }

        public GetGroupSettingResponse[] newArray(int size) {
            return new GetGroupSettingResponse[size];
        }
    };
}
