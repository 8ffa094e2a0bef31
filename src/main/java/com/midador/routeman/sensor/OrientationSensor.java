/*
 * Combines accelerometer and magnetometer readings into azimuth, pitch and roll in degrees. The
 * listener keeps the latest vector from each sensor. Once both have arrived since start(), every
 * further event recomputes the rotation matrix and orientation, wraps the azimuth, and publishes a
 * new array with arguments -1, -1. start() clears the arrival flags and registers one listener for
 * both sensors; stop() follows the same always-on rule as the accelerometer.
 */
package com.midador.routeman.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quaneren.utils.log.LogUtil;

class OrientationSensor extends BaseSensor {

    private String logTag = "RouteMan_"
            + OrientationSensor.class.getSimpleName();

    private boolean registered;
    private SensorEventListener listener;
    private Sensor accelerometer, magnetometer;
    /**
     * Latest raw vectors, overwritten in place on each event of the matching sensor.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magnetometerValues = new float[3];
    /**
     * Set on the first event of each sensor and cleared in start(), so data from an earlier run is
     * never combined with new data.
     */
    private boolean hasAccelerometer = false, hasMagnetometer = false;;
    /**
     * Working buffers reused on every event: a 3x3 rotation matrix and angles in radians.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];

    public OrientationSensor(Context context) {
        super(context);
        listener = new SensorEventListener() {

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }

            @Override
            public void onSensorChanged(SensorEvent event) {

                if (event.sensor == accelerometer) {
                    System.arraycopy(event.values, 0, accelerometerValues, 0, event.values.length);
                    hasAccelerometer = true;
                } else if (event.sensor == magnetometer) {
                    System.arraycopy(event.values, 0, magnetometerValues, 0, event.values.length);
                    hasMagnetometer = true;
                }

                if (hasAccelerometer && hasMagnetometer) {
                    // The inclination matrix argument is null because only the rotation matrix is
                    // needed.
                    SensorManager.getRotationMatrix(rotationMatrix,
                            null, accelerometerValues, magnetometerValues);
                    // getOrientation fills azimuth, pitch and roll, in that order, in radians from
                    // -π to π.
                    SensorManager.getOrientation(rotationMatrix, orientationAngles);

                    float[] values = new float[3];

                    values[0] = (float) Math.toDegrees(orientationAngles[0]);
                    values[1] = (float) Math.toDegrees(orientationAngles[1]);
                    values[2] = (float) Math.toDegrees(orientationAngles[2]);

                    // keep the azimuth in the range [0, 360)
                    if (values[0] < 0) {
                        // Example: an azimuth of -90° becomes 270°.
                        values[0] += 360;
                    }

                    LogUtil.v(logTag, "onSensorChanged " + String.format("Orientation: %f, %f, %f",
                            values[0], values[1], values[2]));

                    // Unlike the accelerometer, which passes 0, 0, this sensor passes -1, -1 as
                    // the two long arguments.
                    callbackHost.notifyEvent(SensorController.defaultTypes[0], -1, -1, values);
                }

            }
        };
    }

    @Override
    public synchronized boolean probe() {

        // The lookup is skipped only when both sensors are already cached.
        if ((null != accelerometer) && (null != magnetometer)) {
            return true;
        }

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        LogUtil.d(logTag, "probe mSensorManager = " + sensorManager
                + ", mAccelerometer = " + accelerometer
                + " , mMagnetometer = " + magnetometer);
        // Returns true even when there is no magnetometer. start() then returns false, and
        // SensorHub logs a start failure.
        return !(sensorManager == null || accelerometer == null);
    }

    @Override
    public synchronized boolean start() {

        LogUtil.d(logTag, "start");

        if (registered) {
            LogUtil.w(logTag, "start SensorRegistered = " + registered);
            return true;
        }

        if ((sensorManager == null)
                || (accelerometer == null)
                || (magnetometer == null)) {

            LogUtil.e(logTag, "start mSensorManager = " + sensorManager
                    + ", mAccelerometer = " + accelerometer
                    + ", mMagnetometer = " + magnetometer);
            return false;
        }

        if (sensorManager == null) {
            LogUtil.e(logTag, "start SensorManager = " + sensorManager);
            return false;
        }

        // Flags are cleared before registering so the first output waits for a fresh reading from
        // both sensors.
        hasAccelerometer = hasMagnetometer = false;

        registered = sensorManager.registerListener(listener, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
        // &= makes the result true only when both registrations succeed.
        registered &= sensorManager.registerListener(listener, magnetometer,
                SensorManager.SENSOR_DELAY_UI);

        return registered;

    }

    @Override
    public synchronized void stop() {

        LogUtil.d(logTag, "stop " + "AlwaysOn = " + isAlwaysOn() + ", CallbackCount = " + getCallbackCount());

        if (isAlwaysOn() && getCallbackCount() > 0) {
            return;
        }

        if (!registered) {
            LogUtil.w(logTag, "stop SensorRegistered = " + registered);
            return;
        }

        if ((null == accelerometer) && (null == magnetometer)) {

            LogUtil.e(logTag, "stop mSensorManager = " + sensorManager
                    + ", mAccelerometer = " + accelerometer);
            return;
        }

        if (sensorManager == null) {
            LogUtil.w(logTag, "stop SensorManager = " + sensorManager);
            return;
        }

        // Unregistering the listener without naming a sensor removes it from both sensors at once.
        sensorManager.unregisterListener(listener);
        registered = false;

        setAlwaysOn(false);
    }

}
