/*
 * Low-speed rule for samples above 5 and below 20, needing 6 within a 7000 ms window. It starts
 * disabled and is enabled only after 600000 ms (ten minutes) of uninterrupted movement.
 * setMoving(true) in PREPARE starts that timer, and setMoving(false) before it fires returns to
 * PREPARE and disables the rule. Once the timer fires the state is STOP, where further setMoving
 * calls change nothing.
 */
package com.midador.routeman.voiceprompt;

import android.os.Handler;
import android.os.Message;

import com.midador.routeman.R;

class SlowSpeedPrompt extends PromptRule {
    private long cooldownMs = 10*1000;
    private int audioRes = R.raw.slow_speed_da;
    private int requiredCount = 6;
    private int minIntervalMs = 7*1000;
    private SlowState state = SlowState.PREPARE;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onTimeout();
            }
        }
    };

    SlowSpeedPrompt() {
        super();

        setCooldown(cooldownMs);
        setAudioRes(audioRes);
        setRequiredCount(requiredCount);
        setMinInterval(minIntervalMs);

        setEnabled(false);
    }

    /**
     * Reuses the base class's cooldown end to enable the rule.
     */
    private void onTimeout() {
        super.onCooldownEnd();

        state = SlowState.STOP;
    }

    private void startTimer() {
        if (state == SlowState.PREPARE) {
            state = SlowState.START;
            handler.sendEmptyMessageDelayed(1, 600000L);
        }

    }

    private void cancelTimer() {
        if (state == SlowState.START) {
            state = SlowState.PREPARE;
            handler.removeMessages(1);
            setEnabled(false);
        }
    }

    public void setMoving(boolean moving) {
        if (moving) {
            startTimer();
        } else {
            cancelTimer();
        }

    }

    public void release() {
        cancelTimer();
        clearListener();
    }

    public boolean matchesSpeed(float speedKmh) {
        if (speedKmh > 5 && speedKmh < 20) {
            onSpeedSample();
            return true;
        }

        return false;
    }

    private enum SlowState {
        PREPARE,
        START,
        STOP;
    }
}
