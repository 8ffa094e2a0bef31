/*
 * Receives the success flag and message when a group join request is confirmed.
 */
package com.midador.routeman.group.api;

public interface ConfirmGroupRequestListener {

    void onConfirmGroupRequestResult(boolean success,String msg);
}
