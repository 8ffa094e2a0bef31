/*
 * Abstract base for outgoing packets: subclasses encode themselves to bytes with toBytes and
 * report a fixed request type, inherit the sequence id from TransportPacket, and are Parcelable so
 * they can pass between Android components.
 */
package com.midador.lib.communication.beans.tansport;

import android.os.Parcelable;

public abstract class Request extends TransportPacket implements Parcelable
{
    /*=========================================================================================================================================
    = Abstract Functions =
    =========================================================================================================================================*/

    public abstract byte[] toBytes();

    public abstract int getRequestType();

    /*=========================================================================================================================================
    = Override Functions =
    =========================================================================================================================================*/

    @Override
    public boolean equals( Object obj )
    {
        if ( obj == null )
            return false;

        Class objClass = obj.getClass();

        // Equality depends only on the exact runtime class, so any two requests of one type
        // compare equal whatever their fields or sequence ids.
        return getClass() == objClass;
    }
}
