/*
 * Searches for groups by name keyword, by a condition bean and by page number. toBytes packs these
 * three into a FindGroupA protobuf message, skipping the null ones. writeToParcel, the Parcel
 * constructor and CREATOR carry the same three fields across a Parcel in one fixed order. The
 * sequence id is given to the constructor and kept in the field inherited from Request.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;

import java.util.Map;

/****************************************************
 * 类说明：查找群请求
 ****************************************************/

public class FindGroupRequest extends Request implements ReflectMyself {

    /**
     * 群名称关键字
     */
    private String groupName;

    /**
     * 查找条件
     */
    private FindGroupConditionBean findGroupCondition;

    /**
     * 第几页
     */
    private int pageNo;

    /**
     * The sequence id goes into the inherited field; the name and condition may be null, and
     * toBytes then leaves them out.
     */
    public FindGroupRequest(Map<String, Object> payload, int sequenceId, String groupName, FindGroupConditionBean findGroupCondition, int pageNo) {
        this.sequenceId = sequenceId;
        this.groupName = groupName;
        this.findGroupCondition = findGroupCondition;
        this.pageNo = pageNo;
    }

    @Override
    public int getRequestType() {
        // A fixed type number that identifies this kind of request.
        return 121;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Equality checks only the exact class, so two searches with different names or pages
        // still compare equal.
        return FindGroupRequest.class == o.getClass();
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMOther.FindGroupA.Builder builder = CotteePbIMOther.FindGroupA.newBuilder();
        // A null name is not passed to the protobuf setter. The field then stays unset in the
        // message, where its default applies.
        if (groupName != null) {
            builder.setGroupName(groupName);
        }
        // A null condition is likewise skipped, so the message carries no condition at all.
        if (findGroupCondition != null) {
            builder.setFindGroupCondition(findGroupCondition.transBeanToProto());
        }
        // The page number is always written, even when it is 0.
        builder.setPageNo(pageNo);
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        return "FindGroupRequest{" +
                "groupName='" + groupName + '\'' +
                ", findGroupCondition=" + findGroupCondition +
                ", pageNo=" + pageNo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is string, Parcelable, int; the Parcel constructor must read the fields back
        // in exactly this order.
        dest.writeString(this.groupName);
        dest.writeParcelable(this.findGroupCondition, flags);
        dest.writeInt(this.pageNo);
    }

    protected FindGroupRequest(Parcel in) {
        this.groupName = in.readString();
        // A null condition written by writeParcelable comes back as null here.
        this.findGroupCondition = in.readParcelable(FindGroupConditionBean.class.getClassLoader());
        this.pageNo = in.readInt();
    }

    public static final Creator<FindGroupRequest> CREATOR = new Creator<FindGroupRequest>() {
        @Override
        public FindGroupRequest createFromParcel(Parcel source) {
            return new FindGroupRequest(source);
        }

        @Override
        public FindGroupRequest[] newArray(int size) {
            return new FindGroupRequest[size];
        }
    };
}
