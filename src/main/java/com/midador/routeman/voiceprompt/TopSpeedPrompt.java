package com.midador.routeman.voiceprompt;

import com.midador.routeman.R;

/**
 * Counts every speed above 110 as a sample for PromptRule, needing 3 within a 4000 ms window, and
 * returns true for it.
 */
class TopSpeedPrompt extends PromptRule {
    private long cooldownMs = 10*1000;
    private int audioRes = R.raw.most_speed_da;
    private int requiredCount = 3;
    private int minIntervalMs = 4*1000;

    TopSpeedPrompt() {
        super();

        setCooldown(cooldownMs);
        setAudioRes(audioRes);
        setRequiredCount(requiredCount);
        setMinInterval(minIntervalMs);
    }

    public boolean matchesSpeed(float speed) {
        if (speed > 110) {
            onSpeedSample();
            return true;
        }

        return false;
    }
}
