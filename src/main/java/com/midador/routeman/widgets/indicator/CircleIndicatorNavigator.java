/*
 * Page indicator for MagicIndicator: one circle per page in a centred row, with the selected
 * circle drawn on top and slid towards the next one as the pager scrolls. Pager callbacks update
 * currentIndex and scrollOffset and redraw. setCircleCount changes the count, and
 * notifyDataSetChanged, also run on attach, remeasures and redraws. When a click listener is set,
 * taps are mapped to the nearest circle.
 */
package com.midador.routeman.widgets.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.widget.navigator.base.PagerNavigator;

/**
 * 圆点页码指示器：每页一个圆点，选中的圆点随翻页滑动；点击圆点告诉 CircleClickListener 它的序号。
 */
public class CircleIndicatorNavigator extends View implements PagerNavigator {

    public interface CircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 3.5dp and spacing is the 8dp gap between neighbouring circles.
     */
    private final float radius;
    private final float spacing;
    private int circleCount = 0;
    private int currentIndex = 0;
    /**
     * Fraction 0..1 of the way from the circle at currentIndex to the next one.
     */
    private float scrollOffset = 0f;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.DKGRAY;
    private CircleClickListener circleClickListener;
    private float downX;
    private float downY;

    public CircleIndicatorNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        spacing = 8 * density;
    }

    public void setNormalCircleColor(int color) {
        this.normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        this.selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(CircleClickListener listener) {
        this.circleClickListener = listener;
    }

    public void setCircleCount(int count) {
        this.circleCount = count;
        // Keeps the index inside the new count; a count of 0 gives index 0. Neither remeasuring
        // nor redrawing happens here, so notifyDataSetChanged must follow.
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
            scrollOffset = 0f;
        }
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private float circleX(int index) {
        // Row width for 5 circles at density 2 (radius 7, spacing 16) is 5*14+4*16=134. The first
        // centre is (width-134)/2+7, and each next one is 30 further.
        float total = circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing;
        float start = (getWidth() - total) / 2f + radius;
        return start + index * (2 * radius + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same row width plus padding; resolveSize honours the parent's constraints.
        int wantedWidth = (int) (circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleCount <= 0) {
            return;
        }
        float cy = getHeight() / 2f;
        paint.setColor(normalCircleColor);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(circleX(i), cy, radius, paint);
        }
        float x = circleX(currentIndex);
        // The last circle has no next one, so the selection does not slide there.
        if (currentIndex + 1 < circleCount) {
            x += (circleX(currentIndex + 1) - x) * scrollOffset;
        }
        paint.setColor(selectedCircleColor);
        canvas.drawCircle(x, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or circles, the default View handling applies.
        if (circleClickListener == null || circleCount == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The down event must be consumed for the up event to arrive.
                return true;
            case MotionEvent.ACTION_UP:
                // It counts as a tap if the finger moved less than one circle pitch on each axis.
                float slop = 2 * radius + spacing;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    // The nearest circle is chosen by x only, so a tap beyond either end of the
                    // row still selects the end circle.
                    int nearest = 0;
                    for (int i = 1; i < circleCount; i++) {
                        if (Math.abs(circleX(i) - event.getX()) < Math.abs(circleX(nearest) - event.getX())) {
                            nearest = i;
                        }
                    }
                    circleClickListener.onClick(nearest);
                }
                return true;
        }
        // Other actions are consumed too, so the gesture stays with this view.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Positions beyond the circles, for example from a pager with more pages, are ignored.
        if (position < 0 || position >= circleCount) {
            return;
        }
        currentIndex = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= circleCount) {
            return;
        }
        currentIndex = position;
        scrollOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        notifyDataSetChanged();
    }
}
