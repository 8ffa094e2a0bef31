/*
 * Receives one call for each step accepted from accelerometer peaks.
 */
package com.midador.routeman.motion.detect.core.detectors.sensor;

public interface StepListener {

    void onStep();
}
