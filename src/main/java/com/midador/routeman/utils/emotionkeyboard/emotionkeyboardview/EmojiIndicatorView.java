/*
 * Draws a horizontal, centred row of round dots for paging: initIndicator rebuilds the row for a
 * page count, and playByStartPointToNext moves the dark dot as the page changes. Each dot's look
 * comes from a fresh oval drawable set by setDotSelected, so the only selection state is the dots'
 * own selected flags.
 */
package com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.midador.routeman.utils.emotionkeyboard.utils.DisplayUtils;

/**
 * A row of dots under the emotion pages, one per page of the current kind, the current page's dot
 * dark.
 */
public class EmojiIndicatorView extends LinearLayout {

    /**
     * Dot diameter in dp; the gap between two dots is the same size, split half on each side.
     */
    private static final int DOT_DP = 6;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows count dots with the first one current. One page or none shows no dot.
     */
    public void initIndicator(int count) {
        // Old dots are cleared first, so calling this again with a new count does not stack a
        // second row.
        removeAllViews();
        if (count <= 1) {
            return;
        }
        int size = DisplayUtils.dp2px(getContext(), DOT_DP);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Half the diameter on each side gives one full dot width between neighbours; at
            // density 2, 6 dp gives 12 px dots that sit 12 px apart.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dot.setLayoutParams(lp);
            addView(dot);
            setDotSelected(dot, i == 0);
        }
    }

    /**
     * Moves the current dot from startPosition to nextPosition; positions without a dot are
     * ignored.
     */
    public void playByStartPointToNext(int startPosition, int nextPosition) {
        // Out-of-range positions, such as -1 or a page past the last dot, are skipped rather than
        // passed to getChildAt.
        if (startPosition >= 0 && startPosition < getChildCount()) {
            setDotSelected(getChildAt(startPosition), false);
        }
        if (nextPosition >= 0 && nextPosition < getChildCount()) {
            setDotSelected(getChildAt(nextPosition), true);
        }
    }

    private void setDotSelected(View dot, boolean selected) {
        // A new drawable is made on each call, so the dots never share one mutable shape.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(selected ? Color.parseColor("#888888") : Color.parseColor("#D8D8D8"));
        dot.setBackground(shape);
        dot.setSelected(selected);
    }
}
