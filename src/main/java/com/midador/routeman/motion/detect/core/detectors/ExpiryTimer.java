/*
 * Calls onExpire on a fifteen-minute repeating timer unless speed updates in DRIVE mode hold it
 * back. The Timer thread only posts message 1 to the handler, so onTick and the callback run on
 * the looper of the thread that created the singleton. A tick while enabled calls onExpire and
 * stops the timer. A tick after disable sets enabled again and does nothing else, so each disable
 * skips at most one tick. start must come before update, because handleSpeed switches on mode and
 * a null enum throws NullPointerException.
 */
package com.midador.routeman.motion.detect.core.detectors;

import android.os.Handler;
import android.os.Message;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.listeners.ExpireCallback;

import java.util.Timer;
import java.util.TimerTask;

//超时管理
public class ExpiryTimer {

    public static ExpiryTimer instance; private boolean enabled = true; private MotionState mode;
    private ExpireCallback callback;
    private TimerTask timerTask;
    private Timer timer;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {

                onTick();
            }
        }
    };

    private void onTick() {

        if (enabled) {

            fire();
        } else enabled = true;
    }

    public static ExpiryTimer getInstance() {

        if (instance == null) instance = new ExpiryTimer();
        return instance;
    }

    /**
     * With no callback set the timer keeps running, and later ticks try again.
     */
    private void fire() {

        if (callback != null) {

            callback.onExpire();
            stopTimer();
        }
    }

    private ExpiryTimer() {

    }

    private void startTimer() {

        // A second start while the timer runs keeps the existing schedule and only replaces
        // callback and mode.
        if (timer != null) return;
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {

                handler.sendEmptyMessage(1);
            }
        };

        timer.schedule(timerTask, 15 * 60 * 1000, 15 * 60 * 1000);
    }

    private void stopTimer() {

        if (timerTask != null) {

            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {

            timer.cancel();
            timer = null;
        }
    }

    private void handleSpeed(boolean hasSpeed, float speed) {

        switch (mode) {

            case DRIVE: { //外部事件出现，超时定时终止

                if (speed > 0 || hasSpeed) {

                    disable();
                }
                break;
            }
        }
    }

    public void disable() {

        enabled = false;
    }

    public void update(boolean hasSpeed, float speed) {

        handleSpeed(hasSpeed, speed);
    }

    public void start(MotionState mode, ExpireCallback cb) {

        callback = cb;


        this.mode = mode;

        startTimer();
    }

    public void clearCallback() {

        callback = null;
    }
}
