/*
 * Request type 182 with no payload. toBytes yields an empty array, the parcel methods transfer
 * nothing, and the public constructor stores neither of its arguments. The request's content is
 * therefore just its class and type code.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;

import java.util.Map;

public class GetPersonalModifiableInfoRequest extends Request implements ReflectMyself
{

    /**
     * Keeps neither argument, so this instance holds no state of its own.
     */
    public GetPersonalModifiableInfoRequest(Map<String, Object> properties, int sequenceId)
    {

    }

    @Override
    public int getRequestType()
    {
        // Constant type code for this class, unique among the request classes here.
        return 182;
    }

    @Override
    public byte[] toBytes()
    {
        // Zero-length array, not null, because this request has no body.
        return new byte[0];
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;

        // Two instances of exactly this class always compare equal; null and other classes never
        // do.
        return GetPersonalModifiableInfoRequest.class == obj.getClass();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes nothing. The matching Parcel constructor must therefore read nothing, or it would
     * take bytes meant for later data in the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    protected GetPersonalModifiableInfoRequest(Parcel in)
    {

    }

    /**
     * Framework factory that rebuilds instances through the empty Parcel constructor.
     */
    public static final Parcelable.Creator<GetPersonalModifiableInfoRequest> CREATOR = new Parcelable.Creator<GetPersonalModifiableInfoRequest>()
    {
        @Override
        public GetPersonalModifiableInfoRequest createFromParcel(Parcel source)
        {
            return new GetPersonalModifiableInfoRequest(source);
        }

        @Override
        public GetPersonalModifiableInfoRequest[] newArray(int size)
        {
            return new GetPersonalModifiableInfoRequest[size];
        }
    };
}
