/*
 * Abstract fling scroller with a factory that picks an implementation by API level. Callers start
 * it with fling, call computeScroll each frame and read getCurrX/getCurrY, and stop it early with
 * setFinished(true).
 */
package com.midador.routeman.widgets.cropview.scroll;

import android.content.Context;
import android.os.Build;

/**
 * A fling scroller; the wrappers adapt Scroller and OverScroller to it.
 */
public abstract class ScrollerBase {

    /**
     * OverScroller from API 9 (it springs back at the bounds), the plain Scroller before.
     */
    public static ScrollerBase getScroller(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new ScrollerWrapper(context);
        }
        return new SimpleOverScroller(context);
    }

    public abstract boolean computeScroll();

    /**
     * overX and overY give the overscroll distance allowed past the min/max bounds.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void setFinished(boolean finished);

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
