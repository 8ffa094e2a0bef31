// Stand-in for the MagicIndicator fork's obfuscated common navigator (e.c.a_2): a row of title slots plus an indicator.
package net.lucode.hackware.magicindicator.e.c;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.e.c.b.c_2;
import net.lucode.hackware.magicindicator.e.c.b.d;
import net.lucode.hackware.magicindicator.widget.navigator.base.PagerNavigator;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends FrameLayout implements PagerNavigator {
    private final LinearLayout titleContainer;
    private net.lucode.hackware.magicindicator.e.c.b.a_2 adapter;
    private c_2 indicator;
    private boolean adjustMode;
    private boolean indicatorOnTop;
    private boolean attached;
    private int selectedIndex;

    public a_2(Context context) {
        super(context);
        // A plain row that never scrolls; MagicIndicator's CommonNavigator puts the titles in a
        // HorizontalScrollView outside adjust mode and scrolls it to keep the selected title in
        // view.
        titleContainer = new LinearLayout(context);
    }

    /** Adjust mode shares the width equally among the slots. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(net.lucode.hackware.magicindicator.e.c.b.a_2 adapter) {
        this.adapter = adapter;
        if (attached) {
            c();
        }
    }

    public void setIndicatorOnTop(boolean indicatorOnTop) {
        this.indicatorOnTop = indicatorOnTop;
    }

    /** Background colour of the slot row. */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /** Selects slot index. */
    public void a(int index) {
        onPageSelected(index);
    }

    /** Rebuilds the slots and the indicator from the adapter (notifyDataSetChanged). */
    public void c() {
        removeAllViews();
        titleContainer.removeAllViews();
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.a();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.a(getContext(), i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        indicator = adapter.a(getContext());
        View indicatorView = (View) indicator;
        LayoutParams full = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (indicatorOnTop) {
            addView(titleContainer, full);
            addView(indicatorView, new LayoutParams(full));
        } else {
            addView(indicatorView, full);
            addView(titleContainer, new LayoutParams(full));
        }
        if (selectedIndex >= count) {
            selectedIndex = Math.max(count - 1, 0);
        }
        onPageSelected(selectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null) {
            return;
        }
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            bounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
    }

    private d titleAt(int index) {
        return index >= 0 && index < titleContainer.getChildCount() ? (d) titleContainer.getChildAt(index) : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        d leaving = titleAt(position);
        d entering = titleAt(position + 1);
        if (leaving != null) {
            // leftToRight is always true here, whatever the scroll direction; MagicIndicator's
            // CommonNavigator passes the actual direction to onLeave and onEnter.
            leaving.onLeave(position, count, positionOffset, true);
        }
        if (entering != null) {
            entering.onEnter(position + 1, count, positionOffset, true);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titleAt(i).onSelected(i, count);
            } else {
                titleAt(i).onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        c();
    }
}
