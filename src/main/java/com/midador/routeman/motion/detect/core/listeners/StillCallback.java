/*
 * Called by StillDetector for each update with speed exactly zero.
 */
package com.midador.routeman.motion.detect.core.listeners;

public interface StillCallback {

    void onStill();
}
