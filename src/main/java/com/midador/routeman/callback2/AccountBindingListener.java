/*
 * Receives success flags and messages from phone and email account-binding attempts.
 */
package com.midador.routeman.callback2;

public interface AccountBindingListener {
    void onPhoneBindingResult(boolean successful, String message);

    void onEmailBindingResult(boolean successful, String message);
}
