/*
 * Abstract base for incoming packets: a subclass is created empty, then parse decodes the protobuf
 * payload into its own fields. The frame header is kept apart from the payload and is attached
 * either through the constructor or through setFrameHeader. It stays null until one of them runs.
 */
package com.midador.lib.communication.beans.tansport;

import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.google.protobuf.InvalidProtocolBufferException;

public abstract class Response extends TransportPacket implements Parcelable
{
    /*=========================================================================================================================================
    = Instant Variables =
    =========================================================================================================================================*/

    protected FrameHeader frameHeader = null;

    /*=========================================================================================================================================
    = Create Functions =
    =========================================================================================================================================*/

    public Response()
    {

    }

    /**
     * Binds the header at creation; the payload fields are still unset until parse runs.
     */
    public Response( FrameHeader frameHeader )
    {
        this.frameHeader = frameHeader;
    }

    /*=========================================================================================================================================
    = Get/Set Functions =
    =========================================================================================================================================*/
    public FrameHeader getFrameHeader()
    {
        return frameHeader;
    }

    public void setFrameHeader( FrameHeader frameHeader )
    {
        this.frameHeader = frameHeader;
    }

    /*=========================================================================================================================================
    = Abstract Functions =
    =========================================================================================================================================*/

    public abstract void parse( byte[] content ) throws InvalidProtocolBufferException;
}
