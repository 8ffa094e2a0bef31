/*
 * Turns passed step results from the shared MotionSensorHub into onArrive calls, using a rule
 * chosen by the state given to start. start stores the callback and mode and registers a result
 * callback on the hub. Failed results are ignored. In DRIVE and DRIVE_STOP, passed results are
 * counted within a six-second window; in other states a single passed result fires. When setSpeed
 * reports a known speed, only speeds from 0 to 10 go on, and any other speed restarts the hub's
 * step count.
 */
package com.midador.routeman.motion.detect.core.detectors;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.detectors.sensor.MotionSensorHub;
import com.midador.routeman.motion.detect.core.detectors.sensor.ResultCallback;
import com.midador.routeman.motion.detect.core.listeners.ArrivalCallback;

public class ArrivalDetector {

    private static ArrivalDetector instance;
    private ArrivalCallback callback;
    private long lastEventTime = 0L;
    private MotionSensorHub sensor;
    private boolean hasSpeed = false;
    private int count = 0;
    private MotionState mode;
    private float speed;

    /**
     * The first call finds lastEventTime 0, resets count to 1 and opens the window. Nine more
     * calls within 6000 ms of that moment raise count to 10, and the eleventh and every later call
     * in the window fire onArrive. lastEventTime changes only on reset, so the window stays fixed
     * from its first event.
     */
    private void countEvent() {

        //6 秒内连续累计到 10 次事件后触发到达
        long now = System.currentTimeMillis();

        if (now - lastEventTime <= 6000) {

            if (count < 10) {

                count++;
            } else {

                if (count == 10) {

                    fireArrive();
                }
            }
        } else {

            resetCount();
            lastEventTime = now;
        }
    }

    public static ArrivalDetector getInstance() {

        if (instance == null) instance = new ArrivalDetector();
        return instance;
    }

    private void dispatchMode() {

        switch (mode) {

            case DRIVE_STOP:
            case DRIVE: {

                handleDrive();
                break;
            }

            default: {

                handleOther();
            }
        }
    }

    private void handleDrive() {

        if (hasSpeed) {

            if (speed >= 0 && speed <= 10) {

                countEvent();
            } else {

                sensor.reset();
            }
        } else {

            countEvent();
        }
    }

    private void handleOther() {

        if (hasSpeed) {

            if (speed >= 0 && speed <= 10) {

                fireArrive();
            } else {

                sensor.reset();
            }
        } else {

            fireArrive();
        }
    }

    private void resetCount() {

        count = 1;
    }

    private void fireArrive() {

        if (callback != null) {

            callback.onArrive();
        }
    }

    private void release() {

        callback = null;
        sensor.clearCallback();
    }

    private void registerListener() {

        sensor.setCallback(new ResultCallback() {

            @Override
            public void onResult(boolean passed) {

                if (passed) {

                    dispatchMode();
                }
            }
        });
    }

    private ArrivalDetector() {

        sensor = MotionSensorHub.getInstance();
    }

    public void start(MotionState state, ArrivalCallback cb) {

        callback = cb; mode = state;

        registerListener();
    }

    public void stop() {

        release();
    }

    public void setSpeed(boolean hasSpeed, float speed) {

        this.hasSpeed = hasSpeed;
        this.speed = speed;
    }
}
