/*
 * Singleton that maps subscription trace ids to two sensors, keyed by type and created in
 * initialize(). initialize() must run before startSensor, or the type map is empty and starts are
 * ignored. startSensor records the trace, registers its callback, then probes and starts the
 * sensor. stopSensor removes the trace and stops the sensor when its last callback is gone. A
 * screen receiver restarts subscribed sensors on screen on. On screen off it stops all sensors and
 * starts a duty cycle on a background HandlerThread that toggles them every pollIntervalMs. The
 * public methods and the poll handler lock the same SensorHub instance.
 */
package com.midador.routeman.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.midador.routeman.callback.EventCallback;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SensorHub {

    /**
     * The only message handled: one tick of the screen-off duty cycle.
     */
    private static final int MSG_SCREEN_OFF_POLLING = 135;

    private Context context;

    private static SensorHub instance;
    /**
     * sensorsByType is filled by initialize(). sensorsByTrace allows one sensor per trace id and
     * is used by stop to find it.
     */
    Map<Integer, SensorController> sensorsByType;
    Map<String, SensorController> sensorsByTrace;

    private static final String logTag = "RouteMan_"
            + SensorHub.class.getSimpleName();

    /**
     * During screen off, true means the sensors were started by the last tick.
     */
    private boolean polling = false;
    private boolean screenOff = false;
    /**
     * Static, and set in initialize(): 3 s when debug logging is on, otherwise 20 s.
     */
    private static long pollIntervalMs;

    private BroadcastReceiver screenReceiver;

    private Handler handler;

    public static SensorHub getInstance() {
        synchronized (SensorHub.class) {
            synchronized (SensorHub.class) {
                if (instance == null) {
                    instance = new SensorHub();
                }
            }
            return instance;
        }
    }

    public SensorHub() {
        new ArrayList<>();
        sensorsByType = new HashMap<Integer, SensorController>();
        sensorsByTrace = new HashMap<String, SensorController>();

        HandlerThread thread = new HandlerThread("" + SensorHub.class);
        thread.start();
        // Ticks run on the hub's own thread, not the caller's, so the handler locks SensorHub.this
        // to serialize with the synchronized public methods.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.d(logTag, "processRequest msg = " + describeMessage(msg.what));
                switch (msg.what) {
                    case MSG_SCREEN_OFF_POLLING:
                        synchronized (SensorHub.this) {
                            // A tick left over after the screen came back on is dropped, and the
                            // cycle ends there.
                            if (!screenOff) {
                                break;
                            }
                            // Example at 20 s: screen off at t=0 stops all; at t=20 s polling is
                            // false, so sensors start; at t=40 s they stop, and so on.
                            if (polling) {
                                stopAllSensors(58);
                            } else {
                                startAllSensors(61);
                            }
                            polling = !polling;
                            // The next tick is posted only if none is pending, so at most one is
                            // ever queued.
                            if (!handler.hasMessages(MSG_SCREEN_OFF_POLLING)) {
                                Message message = handler.obtainMessage(MSG_SCREEN_OFF_POLLING);
                                handler.sendMessageDelayed(handler.obtainMessage(MSG_SCREEN_OFF_POLLING), pollIntervalMs);
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    public String describeMessage(int msgId) {
        switch (msgId) {
            case MSG_SCREEN_OFF_POLLING:
                return "SCREEN_OFF_SENSOR_POLLING";
        }
        return "Unknown " + msgId;
    }

    private void doStartSensor(String traceId, int type, EventCallback callback, boolean alwaysOn) {

        LogUtil.d(logTag, "__startSensor traceId = " + traceId + ", sensorType = " + type + ", cb = " + callback + ", alwaysOn = " + alwaysOn);
        // An unknown type returns silently: no trace entry is made and no callback is registered.
        SensorController sensor = sensorsByType.get(type);

        if (null == sensor) {
            return;
        }

        // A repeated trace id is rejected and the first subscription is kept unchanged.
        if (sensorsByTrace.get(traceId) != null) {
            LogUtil.e(logTag, "__startSensor traceId = " + traceId + " exists, val = "
                    + sensorsByTrace.get(traceId));
            return;
        }

        sensorsByTrace.put(traceId, sensor);

        // A later subscriber can turn always-on on but never off; only the sensor's own stop()
        // clears it.
        if (!sensor.isAlwaysOn()) {
            sensor.setAlwaysOn(alwaysOn);
        }

        sensor.registerCallback(traceId, callback);

        // On failure the trace and callback stay registered, so stopSensor can still remove them
        // and startAllSensors will retry the start.
        if (!sensor.probe() || !sensor.start()) {
            LogUtil.e(logTag, "__startSensor failure.");
            return;
        }

        LogUtil.d(logTag, "__startSensor sensor = " + sensor + ", Traces = " + sensorsByTrace.size() + ", isAlwaysOn = " + sensor.isAlwaysOn());
    }

    private void doStopSensor(String traceId) {

        LogUtil.d(logTag, "__stopSensor traceId = " + traceId);
        SensorController sensor = sensorsByTrace.get(traceId);

        if (null == sensor) {
            return;
        }

        sensorsByTrace.remove(traceId);

        sensor.unregisterCallback(traceId);

        // Only the last unsubscriber stops the sensor; the sensor's stop() also honors its
        // always-on flag.
        if (sensor.getCallbackCount() == 0) {
            sensor.stop();
        }

        LogUtil.d(logTag, "__stopSensor Traces = " + sensorsByTrace.size() + ", " + sensor
                + " callbackCount = " + sensor.getCallbackCount() + ", isAlwaysOn = " + sensor.isAlwaysOn());
    }

    private void registerScreenReceiver() {
        LogUtil.d(logTag, "__initScreenStateReciever ScreenStateReceiver = " + screenReceiver);

        // Registration happens at most once; later calls return here.
        if (null != screenReceiver) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        screenReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.d(logTag, "onReceive intent = " + intent);
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    handleScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    handleScreenOff();
                }

            }
        };

        // Screen on and off broadcasts reach only receivers registered at runtime like this, using
        // the context from initialize().
        context.registerReceiver(screenReceiver, intentFilter);
    }

    private void startAllSensors(int caller) {

        // The caller number is used only in this log line.
        LogUtil.d(logTag, "__startAllSensor caller = " + caller + ", total = " + sensorsByType.size());

        for (Iterator<SensorController> iterator = sensorsByType.values().iterator(); iterator.hasNext(); ) {
            SensorController sensor = iterator.next();
            // Only sensors that still have subscribers are restarted.
            if (sensor.getCallbackCount() > 0) {
                sensor.start();
            }
        }

    }

    private void stopAllSensors(int caller) {

        LogUtil.d(logTag, "__stopAllSensor caller = " + caller + ", total = " + sensorsByType.size());

        // Every sensor is told to stop; always-on sensors with callbacks ignore the request.
        for (SensorController aSensorsByType : sensorsByType.values()) {
            aSensorsByType.stop();
        }
    }

    private synchronized void handleScreenOn() {
        LogUtil.d(logTag, "__processScreenOnSensorPolling");
        screenOff = false;

        // Cancelling the pending tick ends the screen-off cycle.
        handler.removeMessages(MSG_SCREEN_OFF_POLLING);
        startAllSensors(175);
    }

    private synchronized void handleScreenOff() {
        LogUtil.d(logTag, "__processScreenOffSensorPolling");
        screenOff = true;

        stopAllSensors(196);
        handler.removeMessages(MSG_SCREEN_OFF_POLLING);
        // Any old tick is removed first, so the cycle restarts with one fresh tick a full
        // pollIntervalMs later.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SCREEN_OFF_POLLING), pollIntervalMs);
    }

    public synchronized void initialize(Context context) {
        this.context = context;
        // pollIntervalMs is static, so calling initialize on any instance changes it for all.
        pollIntervalMs = LogUtil.isDebugOn() ? 3 * 1000 : 20 * 1000;

        registerScreenReceiver();

        // The type ids passed to startSensor select a sensor: 917545 for the accelerometer, 917546
        // for orientation.
        sensorsByType.put(917545, new AccelerometerSensor(context));
        sensorsByType.put(917546, new OrientationSensor(context));
    }

    private void startSensorImpl(String traceId, int type, EventCallback callback, boolean alwaysOn) {
        doStartSensor(traceId, type, callback, alwaysOn);
    }

    /**
     * Plain subscriptions are not always-on, so the sensor goes quiet at screen off unless another
     * subscriber made it always-on.
     */
    public synchronized void startSensor(String traceId, int type, EventCallback callback) {
        startSensorImpl(traceId, type, callback, false);
    }

    /**
     * With alwaysOn true the sensor keeps running through screen off for as long as it has
     * callbacks.
     */
    public synchronized void startSensorWithPolicy(String traceId, int type, EventCallback callback, boolean alwaysOn) {
        startSensorImpl(traceId, type, callback, alwaysOn);
    }

    /**
     * Unknown trace ids are ignored.
     */
    public synchronized void stopSensor(String traceId) {
        doStopSensor(traceId);
    }

}
