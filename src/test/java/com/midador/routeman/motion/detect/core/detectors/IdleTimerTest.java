package com.midador.routeman.motion.detect.core.detectors;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdleTimerTest {

    @Test
    public void firesFiveMinutesAfterStartUnlessStopped() {
        AtomicInteger resets = new AtomicInteger();
        IdleTimer timer = IdleTimer.getInstance();
        timer.start(resets::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(0, resets.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, resets.get());

        timer.start(resets::incrementAndGet);
        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(1, resets.get());
    }
}
