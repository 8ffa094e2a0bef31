/*
 * Outgoing request that carries a sync VersionBean. toBytes turns it into a ClientSyncVersionA
 * protobuf body holding that version's proto form, and getRequestType supplies this class's fixed
 * type code. The version is the only state, set through the constructor or setSyncVer. toBytes and
 * toString both need it to be non-null. For Parcel transfer only the VersionBean is written and
 * read back.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;

import java.util.Map;

public class ClientSyncVersionRequest extends Request implements ReflectMyself
{
    /**************************************Property of class*******************************/
    //frameHeader   继承
    //frameContents 改写
    private VersionBean syncVer;
    /**************************************Construction*******************************/
    public ClientSyncVersionRequest( Map<String, Object> frameHeaderInfo, int flags, VersionBean versionId )
    {
        syncVer = versionId;
    }

    /**************************************Override*******************************/
    @Override
    public int getRequestType()
    {
        // Constant type code for this request class; every instance returns the same value.
        return 75;
    }

    /**************************************Override*******************************/
    @Override
    public boolean equals( Object obj )
    {
        // Equality depends only on the runtime class. Any two instances of exactly this class are
        // equal whatever their syncVer, instances of a subclass are not equal, and null is not
        // equal.
        if ( obj == null )
        {
            return false;
        }
        Class requestObjectClass = obj.getClass();
        if ( requestObjectClass == ClientSyncVersionRequest.class )
        {
            return true;
        }
        return false;
    }

    /**
     * 返回子类请求对象独有的内容
     */
    @Override
    public byte[] toBytes()
    {
        // syncVer must be set, or transBeanToProto is called on null and throws.
        CotteePbBaseDefine.ClientSyncVersionA.Builder clientSyncVBuilder = CotteePbBaseDefine.ClientSyncVersionA.newBuilder();
        clientSyncVBuilder.setSyncVer( this.syncVer.transBeanToProto() );
        return clientSyncVBuilder.build().toByteArray();
    }

    @Override
    public String toString()
    {
        // Adds the version after the superclass text. It also throws if syncVer is null.
        StringBuffer buffer = new StringBuffer( super.toString() + "\n----FrameContents----" );
        buffer.append( "\nVersionBean:" + this.syncVer.toString() );
        return buffer.toString();
    }

    /*********************************************setter / getter*******************************************/
    public VersionBean getSyncVer()
    {
        return syncVer;
    }

    public void setSyncVer( VersionBean syncVer )
    {
        this.syncVer = syncVer;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // syncVer is the only value written. The Parcel constructor reads just that value back
        // through readParcelable.
        dest.writeParcelable( this.syncVer, flags );
    }

    protected ClientSyncVersionRequest( Parcel in )
    {
        super();
        this.syncVer = in.readParcelable( VersionBean.class.getClassLoader() );
    }

    public static final Parcelable.Creator<ClientSyncVersionRequest> CREATOR = new Parcelable.Creator<ClientSyncVersionRequest>()
    {
        @Override
        public ClientSyncVersionRequest createFromParcel( Parcel source ) {return new ClientSyncVersionRequest( source );}

        @Override
        public ClientSyncVersionRequest[] newArray( int size ) {return new ClientSyncVersionRequest[size];}
    };
}
