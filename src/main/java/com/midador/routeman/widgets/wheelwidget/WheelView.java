/*
 * Draws a vertical picker by laying out 2 * (visibleItems / 2) + 3 adapter views in a private
 * LinearLayout and painting it, shifted by scrollingOffset, between two lines. Touch drags call
 * doScroll directly. On release, a fling or a snap-back animation runs through the Scroller,
 * stepped by scrollStep, which reposts itself on the main-thread handler every frame. doScroll is
 * the one place that turns pixel motion into currentItem changes, so drags, flings and justify all
 * notify the changing listeners the same way. Scroll listeners get one started call and one
 * finished call per gesture, paired through scrollingPerformed.
 */
package com.midador.routeman.widgets.wheelwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：选中的条目位于中间两条线之间。
 * Drag or fling it; when it stops it settles with the nearest item in the middle and tells the
 * scroll listeners. Every change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Delay between animation steps, which gives roughly 60 steps a second.
     */
    private static final int SCROLL_FRAME_MS = 16;
    /**
     * How long the snap-back that centres the nearest item takes.
     */
    private static final int JUSTIFY_DURATION_MS = 200;

    private LayoutWheelAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * The number of rows the measured height is made for; buildItems adds one more row beyond each
     * end of the visible half.
     */
    private int visibleItems = 5;
    private boolean cyclic = false;
    /**
     * Height of one row in pixels; 0 means not measured yet, and buildItems then takes it from the
     * tallest row view.
     */
    private int itemHeight = 0;

    /** How far the items are drawn below their resting place, in pixels. */
    private int scrollingOffset = 0;
    /**
     * True from the onScrollingStarted call until the matching onScrollingFinished, so listeners
     * get the two calls in pairs even when a new touch interrupts the animation.
     */
    private boolean scrollingPerformed = false;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /**
     * Never attached to a window: buildItems measures and lays it out by hand, and onDraw paints
     * it onto this view's canvas.
     */
    private final LinearLayout itemsLayout;
    /**
     * One view per item index, handed back to the adapter on later builds; cleared when the
     * adapter changes, because the indexes then refer to other items.
     */
    private final SparseArray<View> cachedItems = new SparseArray<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller scroller;
    /**
     * Main-looper handler, so every animation step, and every listener call it causes, runs on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Scroller's Y at the previous step; it is reset to 0 each time the Scroller starts,
     * because both fling and startScroll begin at Y 0.
     */
    private int lastScrollY;
    /**
     * True while the snap-back runs, so scrollStep neither stops it at an end nor starts another
     * snap-back when it ends.
     */
    private boolean justifying = false;
    private VelocityTracker velocityTracker;
    /**
     * Touch Y that has already been applied as scroll; it keeps the fraction dropped when a move
     * is cut to whole pixels.
     */
    private float lastTouchY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    /**
     * One animation frame: applies the Scroller's progress since the last frame through doScroll,
     * then posts itself again, starts the snap-back once a fling ends off-centre, or reports the
     * end.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // computeScrollOffset gives a cumulative position, so only the change since the last
            // frame is scrolled; frames at Y 0, 35 and 60 scroll by 35 and then 25.
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling that hits an end of a non-cyclic wheel stops at once.
            if (more && !justifying && isAtEnd(delta)) {
                scroller.forceFinished(true);
                more = false;
            }
            if (more) {
                handler.postDelayed(this, SCROLL_FRAME_MS);
            } else if (!justifying && scrollingOffset != 0) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // The interpolator shapes the startScroll snap-back.
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // A line one density unit thick, but never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(LayoutWheelAdapter adapter) {
        this.viewAdapter = adapter;
        cachedItems.clear();
        // Zero makes the next buildItems measure the new adapter's rows again.
        itemHeight = 0;
        scrollingOffset = 0;
        int count = getItemsCount();
        // The current item is pulled into the new range and the listeners are told; with a new
        // count of 5, item 7 becomes 4. An empty adapter leaves the current item as it was.
        if (count > 0 && currentItem >= count) {
            int old = currentItem;
            currentItem = count - 1;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // The measured height depends on this count, hence a new layout pass.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        // Only drawing changes: rows past the ends show items from the other end instead of empty
        // views.
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item, wrapping it on a cyclic wheel and ignoring it when out of
     * range otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps both ways; with count 5, index 7 becomes 2 and index -1 becomes 4.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The new item is drawn centred, and any partial scroll is dropped.
            scrollingOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    // ---- scrolling ----

    private void startScrolling() {
        // Only the first call of a gesture notifies; later moves find the flag already set.
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Clearing justifying here ends a snap-back, whichever path reaches this point.
        justifying = false;
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            invalidate();
        }
    }

    /**
     * Moves the items by delta pixels (positive moves them down) and changes the current item
     * each time the offset passes half an item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        // Before the first build there is no row height to count items in, so motion is ignored.
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        int steps = 0;
        // Each crossing of half a row moves one item, and the loops handle a fling frame that
        // jumps several rows. With itemHeight 100, offset 20 and delta 130, the offset reaches
        // 150, is cut to 50, and takes one step, so the item before becomes current.
        while (scrollingOffset > itemHeight / 2) {
            scrollingOffset -= itemHeight;
            steps--;
        }
        while (scrollingOffset < -itemHeight / 2) {
            scrollingOffset += itemHeight;
            steps++;
        }
        int target = currentItem + steps;
        // Past an end of a non-cyclic wheel, the item stays at that end and the offset is held to
        // half a row on the open side: 0..itemHeight/2 at item 0, and -itemHeight/2..0 at the last
        // item.
        if (!cyclic) {
            if (target < 0) {
                target = 0;
                scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
                scrollingOffset = Math.max(scrollingOffset, 0);
            } else if (target >= count) {
                target = count - 1;
                scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
                scrollingOffset = Math.min(scrollingOffset, 0);
            }
        } else {
            // Same wrap as in setCurrentItem, so a cyclic wheel can scroll without limit.
            target = ((target % count) + count) % count;
        }
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private boolean isAtEnd(int delta) {
        if (cyclic) {
            return false;
        }
        // True when the wheel sits at its first item and is still pulled down, or at its last item
        // and still pushed up; further fling motion there would only be clamped.
        return (currentItem == 0 && delta > 0 && scrollingOffset >= 0)
                || (currentItem == getItemsCount() - 1 && delta < 0 && scrollingOffset <= 0);
    }

    /**
     * Moves the nearest item back to the middle.
     */
    private void justify() {
        // The Scroller moves from 0 by minus the offset, so the deltas scrollStep applies add up
        // to -scrollingOffset; an offset of 30 is brought back by -30 over 200 ms.
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION_MS);
        // Drops a step already queued, so two runnables never drive the Scroller at once.
        handler.removeCallbacks(scrollStep);
        handler.postDelayed(scrollStep, SCROLL_FRAME_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed, with no effect, while the wheel is disabled or empty.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops any fling or snap-back in place; scrollingPerformed stays set, so
                // the interrupted scroll is finished on release.
                handler.removeCallbacks(scrollStep);
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    doScroll(delta);
                    // Adding the whole-pixel delta, rather than setting getY, carries the fraction
                    // over: moves of 0.6 px each add up instead of all truncating to 0.
                    lastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the platform's maximum; a positive
                // value moves the items down, as a drag does.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Only a release without any drag counts as a click; a cancel never does.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !scrollingPerformed) {
                    performClick();
                }
                // A cancel can fling as well. The huge bounds keep the Scroller from stopping the
                // fling by itself; the ends are handled by isAtEnd and by the clamping in
                // doScroll.
                if (Math.abs(velocity) >= minFlingVelocity && scrollingPerformed) {
                    lastScrollY = 0;
                    justifying = false;
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    handler.postDelayed(scrollStep, SCROLL_FRAME_MS);
                } else if (scrollingOffset != 0) {
                    startScrolling();
                    justify();
                } else {
                    // Already centred, so the end is reported at once; finishScrolling does
                    // nothing if no scroll began.
                    finishScrolling();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A queued step would otherwise keep running the animation after the view leaves the
        // window.
        handler.removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }

    // ---- layout and drawing ----

    /**
     * Fills itemsLayout with the items from one above the top visible row to one below the
     * bottom one; rows past the ends of a non-cyclic wheel stay empty.
     */
    private void buildItems(int width) {
        // Rebuilt from scratch on every measure and draw, so the rows always follow currentItem.
        itemsLayout.removeAllViews();
        int half = visibleItems / 2;
        int count = getItemsCount();
        int heightSpec = itemHeight > 0
                ? MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Rows run from half + 1 above the current item to half + 1 below it: with 5 visible
        // items, from currentItem - 3 to currentItem + 3, seven rows. The extra row at each end
        // fills the gap while the offset shifts the items by up to half a row.
        for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
            View view = null;
            if (count > 0 && (cyclic || (i >= 0 && i < count))) {
                // Maps any row, negative ones too, into 0..count-1 for a cyclic wheel; on a
                // non-cyclic wheel i is already in range here.
                int index = ((i % count) + count) % count;
                View cached = cachedItems.get(index);
                if (cached != null && cached.getParent() != null) {
                    // The same item appears twice when a cyclic wheel holds fewer items than rows.
                    cached = null;
                }
                // The adapter gets the cached view, or null, and returns the view for the row.
                view = viewAdapter.getItem(index, cached, itemsLayout);
                // Only the first view made for an index is cached; the extra copy a small cyclic
                // wheel needs is made anew on each build.
                if (view != null && cachedItems.get(index) == null) {
                    cachedItems.put(index, view);
                }
            }
            // An empty view keeps the row's place where no item exists.
            if (view == null) {
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
            // Until the row height is known, rows are measured at their natural height.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
        // The first build sets itemHeight to the tallest row and gives every row that height;
        // later builds give every row exactly that height.
        if (itemHeight == 0) {
            int max = 0;
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                max = Math.max(max, itemsLayout.getChildAt(i).getMeasuredHeight());
            }
            if (max > 0) {
                itemHeight = max;
                for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                    itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
                }
            }
        }
        // The layout is stacked and placed at (0, 0) here; onDraw moves it into place by
        // translating the canvas.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width the rows are built at width 0, and the width is then taken
        // from their natural widths.
        int innerWidth = widthMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, width - getPaddingLeft() - getPaddingRight());
        buildItems(innerWidth);
        // For wrap-content, the width is the widest row's natural width plus padding, capped under
        // AT_MOST.
        if (widthMode != MeasureSpec.EXACTLY) {
            int wanted = 0;
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                View child = itemsLayout.getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                wanted = Math.max(wanted, child.getMeasuredWidth());
            }
            wanted += getPaddingLeft() + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, wanted) : wanted;
        }
        // Rows of 40 px, 5 visible items and 8 px padding at top and bottom ask for 216 px, which
        // the parent's spec may then change.
        int wantedHeight = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || getItemsCount() == 0) {
            return;
        }
        // Rebuilding here is what makes a scroll show: doScroll only changes currentItem and the
        // offset, then invalidates.
        buildItems(width);
        int half = visibleItems / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Centres the current item's row, row half + 1 counted from 0, on centerY. With height
        // 200, itemHeight 40 and 5 visible items, centerY is 100 and top is 100 - 120 - 20 = -40
        // plus the offset, so the current row spans 80 to 120.
        float top = centerY - (half + 1) * itemHeight - itemHeight / 2f + scrollingOffset;
        canvas.save();
        // Clipping keeps the extra rows from drawing into the padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();
        // The two lines mark the selected row's band, one row high around centerY.
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f, getWidth() - getPaddingRight(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f, getWidth() - getPaddingRight(), centerY + itemHeight / 2f, linePaint);
    }
}
