package com.midador.routeman.contact.callback;

/**
 * this callback interface is to allow those who trigger an delete-contact action to be
 * notified of the response
 */
public interface DeleteContactListener {
    /**
     * result is true when the flag number is under 10000; msg comes from the server.
     */
    void onDeleteContactResult(boolean result,String msg);
}
