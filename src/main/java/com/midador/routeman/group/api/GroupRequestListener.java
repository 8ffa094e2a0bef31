/*
 * Receives the success flag, the raw response flag number and the message.
 */
package com.midador.routeman.group.api;

public interface GroupRequestListener
{
    void  onGroupRequestResult(boolean success, int requestType, String msg);
}
