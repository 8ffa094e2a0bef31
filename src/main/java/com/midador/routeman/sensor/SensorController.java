/*
 * Contract between SensorHub and its sensor wrappers: probe, start, stop, an always-on flag, and
 * callbacks keyed by trace id.
 */
package com.midador.routeman.sensor;

import com.midador.routeman.callback.EventCallback;

public interface SensorController {

    /**
     * The only event type, -1, under which every sensor publishes its readings.
     */
    int[] defaultTypes = new int[]{-1};

    boolean probe();

    boolean start();

    void stop();

    void setAlwaysOn(boolean keep);

    boolean isAlwaysOn();

    void registerCallback(String traceId, EventCallback callback);

    void unregisterCallback(String traceId);

    int getCallbackCount();

}
