/*
 * Returns true for speeds from 60 to 80 inclusive, and counts each toward PromptRule's threshold
 * of 3 samples within a 4000 ms window.
 */
package com.midador.routeman.voiceprompt;

import com.midador.routeman.R;

class NormalSpeedPrompt extends PromptRule {
    private long cooldownMs = 10*1000;
    private int audioRes = R.raw.normal_speed_da;
    private int requiredCount = 3;
    private int minIntervalMs = 4*1000;

    NormalSpeedPrompt() {
        super();

        setCooldown(cooldownMs);
        setAudioRes(audioRes);
        setRequiredCount(requiredCount);
        setMinInterval(minIntervalMs);
    }

    public boolean matchesSpeed(float speedKmh) {
        if (speedKmh >= 60 && speedKmh <= 80) {
            onSpeedSample();
            return true;
        }

        return false;
    }
}
