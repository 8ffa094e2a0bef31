/*
 * Called by ArrivalDetector each time its arrival rule is met.
 */
package com.midador.routeman.motion.detect.core.listeners;

public interface ArrivalCallback {

    void onArrive();
}
