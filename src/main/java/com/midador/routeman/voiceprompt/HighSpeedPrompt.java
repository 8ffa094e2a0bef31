/*
 * Returns true for any speed above 80 and up to 110, and counts it toward PromptRule's threshold
 * of 3 samples within 4000 ms.
 */
package com.midador.routeman.voiceprompt;

import com.midador.routeman.R;

class HighSpeedPrompt extends PromptRule {
    private long cooldownMs = 10*1000;
    private int audioRes = R.raw.more_speed_da;
    private int requiredCount = 3;
    private int minIntervalMs = 4*1000;

    HighSpeedPrompt() {
        super();

        setCooldown(cooldownMs);
        setAudioRes(audioRes);
        setRequiredCount(requiredCount);
        setMinInterval(minIntervalMs);
    }

    public boolean matchesSpeed(float speedKmh) {
        if (speedKmh > 80 && speedKmh <= 110) {
            onSpeedSample();
            return true;
        }

        return false;
    }
}
