/*
 * Delivers the step counter's detected flag to the registered detector.
 */
package com.midador.routeman.motion.detect.core.detectors.sensor;

public interface ResultCallback {

    void onResult(boolean passed);
}
