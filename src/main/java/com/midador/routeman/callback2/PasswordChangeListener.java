/*
 * Receives whether a password change succeeded, along with a message.
 */
package com.midador.routeman.callback2;

public interface PasswordChangeListener {
    void onChangePasswordResult(boolean successful, String message);
}
