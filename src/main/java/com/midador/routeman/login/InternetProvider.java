/*
 * Reports whether a network connection is up; LoginManager.isInternetAvailable reads it.
 */
package com.midador.routeman.login;

public interface InternetProvider {
    boolean isConnected();
}
