/*
 * Carries a group id and a member user id for a kick operation, and toBytes turns them into a
 * protobuf KickMemberA message. The same two ints also move through an Android Parcel:
 * writeToParcel writes groupId then memberUserId, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order. getRequestType returns a constant type code that is sent
 * alongside the bytes.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class KickMemberRequest extends Request implements ReflectMyself {
    //群组Id
    private int groupId;
    //被踢用户id
    private int memberUserId;

    public KickMemberRequest(Map<String, Object> extraInfo, int userId, int groupId, int memberUserId) {
        this.groupId = groupId;
        this.memberUserId = memberUserId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Class clazz = o.getClass();
        if (KickMemberRequest.class == clazz) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public byte[] toBytes() {
        // Both int fields are set without any check, so the message carries whatever the
        // constructor or the Parcel supplied, including 0.
        CotteePbIMGroup.KickMemberA.Builder kickMemberABuilder = CotteePbIMGroup.KickMemberA.newBuilder();
        kickMemberABuilder.setGroupId(groupId);
        kickMemberABuilder.setMemberUserId(memberUserId);
        return kickMemberABuilder.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 159;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order fixes the Parcel layout: groupId goes first and memberUserId second.
        // Changing only this side, or only the Parcel constructor, would silently swap the two
        // ids.
        dest.writeInt(this.groupId);
        dest.writeInt(this.memberUserId);
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. Its reads must mirror the write
     * order exactly.
     */
    protected KickMemberRequest(Parcel in) {
        this.groupId = in.readInt();
        this.memberUserId = in.readInt();
    }

    public static final Parcelable.Creator<KickMemberRequest> CREATOR = new Parcelable.Creator<KickMemberRequest>() {
        @Override
        public KickMemberRequest createFromParcel(Parcel source) {
            return new KickMemberRequest(source);
        }

        @Override
        public KickMemberRequest[] newArray(int size) {
            return new KickMemberRequest[size];
        }
    };
}
