/*
 * Receives each user-info reply on the presenter's Handler thread.
 */
package com.midador.routeman.register;

/**
 * Result of registering the user info.
 */
public interface RegisterUserInfoListener {
    void onRegisterUserInfoResult(boolean isSuccess, String message);
}
