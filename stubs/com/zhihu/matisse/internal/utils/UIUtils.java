// Stand-in for matisse's UIUtils: grid span count for a wanted cell size.
package com.zhihu.matisse.internal.utils;

import android.content.Context;

public final class UIUtils {

    private UIUtils() {
    }

    /** Columns that fit the screen width with cells of about gridExpectedSize pixels; at least one. */
    public static int spanCount(Context context, int gridExpectedSize) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (gridExpectedSize <= 0) {
            return 1;
        }
        return Math.max(1, Math.round(screenWidth / (float) gridExpectedSize));
    }
}
