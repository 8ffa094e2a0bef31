/*
 * Carries a group id and a new display name. toBytes packs them into a protobuf
 * UpdateGroupDisplayNameA message, and getRequestType returns a constant type code for this
 * request. Across a Parcel, writeToParcel writes groupId then displayName, and the Parcel
 * constructor, reached via CREATOR, reads them back in that order, so both sides must change
 * together.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class UpdateGroupDisplayNameRequest extends Request implements ReflectMyself {
    //群组Id
    private int groupId;
    //群组显示名称
    private String displayName;

    public UpdateGroupDisplayNameRequest(Map<String, Object> extraInfo, int userId, int groupId, String displayName) {
        this.groupId = groupId;
        this.displayName = displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Class clazz = o.getClass();
        if (UpdateGroupDisplayNameRequest.class == clazz) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMGroup.UpdateGroupDisplayNameA.Builder updateGroupDisplayNameABuilder = CotteePbIMGroup.UpdateGroupDisplayNameA.newBuilder();
        updateGroupDisplayNameABuilder.setGroupId(groupId);
        // displayName reaches the generated setter unchecked. Because generated protobuf setters
        // throw NullPointerException on null, a null displayName makes toBytes fail, unlike the
        // guarded description request.
        updateGroupDisplayNameABuilder.setDisplayName(displayName);
        return updateGroupDisplayNameABuilder.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 131;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        // writeString stores null without error, so a null display name passes through the Parcel
        // and only fails once toBytes runs.
        dest.writeString(this.displayName);
    }

    protected UpdateGroupDisplayNameRequest(Parcel in) {
        // Reads mirror the write order: groupId first, then displayName.
        this.groupId = in.readInt();
        this.displayName = in.readString();
    }

    public static final Parcelable.Creator<UpdateGroupDisplayNameRequest> CREATOR = new Parcelable.Creator<UpdateGroupDisplayNameRequest>() {
        @Override
        public UpdateGroupDisplayNameRequest createFromParcel(Parcel source) {
            return new UpdateGroupDisplayNameRequest(source);
        }

        @Override
        public UpdateGroupDisplayNameRequest[] newArray(int size) {
            return new UpdateGroupDisplayNameRequest[size];
        }
    };
}
