/*
 * Notified with a success flag and server message when an update-contact-info reply arrives.
 */
package com.midador.routeman.contact.callback;

public interface UpdateContactListener {
    void onUpdateContactResult(boolean result,String msg);
}
