/*
 * Drives a WheelView with synthetic touch events and checks where it settles. The wheel has a list
 * adapter, five visible items and item 1 selected. It is measured 200 px wide with a free height
 * and laid out, so one item is the measured height divided by five. The drag moves up by 2.2 items
 * in all. After release the wheel must settle on item 3 and report one change per item it passed.
 */
package com.midador.routeman.widgets.wheelwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

    /**
     * Each event is dispatched and recycled, then the main looper is advanced 200 ms, so the drag
     * is slow and any scroll work the wheel posts runs between moves.
     */
    private static void touch(WheelView wheel, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Set up as the plate prefix picker does, then dragged slowly two items and a bit up. */
    @Test
    public void slowDragSettlesOnNearestItemAndReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> locations = Arrays.asList("京", "津", "沪", "渝", "冀", "豫", "云");
        final WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new ListWheelAdapter(context, locations, 1, 20, 14));
        wheel.setVisibleItems(5);
        wheel.setCurrentItem(1);
        final List<String> changes = new ArrayList<>();
        final int[] settled = {-1};
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                settled[0] = w.getCurrentItem();
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // Treats every visible item as the same height, which the drag distances below depend on.
        int itemHeight = wheel.getMeasuredHeight() / 5;

        float y = 400;
        touch(wheel, MotionEvent.ACTION_DOWN, y);
        for (int i = 0; i < 4; i++) {
            y -= itemHeight / 2f;
            touch(wheel, MotionEvent.ACTION_MOVE, y);
        }
        // Worked example: four half-item moves plus one fifth of an item come to 2.2 items.
        // Starting at item 1 that reaches 3.2, and the 0.2 left over is under half an item, so the
        // wheel snaps back to 3 rather than on to 4.
        y -= itemHeight / 5f;
        touch(wheel, MotionEvent.ACTION_MOVE, y);
        touch(wheel, MotionEvent.ACTION_UP, y);
        // Gives the settling scroll time to finish and fire onScrollingFinished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(3, settled[0]);
        assertEquals(3, wheel.getCurrentItem());
        // One change is reported per item boundary crossed while dragging, and none when the wheel
        // snaps back on release.
        assertEquals(Arrays.asList("1>2", "2>3"), changes);
    }
}
