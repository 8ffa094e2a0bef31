/*
 * Receives whether a password update succeeded, along with a message.
 */
package com.midador.routeman.callback2;

public interface PasswordUpdateListener {
    void onUpdatePasswordResult(boolean successful, String message);
}
