/*
 * Builds the protobuf request that changes a group's name, owner or property bean as a partial
 * update. groupId is always encoded, while each other field goes into the message only when it is
 * non-null. toBytes produces the wire bytes, getRequestType supplies the type code, and
 * writeToParcel with the Parcel constructor copy the four fields across processes in a fixed
 * order.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class UpdateGroupInfoRequest extends Request implements ReflectMyself {

    private int                    groupId;
    private String                 groupName;
    /**
     * Boxed so it can be null, which keeps the owner id out of the encoded request.
     */
    private Integer                groupOwnerId;
    private GroupPropertyBean      groupProperty;

    /**
     * 为null的字段不会写入请求
     */
    public UpdateGroupInfoRequest(Map<String, Object> data, int version,
                                  int groupId, String groupName,
                                  Integer groupOwnerId,
                                  GroupPropertyBean groupProperty) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupOwnerId = groupOwnerId;
        this.groupProperty = groupProperty;
    }

    @Override
    public int getRequestType() {
        return 103;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        Class<?> aClass = obj.getClass();

        if (UpdateGroupInfoRequest.class == aClass) {
            return true;
        }

        return false;
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMGroup.UpdateGroupInfoA.Builder builder
                = CotteePbIMGroup.UpdateGroupInfoA.newBuilder();
        // groupId has no null state and is written on every call, even when it is 0.
        builder.setGroupId(groupId);

        // Protobuf builders reject null values, so each optional field is set only when present.
        // An unset field is left out of the encoded message.
        if (null != groupName) {
            builder.setGroupName(groupName);
        }

        if (null != groupOwnerId) {
            builder.setGroupOwnerId(groupOwnerId);
        }

        if (null != groupProperty) {
            builder.setGroupProperty(groupProperty.transBeanToProto());
        }

        CotteePbIMGroup.UpdateGroupInfoA protoBean = builder.build();

        return protoBean.toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeString(this.groupName);
        // writeValue records a type tag before the value, so a null groupOwnerId survives the
        // round trip. writeString and writeParcelable also carry null.
        dest.writeValue(this.groupOwnerId);
        dest.writeParcelable(this.groupProperty, flags);
    }

    /**
     * Reads in the same order writeToParcel writes: groupId, groupName, groupOwnerId, then
     * groupProperty.
     */
    protected UpdateGroupInfoRequest(Parcel in) {
        this.groupId = in.readInt();
        this.groupName = in.readString();
        // readValue returns null when null was written, which keeps the boxed owner id's absent
        // state intact.
        this.groupOwnerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupProperty = in.readParcelable(GroupPropertyBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateGroupInfoRequest> CREATOR = new Parcelable.Creator<UpdateGroupInfoRequest>() {
        @Override
        public UpdateGroupInfoRequest createFromParcel(Parcel source) {
            return new UpdateGroupInfoRequest(source);
        }

        @Override
        public UpdateGroupInfoRequest[] newArray(int size) {
            return new UpdateGroupInfoRequest[size];
        }
    };
}
