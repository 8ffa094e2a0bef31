/*
 * Represents a request about a user and a group, typed by GroupRequestType, with an optional
 * message, time, requester nickname and requester gender. It converts to and from the protobuf
 * GroupRequestInfo message and an Android Parcel, and tranBeanListToProtoList batches the outgoing
 * conversion. groupId, userId and requestType are copied without presence checks; the other fields
 * are copied only when present or non-null. Two requests are equal whenever they share groupId and
 * userId, whatever their type or message, so a hash-based set holds at most one request per user
 * and group.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;

import java.util.ArrayList;
import java.util.List;

public class GroupRequestInfoBean extends Bean implements Parcelable, ReflectMyself {

    private int groupId; //groupId
    private int userId;  //userId
    private CotteePbEnum.GroupRequestType requestType; //请求类型
    private String requestMessage;
    /**
     * Boxed so that an unset time stays null; the full constructor and setRequestTime take a
     * primitive long, which is autoboxed.
     */
    private Long requestTime;
    private String requestUserNickName; //请求人昵称
    private CotteePbEnum.Gender requestUserGender; //请求人性别

    public GroupRequestInfoBean() {
    }

    /**
     * Minimal form holding the identifying pair and the type; message, time, nickname and gender
     * stay null.
     */
    public GroupRequestInfoBean(int groupId, int userId, CotteePbEnum.GroupRequestType requestType) {
        this.groupId = groupId;
        this.userId = userId;
        this.requestType = requestType;
    }

    public GroupRequestInfoBean(int groupId, int userId, CotteePbEnum.GroupRequestType requestType,
                                String requestMessage, long requestTime, String requestUserNickName,
                                CotteePbEnum.Gender requestUserGender) {
        this.groupId = groupId;
        this.userId = userId;
        this.requestType = requestType;
        this.requestMessage = requestMessage;
        this.requestTime = requestTime;
        this.requestUserNickName = requestUserNickName;
        this.requestUserGender = requestUserGender;
    }

    /**
     * groupId, userId and requestType are read without has-checks, so an absent value arrives as
     * the protobuf default. The optional fields stay null when the message lacks them.
     */
    public GroupRequestInfoBean(CotteePbBaseDefine.GroupRequestInfo proto) {
        this.groupId = proto.getGroupId();
        this.userId = proto.getUserId();
        this.requestType = proto.getRequestType();
        if (proto.hasRequestMessage()) this.requestMessage = proto.getRequestMessage();
        if (proto.hasRequestTime()) this.requestTime = proto.getRequestTime();
        if (proto.hasRequestUserNickName())
            this.requestUserNickName = proto.getRequestUserNickName();
        if (proto.hasRequestUserGender()) this.requestUserGender = proto.getRequestUserGender();
    }

    /**
     * The exact-class comparison means an instance of a subclass never equals a
     * GroupRequestInfoBean. Only groupId and userId count, so two requests from the same user for
     * the same group but with different types compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        Class classType = o.getClass();
        if (GroupRequestInfoBean.class != classType) {
            return false;
        }
        GroupRequestInfoBean other = (GroupRequestInfoBean) o;
        return groupId == other.groupId && userId == other.userId;
    }

    /**
     * Uses the same two fields as equals. For example, groupId 5 and userId 7 give 31 * 5 + 7 =
     * 162.
     */
    @Override
    public int hashCode() {
        return 31 * groupId + userId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public Long getRequestTime() {
        return requestTime;
    }

    public CotteePbEnum.GroupRequestType getRequestType() {
        return requestType;
    }

    public CotteePbEnum.Gender getRequestUserGender() {
        return requestUserGender;
    }

    public String getRequestUserNickName() {
        return requestUserNickName;
    }

    public int getUserId() {
        return userId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestType(CotteePbEnum.GroupRequestType requestType) {
        this.requestType = requestType;
    }

    public void setRequestUserGender(CotteePbEnum.Gender requestUserGender) {
        this.requestUserGender = requestUserGender;
    }

    public void setRequestUserNickName(String requestUserNickName) {
        this.requestUserNickName = requestUserNickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeInt(this.userId);
        // Null enums are written as -1 and restored as null; any other value is written as its
        // ordinal, so the reading side must use the same enum order.
        dest.writeInt(this.requestType == null ? -1 : this.requestType.ordinal());
        dest.writeString(this.requestMessage);
        // writeValue lets a null requestTime stay null across the Parcel, which writeLong would
        // not allow.
        dest.writeValue(this.requestTime);
        dest.writeString(this.requestUserNickName);
        dest.writeInt(this.requestUserGender == null ? -1 : this.requestUserGender.ordinal());
    }

    @Override
    public CotteePbBaseDefine.GroupRequestInfo transBeanToProto() {
        CotteePbBaseDefine.GroupRequestInfo.Builder builder = CotteePbBaseDefine.GroupRequestInfo.newBuilder();
        builder.setGroupId(this.groupId);
        builder.setUserId(this.userId);
        // requestType is set without a null check, unlike the optional fields below, so it must be
        // assigned before conversion.
        builder.setRequestType(this.requestType);
        if (this.requestMessage != null) builder.setRequestMessage(this.requestMessage);
        if (this.requestTime != null) builder.setRequestTime(this.requestTime);
        if (this.requestUserNickName != null)
            builder.setRequestUserNickName(this.requestUserNickName);
        if (this.requestUserGender != null) builder.setRequestUserGender(this.requestUserGender);
        return builder.build();
    }

    /**
     * Converts in list order. The input is iterated directly, so it must not be null; an empty
     * list yields an empty result.
     */
    public static List<CotteePbBaseDefine.GroupRequestInfo> tranBeanListToProtoList(List<GroupRequestInfoBean> groupRequestList) {
        List<CotteePbBaseDefine.GroupRequestInfo> proRequestInfoList = new ArrayList<>();
        for (GroupRequestInfoBean requestInfoBean : groupRequestList) {
            CotteePbBaseDefine.GroupRequestInfo pro = requestInfoBean.transBeanToProto();
            proRequestInfoList.add(pro);
        }
        return proRequestInfoList;
    }

    /**
     * Mirrors writeToParcel field by field, so a change to one side must be made on the other as
     * well.
     */
    protected GroupRequestInfoBean(Parcel in) {
        this.groupId = in.readInt();
        this.userId = in.readInt();
        int tmpRequestType = in.readInt();
        this.requestType = tmpRequestType == -1 ? null : CotteePbEnum.GroupRequestType.values()[tmpRequestType];
        this.requestMessage = in.readString();
        this.requestTime = (Long) in.readValue(Long.class.getClassLoader());
        this.requestUserNickName = in.readString();
        int tmpRequestUserGender = in.readInt();
        this.requestUserGender = tmpRequestUserGender == -1 ? null : CotteePbEnum.Gender.values()[tmpRequestUserGender];
    }

    /**
     * Builds instances from a Parcel through the protected constructor above.
     */
    public static final Creator<GroupRequestInfoBean> CREATOR = new Creator<GroupRequestInfoBean>() {
        @Override
        public GroupRequestInfoBean createFromParcel(Parcel source) {
            return new GroupRequestInfoBean(source);
        }

        @Override
        public GroupRequestInfoBean[] newArray(int size) {
            return new GroupRequestInfoBean[size];
        }
    };
}
