/*
 * Eagerly created singleton that answers both questions by asking PushServiceHelper and
 * LoginManager on every call; it caches nothing, so each result reflects the moment of the call.
 */
package com.midador.routeman.net.client;

import com.midador.routeman.login.LoginManager;
import com.midador.routeman.services.PushServiceHelper;

/**
 * Connection state of the app's server link: the socket of the bound ClientSocketService and the
 * login state machine.
 */
public class ConnectionManager {

    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return PushServiceHelper.isConnected();
    }

    public boolean isLoggedIn() {
        return LoginManager.getInstance().isLoggedIn();
    }
}
