/*
 * Response to a device-token update: after an empty instance is created, parse decodes a
 * DeviceTokenUpdateR protobuf message and wraps its embedded result message in an RMessageBean.
 * The bean can also be carried through Android Parcels, which hold only that wrapped message.
 */
package com.midador.lib.communication.beans.token;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLogin;
import com.google.protobuf.InvalidProtocolBufferException;

public class DeviceTokenUpdateResponse extends Response implements ReflectMyself
{
    private RMessageBean rMessageBean;

    public DeviceTokenUpdateResponse()
    {
    }

    public RMessageBean getrMessageBean()
    {
        return rMessageBean;
    }

    @Override
    public void parse( byte[] tokenResponseRaw ) throws InvalidProtocolBufferException
    {
        // parseFrom throws on malformed bytes before any field is assigned, so a failed parse
        // leaves rMessageBean as it was.
        CotteePbLogin.DeviceTokenUpdateR response = CotteePbLogin.DeviceTokenUpdateR.parseFrom( tokenResponseRaw );

        rMessageBean = new RMessageBean( response.getRMessage() );
    }

    public void setrMessageBean( RMessageBean rMessageBean )
    {
        this.rMessageBean = rMessageBean;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // The nested bean is written as a Parcelable, so the reading constructor needs
        // RMessageBean's class loader to rebuild it. A null bean is written as null and read back
        // as null.
        dest.writeParcelable( rMessageBean, flags );
    }

    protected DeviceTokenUpdateResponse( Parcel in )
    {
        this.rMessageBean = in.readParcelable( RMessageBean.class.getClassLoader() );
    }

    public static final Creator<DeviceTokenUpdateResponse> CREATOR = new Creator<DeviceTokenUpdateResponse>()
    {
        @Override
        public DeviceTokenUpdateResponse createFromParcel( Parcel source )
        {
            return new DeviceTokenUpdateResponse( source );
        }

        @Override
        public DeviceTokenUpdateResponse[] newArray( int size )
        {
            return new DeviceTokenUpdateResponse[size];
        }
    };
}
