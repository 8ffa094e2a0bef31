/*
 * Supplies login credentials: the entered username, password and login type, their stored
 * counterparts, and storing or clearing them.
 */
package com.midador.routeman.login;

import com.midador.lib.communication.beans.login.LoginResponse;

public interface CredProvider {
    int getLoginType();
    int getStoredLoginType();
    String getStoredUsername();
    String getStoredPassword();
    String getUsername();
    String getPassword();
    void clearCredentials();
    void storeCredentials(LoginResponse loginResponse);
}
