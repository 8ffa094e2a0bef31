/*
 * Singleton that owns the voice prompts, feeds them speed and movement, and passes all their play
 * requests to one PlaybackCallback as android.resource URIs. start builds the prompts and plays an
 * intro or welcome clip, and onSpeedUpdate routes each speed to the first matching band. Each
 * dispatch clears speakAllowed, and while it is false speed prompts are skipped and RestPrompt
 * holds its clip, until onPlayFinished restores it. stop must follow start, because it uses the
 * prompts that start creates.
 */
package com.midador.routeman.voiceprompt;

import android.content.Context;
import android.content.SharedPreferences;

import com.midador.routeman.module.radio.RadioService.PriorityLevel;

public class PromptManager {
    private SlowSpeedPrompt normalPrompt; // 低速提示（5-20）
    private NormalSpeedPrompt highPrompt; // 速度提示（60-80）
    private HighSpeedPrompt topPrompt; // 超速提示（80-110）
    private TopSpeedPrompt slowPrompt; // 超速提示（> 110）
    private WelcomePrompt welcomePrompt; // 欢迎提示
    private PeriodicPrompt periodicPrompt; // 定时提示
    private RestPrompt restPrompt; // 休息提示
    private PlaybackCallback callback;
    private boolean speakAllowed = true; // 是否允许播放语音
    private boolean initialized = false; // 是否初始化
    private boolean active = false; // 是否开启
    /**
     * True from the moment a periodic clip is dispatched until its own finish is reported;
     * meanwhile further periodic plays are dropped and the finishes of other clips don't restore
     * speakAllowed.
     */
    private boolean suppressed = false; // 定时提示是否正在播放

    private PromptManager() {
    }

    private static PromptManager instance;

    public static PromptManager getInstance() {
        if (instance == null) {
            instance = new PromptManager();
        }

        return instance;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * 开启
     */
    public void start(Context context) {
        activate();

        // 创建规则
        createPrompts();

        // 播放欢迎音
        long lastUsed = readLastUsedTime(context);
        // -1 means no earlier start was recorded, so the intro clip plays at high priority;
        // otherwise WelcomePrompt decides from the elapsed time.
        if (lastUsed == -1L) {
            periodicPrompt.playNow();
        } else {
            welcomePrompt.onLastUsed(lastUsed);
        }

        // 开启定时提示
        periodicPrompt.schedule();
    }

    private void activate() {
        active = true;
    }

    private void deactivate() {
        active = false;
    }

    public void stop() {
        deactivate();

        // 停止休息播报
        restPrompt.stop();

        welcomePrompt.clearListener();
        periodicPrompt.release();

        normalPrompt.release();
        highPrompt.clearListener();
        topPrompt.clearListener();
        topPrompt.clearListener();

        // 重置状态
        resetState();

        // 释放规则实例
        releasePrompts();
    }

    /**
     * Returns the previous start time, or -1 if none is stored, and records now with a synchronous
     * commit, so the next start measures from this one.
     */
    private long readLastUsedTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("welcomeAudio", Context.MODE_PRIVATE);
        long lastTime = prefs.getLong("preUsedTime", -1);
        prefs.edit().putLong("preUsedTime", System.currentTimeMillis()).commit();
        return lastTime;
    }

    private void releasePrompts() {
        welcomePrompt = null;
        periodicPrompt = null;

        normalPrompt = null;
        highPrompt = null;
        topPrompt = null;
        slowPrompt = null;

    }


    /**
     * Clearing initialized makes onSpeedUpdate ignore updates until createPrompts runs again.
     */
    private void resetState() {
        speakAllowed = true;
        initialized = false;
        suppressed = false;
    }

    private void createPrompts() {
        welcomePrompt = new WelcomePrompt();
        welcomePrompt.setListener(new PromptCallback() {
            @Override
            public void play(PriorityLevel priorityLevel, int audioRes) {
                dispatchPrompt(priorityLevel, audioRes);
            }
        });

        periodicPrompt = new PeriodicPrompt();
        periodicPrompt.setListener(new PromptCallback() {
            @Override
            public void play(PriorityLevel priorityLevel, int audioRes) {
                if (suppressed) {
                    return;
                }
                // Set before dispatching, so a second timer tick during playback is ignored;
                // onPlayFinished clears it.
                suppressed = true;
                dispatchPrompt(priorityLevel, audioRes);
            }
        });

        normalPrompt = new SlowSpeedPrompt();
        normalPrompt.setListener(new PromptCallback() {
            @Override
            public void play(PriorityLevel priorityLevel, int audioRes) {
                dispatchPrompt(priorityLevel, audioRes);
            }
        });

        highPrompt = new NormalSpeedPrompt();
        highPrompt.setListener(new PromptCallback() {
            @Override
            public void play(PriorityLevel priorityLevel, int audioRes) {
                dispatchPrompt(priorityLevel, audioRes);
            }
        });
        topPrompt = new HighSpeedPrompt();
        topPrompt.setListener(new PromptCallback() {
            @Override
            public void play(PriorityLevel priorityLevel, int audioRes) {
                dispatchPrompt(priorityLevel, audioRes);
            }
        });

        slowPrompt = new TopSpeedPrompt();
        slowPrompt.setListener(new PromptCallback() {
            @Override
            public void play(PriorityLevel priorityLevel, int audioRes) {
                dispatchPrompt(priorityLevel, audioRes);
            }
        });

        restPrompt = new RestPrompt();
        restPrompt.setListener(new PromptCallback() {
            @Override
            public void play(PriorityLevel priorityLevel, int audioRes) {
                dispatchPrompt(priorityLevel, audioRes);
            }
        });

        initialized = true;
    }

    public void onSpeedUpdate(float speedKmh, boolean isMoving) {
        if (!active) {
            return;
        }

        if (!initialized) {
            return;
        }

        // Movement and rest state are updated on every call, even when speech is blocked or the
        // device is still, so their timers see stops and starts.
        normalPrompt.setMoving(isMoving);
        restPrompt.update(speedKmh, isMoving, speakAllowed);

        if (!isMoving) {
            return;
        }
        if (!speakAllowed) {
            return;
        }
        // Bands are tried in order and the first match wins, so a speed matches at most one rule:
        // 15 hits the 5–20 rule, 80 the 60–80 rule, 95 the 80–110 rule, and speeds such as 40 or 3
        // match none.
        if (normalPrompt.matchesSpeed(speedKmh)) {
            return;
        }
        if (highPrompt.matchesSpeed(speedKmh)) {
            return;
        }
        if (topPrompt.matchesSpeed(speedKmh)) {
            return;
        }
        slowPrompt.matchesSpeed(speedKmh);
    }

    /**
     * Without a callback nothing plays and speakAllowed stays as it was.
     */
    private void dispatchPrompt(PriorityLevel priorityLevel, int audioRes) {
        if (callback != null) {
            speakAllowed = false;
            callback.onPlay(priorityLevel, resourceUri(audioRes));
        }
    }

    private String resourceUri(int audioRes) {
        return "android.resource://com.midador.routeman/" + audioRes;
    }

    /**
     * While a periodic clip is playing, only its own URI clears suppression and re-allows speech,
     * and any other finished URI is ignored; with no suppression, any finish re-allows speech.
     */
    public void onPlayFinished(String uri) {
        if (suppressed) {
            if (uri.equals("android.resource://com.midador.routeman/" + periodicPrompt.getAudioRes())) {
                suppressed = false;
            } else {
                return;
            }
        }
        speakAllowed = true;
    }

    public void clearCallback() {
        callback = null;
    }

    public interface PlaybackCallback {
        void onPlay(PriorityLevel priorityLevel, String uri);
    }
}
