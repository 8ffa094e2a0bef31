/*
 * Packs a user-id type, a user id and a new password into a protobuf message sent as request type
 * 18, and into a Parcel. The enum travels through the Parcel as its ordinal, with -1 standing for
 * null.
 */
package com.midador.lib.communication.beans.im.personal;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbIMPersonal;

import java.util.Map;

public class ChangePasswordRequest extends Request implements ReflectMyself{

 private CotteePbEnum.UserIdType userIdType;
 private String userId;
 private String password;


    public ChangePasswordRequest(Map<String, Object> tagMap, int instanceNum, CotteePbEnum.UserIdType UserIdType, String userId, String password) {

        this.userIdType = UserIdType;
        this.userId = userId;
        this.password = password;

    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        Class objClass = obj.getClass();

        if (ChangePasswordRequest.class == objClass) {
            return true;
        }
        return false;
    }




    @Override
    public byte[] toBytes() {
        CotteePbIMPersonal.ChangePasswordA.Builder changePasswordA = CotteePbIMPersonal.ChangePasswordA.newBuilder();

        // Protobuf builder setters reject null, so all three fields must be non-null here or a
        // NullPointerException is thrown.
        changePasswordA.setUserIdType(userIdType);
        changePasswordA.setUserId(userId);
        changePasswordA.setPassword(password);


        return changePasswordA.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 18;
    }


    public static final Creator<ChangePasswordRequest> CREATOR = new Creator<ChangePasswordRequest>() {
        @Override
        public ChangePasswordRequest createFromParcel(Parcel in) {
            return new ChangePasswordRequest(in);
        }

        @Override
        public ChangePasswordRequest[] newArray(int size) {
            return new ChangePasswordRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Storing the ordinal ties the Parcel to the enum's declaration order. For example, a
        // written 2 is read back as values()[2], so reordering UserIdType constants maps old
        // values to different ones.
        dest.writeInt(this.userIdType == null ? -1 : this.userIdType.ordinal());
        dest.writeString(this.userId);
        dest.writeString(this.password);

    }

    protected ChangePasswordRequest(Parcel in) {
        int tmpUserIdType = in.readInt();
        // Reverses the ordinal encoding: -1 restores null and any other number indexes values(). A
        // number outside the array throws ArrayIndexOutOfBoundsException.
        this.userIdType = tmpUserIdType == -1 ? null : CotteePbEnum.UserIdType.values()[tmpUserIdType];
        // The strings are read in the order they were written: userId first, then password.
        this.userId = in.readString();
        this.password = in.readString();

    }
}
