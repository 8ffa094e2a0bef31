/*
 * Turns SmoothRefreshLayout sideways: isHorizontal returning true makes the base class measure,
 * lay out and track touches along x instead of y.
 */
package com.midador.routeman.widgets.routemanloaddetail.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.midador.routeman.widgets.routemanloaddetail.utils.SmoothRefreshLayout;

/**
 * 左右拉动的刷新布局：头部在内容左侧（向右拉出），尾部在内容右侧（向左拉出）。
 */
public class HorizontalSmoothRefreshLayout extends SmoothRefreshLayout {

    public HorizontalSmoothRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
