/*
 * Carries a group id and an optional group description, to be packed into a protobuf
 * UpdateGroupDescriptionA message by toBytes. One public constructor leaves the description null
 * and another sets it. toBytes adds the description only when it is present, so both forms
 * serialise. Across a Parcel, groupId and then the possibly-null description are written and read
 * back in that order, and getRequestType returns a constant type code.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class UpdateGroupDescriptionRequest extends Request implements ReflectMyself {
    //群组Id
    private int groupId;
    //群组说明
    private String strDescription;

    /**
     * This form leaves strDescription null, so toBytes produces a message holding only the group
     * id.
     */
    public UpdateGroupDescriptionRequest(Map<String, Object> extraInfo, int userId, int groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Class clazz = o.getClass();
        if (UpdateGroupDescriptionRequest.class == clazz) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * strDescription is passed to the protobuf setter only when it is not null.
     */
    @Override
    public byte[] toBytes() {
        CotteePbIMGroup.UpdateGroupDescriptionA.Builder updateGroupDescriptionBuilder = CotteePbIMGroup.UpdateGroupDescriptionA.newBuilder();
        updateGroupDescriptionBuilder.setGroupId(groupId);
        // Generated protobuf setters throw on null, so this guard keeps the group-id-only
        // constructor usable. With no description, the field is simply absent from the encoded
        // message.
        if (strDescription != null) {
            updateGroupDescriptionBuilder.setStrDescription(strDescription);
        }
        return updateGroupDescriptionBuilder.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 190;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        // writeString accepts null and readString returns null, so a request without a description
        // round-trips through a Parcel and still takes the guarded path in toBytes.
        dest.writeString(this.strDescription);
    }

    /**
     * The full form. A null description passed here is handled in the same way as the shorter
     * constructor.
     */
    public UpdateGroupDescriptionRequest(Map<String, Object> extraInfo, int userId, int groupId, String strDescription) {
        this.groupId = groupId;
        this.strDescription = strDescription;
    }

    protected UpdateGroupDescriptionRequest(Parcel in) {
        // Reads follow the write order: the int first, then the nullable string.
        this.groupId = in.readInt();
        this.strDescription = in.readString();
    }

    public static final Parcelable.Creator<UpdateGroupDescriptionRequest> CREATOR = new Parcelable.Creator<UpdateGroupDescriptionRequest>() {
        @Override
        public UpdateGroupDescriptionRequest createFromParcel(Parcel source) {
            return new UpdateGroupDescriptionRequest(source);
        }

        @Override
        public UpdateGroupDescriptionRequest[] newArray(int size) {
            return new UpdateGroupDescriptionRequest[size];
        }
    };
}
