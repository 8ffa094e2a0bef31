/*
 * Combines step results from MotionSensorHub with zone data from update to call onEnter or onExit.
 * update stores the latest in-zone flag and distance, and a distance of exactly zero while in the
 * zone calls onExit at once. The detector shares the hub's single result slot with
 * ArrivalDetector, so whichever starts last receives results, and stop from either clears the
 * slot.
 */
package com.midador.routeman.motion.detect.core.detectors;

import com.midador.routeman.motion.detect.core.detectors.sensor.MotionSensorHub;
import com.midador.routeman.motion.detect.core.detectors.sensor.ResultCallback;
import com.midador.routeman.motion.detect.core.listeners.ZoneCallback;

public class ZoneDetector {

    private static ZoneDetector instance;
    private MotionSensorHub sensor;
    private ZoneCallback callback;
    private boolean inZone;
    private float distance = -1;

    private void release() {

        callback = null;

        sensor.clearCallback();
    }

    private void register() {

        sensor.setCallback(new ResultCallback() {
            @Override
            public void onResult(boolean passed) {

                if (passed) {

                    // Passed results outside the zone are ignored. Inside it, distance must be in
                    // (0, 10] to enter, otherwise the hub's step count restarts. distance starts
                    // at -1, so the enter check fails before the first update.
                    if (inZone) {

                        if (distance > 0 && distance <= 10) {

                            if (callback != null) callback.onEnter();
                        } else {

                            sensor.reset();
                        }
                    }
                } else {

                    if (callback != null) callback.onExit();
                }
            }
        });
    }

    public static ZoneDetector getInstance() {

        if (instance == null) instance = new ZoneDetector();
        return instance;
    }

    private ZoneDetector() {

        sensor = MotionSensorHub.getInstance();
    }

    public void start(ZoneCallback cb) {

        callback = cb;

        register();
    }

    public void stop() {

        release();
    }

    private void onZone(boolean passed) {

        if (passed) {

            if (distance == 0 && callback != null) callback.onExit();
        }
    }

    public void update(boolean inZone, float distance) {

        this.inZone = inZone;
        this.distance = distance;

        onZone(inZone);
    }
}
