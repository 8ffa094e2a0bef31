/*
 * Sends a login attempt for given credentials and login type, and resets the driver's login state.
 */
package com.midador.routeman.login;

public interface LoginDriver {
    void login(String username, String password, int loginFlag, boolean isRetry);
    void resetLogin();
}
