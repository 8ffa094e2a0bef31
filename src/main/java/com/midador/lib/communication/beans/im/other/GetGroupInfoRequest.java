/*
 * Builds the request for one group's information and serializes it into a GetGroupInfoA protocol
 * buffer. The group is identified by its integer id. The constructor stores the sequence id and
 * the group id. toBytes builds the wire body, and the Parcel pair carries only the group id.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;

import java.util.Map;

/****************************************************
 * 类说明：获取群信息
 ****************************************************/

public class GetGroupInfoRequest extends Request implements ReflectMyself {

    /**
     * 群ID
     */
    private int groupId;

    /**
     * 构造函数
     *
     * @param groupId                  群ID
     */
    public GetGroupInfoRequest(Map<String, Object> payload, int sequenceId, int groupId) {
        this.sequenceId = sequenceId;
        this.groupId = groupId;
    }

    @Override
    public int getRequestType() {
        // Returns the same fixed request type code for every instance.
        return 194;
    }

    @Override
    public boolean equals(Object o) {
        Class clz = null;
        if (o == null) {
            return false;
        }
        clz = o.getClass();
        if (GetGroupInfoRequest.class == clz) {
            return true;
        }
        return false;
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMOther.GetGroupInfoA.Builder builder = CotteePbIMOther.GetGroupInfoA.newBuilder();
        // No range check is made here; any int is sent as given.
        builder.setGroupId(groupId);
        return builder.build().toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only groupId is parcelled; sequenceId is not written, so the Parcel constructor does not
        // restore it.
        dest.writeInt(this.groupId);
    }

    protected GetGroupInfoRequest(Parcel in) {
        this.groupId = in.readInt();
    }

    public static final Creator<GetGroupInfoRequest> CREATOR = new Creator<GetGroupInfoRequest>() {
        @Override
        public GetGroupInfoRequest createFromParcel(Parcel source) {
            return new GetGroupInfoRequest(source);
        }

        @Override
        public GetGroupInfoRequest[] newArray(int size) {
            return new GetGroupInfoRequest[size];
        }
    };
}
