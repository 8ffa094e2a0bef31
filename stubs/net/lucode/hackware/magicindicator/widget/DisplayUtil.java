// Stand-in for the MagicIndicator fork's DisplayUtil: dp to px.
package net.lucode.hackware.magicindicator.widget;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
