/*
 * Request type 229 with no payload. toBytes returns an empty array, and the parcel methods carry
 * no fields. The only state the public constructor sets is the sequenceId field inherited from
 * Request.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;

import java.util.Map;

public class GetGpsReportSettingRequest extends Request implements ReflectMyself
{

    public GetGpsReportSettingRequest(Map<String, Object> properties, int sequenceId)
    {
		// Writes the given id into the sequenceId field inherited from Request.
		this.sequenceId = sequenceId ;
    }

    @Override
    public int getRequestType()
    {
        return 229;
    }

    @Override
    public byte[] toBytes()
    {
        // Returns a zero-length array rather than null, so callers can read its length directly.
        return new byte[0];
    }

	@Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;

        // Any non-null instance of exactly this class is equal to any other.
        return GetGpsReportSettingRequest.class == obj.getClass();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Nothing is written here, so the Parcel constructor must read nothing. Reading anything would
     * consume data belonging to whatever follows in the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    protected GetGpsReportSettingRequest(Parcel in)
    {

    }

    /**
     * Unparcelling builds a new instance through the empty Parcel constructor.
     */
    public static final Parcelable.Creator<GetGpsReportSettingRequest> CREATOR = new Parcelable.Creator<GetGpsReportSettingRequest>()
    {
        @Override
        public GetGpsReportSettingRequest createFromParcel(Parcel source)
        {
            return new GetGpsReportSettingRequest(source);
        }

        @Override
        public GetGpsReportSettingRequest[] newArray(int size)
        {
            return new GetGpsReportSettingRequest[size];
        }
    };
}
