/*
 * Each update with a known speed of exactly zero calls onStill while a listener is set, so
 * repeated zero readings call it repeatedly. reset only drops the listener.
 */
package com.midador.routeman.motion.detect.core.detectors;

import com.midador.routeman.motion.detect.core.listeners.StillCallback;

public class StillDetector {

    private static StillDetector instance;
    private StillCallback listener;

    public static StillDetector getInstance() {

        if (instance == null) instance = new StillDetector();
        return instance;
    }

    private StillDetector() {

    }

    private void clearListener() {

        listener = null;
    }

    public void setListener(StillCallback cb) {

        listener = cb;
    }

    public void reset() {

        clearListener();
    }

    public void update(boolean hasSpeed, float speed) {

        check(hasSpeed, speed);
    }

    private void check(boolean hasSpeed, float speed) {

        // An update without a speed never counts, even when speed is zero.
        if (speed == 0 && hasSpeed && listener != null) {

            listener.onStill();
        }
    }
}
