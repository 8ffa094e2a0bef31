/*
 * Publishes raw accelerometer readings to subscribed callbacks. probe() looks up the default
 * accelerometer and must succeed before start(), which registers one listener at SENSOR_DELAY_UI.
 * Each reading becomes a new 3-float array sent through callbackHost as event defaultTypes[0].
 * stop() does nothing while the sensor is always-on and still has callbacks; otherwise it
 * unregisters the listener and clears the always-on flag.
 */
package com.midador.routeman.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quaneren.utils.log.LogUtil;

class AccelerometerSensor extends BaseSensor {

    private String logTag = "RouteMan_"
            + AccelerometerSensor.class.getSimpleName();

    /**
     * True between a successful registerListener and unregisterListener; it makes repeated start
     * or stop calls do nothing.
     */
    private boolean registered;
    private SensorEventListener listener;
    private Sensor accelerometer;

    public AccelerometerSensor(Context context) {
        super(context);
        listener = new SensorEventListener() {

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }

            @Override
            public void onSensorChanged(SensorEvent event) {

                // The values are copied into a new array because the framework may reuse
                // SensorEvent objects and their value arrays after this method returns.
                if (event.sensor == accelerometer) {
                    float[] values = new float[3];
                    values[0] = event.values[0];
                    values[1] = event.values[1];
                    values[2] = event.values[2];

                    LogUtil.v(logTag, "onSensorChanged " + String.format("Accelerometer: %f, %f, %f",
                            values[0], values[1], values[2]));
                    callbackHost.notifyEvent(SensorController.defaultTypes[0], 0, 0, values);
                }

            }
        };
    }

    @Override
    public synchronized boolean probe() {

        // Once found, the sensor is cached and never looked up again.
        if (accelerometer != null) {
            return true;
        }

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        LogUtil.d(logTag, "probe mSensorManager = " + sensorManager + ", mAccelerometer = " + accelerometer);
        return !(sensorManager == null || accelerometer == null);
    }

    @Override
    public synchronized boolean start() {

        LogUtil.d(logTag, "start");

        // A second start reports success without registering the listener twice.
        if (registered) {
            LogUtil.w(logTag, "start SensorRegistered = " + registered);
            return true;
        }

        if ((sensorManager == null) || (accelerometer == null)) {

            LogUtil.e(logTag, "start mSensorManager = " + sensorManager
                    + ", mAccelerometer = " + accelerometer);
            return false;
        }

        if (sensorManager == null) {
            LogUtil.e(logTag, "start SensorManager = " + sensorManager);
            return false;
        }

        // registerListener returns false on failure, and that result becomes both the flag and the
        // return value.
        registered = sensorManager.registerListener(listener, accelerometer,
                SensorManager.SENSOR_DELAY_UI);

        return registered;

    }

    @Override
    public synchronized void stop() {

        LogUtil.d(logTag, "stop " + "AlwaysOn = " + isAlwaysOn() + ", CallbackCount = " + getCallbackCount());

        // Example: when SensorHub stops every sensor at screen off, an always-on accelerometer
        // with one callback left keeps delivering readings.
        if (isAlwaysOn() && getCallbackCount() > 0) {
            return;
        }

        if (!registered) {
            LogUtil.w(logTag, "stop SensorRegistered = " + registered);
            return;
        }

        if (null == accelerometer) {

            LogUtil.e(logTag, "stop mSensorManager = " + sensorManager
                    + ", mAccelerometer = " + accelerometer);
            return;
        }

        if (sensorManager == null) {
            LogUtil.w(logTag, "stop SensorManager = " + sensorManager);
            return;
        }

        sensorManager.unregisterListener(listener);
        registered = false;

        // Clearing the flag lets the next subscriber's alwaysOn choice in SensorHub take effect,
        // since SensorHub only sets it when it is false.
        setAlwaysOn(false);
    }

}
