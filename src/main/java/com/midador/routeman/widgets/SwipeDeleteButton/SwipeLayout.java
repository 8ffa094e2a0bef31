/*
 * Lets a row be dragged left to uncover a menu laid out just past its right edge, by scrolling the
 * whole layout horizontally between 0 and the menu's measured width. onInterceptTouchEvent decides
 * when a horizontal drag takes the gesture from the children. onTouchEvent follows the finger and
 * on release snaps open or closed, with a Scroller animating the snap through computeScroll. Open
 * and close report to the shared SwipeLayoutManager2 singleton, which every row consults before it
 * moves.
 */
package com.midador.routeman.widgets.SwipeDeleteButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可左滑露出删除按钮的条目：第一个子视图是内容，第二个子视图是藏在右侧的按钮区。
 * SwipeLayoutManager2 keeps at most one row open: a row may only be swiped while no other row
 * is open, and a touch on another row closes the open one.
 */
public class SwipeLayout extends FrameLayout {

    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * True once a move has passed the touch slop horizontally; at release it decides between
     * snapping and a click.
     */
    private boolean dragging = false;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getChildAt(0);
        if (content != null) {
            // The content fills the visible width at scroll 0.
            content.layout(0, 0, right - left, content.getMeasuredHeight());
        }
        View menu = getMenuView();
        if (menu != null) {
            int width = right - left;
            // The menu starts at the right edge, so a scrollX equal to its width shows it fully.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        SwipeLayoutManager2 manager = SwipeLayoutManager2.getInstance();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!manager.canSwipe(this)) {
                    // Another row is open: this touch only closes it.
                    manager.closeOpenLayout();
                    // Returning true sends the rest of this gesture to this row's onTouchEvent,
                    // which swallows it while canSwipe refuses the row, so the children get no
                    // click.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a move that is mostly horizontal and beyond the slop counts, so vertical
                // scrolling of the parent still works; the parent is then told not to intercept,
                // so it cannot take the drag back.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SwipeLayoutManager2 manager = SwipeLayoutManager2.getInstance();
        if (!manager.canSwipe(this)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) <= touchSlop) {
                    return true;
                }
                // A finger moving left gives a positive delta and scrolls toward the menu. With
                // menu width 200, scrollX 150 and an 80 px move left, 230 is clamped to 200.
                int delta = (int) (lastX - event.getX());
                lastX = event.getX();
                int target = Math.max(0, Math.min(getScrollX() + delta, getMenuWidth()));
                scrollTo(target, 0);
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Half the menu width decides: with width 200, a release at 120 opens and one
                    // at 100 closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void open() {
        SwipeLayoutManager2.getInstance().setOpenLayout(this);
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        SwipeLayoutManager2 manager = SwipeLayoutManager2.getInstance();
        // The manager is cleared only when it points at this row, so closing a row that is already
        // closed leaves another row's open state alone.
        if (manager.isOpened(this)) {
            manager.setOpenLayout(null);
        }
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Any running animation is stopped first, so the new one starts from the current scroll;
        // every snap takes 200 ms, whatever the distance.
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
