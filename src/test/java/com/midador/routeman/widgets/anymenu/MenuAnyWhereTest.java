package com.midador.routeman.widgets.anymenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuAnyWhereTest {

    /** The button as an overlay of its own: a tap opens the menu, a long press and a drag move the button under the finger. */
    @Test
    public void tapShowsTheMenuAndLongPressMovesTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuAnyWhere button = new MenuAnyWhere(activity, null);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(48, 48, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 10;
        params.y = 20;
        activity.getWindowManager().addView(button, params);
        shadowOf(Looper.getMainLooper()).idle(); // its window laid out: the button attached
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int size = (int) (48f * activity.getResources().getDisplayMetrics().density);

        // Long press where the finger went down, then a drag: the button is centred under the finger each time.
        long now = SystemClock.uptimeMillis();
        button.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, frame.centerX(), frame.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals(frame.centerX() - size / 2, params.x);
        assertEquals(frame.centerY() - frame.top - size / 2, params.y);
        button.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, frame.centerX() + 30, frame.centerY() + 40, 0));
        button.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, frame.centerX() + 30, frame.centerY() + 40, 0));
        assertEquals(frame.centerX() + 30 - size / 2, params.x);
        assertEquals(frame.centerY() + 40 - frame.top - size / 2, params.y);

        // A tap: the circle menu's window is added and the button fades out while the menu opens.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean menuShown = false;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            menuShown |= v instanceof CircleMenuView && v.isShown();
        }
        assertTrue(menuShown);
        assertFalse(button.isClickable());
    }
}
