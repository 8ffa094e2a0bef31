/*
 * Builds the user search request and serializes it into a FindUserA protocol buffer. It carries a
 * user id with its id type, plus a car category, a gender filter and a page number. The long
 * constructor sets every field. The short one sets only the id and its type, leaving carCategoryId
 * and gender null and pageNo 0. toBytes puts only non-null fields on the builder, and the Parcel
 * pair writes and reads the same five fields in the same order.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum.Gender;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbIMOther;

import java.util.Map;

/****************************************************
 * 类说明：查找用户请求
 ****************************************************/

public class FindUserRequest extends Request implements ReflectMyself {

    /**
     * 查找用户信息的ID 类型
     */
    private UserIdType userIdType;

    /**
     * 查找用户信息的id
     */
    private String findUserId;

    /**
     * 车辆分类ID
     */
    String carCategoryId;

    /**
     * 性别
     */
    Gender gender;

    /**
     * 第几页
     */
    int pageNo;

    /**
     * 构造函数
     *
     * @param userIdType               查找用户信息的ID 类型
     * @param findUserId               查找用户信息的ID
     * @param carCategoryId            车辆分类ID
     * @param gender                   性别
     * @param pageNo                   第几页
     */
    public FindUserRequest(Map<String, Object> payload, int sequenceId, UserIdType userIdType, String findUserId, String carCategoryId, Gender gender, int pageNo) {
        this.sequenceId = sequenceId;
        this.userIdType = userIdType;
        // A null id becomes the empty string, so after either public constructor findUserId is not
        // null and toBytes always sets it.
        this.findUserId = findUserId != null ? findUserId : "";
        this.carCategoryId = carCategoryId;
        this.gender = gender;
        this.pageNo = pageNo;
    }

    /**
     * 构造函数
     *
     * @param userIdType               查找用户信息的ID 类型
     * @param findUserId               查找用户信息的ID
     */
    public FindUserRequest(Map<String, Object> payload, int sequenceId, UserIdType userIdType, String findUserId) {
        this.sequenceId = sequenceId;
        this.userIdType = userIdType;
        this.findUserId = findUserId != null ? findUserId : "";
    }

    @Override
    public int getRequestType() {
        // Returns the same fixed request type code for every instance.
        return 119;
    }

    @Override
    public boolean equals(Object o) {
        Class clz = null;
        if (o == null) {
            return false;
        }
        clz = o.getClass();
        if (FindUserRequest.class == clz) {
            return true;
        }
        return false;
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMOther.FindUserA.Builder builder = CotteePbIMOther.FindUserA.newBuilder();
        // Protocol buffer builder setters throw NullPointerException on null, so each nullable
        // field is set only when present. Unset fields are simply left out of the message.
        if (userIdType != null) {
            builder.setUserIdType(userIdType);
        }
        if (findUserId != null) {
            builder.setFindUserId(findUserId);
        }
        if (carCategoryId != null) {
            builder.setCarCategoryId(carCategoryId);
        }
        if (gender != null) {
            builder.setGender(gender);
        }
        // pageNo is always set; after the short constructor it is 0.
        builder.setPageNo(pageNo);
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        return "FindUserRequest{" +
                "userIdType=" + userIdType +
                ", findUserId='" + findUserId + '\'' +
                ", carCategoryId='" + carCategoryId + '\'' +
                ", gender=" + gender +
                ", pageNo=" + pageNo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are stored by ordinal, with -1 for null. The reader maps -1 back to null and any
        // other value through values(), so ordinal 2 reads back as values()[2]. Reordering the
        // constants of UserIdType or Gender would therefore change what a parcelled value reads
        // back as.
        dest.writeInt(this.userIdType == null ? -1 : this.userIdType.ordinal());
        dest.writeString(this.findUserId);
        dest.writeString(this.carCategoryId);
        dest.writeInt(this.gender == null ? -1 : this.gender.ordinal());
        dest.writeInt(this.pageNo);
    }

    /**
     * Reads in exactly the order writeToParcel writes: id type, id, car category, gender, page
     * number.
     */
    protected FindUserRequest(Parcel in) {
        int tmpUserIdType = in.readInt();
        this.userIdType = tmpUserIdType == -1 ? null : UserIdType.values()[tmpUserIdType];
        this.findUserId = in.readString();
        this.carCategoryId = in.readString();
        int tmpGender = in.readInt();
        this.gender = tmpGender == -1 ? null : Gender.values()[tmpGender];
        this.pageNo = in.readInt();
    }

    public static final Creator<FindUserRequest> CREATOR = new Creator<FindUserRequest>() {
        @Override
        public FindUserRequest createFromParcel(Parcel source) {
            return new FindUserRequest(source);
        }

        @Override
        public FindUserRequest[] newArray(int size) {
            return new FindUserRequest[size];
        }
    };
}
