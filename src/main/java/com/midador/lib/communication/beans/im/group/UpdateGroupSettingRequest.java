/*
 * Builds the protobuf request that replaces a group's settings by pairing the group id with a
 * GroupSettingBean converted to its proto form. toBytes produces the wire bytes and getRequestType
 * supplies the type code. writeToParcel and the Parcel constructor move groupId and groupSetting
 * across processes in that order.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class UpdateGroupSettingRequest extends Request implements ReflectMyself {

    private int             groupId;
    /**
     * Must be non-null before toBytes runs, because transBeanToProto is called on it directly and
     * a null setting fails with NullPointerException.
     */
    private GroupSettingBean groupSetting;

    public UpdateGroupSettingRequest(Map<String, Object> data, int version, int groupId,
                                    GroupSettingBean groupSetting) {

        this.groupId = groupId;
        this.groupSetting = groupSetting;
    }

    @Override
    public int getRequestType() {
        return 188;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        Class<?> aClass = obj.getClass();

        if (UpdateGroupSettingRequest.class == aClass) {
            return true;
        }

        return false;
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMGroup.UpdateGroupSettingA.Builder builder
                = CotteePbIMGroup.UpdateGroupSettingA.newBuilder();

        builder.setGroupId(groupId);
        // The optional fields of UpdateGroupInfoRequest are skipped when null, but the setting
        // here is set on every call.
        builder.setGroupSetting(groupSetting.transBeanToProto());

        CotteePbIMGroup.UpdateGroupSettingA pbBean = builder.build();

        return pbBean.toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        // writeParcelable writes a null marker for a null setting, so the Parcel round trip keeps
        // null even though toBytes would not accept it.
        dest.writeParcelable(this.groupSetting, flags);
    }

    /**
     * Reads groupId and then groupSetting, matching the order in writeToParcel.
     */
    protected UpdateGroupSettingRequest(Parcel in) {
        this.groupId = in.readInt();
        this.groupSetting = in.readParcelable(GroupSettingBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateGroupSettingRequest> CREATOR = new Parcelable.Creator<UpdateGroupSettingRequest>() {
        @Override
        public UpdateGroupSettingRequest createFromParcel(Parcel source) {
            return new UpdateGroupSettingRequest(source);
        }

        @Override
        public UpdateGroupSettingRequest[] newArray(int size) {
            return new UpdateGroupSettingRequest[size];
        }
    };
}
