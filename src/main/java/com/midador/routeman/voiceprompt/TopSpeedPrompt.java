package com.midador.routeman.voiceprompt;

import com.midador.routeman.R;

/**
 * Matches above 110 km/h only. Three in-band samples within 4000 ms arm it, and the fourth plays
 * most_speed_da.
 */
class TopSpeedPrompt extends PromptRule {
    private long cooldownMs3 = 10*1000;
    private int audioRes3 = R.raw.most_speed_da;
    private int requiredCount3 = 3;
    private int minIntervalMs3 = 4*1000;

    TopSpeedPrompt() {
        super();

        setCooldown(cooldownMs3);
        setAudioRes(audioRes3);
        setRequiredCount(requiredCount3);
        setMinInterval(minIntervalMs3);
    }

    public boolean matchesSpeed(float speed) {
        if (speed > 110) {
            onSpeedSample();
            return true;
        }

        return false;
    }
}
