/*
 * Request type 221 with no payload. toBytes returns an empty array, and the parcel methods carry
 * no fields. The public constructor stores only the sequenceId inherited from Request.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;

import java.util.Map;

public class GetUserTokenRequest extends Request implements ReflectMyself
{

    public GetUserTokenRequest(Map<String, Object> properties, int sequenceId)
    {
        // Sets the sequenceId field inherited from Request.
        this.sequenceId = sequenceId ;
    }

    @Override
    public int getRequestType()
    {
        return 221;
    }

    @Override
    public byte[] toBytes()
    {
        // Zero-length array, never null, since this request sends no body.
        return new byte[0];
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;

        // Compares runtime classes only, so every non-null instance of exactly this class is
        // equal.
        return GetUserTokenRequest.class == obj.getClass();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes no data. The empty Parcel constructor must stay empty to match, or it would read
     * bytes that belong to later parcel contents.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    protected GetUserTokenRequest(Parcel in)
    {

    }

    public static final Parcelable.Creator<GetUserTokenRequest> CREATOR = new Parcelable.Creator<GetUserTokenRequest>()
    {
        @Override
        public GetUserTokenRequest createFromParcel(Parcel source)
        {
            return new GetUserTokenRequest(source);
        }

        @Override
        public GetUserTokenRequest[] newArray(int size)
        {
            return new GetUserTokenRequest[size];
        }
    };
}
