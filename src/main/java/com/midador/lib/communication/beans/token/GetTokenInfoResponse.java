/*
 * Response carrying access credentials: parse decodes a GetTokenInfoR protobuf message into a
 * result-message bean and a TokenInfoBean. Both fields stay null until parse, a setter or the
 * Parcel constructor fills them. writeToParcel and the Parcel constructor must keep the same field
 * order: the result message first, then the token info.
 */
package com.midador.lib.communication.beans.token;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbToken;
import com.google.protobuf.InvalidProtocolBufferException;

public class GetTokenInfoResponse extends Response implements ReflectMyself
{
    private RMessageBean rMessageBean;
    private TokenInfoBean tokenInfo;

    public GetTokenInfoResponse()
    {
    }

    public TokenInfoBean getTokenInfo()
    {
        return tokenInfo;
    }

    public RMessageBean getrMessageBean()
    {
        return rMessageBean;
    }

    @Override
    public void parse( byte[] tokenResponseRaw ) throws InvalidProtocolBufferException
    {
        CotteePbToken.GetTokenInfoR response = CotteePbToken.GetTokenInfoR.parseFrom( tokenResponseRaw );

        rMessageBean = new RMessageBean( response.getRMessage() );
        // Protobuf getters return a default instance for an unset sub-message, so tokenInfo is
        // always built after a successful parse. It has empty strings and zero expiration when the
        // payload lacked the sub-message.
        tokenInfo = new TokenInfoBean( response.getTokenInfo() );
    }

    public void setTokenInfo( TokenInfoBean tokenInfo )
    {
        this.tokenInfo = tokenInfo;
    }

    public void setrMessageBean( RMessageBean rMessageBean )
    {
        this.rMessageBean = rMessageBean;
    }

    public String toString()
    {
        // super.toString() resolves here to Object's class-name-and-hash text, since neither
        // Response nor TransportPacket overrides it. Both beans must be set before this is called,
        // because each one is dereferenced.
        StringBuffer stringBuffer = new StringBuffer( super.toString() + "\n----FrameContents----" );

        stringBuffer.append( "\n" + rMessageBean.toString() );
        stringBuffer.append( "\n" + tokenInfo.toString() );

        return stringBuffer.toString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeParcelable( rMessageBean, flags );
        dest.writeParcelable( tokenInfo, flags );
    }

    protected GetTokenInfoResponse( Parcel in )
    {
        this.rMessageBean = in.readParcelable( RMessageBean.class.getClassLoader() );
        // Each readParcelable uses the matching bean's class loader and must follow the write
        // order.
        this.tokenInfo = in.readParcelable( TokenInfoBean.class.getClassLoader() );
    }

    public static final Creator<GetTokenInfoResponse> CREATOR = new Creator<GetTokenInfoResponse>()
    {
        @Override
        public GetTokenInfoResponse createFromParcel( Parcel source )
        {
            return new GetTokenInfoResponse( source );
        }

        @Override
        public GetTokenInfoResponse[] newArray( int size )
        {
            return new GetTokenInfoResponse[size];
        }
    };
}
