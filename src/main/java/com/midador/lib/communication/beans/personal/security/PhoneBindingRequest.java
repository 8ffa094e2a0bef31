/*
 * Carries a phone number and a verification code as request type 176. toBytes builds a
 * CotteePbPersonalSecurity.PhoneBindingA message from the two strings and serialises it.
 * writeToParcel and the Parcel constructor move the same strings, in the same order, through an
 * Android Parcel.
 */
package com.midador.lib.communication.beans.personal.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSecurity;

import java.util.Map;

public class PhoneBindingRequest extends Request implements ReflectMyself
{
    private String phoneNo   ;
    private String verificationCode   ;

    /**
     * Keeps the two strings without validation. A null phoneNo or code throws NullPointerException
     * only when toBytes hands it to the protobuf builder.
     */
    public PhoneBindingRequest(Map<String, Object> properties, int sequenceId, String phoneNo, String verificationCode)
    {
        // 赋值

        this.phoneNo = phoneNo;
        this.verificationCode = verificationCode;
    }

    @Override
    public int getRequestType()
    {
        // Constant type code for this class, different from every other request class here.
        return 176;
    }

    @Override
    public byte[] toBytes()
    {
        CotteePbPersonalSecurity.PhoneBindingA.Builder request = CotteePbPersonalSecurity.PhoneBindingA.newBuilder();
        //封装数据

        request.setPhoneNo(phoneNo) ;
        request.setVerificationCode(verificationCode) ;
        // The result is the protobuf wire encoding of the two fields. With both fields empty it
        // comes out as a zero-length array.
        return request.build().toByteArray();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;

        // Equality depends only on the exact runtime class. Two requests with different numbers or
        // codes still compare equal, and a subclass instance never does.
        return PhoneBindingRequest.class == obj.getClass();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order phoneNo, verificationCode must match the reads in the Parcel
        // constructor. Both are strings, so a mismatch would not fail; it would swap the values.
        dest.writeString(this.phoneNo);
        dest.writeString(this.verificationCode);
    }

    protected PhoneBindingRequest(Parcel in)
    {
        this.phoneNo = in.readString();
        this.verificationCode = in.readString();
    }

    /**
     * Framework entry point for unparcelling. Each call returns a fresh instance built by the
     * protected constructor.
     */
    public static final Parcelable.Creator<PhoneBindingRequest> CREATOR = new Parcelable.Creator<PhoneBindingRequest>()
    {
        @Override
        public PhoneBindingRequest createFromParcel(Parcel source)
        {
            return new PhoneBindingRequest(source);
        }

        @Override
        public PhoneBindingRequest[] newArray(int size)
        {
            return new PhoneBindingRequest[size];
        }
    };
}
