/*
 * Builds the request that asks the server for users matching a list of phone numbers. toBytes
 * serializes that list into a FindUserByPhoneNoListA protocol buffer for the wire. The constructor
 * stores the sequence id and the list. writeToParcel and the Parcel constructor carry only the
 * phone list, so a rebuilt instance does not get the sequence id back from the parcel.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/****************************************************
 * 类说明：根据手机列表查找用户
 ****************************************************/
public class FindUserByPhoneNoListRequest extends Request implements ReflectMyself {
    /**
     * 手机列表
     */
    private List<String> phoneNos;

    /**
     * 构造函数
     *
     * @param phoneNos                 手机列表
     */
    public FindUserByPhoneNoListRequest(Map<String, Object> payload, int sequenceId, List<String> phoneNos) {
        this.sequenceId = sequenceId;
        // The caller's list is kept by reference, so later changes to it show up in toBytes and
        // toString.
        this.phoneNos = phoneNos;
    }

    @Override
    public int getRequestType() {
        // Returns the same fixed request type code for every instance.
        return 184;
    }

    @Override
    public boolean equals(Object o) {
        Class clz = null;
        if (o == null) {
            return false;
        }
        clz = o.getClass();
        if (FindUserByPhoneNoListRequest.class == clz) {
            return true;
        }
        return false;
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMOther.FindUserByPhoneNoListA.Builder builder = CotteePbIMOther.FindUserByPhoneNoListA.newBuilder();
        // Every number is added in list order as a repeated field of the message.
        builder.addAllPhoneNos(this.phoneNos);
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString() + "\n----FrameContents----");
        sb.append("\nphoneNos:");
        // Each number is followed by a comma, so the numbers a and b print as "a,b,".
        for (Iterator<String> iterator = this.phoneNos.iterator(); iterator.hasNext(); ) {
            String value = iterator.next();
            sb.append(value + ",");
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written as a string list; the Parcel constructor reads it back with
        // createStringArrayList, which yields an ArrayList.
        dest.writeStringList(this.phoneNos);
    }

    protected FindUserByPhoneNoListRequest(Parcel in) {
        this.phoneNos = in.createStringArrayList();
    }

    public static final Creator<FindUserByPhoneNoListRequest> CREATOR = new Creator<FindUserByPhoneNoListRequest>() {
        @Override
        public FindUserByPhoneNoListRequest createFromParcel(Parcel source) {
            return new FindUserByPhoneNoListRequest(source);
        }

        @Override
        public FindUserByPhoneNoListRequest[] newArray(int size) {
            return new FindUserByPhoneNoListRequest[size];
        }
    };
}
