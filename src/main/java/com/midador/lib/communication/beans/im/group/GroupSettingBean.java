/*
 * Wraps one group setting, whether new members need confirmation, and converts it in both
 * directions. The proto constructor copies the flag in, and transBeanToProto builds a new
 * GroupSetting from it. The parcel form is a single byte.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.Bean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

public class GroupSettingBean extends Bean implements ReflectMyself, Parcelable {

    private boolean memberConfirmation;

    public GroupSettingBean(CotteePbIMGroup.GroupSetting groupSetting) {
        this.memberConfirmation = groupSetting.getIsMemberConfirmation();
    }

    public boolean isMemberConfirmation() {
        return memberConfirmation;
    }

    public void setMemberConfirmation(boolean memberConfirmation) {
        this.memberConfirmation = memberConfirmation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as a byte: 1 for true, 0 for false.
        dest.writeByte(this.memberConfirmation ? (byte) 1 : (byte) 0);
    }

    protected GroupSettingBean(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.memberConfirmation = in.readByte() != 0;
    }

    /**
     * memberConfirmation starts false until it is set.
     */
    public GroupSettingBean() {
    }

    @Override
    public CotteePbIMGroup.GroupSetting transBeanToProto() {
        // Builds a new proto on each call, so later changes to the bean do not alter protos
        // returned earlier.
        CotteePbIMGroup.GroupSetting.Builder groupSetting = CotteePbIMGroup.GroupSetting.newBuilder();
        groupSetting.setIsMemberConfirmation(memberConfirmation);
        return groupSetting.build();
    }

    public static final Parcelable.Creator<GroupSettingBean> CREATOR = new Parcelable.Creator<GroupSettingBean>() {
        public GroupSettingBean createFromParcel(Parcel source) {
            return new GroupSettingBean(source);
        }

        public GroupSettingBean[] newArray(int size) {
            return new GroupSettingBean[size];
        }
    };
}
