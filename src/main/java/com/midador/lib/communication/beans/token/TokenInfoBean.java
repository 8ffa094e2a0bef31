/*
 * Holds a set of access credentials: an access key id, its secret, a security token and a numeric
 * expiration. It can be built from a string map keyed by the KEY_TOKEN_ constants, from the
 * protobuf TokenInfo message, from a Parcel, or empty and then filled with setters. It is
 * Parcelable so it can cross Android component boundaries.
 */
package com.midador.lib.communication.beans.token;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbToken;

import java.util.Map;

public class TokenInfoBean implements Parcelable, ReflectMyself
{
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private long expiration;

    /**
     * These are the keys the map constructor looks up; a caller that stores the token as strings
     * must use these exact names.
     */
    public static final String KEY_TOKEN_ACCESS_KEY_ID = "KEY_TOKEN_ACCESS_KEY_ID";
    public static final String KEY_TOKEN_ACCESS_SECRET = "KEY_TOKEN_ACCESS_SECRET";
    public static final String KEY_TOKEN_SECURITY_TOKEN = "KEY_TOKEN_SECURITY_TOKEN";
    public static final String KEY_TOKEN_EXPIRATION = "KEY_TOKEN_EXPIRATION";

    public TokenInfoBean( Map<String, String> tokenMap )
    {
        // Each missing key falls back to an empty string, so these fields are non-null unless the
        // map holds an explicit null value.
        accessKeyId = tokenMap.containsKey( KEY_TOKEN_ACCESS_KEY_ID ) == true ? tokenMap.get( KEY_TOKEN_ACCESS_KEY_ID ) : "";
        accessKeySecret = tokenMap.containsKey( KEY_TOKEN_ACCESS_SECRET ) == true ? tokenMap.get( KEY_TOKEN_ACCESS_SECRET ) : "";
        securityToken = tokenMap.containsKey( KEY_TOKEN_SECURITY_TOKEN ) == true ? tokenMap.get( KEY_TOKEN_SECURITY_TOKEN ) : "";
        // Expiration is stored in the map as decimal text and parsed. For example, "3600" gives
        // 3600 and a missing key gives 0, while non-numeric or null text makes Long.parseLong
        // throw NumberFormatException.
        expiration = tokenMap.containsKey( KEY_TOKEN_EXPIRATION ) == true ? Long.parseLong( tokenMap.get( KEY_TOKEN_EXPIRATION ) ) : 0;
    }

    public String getAccessKeyId()
    {
        return accessKeyId;
    }

    public String getAccessKeySecret()
    {
        return accessKeySecret;
    }

    public long getExpiration()
    {
        return expiration;
    }

    public String getSecurityToken()
    {
        return securityToken;
    }

    public void setAccessKeyId( String accessKeyId )
    {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret( String accessKeySecret )
    {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration( long expiration )
    {
        this.expiration = expiration;
    }

    public void setSecurityToken( String securityToken )
    {
        this.securityToken = securityToken;
    }

    @Override
    public String toString()
    {
        return "TokenInfoBean{" +
                "accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", expiration=" + expiration +
                '}';
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // The field order here is the contract with the Parcel constructor: three strings, then
        // the long.
        dest.writeString( accessKeyId );
        dest.writeString( accessKeySecret );
        dest.writeString( securityToken );
        dest.writeLong( expiration );
    }

    public TokenInfoBean( CotteePbToken.TokenInfo pbTokenInfo )
    {
        this.accessKeyId = pbTokenInfo.getAccessKeyId();
        this.accessKeySecret = pbTokenInfo.getAccessKeySecret();
        this.securityToken = pbTokenInfo.getSecurityToken();
        this.expiration = pbTokenInfo.getExpiration();
    }

    /**
     * Leaves the strings null and expiration at 0 until the setters run.
     */
    public TokenInfoBean()
    {
    }

    protected TokenInfoBean( Parcel in )
    {
        // Reads in exactly the order writeToParcel wrote; reordering either side shifts every
        // value.
        this.accessKeyId = in.readString();
        this.accessKeySecret = in.readString();
        this.securityToken = in.readString();
        this.expiration = in.readLong();
    }

    public static final Creator<TokenInfoBean> CREATOR = new Creator<TokenInfoBean>()
    {
        @Override
        public TokenInfoBean createFromParcel( Parcel source )
        {
            return new TokenInfoBean( source );
        }

        @Override
        public TokenInfoBean[] newArray( int size )
        {
            return new TokenInfoBean[size];
        }
    };
}
