/*
 * GridView that measures itself tall enough to show every row instead of scrolling, so it can sit
 * fully expanded inside another scrolling container.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GroupChatGridView extends GridView {
    public GroupChatGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size the MeasureSpec size field holds, and AT_MOST
        // lets the grid take the height of all its rows.
        int sMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, sMeasureSpec);
    }

    public GroupChatGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
