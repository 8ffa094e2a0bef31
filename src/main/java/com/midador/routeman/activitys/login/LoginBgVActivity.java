package com.midador.routeman.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * LoginActivity variant that ForegroundTracker opens from StartActivity once the login screen has
 * been shown before, as MainBgVActivity stands for MainActivity.
 */
public class LoginBgVActivity extends LoginActivity {

    /**
     * Same flags and LAST_STATUS extra as LoginActivity.open.
     */
    public static void open(Context context, int lastStatus) {
        startLoginIntent(new Intent(context, LoginBgVActivity.class), context, lastStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
}
