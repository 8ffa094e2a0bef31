/*
 * Holds the nickname, password and verification type and number for a user-info registration
 * request, and carries them two ways. toBytes packs the four fields into a RegisterUserInfoA
 * protobuf message for the wire. writeToParcel and the Parcel constructor move the same fields
 * between Android components, storing the enum as its ordinal, with -1 for null.
 */
package com.midador.lib.communication.beans.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbRegister.RegisterUserInfoA;

public class RegisterUserInfoRequest extends Request implements ReflectMyself {

    private String nickName;

    private String password;

    private UserIdType verifyToolType;

    private String verifyToolNo;

    // the trailing int argument is accepted but not used
    public RegisterUserInfoRequest(String nickName, String password, UserIdType verifyToolType, String verifyToolNo, int reserved) {
        this.nickName = nickName;
        this.password = password;
        this.verifyToolType = verifyToolType;
        this.verifyToolNo = verifyToolNo;
    }

    /**
     * Equality depends only on the runtime class: any two instances of exactly this class are
     * equal whatever their fields hold, while null or any other class, subclasses included, gives
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (RegisterUserInfoRequest.class != obj.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public int getRequestType() {
        // Fixed code for this request kind, distinct from the 2 and 4 returned by the other
        // register requests here.
        return 6;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyToolNo() {
        return verifyToolNo;
    }

    public UserIdType getVerifyToolType() {
        return verifyToolType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyToolNo(String verifyToolNo) {
        this.verifyToolNo = verifyToolNo;
    }

    public void setVerifyToolType(UserIdType verifyToolType) {
        this.verifyToolType = verifyToolType;
    }

    @Override
    public byte[] toBytes() {
        // Generated protobuf setters throw NullPointerException on null, so all four fields must
        // be set before this is called.
        RegisterUserInfoA.Builder rBuilder = RegisterUserInfoA.newBuilder();
        rBuilder.setNickName(nickName);
        rBuilder.setPassword(password);
        rBuilder.setVerifyToolType(verifyToolType);
        rBuilder.setVerifyToolNo(verifyToolNo);
        return rBuilder.build().toByteArray();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer(super.toString() + "\n----FrameContents----");
        s.append("\nNickName:" + nickName);
        // The password is shown as six asterisks whatever its length, and only a null one prints
        // as null, so this method never appends the real value.
        s.append("\nPassword:" + (password == null ? "null" : "******"));
        s.append("\nUserIdType:" + verifyToolType);
        s.append("\nUserAccount:" + verifyToolNo);
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is nickname, password, type ordinal, number, and the Parcel constructor must
        // read in exactly this order.
        dest.writeString(this.nickName);
        dest.writeString(this.password);
        dest.writeInt(this.verifyToolType == null ? -1 : this.verifyToolType.ordinal());
        dest.writeString(this.verifyToolNo);
    }

    protected RegisterUserInfoRequest(Parcel in) {
        this.nickName = in.readString();
        this.password = in.readString();
        int tmpVerifyToolType = in.readInt();
        // -1 restores null; any other value indexes UserIdType.values(), so both sides need the
        // same constant order, for example 2 reads back as values()[2].
        this.verifyToolType = tmpVerifyToolType == -1 ? null : UserIdType.values()[tmpVerifyToolType];
        this.verifyToolNo = in.readString();
    }

    public static final Parcelable.Creator<RegisterUserInfoRequest> CREATOR = new Parcelable.Creator<RegisterUserInfoRequest>() {
        @Override
        public RegisterUserInfoRequest createFromParcel(Parcel source) {
            return new RegisterUserInfoRequest(source);
        }

        @Override
        public RegisterUserInfoRequest[] newArray(int size) {
            return new RegisterUserInfoRequest[size];
        }
    };
}
