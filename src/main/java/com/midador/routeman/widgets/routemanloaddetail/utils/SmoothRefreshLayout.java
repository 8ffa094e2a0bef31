/*
 * Places a content view between a header and a footer refresh view, and moves all three together
 * by a signed offset when the user pulls past the content's ends. dispatchTouchEvent starts a pull
 * when the content can scroll no further in the drag's direction. It cancels the children's
 * gesture, then feeds damped moves into moveTo. moveTo stores the offset, updates the matching
 * indicator and view, and requests a layout that onLayout turns into positions. On release,
 * onRelease either starts a refresh or load or closes the view. animateTo drives both outcomes
 * through moveTo, and refreshComplete ends a busy state.
 */
package com.midador.routeman.widgets.routemanloaddetail.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.midador.routeman.widgets.i.c.RefreshHeader;
import com.midador.routeman.widgets.i.f.RefreshIndicator;

/**
 * 下拉刷新/上拉加载布局：内容视图前后各有一个刷新视图，拉出并松手超过其尺寸时开始刷新或加载。
 * The content is the child given in the layout. This class pulls vertically;
 * HorizontalSmoothRefreshLayout pulls sideways (header at the left, footer at the right).
 * The status byte passed to RefreshHeader.onMove is one of the SR_STATUS values.
 */
public class SmoothRefreshLayout extends ViewGroup {

    public static final byte SR_STATUS_INIT = 1;
    public static final byte SR_STATUS_PREPARE = 2;
    public static final byte SR_STATUS_REFRESHING = 3;
    public static final byte SR_STATUS_LOADING_MORE = 4;
    public static final byte SR_STATUS_COMPLETE = 5;

    /** Pulls move the views by this share of the finger's way. */
    private static final float RESISTANCE = 0.5f;
    /**
     * Milliseconds for the settle animation when a release starts a refresh.
     */
    private static final int DURATION_TO_REFRESH = 200;

    public interface OnLoadMoreScrollCallback {
        /**
         * Told when a finished load closes the footer: offset is how far the footer was out, the
         * way the content may scroll on to show the new items.
         */
        void onScroll(View content, float offset);
    }

    private RefreshHeader headerView;
    private RefreshHeader footerView;
    private View contentView;
    /**
     * Each indicator tracks one side. Its refresh offset is that view's size along the pull axis,
     * set on every measure, and its current position is the absolute offset while that side is
     * out.
     */
    private final RefreshIndicator headerIndicator = new RefreshIndicator();
    private final RefreshIndicator footerIndicator = new RefreshIndicator();
    private OnRefreshListener refreshListener;
    private OnLoadMoreScrollCallback loadMoreScrollCallback;

    /** Positive while the header is out, negative while the footer is out. */
    private int offset = 0;
    /**
     * Runs INIT, then PREPARE while pulled, then REFRESHING or LOADING_MORE after a release past
     * the refresh offset, then COMPLETE while closing. It returns to INIT when a close animation
     * ends at zero.
     */
    private byte status = SR_STATUS_INIT;
    /**
     * Load more starts disabled; setDisableLoadMore(false) is needed before the footer can be
     * pulled or auto load can run.
     */
    private boolean disableLoadMore = true;
    private boolean enableKeepRefreshView = false;
    private boolean disableWhenAnotherDirectionMove = false;
    private boolean enableAutoLoadMore = false;
    /**
     * Milliseconds for closing after a completed refresh, or after a release short of the refresh
     * offset.
     */
    private int durationToClose = 500;

    /**
     * downX and downY mark the gesture start for the direction test; lastAxis is the last
     * coordinate along the pull axis, used for per-move deltas.
     */
    private float downX, downY, lastAxis;
    private boolean pulling = false;
    private boolean pullingHeader = false;
    /**
     * Fractional part of the damped move, carried to the next event so that slow drags whose
     * halved delta is under a pixel still add up.
     */
    private float pullRemainder = 0f;
    /**
     * Set for the rest of a gesture judged to run across the pull axis; such a gesture neither
     * pulls nor triggers auto load.
     */
    private boolean ignoreGesture = false;
    private ValueAnimator animator;

    public SmoothRefreshLayout(Context context) {
        super(context);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean isHorizontal() {
        return false;
    }

    /**
     * The previous header is removed, and the new one is added as a child that findContent never
     * picks as content.
     */
    public void setHeaderView(RefreshHeader header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        addView(header.getView());
    }

    public void setFooterView(RefreshHeader footer) {
        if (footerView != null) {
            removeView(footerView.getView());
        }
        footerView = footer;
        addView(footer.getView());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreScrollCallback(OnLoadMoreScrollCallback callback) {
        this.loadMoreScrollCallback = callback;
    }

    public void setDisableLoadMore(boolean disable) {
        this.disableLoadMore = disable;
    }

    /**
     * Keeps the refresh view out at its size while refreshing instead of closing it at once.
     */
    public void setEnableKeepRefreshView(boolean enable) {
        this.enableKeepRefreshView = enable;
    }

    /**
     * Lets a gesture that starts across the pull direction go to the content untouched.
     */
    public void setDisableWhenAnotherDirectionMove(boolean disable) {
        this.disableWhenAnotherDirectionMove = disable;
    }

    /**
     * Starts a load of more as soon as a gesture leaves the content at its end.
     */
    public void setEnableAutoLoadMore(boolean enable) {
        this.enableAutoLoadMore = enable;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public boolean isRefreshing() {
        return status == SR_STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == SR_STATUS_LOADING_MORE;
    }

    /**
     * Ends a refresh or load of more and closes the refresh view.
     */
    public void refreshComplete() {
        // Returns at once unless a refresh or load is running, so a second call does nothing.
        if (status != SR_STATUS_REFRESHING && status != SR_STATUS_LOADING_MORE) {
            return;
        }
        boolean loadingMore = status == SR_STATUS_LOADING_MORE;
        // COMPLETE makes the close animation's end reset the status to INIT; a touch down during
        // the close jumps it to that end.
        status = SR_STATUS_COMPLETE;
        RefreshHeader view = loadingMore ? footerView : headerView;
        if (view != null) {
            view.onComplete(this);
        }
        if (loadingMore && loadMoreScrollCallback != null) {
            // Example: a footer held 120 px out (offset -120) passes 120 to the callback before
            // the close starts.
            loadMoreScrollCallback.onScroll(contentView, Math.abs(offset));
        }
        animateTo(0, durationToClose);
    }

    // ---- layout ----

    private View findContent() {
        // The first child that is neither refresh view is chosen once and cached; later child
        // changes do not alter it.
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((headerView == null || child != headerView.getView())
                        && (footerView == null || child != footerView.getView())) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = findContent();
        if (content != null) {
            // The content gets the parent's specs unchanged, and this layout's own size is then
            // resolved from the content's measured size.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
        }
        // Refresh views are measured unbounded along the pull axis, so they report their natural
        // size, and exactly as large as the layout across it.
        int axisSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (RefreshHeader view : new RefreshHeader[]{headerView, footerView}) {
            if (view != null) {
                if (isHorizontal()) {
                    view.getView().measure(axisSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else {
                    view.getView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), axisSpec);
                }
            }
        }
        setMeasuredDimension(resolveSize(content == null ? 0 : content.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(content == null ? 0 : content.getMeasuredHeight(), heightMeasureSpec));
        // A refresh view's size along the axis becomes its indicator's refresh offset, the
        // distance a release must reach to start refreshing.
        headerIndicator.setRefreshOffset(axisSize(headerView));
        footerIndicator.setRefreshOffset(axisSize(footerView));
    }

    private int axisSize(RefreshHeader view) {
        if (view == null) {
            return 0;
        }
        // A positive custom height wins over the measured size on either axis.
        if (view.getCustomHeight() > 0) {
            return view.getCustomHeight();
        }
        return isHorizontal() ? view.getView().getMeasuredWidth() : view.getView().getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Example, vertical with offset 80: the content is laid out at y 80, the header ends at y
        // 80 just above it, and the footer starts at height + 80, below the visible area.
        int dx = isHorizontal() ? offset : 0;
        int dy = isHorizontal() ? 0 : offset;
        View content = findContent();
        if (content != null) {
            content.layout(dx, dy, dx + content.getMeasuredWidth(), dy + content.getMeasuredHeight());
        }
        if (headerView != null) {
            View header = headerView.getView();
            if (isHorizontal()) {
                header.layout(dx - header.getMeasuredWidth(), 0, dx, header.getMeasuredHeight());
            } else {
                header.layout(0, dy - header.getMeasuredHeight(), header.getMeasuredWidth(), dy);
            }
        }
        // The footer sits right after the layout's own size, so a negative offset brings it in
        // from the right or bottom edge.
        if (footerView != null) {
            View footer = footerView.getView();
            if (isHorizontal()) {
                footer.layout(width + dx, 0, width + dx + footer.getMeasuredWidth(), footer.getMeasuredHeight());
            } else {
                footer.layout(0, height + dy, footer.getMeasuredWidth(), height + dy + footer.getMeasuredHeight());
            }
        }
    }

    // ---- pulling ----

    private boolean canContentScroll(int direction) {
        View content = findContent();
        if (content == null) {
            return false;
        }
        // Direction -1 asks about the start (top or left), 1 about the end.
        return isHorizontal() ? content.canScrollHorizontally(direction) : content.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || findContent() == null) {
            return super.dispatchTouchEvent(ev);
        }
        float axis = isHorizontal() ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastAxis = axis;
                pulling = false;
                ignoreGesture = false;
                // A down during a closing animation jumps it to its end, so the offset is zero and
                // the status is reset before the new gesture is judged.
                if (animator != null && animator.isRunning() && status == SR_STATUS_COMPLETE) {
                    animator.end();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = axis - lastAxis;
                lastAxis = axis;
                // Busy states skip the pull logic, but the events still reach the children through
                // the final super call.
                if (ignoreGesture || status == SR_STATUS_REFRESHING || status == SR_STATUS_LOADING_MORE) {
                    break;
                }
                if (!pulling) {
                    // along and across are total distances from the down point, while the side
                    // choice below uses only this move's delta.
                    float along = Math.abs(isHorizontal() ? ev.getX() - downX : ev.getY() - downY);
                    float across = Math.abs(isHorizontal() ? ev.getY() - downY : ev.getX() - downX);
                    if (disableWhenAnotherDirectionMove && across > along) {
                        ignoreGesture = true;
                        break;
                    }
                    // Example: a downward move on vertical content already at its top pulls the
                    // header. An upward move pulls the footer only when load more is enabled and
                    // the content is at its end.
                    boolean pullHeader = delta > 0 && headerView != null && !canContentScroll(-1);
                    boolean pullFooter = delta < 0 && footerView != null && !disableLoadMore && !canContentScroll(1);
                    if ((pullHeader || pullFooter) && delta != 0) {
                        pulling = true;
                        pullingHeader = pullHeader;
                        pullRemainder = 0f;
                        status = SR_STATUS_PREPARE;
                        RefreshHeader view = pullHeader ? headerView : footerView;
                        view.onRefreshPrepare(this, pullHeader ? headerIndicator : footerIndicator);
                        // The children get a copy of the event turned into a cancel, so a list
                        // ends its own scroll or press before the pull takes over.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    // Example: 3 px moves give 1.5 each, so the offset grows by 1 and then by 2
                    // (1.5 plus the 0.5 remainder), keeping the pull at half the finger's way.
                    float move = delta * RESISTANCE + pullRemainder;
                    int target = offset + (int) move;
                    pullRemainder = move - (int) move;
                    // A pull never crosses over to the other side.
                    if (pullingHeader ? target < 0 : target > 0) {
                        target = 0;
                    }
                    moveTo(target, true);
                    // Returning true keeps pulled moves away from the children.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // The release is not passed on, because the children already received a cancel
                    // when the pull began.
                    onRelease();
                    return true;
                }
                boolean handled = super.dispatchTouchEvent(ev);
                // Auto load fires on release of an ordinary gesture that left the content at its
                // end while it can still scroll back, so content too short to scroll never
                // triggers it.
                if (enableAutoLoadMore && !disableLoadMore && status == SR_STATUS_INIT && !ignoreGesture
                        && refreshListener != null && !canContentScroll(1) && canContentScroll(-1)) {
                    status = SR_STATUS_LOADING_MORE;
                    refreshListener.onRefreshBegin(false);
                }
                return handled;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(int target, boolean underTouch) {
        offset = target;
        // Zero counts as the header side, so in the last frame of a footer close the header
        // indicator and view are updated at 0.
        boolean header = offset >= 0;
        RefreshIndicator indicator = header ? headerIndicator : footerIndicator;
        indicator.setUnderTouch(underTouch);
        indicator.setCurrentPosition(Math.abs(offset));
        RefreshHeader view = header ? headerView : footerView;
        if (view != null) {
            view.onMove(this, status, indicator);
        }
        // requestLayout is what actually moves the views, since onLayout places them from offset.
        requestLayout();
        invalidate();
    }

    private void onRelease() {
        // The side comes from the sign of offset. At zero the footer side is picked, but the check
        // below then sends it to the close branch.
        boolean header = offset > 0;
        RefreshIndicator indicator = header ? headerIndicator : footerIndicator;
        RefreshHeader view = header ? headerView : footerView;
        indicator.setUnderTouch(false);
        // Example with a 100 px header: a release at offset 120 starts a refresh, while one at 90
        // only closes.
        if (view != null && offset != 0 && Math.abs(offset) >= indicator.getRefreshOffset()) {
            view.onReadyToRefresh(this, false);
            status = header ? SR_STATUS_REFRESHING : SR_STATUS_LOADING_MORE;
            view.onRefreshing(this, indicator);
            // With keep enabled, the view settles at its full size (100 or -100 for a 100 px
            // view). Otherwise it closes to zero while the status stays busy, so the end listener
            // does not reset it.
            int keep = enableKeepRefreshView ? indicator.getRefreshOffset() * (header ? 1 : -1) : 0;
            animateTo(keep, DURATION_TO_REFRESH);
            if (refreshListener != null) {
                refreshListener.onRefreshBegin(header);
            }
        } else {
            // A short release also passes through COMPLETE, so the close ends in INIT.
            status = SR_STATUS_COMPLETE;
            animateTo(0, durationToClose);
        }
    }

    private void animateTo(int target, int duration) {
        // Cancelling the running animation also runs its end listener at the offset where it
        // stopped.
        if (animator != null) {
            animator.cancel();
        }
        // The side is fixed from the offset at the start, so the end callbacks reach the view that
        // was out even though the offset is zero by then.
        final RefreshHeader moving = offset >= 0 ? headerView : footerView;
        final RefreshIndicator indicator = offset >= 0 ? headerIndicator : footerIndicator;
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (moving != null) {
                    moving.onMoveFinished(SmoothRefreshLayout.this, status, indicator);
                }
                // Only a close to zero after completion resets; a keep animation, or a busy close
                // to zero, leaves the status alone.
                if (offset == 0 && status == SR_STATUS_COMPLETE) {
                    status = SR_STATUS_INIT;
                    if (moving != null) {
                        moving.onReset(SmoothRefreshLayout.this);
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
