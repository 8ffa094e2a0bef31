/*
 * Request type 178 with an empty body. toBytes gives a zero-length array, and the Parcel methods
 * move no data. The public constructor only records the inherited sequenceId.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;

import java.util.Map;

public class GetPersonalSettingRequest extends Request implements ReflectMyself
{

    public GetPersonalSettingRequest(Map<String, Object> properties, int sequenceId)
    {
        // Assigns the sequenceId field inherited from Request.
        this.sequenceId = sequenceId ;
    }

    @Override
    public int getRequestType()
    {
        return 178;
    }

    @Override
    public byte[] toBytes()
    {
        // Empty payload, returned as a zero-length array rather than null.
        return new byte[0];
    }

	@Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;

        // Equal to any non-null object of exactly this class; no fields are compared.
        return GetPersonalSettingRequest.class == obj.getClass();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes nothing. The Parcel constructor below must then read nothing to keep the parcel in
     * step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    protected GetPersonalSettingRequest(Parcel in)
    {

    }

    public static final Parcelable.Creator<GetPersonalSettingRequest> CREATOR = new Parcelable.Creator<GetPersonalSettingRequest>()
    {
        @Override
        public GetPersonalSettingRequest createFromParcel(Parcel source)
        {
            return new GetPersonalSettingRequest(source);
        }

        @Override
        public GetPersonalSettingRequest[] newArray(int size)
        {
            return new GetPersonalSettingRequest[size];
        }
    };
}
