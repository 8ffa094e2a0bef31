/*
 * Singleton that holds a partial wake lock and subscribes an AccelerometerListener to SensorHub,
 * feeding its steps into one StepCounter. Detectors reach the StepCounter only through
 * setCallback, reset and clearCallback. Because there is only one StepCounter, only one result
 * callback is active at a time.
 */
package com.midador.routeman.motion.detect.core.detectors.sensor;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.midador.routeman.sensor.SensorHub;
import com.midador.routeman.services.RouteManApplication;

public class MotionSensorHub {

    private static MotionSensorHub instance;
    private AccelerometerListener accelerometer;
    private StepCounter stepCounter;
    private PowerManager.WakeLock wakeLock;

    public static MotionSensorHub getInstance() {

        if (instance == null) instance = new MotionSensorHub();
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private MotionSensorHub() {

        // If getting or acquiring the wake lock throws SecurityException, the remaining steps are
        // skipped, stepCounter stays null, and the delegating methods then throw
        // NullPointerException.
        try {

            PowerManager pm = (PowerManager)
                    RouteManApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StatueService");
            wakeLock.acquire();
            accelerometer = new AccelerometerListener();
            SensorHub.getInstance().startSensorWithPolicy(sensorTag, 917545, accelerometer, true);
            stepCounter = new StepCounter();
            accelerometer.setStepListener(stepCounter);
        } catch (SecurityException e) {

        }
    }

    public void setCallback(ResultCallback cb) {

        stepCounter.setCallback(cb);
    }

    public void reset() {

        stepCounter.reset();
    }

    /**
     * This field is static, so it is set during class initialization, before the constructor reads
     * it.
     */
    private static final String sensorTag = MotionSensorHub.class + "|ACCELERATOR";

    public void clearCallback() {

        stepCounter.clearCallback();
    }
}
