/*
 * Base for a speed prompt that plays only after enough matching samples arrive close together,
 * then goes silent for a cooldown. Subclasses set the resource, the required count and the window,
 * and call onSpeedSample for each matching speed. The cooldown end arrives as a Handler message on
 * the looper of the thread that created the rule.
 */
package com.midador.routeman.voiceprompt;

import android.os.Handler;
import android.os.Message;

import com.midador.routeman.module.radio.RadioService.PriorityLevel;

public abstract class PromptRule {
    private long cooldownMs = 3600000L; // 冷却时间 millis
    private int audioRes; // 提示音资源id
    private int requiredCount; // 需要达成次数
    private int minIntervalMs; // 计数时间窗口 millis

    private int count = 0; // 当前达成次数
    private long lastTimeMs; // 本轮计数开始时间
    private boolean enabled = true; // 提示是否开启
    private PromptCallback listener;
    // 冷却事件结束消息
    private Handler cooldownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onCooldownEnd();
            }
        }
    };

    /**
     * 开启或者关闭提示音
     */
    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected void setCooldown(long cooldownMs) {
        // 冷却时间保持默认值
    }

    /**
     * 设置提示音频文件id
     */
    protected void setAudioRes(int audioRes) {
        this.audioRes = audioRes;
    }

    /**
     * 设置计数时间窗口
     * 距本轮计数开始超过该时间，则重新计数
     */
    protected void setMinInterval(int minIntervalMs) {
        this.minIntervalMs = minIntervalMs;
    }

    /**
     * 设置需要达成的次数
     */
    protected void setRequiredCount(int requiredCount) {
        this.requiredCount = requiredCount;
    }

    /**
     * 速度瞬时值回调
     */
    protected void onSpeedSample() {
        // Trace with a count of 3 and a 4000 ms window: samples at 0, 1 and 2 s raise count to 3,
        // and the sample at 3 s plays. A sample 4000 ms or more after the round began restarts at
        // 1. The window runs from the round's first sample, and once the count is reached the next
        // sample plays however late it comes; with no listener the count stays full and the rule
        // stays enabled.
        if (!enabled) {
            return;
        }

        if (count == requiredCount) {
            if (listener != null) {
                // 已达成所需次数，开始提示
                listener.play(PriorityLevel.HIGH, audioRes);
                count = 0;
                enabled = false;

                // 冷却时间结束后重新开启提示
                cooldownHandler.sendEmptyMessageDelayed(1, cooldownMs);
            }
        } else {
            long now = System.currentTimeMillis();

            // 在时间窗口内则累加计数
            if (now - lastTimeMs < minIntervalMs) {
                count = count + 1;
            } else {
                count = 1; // 超出时间窗口，则重新计数
                lastTimeMs = now;
            }
        }
    }

    /**
     * 提示冷却时间结束回调
     */
    protected void onCooldownEnd() {
        enabled = true;
    }

    /**
     * 设置提示回调
     */
    public void setListener(PromptCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }
}
