// Stand-in for recyclercoverflow's CoverFlowLayoutManger: a horizontal row whose items shrink away from the centre.
package com.recycler.coverflow.recyclercoverflow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CoverFlowLayoutManger extends LinearLayoutManager {
    private static final float MIN_SCALE = 0.7f;

    public CoverFlowLayoutManger(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // This stub only scales the items. With a width of 1000, an item centred at 750 is 0.5 of
        // a half-width away and gets scale 0.85. The library's manager also overlaps the items and
        // snaps the nearest one to the centre.
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float distance = Math.min(1f, Math.abs(center - childCenter) / Math.max(1f, center));
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    /** Index among the attached children of the one nearest the centre, or -1 when there are none. */
    int centerChildIndex() {
        float center = getWidth() / 2f;
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(center - (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /** Item selection listener (the fork's obfuscated name for OnSelected). */
    public interface d {
        void onItemSelected(int position);
    }
}
