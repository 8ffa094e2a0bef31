/*
 * Receives whether a user account update succeeded, along with a message.
 */
package com.midador.routeman.callback2;

public interface UserAccountUpdateListener {
    void onUpdateUserAccountResult(boolean successful, String message);
}
