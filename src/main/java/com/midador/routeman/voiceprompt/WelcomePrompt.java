/*
 * Given the previous start time, plays the welcome clip at high priority once the gap reaches
 * thresholdMs: a start six hours later plays it, one four hours later doesn't. The listener must
 * be set first.
 */
package com.midador.routeman.voiceprompt;

import com.midador.routeman.R;
import com.midador.routeman.module.radio.RadioService.PriorityLevel;

public class WelcomePrompt {
    private PromptCallback listener;
    private int audioRes = R.raw.welcome_da;
    private long thresholdMs = 300 * 60 * 1000; // 时间间隔如果超过5个小时了，则播放欢迎语音

    public WelcomePrompt() {
    }

    public void onLastUsed(long lastUsed) {
        long now = System.currentTimeMillis();
        if (now - lastUsed >= thresholdMs) {
            listener.play(PriorityLevel.HIGH, audioRes);
        }
    }

    public void clearListener() {
        listener = null;
    }

    public void setListener(PromptCallback listener) {
        this.listener = listener;
    }
}
