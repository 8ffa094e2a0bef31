package com.midador.routeman.voiceprompt;

import com.midador.routeman.R;

/**
 * Matches 60 to 80 km/h, both ends included. Three samples within 4000 ms arm it, and the fourth
 * plays normal_speed_da.
 */
class NormalSpeedPrompt extends PromptRule {
    private long cooldownMs4 = 10*1000;
    private int audioRes4 = R.raw.normal_speed_da;
    private int requiredCount4 = 3;
    private int minIntervalMs4 = 4*1000;

    NormalSpeedPrompt() {
        super();

        setCooldown(cooldownMs4);
        setAudioRes(audioRes4);
        setRequiredCount(requiredCount4);
        setMinInterval(minIntervalMs4);
    }

    public boolean matchesSpeed(float speedKmh) {
        if (speedKmh >= 60 && speedKmh <= 80) {
            onSpeedSample();
            return true;
        }

        return false;
    }
}
