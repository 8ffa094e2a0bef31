/*
 * Carries an email address and a verification code as request type 174. toBytes packs both strings
 * into a CotteePbPersonalSecurity.EmailBindingA protobuf message, and the Parcelable members copy
 * the same two strings across an Android Parcel. Either constructor sets the fields once, and
 * toBytes and writeToParcel only read them.
 */
package com.midador.lib.communication.beans.personal.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSecurity;

import java.util.Map;

public class EmailBindingRequest extends Request implements ReflectMyself
{
    private String email   ;
    private String verificationCode   ;

    /**
     * Stores the two strings as given, with no checks. A null value only fails later, because the
     * generated protobuf setters in toBytes throw NullPointerException on null.
     */
    public EmailBindingRequest(Map<String, Object> properties, int sequenceId, String email, String verificationCode)
    {
        // 赋值
        this.email = email;
        this.verificationCode = verificationCode;
    }

    @Override
    public int getRequestType()
    {
        // Fixed type code for this class. No two request classes here return the same value (174,
        // 176, 178, 182, 206, 221, 229).
        return 174;
    }

    @Override
    public byte[] toBytes()
    {
        CotteePbPersonalSecurity.EmailBindingA.Builder request = CotteePbPersonalSecurity.EmailBindingA.newBuilder();
        //封装数据

        request.setEmail(email) ;
        request.setVerificationCode(verificationCode) ;
        // Protobuf writes fields in field-number order, so the order of the setter calls above
        // does not change these bytes.
        return request.build().toByteArray();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;

        // True for any non-null object whose runtime class is exactly EmailBindingRequest,
        // whatever its email or code. getClass is compared rather than instanceof, so subclasses
        // never match.
        return EmailBindingRequest.class == obj.getClass();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Must stay in step with the Parcel constructor: email first, then verificationCode. Both
        // are strings, so swapping only one side would exchange the values silently instead of
        // failing.
        dest.writeString(this.email);
        dest.writeString(this.verificationCode);
    }

    protected EmailBindingRequest(Parcel in)
    {
        this.email = in.readString();
        this.verificationCode = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel. It delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EmailBindingRequest> CREATOR = new Parcelable.Creator<EmailBindingRequest>()
    {
        @Override
        public EmailBindingRequest createFromParcel(Parcel source)
        {
            return new EmailBindingRequest(source);
        }

        @Override
        public EmailBindingRequest[] newArray(int size)
        {
            return new EmailBindingRequest[size];
        }
    };
}
