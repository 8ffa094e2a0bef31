/*
 * Switches an activity window's status bar between a transparent, draw-under layout and a solid
 * shaded colour, and can put back the state captured at construction. Every change goes through
 * the activity's window and is skipped below API 21, where the saved Color.BLACK is never used.
 * apply and setStatusBarColor replace the whole system UI flag set, so restore is the only way
 * back to flags the window had before.
 */
package com.midador.routeman.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置：apply 让页面延伸到透明状态栏下并使用深色图标，restore 恢复创建时的状态栏，
 * setStatusBarColor 设置状态栏颜色。
 * The window's status bar colour and system UI flags are saved when the helper is made, and
 * restore() puts them back.
 */
public class StatusBarHelper {

    private final Activity activity;
    private final int savedColor;
    private final int savedUiFlags;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
        Window window = activity.getWindow();
        savedUiFlags = window.getDecorView().getSystemUiVisibility();
        savedColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? window.getStatusBarColor() : Color.BLACK;
    }

    /**
     * Transparent status bar over the page, with dark icons from API 23 on.
     */
    public void apply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The bar colour only shows while the translucent flag is cleared and the window draws
        // system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lays the page out under the status bar, and LAYOUT_STABLE keeps the
        // reported insets the same whether the bar is shown or not.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Puts back the status bar the window had when this helper was made.
     */
    public void restore() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(savedUiFlags);
        window.setStatusBarColor(savedColor);
    }

    /**
     * Colours the status bar; alpha (0-255) darkens the colour, 0 keeps it as it is. A light
     * colour gets dark icons from API 23 on.
     */
    public void setStatusBarColor(int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Each channel is scaled by keep: alpha 51 gives keep 0.8, so rgb(200,100,50) becomes
        // rgb(160,80,40), and alpha 255 gives black. Color.rgb makes the result opaque, whatever
        // alpha the input colour had.
        float keep = 1 - alpha / 255f;
        int shaded = Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
        window.setStatusBarColor(shaded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Weighted brightness in per mille: rgb(160,80,40) gives 99, not above 186, so the
            // light-bar flag is cleared and the icons stay light; white gives 255 and turns on
            // dark icons.
            boolean light = (Color.red(shaded) * 299 + Color.green(shaded) * 587 + Color.blue(shaded) * 114) / 1000 > 186;
            decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
