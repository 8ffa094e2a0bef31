/*
 * Asks the server for one group's settings. The constructor keeps only the group id, and toBytes
 * wraps that id in the protobuf get-settings message. The parcel form is that single int.
 */
package com.midador.lib.communication.beans.im.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMGroup;

import java.util.Map;

public class GetGroupSettingRequest extends Request implements ReflectMyself {

    /**
     * 群id
     */
    private int groupId;

    @Override
    public int getRequestType() {
        // Constant type code for this message kind; the body from toBytes holds only the group id.
        return 186;
    }

    public GetGroupSettingRequest(Map<String, Object> map, int sequenceId, int groupId) {
        super();
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        Class<?> anotherClass = o.getClass();
        return GetGroupSettingRequest.class == anotherClass ? true : false;
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMGroup.GetGroupSettingA.Builder clientRequest = CotteePbIMGroup.GetGroupSettingA.newBuilder();
        clientRequest.setGroupId(groupId);
        return clientRequest.build().toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole parcel is this one int, which the Parcel constructor reads back.
        dest.writeInt(this.groupId);
    }

    protected GetGroupSettingRequest(Parcel in) {
        this.groupId = in.readInt();
    }

    public static final Parcelable.Creator<GetGroupSettingRequest> CREATOR = new Parcelable.Creator<GetGroupSettingRequest>() {
        public GetGroupSettingRequest createFromParcel(Parcel source) {
            return new GetGroupSettingRequest(source);
        }

        public GetGroupSettingRequest[] newArray(int size) {
            return new GetGroupSettingRequest[size];
        }
    };
}
