/*
 * Called by StopDetector on high speed or timed mid-range readings.
 */
package com.midador.routeman.motion.detect.core.listeners;

public interface StopCallback {

    void onStop();
}
