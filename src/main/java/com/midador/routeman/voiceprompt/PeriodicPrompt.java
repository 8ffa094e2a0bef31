/*
 * Plays one audio resource each interval at low priority, or at once at high priority through
 * playNow. A java.util.Timer thread fires every intervalMs and posts message 1 to a Handler, so
 * the listener runs on the thread that created this object. release cancels both and drops the
 * listener, after which schedule builds a new timer.
 */
package com.midador.routeman.voiceprompt;

import android.os.Handler;
import android.os.Message;

import com.midador.routeman.R;
import com.midador.routeman.module.radio.RadioService.PriorityLevel;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicPrompt {
    private PromptCallback listener;
    private int audioRes = R.raw.intro_routeman_da;
    private Timer timer;
    private TimerTask task;
    private long intervalMs = 60 * 60 * 1000; // 提示时间间隔
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                fire();
            }
        }
    };

    private void cancelTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setListener(PromptCallback listener) {
        this.listener = listener;
    }

    private void fire() {
        listener.play(PriorityLevel.LOW, audioRes);
    }

    /**
     * The first play comes a full interval after scheduling, not at once; a task that is already
     * scheduled is left alone.
     */
    public void schedule() {
        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            timer.schedule(task, intervalMs, intervalMs);
        }
    }

    public void release() {
        cancelTimer();
        listener = null;
    }

    public void playNow() {
        listener.play(PriorityLevel.HIGH, audioRes);
    }

    public int getAudioRes() {
        return audioRes;
    }
}
