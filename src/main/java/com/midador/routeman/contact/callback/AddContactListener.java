package com.midador.routeman.contact.callback;

/**
 * this callback interface is to allow those who trigger an add-contact action to be
 * notified of the response
 */
public interface AddContactListener {
    /**
     * result is true when the flag number is under 10000; msg comes from the server.
     */
    void onAddContactResult(boolean result,String msg);
}
