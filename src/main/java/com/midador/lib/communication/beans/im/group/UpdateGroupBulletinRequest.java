/*
 * Carries a group id and new bulletin text. toBytes packs them into a protobuf
 * UpdateGroupBulletinA message, and getRequestType returns a constant type code for the request.
 * Across a Parcel, writeToParcel writes groupId then bulletin, and the Parcel constructor, reached
 * via CREATOR, reads them back in that order.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class UpdateGroupBulletinRequest extends Request implements ReflectMyself {
    //群组Id
    private int groupId;
    //公告内容
    private String bulletin;

    public UpdateGroupBulletinRequest(Map<String, Object> extraInfo, int userId, int groupId, String bulletin) {
        this.groupId = groupId;
        this.bulletin = bulletin;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Class clazz = o.getClass();
        if (UpdateGroupBulletinRequest.class == clazz) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMGroup.UpdateGroupBulletinA.Builder updateGroupBulletinABuilder = CotteePbIMGroup.UpdateGroupBulletinA.newBuilder();
        updateGroupBulletinABuilder.setGroupId(groupId);
        // bulletin goes to the generated setter without a null check. Generated protobuf setters
        // reject null with a NullPointerException, so a null bulletin makes toBytes throw, unlike
        // the description request, which guards this case.
        updateGroupBulletinABuilder.setBulletin(bulletin);
        return updateGroupBulletinABuilder.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 192;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        // writeString accepts null and readString returns it, so a null bulletin survives the
        // Parcel round trip and only fails later, in toBytes.
        dest.writeString(this.bulletin);
    }

    protected UpdateGroupBulletinRequest(Parcel in) {
        // Reads mirror the write order: the int first, then the string.
        this.groupId = in.readInt();
        this.bulletin = in.readString();
    }

    public static final Parcelable.Creator<UpdateGroupBulletinRequest> CREATOR = new Parcelable.Creator<UpdateGroupBulletinRequest>() {
        @Override
        public UpdateGroupBulletinRequest createFromParcel(Parcel source) {
            return new UpdateGroupBulletinRequest(source);
        }

        @Override
        public UpdateGroupBulletinRequest[] newArray(int size) {
            return new UpdateGroupBulletinRequest[size];
        }
    };
}
