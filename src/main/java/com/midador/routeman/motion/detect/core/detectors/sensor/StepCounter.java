/*
 * Turns step events into detection results. After a reset, nine steps each within 3000 ms of the
 * previous one set detected and notify true. Later quick steps notify true again, and a slower
 * step resets and notifies false.
 */
package com.midador.routeman.motion.detect.core.detectors.sensor;

public class StepCounter implements StepListener {

    private ResultCallback listener;
    /**
     * Static, so shared by every StepCounter instance.
     */
    private static boolean detected = false;
    private int steps = 0;
    private long previousTime = 0, currentTime = 0;

    @Override
    public void onStep() {

        previousTime = currentTime;
        currentTime = System.currentTimeMillis();

        if (currentTime - previousTime <= 3000) {

            if (steps < 9) {

                steps += 1;
            } else {

                if (steps == 9) {

                    steps += 1;
                    detected = true;

                    notifyCallback();
                } else {

                    notifyCallback();
                }
            }
        } else {

            // The first step ever always lands here, since currentTime starts at 0.
            reset();
            notifyCallback();
        }
    }

    public void notifyCallback() {

        if (listener != null) {

            listener.onResult(detected);
        }
    }

    public void clearCallback() {

        listener = null;
    }

    public void reset() {

        detected = false;
        steps = 1;
    }

    public void setCallback(ResultCallback cb) {

        listener = cb;
        reset();
    }
}
