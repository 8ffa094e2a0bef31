/*
 * Lets the single child be dragged past its top or bottom edge and springs it back when the finger
 * lifts. onInterceptTouchEvent takes a gesture over only after the finger passes the touch slop
 * toward an edge the child can no longer scroll to. From then on, onTouchEvent shifts the child's
 * translationY by a damped share of each move. Up or cancel hands the current translation to
 * springBack, which animates it to zero. The Y fields and overScrolling carry the gesture between
 * the two touch methods, and the stored animator lets a new touch stop it.
 */
package com.midador.routeman.widgets.overscrolllayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 弹性回弹布局：内容已滚到顶（或底）时继续拖动，内容随手指移动一段带阻尼的距离，松手后弹回。
 * It wraps one scrolling child (a list or a recycler view).
 */
public class OverScrollLayout extends FrameLayout {

    /** The content follows the finger by this share. */
    private static final float DAMPING = 0.4f;
    /**
     * Length of the spring-back animation in milliseconds.
     */
    private static final int SPRING_BACK_MS = 300;

    /**
     * Distance in pixels the finger must travel from the down point before a pull is claimed, so
     * taps and small jitters still reach the child.
     */
    private final int touchSlop;
    private float downY;
    /**
     * Y of the previous handled move; each move adds only the change since this point.
     */
    private float lastY;
    /**
     * Set once a gesture has been intercepted; onTouchEvent moves the child only while it is true.
     */
    private boolean overScrolling = false;
    private ValueAnimator springBack;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // A touch during the spring-back stops it where it is, so a new pull starts from
                // the current translation.
                if (springBack != null && springBack.isRunning()) {
                    springBack.cancel();
                }
                overScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example with a slop of 8: a 12 px downward drag on a list already at its top is
                // taken over; the same drag on a list that can still scroll up stays with the
                // list.
                if (Math.abs(dy) > touchSlop
                        && ((dy > 0 && !content.canScrollVertically(-1)) || (dy < 0 && !content.canScrollVertically(1)))) {
                    overScrolling = true;
                    // Restarting from here keeps the slop distance out of the translation, so the
                    // content does not jump when the pull begins.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        if (content == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (overScrolling) {
                    // Example: a 50 px finger move shifts the content by 20 px. Translations add
                    // up in either direction.
                    float delta = (event.getY() - lastY) * DAMPING;
                    lastY = event.getY();
                    content.setTranslationY(content.getTranslationY() + delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every up or cancel springs back, whether or not a pull happened; springBack
                // returns at once when the content sits at zero.
                overScrolling = false;
                springBack(content);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void springBack(final View content) {
        if (content.getTranslationY() == 0) {
            return;
        }
        springBack = ValueAnimator.ofFloat(content.getTranslationY(), 0f);
        springBack.setDuration(SPRING_BACK_MS);
        springBack.setInterpolator(new DecelerateInterpolator());
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                content.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        springBack.start();
    }
}
