// Stand-in for the MagicIndicator fork's MagicIndicator: hosts a navigator and feeds it the pager's scrolling.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.support.ScrollIndexTracker;
import net.lucode.hackware.magicindicator.widget.navigator.base.PagerNavigator;

/**
 * Pager positions reach the navigator through a ScrollIndexTracker, so a pager with more pages
 * than the navigator has slots (a(count, index, smooth)) still moves it one slot per page.
 */
public class MagicIndicator extends FrameLayout {
    private PagerNavigator navigator;
    private final ScrollIndexTracker tracker = new ScrollIndexTracker();

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(PagerNavigator navigator) {
        if (this.navigator == navigator) {
            return;
        }
        // The previous navigator gets no onDetachFromMagicIndicator call here, unlike the
        // library's MagicIndicator, which detaches the old navigator before attaching the new one.
        this.navigator = navigator;
        removeAllViews();
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (navigator != null) {
            navigator.onAttachToMagicIndicator();
        }
    }

    /** Restarts the slot tracking: totalCount slots with currentItem selected. */
    public void a(int totalCount, int currentItem, boolean smoothScroll) {
        tracker.init(totalCount, currentItem, smoothScroll);
        if (navigator != null) {
            navigator.onPageSelected(tracker.getCurrentIndex());
        }
    }

    /** Moves the pager to the page that shows slot index. */
    public void a(ViewPager pager, int index) {
        pager.setCurrentItem(tracker.correctScrollPosition(index));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator == null) {
            return;
        }
        boolean frozen = tracker.onPageScrolled(position, positionOffset);
        navigator.onPageScrolled(tracker.getCurrentIndex(), frozen ? 0f : positionOffset,
                frozen ? 0 : positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(tracker.getScrollIndex(position));
        }
    }

    public void onPageScrollStateChanged(int state) {
        tracker.onPageScrollStateChanged(state);
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
