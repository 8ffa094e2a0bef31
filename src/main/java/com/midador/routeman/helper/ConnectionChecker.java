package com.midador.routeman.helper;

import com.midador.routeman.R;
import com.midador.routeman.net.client.ConnectionManager;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.ToastUtil;

public class ConnectionChecker {
    /**
     * Both checks read the ConnectionManager singleton, so any caller sees the same state.
     */
    public static boolean isConnected() {
        return ConnectionManager.getInstance().isConnected();
    }

    /**
     * Returns whether the connection is up, showing a toast when it is not.
     */
    public static boolean checkConnected() {
        boolean ready;
        if (isConnected()) {
            ready = true;
        } else {
            // The text comes from the application instance, so callers need no context of their
            // own.
            ToastUtil.showToast(RouteManApplication.getInstance().getString(R.string.connect_not_ready));
            ready = false;
        }
        return ready;
    }

    public static boolean isLoggedIn() {
        return ConnectionManager.getInstance().isLoggedIn();
    }

    /**
     * Returns whether the session is logged in, showing a toast when it is not.
     */
    public static boolean checkLoggedIn() {
        boolean ready;
        if (isLoggedIn()) {
            ready = true;
        } else {
            // Shows the same connect_not_ready text as checkConnected.
            ToastUtil.showToast(RouteManApplication.getInstance().getString(R.string.connect_not_ready));
            ready = false;
        }
        return ready;
    }
}
