/*
 * Shared base for requests and responses, holding a public log tag and a mutable sequence id.
 * sequenceId starts at 0 until a subclass constructor or setSequenceId assigns it.
 */
package com.midador.lib.communication.beans.tansport;

public class TransportPacket
{
    /*=========================================================================================================================================
    = Instant Variables =
    =========================================================================================================================================*/

    public String TAG = "RouteMan_" + TransportPacket.class.getSimpleName();

    public int sequenceId;

    /*=========================================================================================================================================
    = Get/Set Functions =
    =========================================================================================================================================*/

    public int getSequenceId()
    {
        return sequenceId;
    }

    public void setSequenceId( int sequenceId )
    {
        this.sequenceId = sequenceId;
    }
}
