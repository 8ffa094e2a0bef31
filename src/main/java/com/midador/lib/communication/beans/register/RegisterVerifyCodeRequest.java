/*
 * Carries a verification code submission made of a purpose, a verification type and number, the
 * code itself and a user id. toBytes builds a RegisterVerifyCodeA protobuf message from the five
 * fields, while writeToParcel and the Parcel constructor copy them between Android components,
 * storing each enum as its ordinal, with -1 for null. The wire and parcel paths are independent,
 * so a new field has to be added to both.
 */
package com.midador.lib.communication.beans.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbEnum.VerifyPurpose;
import com.midador.lib.communication.proto.CotteePbRegister.RegisterVerifyCodeA;

public class RegisterVerifyCodeRequest extends Request implements ReflectMyself {

    private VerifyPurpose verifyPurpose;

    private UserIdType verifyToolType;

    private String verifyToolNo;

    private String verifyCode;

    private String userId;

    // the trailing int argument is accepted but not used
    public RegisterVerifyCodeRequest(VerifyPurpose verifyPurpose,
                                     UserIdType verifyToolType, String verifyToolNo, String verifyCode, String userId,
                                     int reserved) {
        super();
        this.verifyPurpose = verifyPurpose;
        this.verifyToolType = verifyToolType;
        this.verifyToolNo = verifyToolNo;
        this.verifyCode = verifyCode;
        this.userId = userId;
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
        if (RegisterVerifyCodeRequest.class != obj.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public int getRequestType() {
        // Fixed code for this request kind, distinct from the 2 and 6 used by the other register
        // requests here.
        return 4;
    }

    public String getUserId() {
        return userId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public VerifyPurpose getVerifyPurpose() {
        return verifyPurpose;
    }

    public String getVerifyToolNo() {
        return verifyToolNo;
    }

    public UserIdType getVerifyToolType() {
        return verifyToolType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifyPurpose(VerifyPurpose verifyPurpose) {
        this.verifyPurpose = verifyPurpose;
    }

    public void setVerifyToolNo(String verifyToolNo) {
        this.verifyToolNo = verifyToolNo;
    }

    public void setVerifyToolType(UserIdType verifyToolType) {
        this.verifyToolType = verifyToolType;
    }

    @Override
    public byte[] toBytes() {
        // Generated protobuf setters throw NullPointerException on null, so all five fields must
        // be non-null; userId is stored in the message's unique user id field.
        RegisterVerifyCodeA.Builder rBuilder = RegisterVerifyCodeA.newBuilder();
        rBuilder.setPurpose(verifyPurpose);
        rBuilder.setVerifyToolType(verifyToolType);
        rBuilder.setVerifyToolNo(verifyToolNo);
        rBuilder.setVerifyCode(verifyCode);
        rBuilder.setUniqueUserId(userId);
        return rBuilder.build().toByteArray();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer(super.toString()
                + "\n----FrameContents----");
        s.append("\nVerifyPurpose:" + verifyPurpose);
        s.append("\nVerifyToolNo:" + verifyToolNo);
        s.append("\nUserIdType:" + verifyToolType);
        s.append("\nVerifyCode:" + verifyCode);
        s.append("\nUserId:" + userId);
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both enum ordinals go first, then the three strings; the Parcel constructor reads in
        // this exact order, so changing one side means changing the other.
        dest.writeInt(this.verifyPurpose == null ? -1 : this.verifyPurpose.ordinal());
        dest.writeInt(this.verifyToolType == null ? -1 : this.verifyToolType.ordinal());
        dest.writeString(this.verifyToolNo);
        dest.writeString(this.verifyCode);
        dest.writeString(this.userId);
    }

    protected RegisterVerifyCodeRequest(Parcel in) {
        int tmpVerifyPurpose = in.readInt();
        // -1 restores null; any other value indexes VerifyPurpose.values(), so both sides need the
        // same constant order, for example 1 reads back as values()[1].
        this.verifyPurpose = tmpVerifyPurpose == -1 ? null : VerifyPurpose.values()[tmpVerifyPurpose];
        int tmpVerifyToolType = in.readInt();
        // Same rule for the type: -1 gives null, anything else is looked up in
        // UserIdType.values().
        this.verifyToolType = tmpVerifyToolType == -1 ? null : UserIdType.values()[tmpVerifyToolType];
        this.verifyToolNo = in.readString();
        this.verifyCode = in.readString();
        this.userId = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to size typed arrays; it
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<RegisterVerifyCodeRequest> CREATOR = new Parcelable.Creator<RegisterVerifyCodeRequest>() {
        @Override
        public RegisterVerifyCodeRequest createFromParcel(Parcel source) {
            return new RegisterVerifyCodeRequest(source);
        }

        @Override
        public RegisterVerifyCodeRequest[] newArray(int size) {
            return new RegisterVerifyCodeRequest[size];
        }
    };
}
