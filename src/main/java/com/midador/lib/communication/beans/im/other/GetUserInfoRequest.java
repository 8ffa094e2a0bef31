/*
 * Builds the request for one user's information and serializes it into a GetUserInfoA protocol
 * buffer. The user is identified by an integer target user id. The constructor stores the sequence
 * id and the target id. toBytes builds the wire body, toString appends the target id to the
 * superclass's text, and the Parcel pair carries only targetUserId.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;

import java.util.Map;

/****************************************************
 * 类说明：获取用户信息
 ****************************************************/

public class GetUserInfoRequest extends Request implements ReflectMyself {

    /**
     * 用户ID
     */
    private int targetUserId;

    /**
     * 构造函数
     *
     * @param targetUserId             用户ID
     */
    public GetUserInfoRequest(Map<String, Object> payload, int sequenceId, int targetUserId) {
        this.sequenceId = sequenceId;
        this.targetUserId = targetUserId;
    }

    @Override
    public int getRequestType() {
        // Returns the same fixed request type code for every instance.
        return 147;
    }

    @Override
    public boolean equals(Object o) {
        Class clz = null;
        if (o == null) {
            return false;
        }
        clz = o.getClass();
        if (GetUserInfoRequest.class == clz) {
            return true;
        }
        return false;
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMOther.GetUserInfoA.Builder builder = CotteePbIMOther.GetUserInfoA.newBuilder();
        // No range check is made here; any int is sent as given.
        builder.setTargetUserId(targetUserId);
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        // The output starts with super.toString(), then a frame contents marker and the id, so
        // target 42 ends with "\n----FrameContents----\ntargetUserId:42".
        StringBuffer sb = new StringBuffer(super.toString() + "\n----FrameContents----");
        sb.append("\ntargetUserId:" + this.targetUserId);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only targetUserId is parcelled; sequenceId is not written, so the Parcel constructor
        // does not restore it.
        dest.writeInt(this.targetUserId);
    }

    protected GetUserInfoRequest(Parcel in) {
        this.targetUserId = in.readInt();
    }

    public static final Creator<GetUserInfoRequest> CREATOR = new Creator<GetUserInfoRequest>() {
        @Override
        public GetUserInfoRequest createFromParcel(Parcel source) {
            return new GetUserInfoRequest(source);
        }

        @Override
        public GetUserInfoRequest[] newArray(int size) {
            return new GetUserInfoRequest[size];
        }
    };
}
