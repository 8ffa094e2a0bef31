/*
 * Decides from speed updates when to call onStop, using a timeout set by start: 3000 ms in
 * DRIVE_STOP and 7000 ms in any other state. Readings above 20 stop at once. Readings above 5 and
 * up to 20 must fall in a timing window after a window start. A reading of zero clears the window.
 */
package com.midador.routeman.motion.detect.core.detectors;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.listeners.StopCallback;

public class StopDetector {

    private static StopDetector instance;
    private long lastTime = 0L, timeoutMs; private StopCallback callback;

    private void notifyStop() {

        StopCallback cb = callback;

        if (cb != null) cb.onStop();
    }

    private void clearCallback() {

        callback = null;
    }

    public static StopDetector getInstance() {

        if (instance == null) instance = new StopDetector();
        return instance;
    }

    private StopDetector() {

    }

    public void start(MotionState state, StopCallback cb) {

        callback = cb;
        setThreshold(state);
    }

    public void resetTimer() {

        lastTime = 0L;

    }

    private void setThreshold(MotionState state) {

        timeoutMs = state == MotionState.DRIVE_STOP ? 3000 : 7000;
    }

    public void stop() {

        clearCallback();
        resetTimer();
    }

    public void update(boolean hasSpeed, float speed) {

        handleSpeed(hasSpeed, speed);
    }

    private void handleSpeed(boolean hasSpeed, float speed) {

        if (!hasSpeed) return;

        if (speed > 20) {

            notifyStop();
        } else {

            if (speed == 0) {

                lastTime = 0L;
            }

            // With a 3000 ms timeout, a reading at t opens a window, since lastTime 0 makes the
            // gap exceed 5000. A reading at t+3500 falls between 3000 and 5000, so onStop fires
            // and a new window opens at t+3500. A reading 6000 ms after the window start would
            // only reopen it. Readings in (0, 5] neither open nor close a window.
            if (speed > 5) {

                long now = System.currentTimeMillis();

                if (now - lastTime > 2000 + timeoutMs) {

                    lastTime = now;
                } else {

                    if (now - lastTime >= timeoutMs) {

                        notifyStop();

                        lastTime = now;
                    }
                }
            }
        }
    }
}
