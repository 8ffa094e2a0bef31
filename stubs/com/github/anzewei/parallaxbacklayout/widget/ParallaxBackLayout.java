// Stand-in for ParallaxBackLayout's layout: drags the screen off from one edge over the previous screen, then finishes it.
package com.github.anzewei.parallaxbacklayout.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.github.anzewei.parallaxbacklayout.transform.ITransform;

public class ParallaxBackLayout extends FrameLayout {
    private final Activity activity;
    private final int edgeFlag;
    private final ViewDragHelper dragHelper;
    private View content;
    private ITransform transform;
    private ParallaxSlideCallback slideCallback;
    private boolean enableGesture = true;
    private float slidePercent;
    private int systemLeft;
    private int systemTop;

    public ParallaxBackLayout(Activity activity, int edgeFlag) {
        super(activity);
        this.activity = activity;
        this.edgeFlag = edgeFlag;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    /** Moves the window's content under this layout. */
    public void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * type -1 (or any type with a transform) draws the previous screen through the transform;
     * without one it slides along at a third of the drag.
     */
    public void setLayoutType(int type, ITransform transform) {
        // The type is ignored in this stub, so only whether a transform is given decides the
        // drawing. The library chooses its built-in parallax, cover or slide drawing by type.
        this.transform = transform;
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public void setSlideCallback(ParallaxSlideCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    public int getEdgeFlag() {
        return edgeFlag;
    }

    public int getSystemLeft() {
        return systemLeft;
    }

    public int getSystemTop() {
        return systemTop;
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        systemLeft = insets.getSystemWindowInsetLeft();
        systemTop = insets.getSystemWindowInsetTop();
        return super.dispatchApplyWindowInsets(insets);
    }

    private boolean canSwipe() {
        return enableGesture && ParallaxHelper.getPreviousActivity(activity) != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        Activity previous = ParallaxHelper.getPreviousActivity(activity);
        if (child == content && slidePercent > 0f && previous != null) {
            int save = canvas.save();
            if (transform != null) {
                transform.transform(canvas, this, child);
            } else {
                canvas.translate((child.getLeft() - getWidth()) / 3f, (child.getTop() - getHeight()) / 3f);
            }
            previous.getWindow().getDecorView().draw(canvas);
            canvas.restoreToCount(save);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private boolean horizontal() {
        return edgeFlag == ViewDragHelper.EDGE_LEFT || edgeFlag == ViewDragHelper.EDGE_RIGHT;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content && dragHelper.isEdgeTouched(edgeFlag, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return horizontal() ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return horizontal() ? 0 : getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (edgeFlag == ViewDragHelper.EDGE_LEFT) {
                return Math.max(0, Math.min(left, getWidth()));
            }
            if (edgeFlag == ViewDragHelper.EDGE_RIGHT) {
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (edgeFlag == ViewDragHelper.EDGE_TOP) {
                return Math.max(0, Math.min(top, getHeight()));
            }
            if (edgeFlag == ViewDragHelper.EDGE_BOTTOM) {
                return Math.min(0, Math.max(top, -getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            slidePercent = horizontal() ? Math.abs(left) / (float) getWidth() : Math.abs(top) / (float) getHeight();
            if (slideCallback != null) {
                slideCallback.onPositionChanged(slidePercent);
            }
            invalidate();
            if (slidePercent >= 1f) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        /** Past half way, or flung away from the edge, the screen leaves; otherwise it returns. */
        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            float velocity = edgeFlag == ViewDragHelper.EDGE_LEFT ? xvel : edgeFlag == ViewDragHelper.EDGE_RIGHT ? -xvel
                    : edgeFlag == ViewDragHelper.EDGE_TOP ? yvel : -yvel;
            boolean leave = slidePercent > 0.5f || velocity > dragHelper.getMinVelocity() * 10;
            int left = 0;
            int top = 0;
            if (leave) {
                left = edgeFlag == ViewDragHelper.EDGE_LEFT ? getWidth() : edgeFlag == ViewDragHelper.EDGE_RIGHT ? -getWidth() : 0;
                top = edgeFlag == ViewDragHelper.EDGE_TOP ? getHeight() : edgeFlag == ViewDragHelper.EDGE_BOTTOM ? -getHeight() : 0;
            }
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (slideCallback != null) {
                slideCallback.onStateChanged(state);
            }
        }
    }

    public interface ParallaxSlideCallback {
        /** A ViewDragHelper state: 0 idle, 1 dragging, 2 settling. */
        void onStateChanged(int state);

        void onPositionChanged(float percent);
    }
}
