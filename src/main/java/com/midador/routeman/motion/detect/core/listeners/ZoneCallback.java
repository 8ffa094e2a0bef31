/*
 * ZoneDetector calls onEnter when in range, and onExit on failed results or zero distance.
 */
package com.midador.routeman.motion.detect.core.listeners;

public interface ZoneCallback {

    void onEnter();

    void onExit();
}
