/*
 * Incoming response to a version-sync request. parse decodes the ClientSyncVersionR protobuf body
 * into the user id, a result message bean and the latest sync version bean. Parcel transfer writes
 * the inherited frameHeader first, then these three fields, and the Parcel constructor rebuilds
 * them in the same order. toString needs parse, or the setters, to have run first so that the
 * nested beans exist.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.google.protobuf.InvalidProtocolBufferException;

public class ClientSyncVersionResponse extends Response implements ReflectMyself
{
    /**************************************Property of class*******************************/
    //frameHeader   继承
    //frameContents 请求对象独有部分，因此改写
    //userId
    private int         userId;
    //resultMessage
    private RMessageBean rMessage;
    //latestSyncVersion
    private VersionBean latestSyncVer;
    /**************************************Construction*******************************/
    public ClientSyncVersionResponse()
    {
        super();
    }

    /**************************************Support interface Method*******************************/
    @Override
    public void parse( byte[] frameContentsData ) throws InvalidProtocolBufferException
    {
        //1.将传入的字节流序列化为 protobuf对象
        CotteePbBaseDefine.ClientSyncVersionR clientSyncVersionR = CotteePbBaseDefine.ClientSyncVersionR.parseFrom( frameContentsData );
        //2.取出专属内容
        this.userId = clientSyncVersionR.getUserId();
        this.rMessage = new RMessageBean( clientSyncVersionR.getRMessage() );
        this.latestSyncVer = new VersionBean( clientSyncVersionR.getLatestSyncVer() );
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer( super.toString() + "\n----FrameContents----" );
        buffer.append( "\nuserId:" + userId );
        // Throws if rMessage or latestSyncVer is still null, which is the case on an instance that
        // was never parsed.
        buffer.append( "\nResultMsg:" + this.rMessage.toString() );
        buffer.append( "\nVersion:" + this.latestSyncVer.toString() );
        return buffer.toString();
    }

    /************************************************Setter/Getter****************************************/
    public VersionBean getLatestSyncVer()
    {
        return this.latestSyncVer;
    }

    public void setLatestSyncVer( VersionBean latestSyncVer )
    {
        this.latestSyncVer = latestSyncVer;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId( int userId )
    {
        this.userId = userId;
    }

    public RMessageBean getrMessage()
    {
        return rMessage;
    }

    public void setrMessage( RMessageBean rMessage )
    {
        this.rMessage = rMessage;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // The header is written with its own writeToParcel rather than writeParcelable, so no
        // class name goes in front. It must be non-null here.
        this.frameHeader.writeToParcel( dest, flags );
        dest.writeInt( this.userId );
        dest.writeParcelable( this.rMessage, flags );
        dest.writeParcelable( this.latestSyncVer, flags );
    }

    protected ClientSyncVersionResponse( Parcel in )
    {
        // Reads the header directly through FrameHeader.CREATOR, which matches the unprefixed
        // write in writeToParcel. The remaining reads follow the same order: userId, rMessage,
        // latestSyncVer.
        this.frameHeader = FrameHeader.CREATOR.createFromParcel( in );
        this.userId = in.readInt();
        this.rMessage = in.readParcelable( RMessageBean.class.getClassLoader() );
        this.latestSyncVer = in.readParcelable( VersionBean.class.getClassLoader() );
    }

    public static final Parcelable.Creator<ClientSyncVersionResponse> CREATOR = new Parcelable.Creator<ClientSyncVersionResponse>()
    {
        @Override
        public ClientSyncVersionResponse createFromParcel( Parcel source ) {return new ClientSyncVersionResponse( source );}

        @Override
        public ClientSyncVersionResponse[] newArray( int size ) {return new ClientSyncVersionResponse[size];}
    };
}
