// Stand-in for the matisse fork's StatusBarTinter: colours the status bar of a picker screen.
package com.zhihu.matisse.internal.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarTinter {
    private final Activity activity;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
