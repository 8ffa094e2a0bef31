/*
 * Frame layout that lets the user drag its content to the right with a swipe starting at the left
 * edge, and finishes the hosting Activity when the content is let go at least halfway out.
 * onInterceptTouchEvent takes such a gesture away from child views, and onTouchEvent moves the
 * content with scrollBy. On release, a Scroller animates either back to 0 or out to minus the
 * width, advanced frame by frame in computeScroll. A shadow drawable is painted just left of the
 * content so it appears as the content slides.
 */
package com.midador.routeman.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.midador.routeman.R;

public class SlidingLayoutView extends FrameLayout {
    /**
     * Start and last points of the gesture as seen by onInterceptTouchEvent, kept apart from the
     * touch fields that onTouchEvent uses.
     */
    private int interceptStartX;
    private int interceptLastX;
    private int interceptLastY;
    private int touchStartX;
    private int touchLastX;
    private int touchLastY;
    private Scroller scroller;
    /**
     * Set once a move in the current gesture qualifies as an edge swipe; later moves keep
     * scrolling even if they turn vertical, until ACTION_UP clears it.
     */
    private boolean dragging = false;
    private Drawable shadowDrawable;
    private int shadowWidth;
    private boolean slideDisabled;
    /**
     * Set only when the context is an Activity; it is finished once the content is fully out.
     */
    private Activity activity;

    public SlidingLayoutView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SlidingLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        scroller = new Scroller(context);
        shadowDrawable = getResources().getDrawable(
                R.drawable.act_shadow);
        // Density is cast to int before multiplying, so a density of 2.75 gives 2 * 16 = 32
        // pixels.
        shadowWidth = (int) getResources().getDisplayMetrics().density * 16;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        boolean intercept = false;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            interceptStartX = x;
            interceptLastX = x;
            interceptLastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            int dx = x - interceptLastX;
            int dy = y - interceptLastY;

            // 仅在左侧边缘横向滑动时拦截
            if (interceptStartX < getWidth() / 10) {

                // With a width of 1080, the gesture is taken only if ACTION_DOWN was left of x =
                // 108 and this move step is more horizontal than vertical.
                if (Math.abs(dx) > Math.abs(dy)) {
                    intercept = true;
                }
            }
            interceptLastX = x;
            interceptLastY = y;
            break;
        case MotionEvent.ACTION_UP:
            interceptLastX = interceptLastY = interceptStartX = 0;
            break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (slideDisabled) {
            return true;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchStartX = x;
            touchLastX = x;
            touchLastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            int dx = x - touchLastX;
            int dy = y - touchLastY;
            if (!dragging) {
                if (touchStartX < getWidth() / 10) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                    }
                }
            }
            if (dragging) {
                // Scroll X is negative while the content sits to the right: a finger moving 10 px
                // right gives offsetX -10, and scrollBy(-10) moves the content right.
                int offsetX = touchLastX - (int) event.getX();
                // Clamps at 0 so the content can never be dragged left past its rest position.
                if (getScrollX() + offsetX >= 0) {
                    scrollTo(0, 0);
                } else {
                    scrollBy(offsetX, 0);
                }
            }

            touchLastX = x;
            touchLastY = y;
            break;
        case MotionEvent.ACTION_UP:
            dragging = false;
            touchLastX = touchLastY = touchStartX = 0;

            // With a width of 1080, releasing at scroll X -600 gives 600 >= 540, so the content
            // slides out; at -400 it slides back. A tap with no drag also reaches here at 0 and
            // makes a zero-length scroll back.
            if (-getScrollX() < getWidth() / 2) {
                scrollBack();
            } else {
                scrollOut();
            }

            break;
        }

        return true;
    }

    private void scrollBack() {
        int startX = getScrollX();
        int dx = -getScrollX();
        scroller.startScroll(startX, 0, dx, 0, 300);
        invalidate();
    }

    private void scrollOut() {
        int startX = getScrollX();
        // Chosen so the scroll ends at minus the width: from -600 with a width of 1080, dx is 600
        // - 1080 = -480.
        int dx = -getScrollX() - getWidth();
        scroller.startScroll(startX, 0, dx, 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (-getScrollX() >= getWidth()) {
            activity.finish();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        drawShadow(canvas);
    }

    private void drawShadow(Canvas canvas) {
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        canvas.save();
        // Moves the shadow just left of the content's left edge, where it is off screen at rest
        // and comes into view as the content scrolls right.
        canvas.translate(-shadowWidth, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }
}
