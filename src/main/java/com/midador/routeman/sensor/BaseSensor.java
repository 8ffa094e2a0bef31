/*
 * Shared base for the sensor wrappers. It holds the SensorManager, the always-on flag and an
 * EventDispatcher that passes each reading to every callback registered under a trace id.
 * Subclasses supply probe, start and stop, and publish through callbackHost.notifyEvent.
 */
package com.midador.routeman.sensor;

import android.content.Context;
import android.hardware.SensorManager;

import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.core.arch.host.HostEventAdapter;

abstract class BaseSensor implements SensorController {
    private String logTag = "RouteMan_" + getClass().getSimpleName();

    private boolean alwaysOn;
    protected SensorManager sensorManager;
    protected final Context context;
    protected EventDispatcher callbackHost = null;

    public BaseSensor(Context context) {
        this.context = context;
        // The dispatcher is named after the concrete class. Its interpreter labels the single
        // event type defaultTypes[0] as "DUMMY" for logging.
        callbackHost = new EventDispatcher(getClass() + "", new HostEventAdapter() {

            @Override
            public String interpretHostService(int msgId) {

                if (msgId == SensorController.defaultTypes[0]) {
                    return "DUMMY";
                }
                return "Unknown" + msgId;
            }

        });
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public synchronized void unregisterCallback(String traceId) {
        callbackHost.removeCallbacksByTraceId(traceId);
    }

    @Override
    public boolean isAlwaysOn() {
        return alwaysOn;
    }

    @Override
    public synchronized void registerCallback(String traceId, EventCallback callback) {
        // Every callback is subscribed to all of defaultTypes, which holds only -1, so it receives
        // every reading of this sensor.
        callbackHost.addCallbacksForEvents(traceId, SensorController.defaultTypes, callback);
    }

    @Override
    public int getCallbackCount() {
        // SensorHub uses this count to decide whether a sensor should keep running or be stopped.
        return callbackHost.getCallbackCount();
    }

    @Override
    public void setAlwaysOn(boolean keep) {
        alwaysOn = keep;
    }
}
