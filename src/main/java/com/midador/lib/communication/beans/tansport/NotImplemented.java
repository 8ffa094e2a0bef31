/*
 * Checked exception that carries only the message passed to Exception.
 */
package com.midador.lib.communication.beans.tansport;

public class NotImplemented extends Exception
{
    public NotImplemented( String msg )
    {
        super(msg);
    }
}
