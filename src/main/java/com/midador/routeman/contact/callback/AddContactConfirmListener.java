package com.midador.routeman.contact.callback;

/**
 * this callback interface is to allow those who respond to a contact request to be
 * notified of the confirm result
 */
public interface AddContactConfirmListener {
    /**
     * confirmed is true when the flag number is under 10000; statusCode is that raw number.
     */
    void onAddContactConfirmResult(boolean confirmed, String msg,int statusCode);
}
