package com.midador.routeman.utils;

import com.midador.routeman.helper.ConnectionChecker;

/**
 * ConnectionChecker under the name ImContactDetailSetActivity uses.
 */
public class NetworkUtil extends ConnectionChecker {

    /**
     * Whether the connection to the server is up; shows the not-ready toast when it is not.
     */
    public static boolean checkNetwork() {
        return checkConnected();
    }
}
