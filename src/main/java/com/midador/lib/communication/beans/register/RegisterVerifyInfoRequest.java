/*
 * Carries a request to start verification, made of a purpose and a verification type and number.
 * toBytes builds a RegisterVerifyInfoA protobuf message from the three fields, while writeToParcel
 * and the Parcel constructor copy them between Android components, storing each enum as its
 * ordinal, with -1 for null.
 */
package com.midador.lib.communication.beans.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbEnum.VerifyPurpose;
import com.midador.lib.communication.proto.CotteePbRegister.RegisterVerifyInfoA;

public class RegisterVerifyInfoRequest extends Request implements ReflectMyself {

    private VerifyPurpose verifyPurpose;

    private UserIdType verifyToolType;

    private String verifyToolNo;

    // the trailing int argument is accepted but not used
    public RegisterVerifyInfoRequest(VerifyPurpose verifyPurpose, UserIdType verifyToolType, String verifyToolNo, int reserved) {
        this.verifyPurpose = verifyPurpose;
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
        if (RegisterVerifyInfoRequest.class != obj.getClass()) {
            return false;
        }
        return true;
    }

    @Override
    public int getRequestType() {
        // Fixed code for this request kind, distinct from the 4 and 6 returned by the other
        // register requests here.
        return 2;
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
        // Generated protobuf setters throw NullPointerException on null, so purpose, type and
        // number must all be set before this is called.
        RegisterVerifyInfoA.Builder rBuilder = RegisterVerifyInfoA.newBuilder();
        rBuilder.setPurpose(verifyPurpose);
        rBuilder.setVerifyToolType(verifyToolType);
        rBuilder.setVerifyToolNo(verifyToolNo);
        return rBuilder.build().toByteArray();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer(super.toString()
                + "\n----FrameContents----");
        s.append("\nVerifyPurpose:" + verifyPurpose);
        s.append("\nVerifyToolNo:" + verifyToolNo);
        s.append("\nUserIdType:" + verifyToolType);
        return s.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Purpose ordinal, type ordinal, then number; the Parcel constructor reads in this exact
        // order, so the two must change together.
        dest.writeInt(this.verifyPurpose == null ? -1 : this.verifyPurpose.ordinal());
        dest.writeInt(this.verifyToolType == null ? -1 : this.verifyToolType.ordinal());
        dest.writeString(this.verifyToolNo);
    }

    protected RegisterVerifyInfoRequest(Parcel in) {
        int tmpVerifyPurpose = in.readInt();
        // -1 restores null; any other value indexes VerifyPurpose.values(), so both sides need the
        // same constant order, for example 0 reads back as values()[0].
        this.verifyPurpose = tmpVerifyPurpose == -1 ? null : VerifyPurpose.values()[tmpVerifyPurpose];
        int tmpVerifyToolType = in.readInt();
        // Same rule for the type: -1 gives null, anything else is looked up in
        // UserIdType.values().
        this.verifyToolType = tmpVerifyToolType == -1 ? null : UserIdType.values()[tmpVerifyToolType];
        this.verifyToolNo = in.readString();
    }

    public static final Parcelable.Creator<RegisterVerifyInfoRequest> CREATOR = new Parcelable.Creator<RegisterVerifyInfoRequest>() {
        @Override
        public RegisterVerifyInfoRequest createFromParcel(Parcel source) {
            return new RegisterVerifyInfoRequest(source);
        }

        @Override
        public RegisterVerifyInfoRequest[] newArray(int size) {
            return new RegisterVerifyInfoRequest[size];
        }
    };
}
