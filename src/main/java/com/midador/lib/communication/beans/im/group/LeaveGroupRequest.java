/*
 * Carries the group id for a leave-group operation. toBytes packs it into a protobuf LeaveGroupA
 * message, and getRequestType returns a constant type code for this request. For Parcel transfer
 * the single groupId int is written by writeToParcel and read back by the Parcel constructor,
 * which CREATOR calls.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class LeaveGroupRequest extends Request implements ReflectMyself {
    //群组Id
    private int groupId;

    public LeaveGroupRequest(Map<String, Object> extraInfo, int userId, int groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Class clazz = o.getClass();
        if (LeaveGroupRequest.class == clazz) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMGroup.LeaveGroupA.Builder leaveGroupABuilder = CotteePbIMGroup.LeaveGroupA.newBuilder();
        // groupId is a primitive int, so it is always set, and a 0 value is sent unchanged.
        leaveGroupABuilder.setGroupId(groupId);
        return leaveGroupABuilder.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 109;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout is this one int. Any field added later must be written and read in the
        // same position on both sides.
        dest.writeInt(this.groupId);
    }

    protected LeaveGroupRequest(Parcel in) {
        // Reads back the only value writeToParcel stores, which rebuilds the request without the
        // constructor's other arguments.
        this.groupId = in.readInt();
    }

    public static final Parcelable.Creator<LeaveGroupRequest> CREATOR = new Parcelable.Creator<LeaveGroupRequest>() {
        @Override
        public LeaveGroupRequest createFromParcel(Parcel source) {
            return new LeaveGroupRequest(source);
        }

        @Override
        public LeaveGroupRequest[] newArray(int size) {
            return new LeaveGroupRequest[size];
        }
    };
}
