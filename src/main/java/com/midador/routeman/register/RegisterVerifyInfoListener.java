/*
 * Receives each verify-info reply on the presenter's Handler thread.
 */
package com.midador.routeman.register;

/**
 * Result of asking the server to send a verify code.
 */
public interface RegisterVerifyInfoListener {
    void onRegisterVerifyInfoResult(boolean isSuccess, String message);
}
