/*
 * Request for token info that carries no payload: toBytes encodes a GetTokenInfoA message with no
 * fields set, and getRequestType reports 231.
 */
package com.midador.lib.communication.beans.token;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbToken;

import java.util.Map;

public class GetTokenInfoRequest extends Request implements ReflectMyself
{

    /**
     * Stores seqId in the inherited sequenceId; the instance holds nothing else.
     */
    public GetTokenInfoRequest( Map<String, Object> params, int seqId )
    {
        this.sequenceId = seqId;
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( obj == null )
            return false;

        Class objClass = obj.getClass();

        return GetTokenInfoRequest.class == objClass;
    }

    @Override
    public byte[] toBytes()
    {
        CotteePbToken.GetTokenInfoA.Builder builder = CotteePbToken.GetTokenInfoA.newBuilder();

        // With no fields set, the protobuf encoding is a zero-length byte array.
        return builder.build().toByteArray();
    }

    @Override
    public int getRequestType()
    {
        return 231;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Nothing is written here, matching the Parcel constructor, which reads nothing; sequenceId
     * does not travel through the parcel.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
    }

    protected GetTokenInfoRequest( Parcel in )
    {
    }

    public static final Creator<GetTokenInfoRequest> CREATOR = new Creator<GetTokenInfoRequest>()
    {
        @Override
        public GetTokenInfoRequest createFromParcel( Parcel source )
        {
            return new GetTokenInfoRequest( source );
        }

        @Override
        public GetTokenInfoRequest[] newArray( int size )
        {
            return new GetTokenInfoRequest[size];
        }
    };
}
