/*
 * Called once by IdleTimer five minutes after start, unless stopped.
 */
package com.midador.routeman.motion.detect.core.listeners;

public interface ResetCallback {

    void onReset();
}
