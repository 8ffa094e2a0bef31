/*
 * Subclass that only changes which activity class the shared LoginActivity start logic launches;
 * all other behaviour is inherited.
 */
package com.midador.routeman.activitys.login;

import android.content.Context;
import android.content.Intent;

/**
 * The login screen as ForegroundTracker opens it from StartActivity once the login screen has been
 * shown before (see InstallManager.isFirstOpenOfLogin).
 */
public class LoginBgVActivity extends LoginActivity {

    /**
     * Same flags and LAST_STATUS extra as LoginActivity.open.
     */
    public static void open(Context context, int lastStatus) {
        startLoginIntent(new Intent(context, LoginBgVActivity.class), context, lastStatus);
    }
}
