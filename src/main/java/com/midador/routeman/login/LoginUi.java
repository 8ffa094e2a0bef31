/*
 * Switches the screen to the login view, given a last-login status code, or to the main view.
 */
package com.midador.routeman.login;

public interface LoginUi {
    void showLoginUi(int status);
    void showMainUi();
}
