/*
 * Grid layout manager that allows vertical scrolling only while a flag is set and the base class
 * would scroll.
 */
package com.midador.routeman.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class MyGridLayoutManager extends GridLayoutManager{
    private boolean verticalScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // The flag starts true, so by default this returns whatever GridLayoutManager decides.
        return verticalScrollEnabled && super.canScrollVertically();
    }

}
