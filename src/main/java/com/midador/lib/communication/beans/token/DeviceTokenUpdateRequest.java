/*
 * Request that sends a device token: toBytes packs the token into a DeviceTokenUpdateA protobuf
 * message, and getRequestType reports 139. Instances also travel through Android Parcels, where
 * only the token is written and read back.
 */
package com.midador.lib.communication.beans.token;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLogin;

import java.util.Map;

public class DeviceTokenUpdateRequest extends Request implements ReflectMyself
{
    private String deviceToken;

    /**
     * Stores seqId in the inherited sequenceId. A null token is accepted here and is simply left
     * out of the message that toBytes builds.
     */
    public DeviceTokenUpdateRequest( Map<String, Object> params, int seqId, String deviceToken )
    {
        sequenceId = seqId;
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken()
    {
        return deviceToken;
    }

    public void setDeviceToken( String deviceToken )
    {
        this.deviceToken = deviceToken;
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( obj == null )
            return false;

        Class objClass = obj.getClass();

        // Compares against this exact class, so two instances are equal even when their tokens
        // differ.
        return DeviceTokenUpdateRequest.class == objClass;
    }

    @Override
    public byte[] toBytes()
    {
        CotteePbLogin.DeviceTokenUpdateA.Builder builder = CotteePbLogin.DeviceTokenUpdateA.newBuilder();

        // Protobuf builder setters reject null with a NullPointerException, so a null token leaves
        // the field unset and the encoded message carries its default value.
        if ( deviceToken != null )
            builder.setDeviceToken( deviceToken );

        return builder.build().toByteArray();
    }

    @Override
    public int getRequestType()
    {
        return 139;
    }

    @Override
    public String toString()
    {
        return "DeviceTokenUpdateRequest{" +
                "deviceToken='" + deviceToken + '\'' +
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
        dest.writeString( deviceToken );
    }

    /**
     * Reads back the single string that writeToParcel wrote; sequenceId is not part of the parcel.
     */
    protected DeviceTokenUpdateRequest( Parcel in )
    {
        this.deviceToken = in.readString();
    }

    public static final Creator<DeviceTokenUpdateRequest> CREATOR = new Creator<DeviceTokenUpdateRequest>()
    {
        @Override
        public DeviceTokenUpdateRequest createFromParcel( Parcel source )
        {
            return new DeviceTokenUpdateRequest( source );
        }

        @Override
        public DeviceTokenUpdateRequest[] newArray( int size )
        {
            return new DeviceTokenUpdateRequest[size];
        }
    };
}
