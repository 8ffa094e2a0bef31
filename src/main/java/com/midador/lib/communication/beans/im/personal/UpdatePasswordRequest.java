/*
 * Builds request type 172, a password update, from a user-id type, a user id, the current password
 * and the new one. toBytes turns the fields into a protobuf message, and the setters allow changes
 * after construction. The Parcel pair stores the enum as an ordinal (-1 for null) followed by
 * three strings in a fixed order.
 */
package com.midador.lib.communication.beans.im.personal;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbIMPersonal;

import java.util.Map;

public class UpdatePasswordRequest extends Request implements ReflectMyself{

 private CotteePbEnum.UserIdType userIdType;
 private String userId;
 private String originPassword;
 private String password;


    public UpdatePasswordRequest(Map<String, Object> tagMap, int instanceNum, CotteePbEnum.UserIdType UserIdType, String userId, String originPassword,String password) {

        this.userIdType = UserIdType;
        this.userId = userId;
        this.password = password;
        // In toBytes, originPassword goes into the protobuf oldPassword field and password into
        // the password field.
        this.originPassword = originPassword;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        Class objClass = obj.getClass();

        if (UpdatePasswordRequest.class == objClass) {
            return true;
        }
        return false;
    }




    @Override
    public byte[] toBytes() {
        CotteePbIMPersonal.UpdatePasswordA.Builder updatePasswordA = CotteePbIMPersonal.UpdatePasswordA.newBuilder();

        // Each builder setter throws NullPointerException on null, so all four fields must be set,
        // by the constructor or the setters, before toBytes.
        updatePasswordA.setUserIdType(userIdType);
        updatePasswordA.setUserId(userId);
        updatePasswordA.setPassword(password);
        updatePasswordA.setOldPassword(originPassword);


        return updatePasswordA.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 172;
    }

    public String getOriginPassword() {
        return originPassword;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public CotteePbEnum.UserIdType getUserIdType() {
        return userIdType;
    }

    public void setOriginPassword(String originPassword) {
        this.originPassword = originPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIdType(CotteePbEnum.UserIdType userIdType) {
        this.userIdType = userIdType;
    }

    public static final Creator<UpdatePasswordRequest> CREATOR = new Creator<UpdatePasswordRequest>() {
        @Override
        public UpdatePasswordRequest createFromParcel(Parcel in) {
            return new UpdatePasswordRequest(in);
        }

        @Override
        public UpdatePasswordRequest[] newArray(int size) {
            return new UpdatePasswordRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is ordinal, userId, password, originPassword, with password before
        // originPassword, unlike the field declarations. The Parcel constructor must read in this
        // same order or the two passwords swap.
        dest.writeInt(this.userIdType == null ? -1 : this.userIdType.ordinal());
        dest.writeString(this.userId);
        dest.writeString(this.password);
        dest.writeString(this.originPassword);

    }

    protected UpdatePasswordRequest(Parcel in) {
        int tmpUserIdType = in.readInt();
        // -1 restores null; otherwise the ordinal indexes UserIdType.values(). For example, a
        // written 0 becomes the first declared constant, so writer and reader need the same enum
        // order.
        this.userIdType = tmpUserIdType == -1 ? null : CotteePbEnum.UserIdType.values()[tmpUserIdType];
        this.userId = in.readString();
        this.password = in.readString();
        this.originPassword = in.readString();

    }
}
