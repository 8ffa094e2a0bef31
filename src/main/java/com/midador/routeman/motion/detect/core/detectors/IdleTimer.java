/*
 * Posts one delayed message that calls onReset five minutes after start, unless stop first clears
 * the callback and removes the pending message. The handler runs on the looper of the thread that
 * created it.
 */
package com.midador.routeman.motion.detect.core.detectors;

import android.os.Handler;
import android.os.Message;

import com.midador.routeman.motion.detect.core.listeners.ResetCallback;

public class IdleTimer {

    private static IdleTimer instance;
    private ResetCallback callback;

    public static IdleTimer getInstance() {

        if (instance == null) instance = new IdleTimer();
        return instance;
    }

    private void scheduleTimeout() {

        handler.sendEmptyMessageDelayed(1, 5 * 60 * 1000);
    }

    public void stop() {

        callback = null;
        handler.removeMessages(1);
    }

    private IdleTimer() {

    }

    /**
     * Each start queues another message, so repeated starts without stop call onReset repeatedly.
     */
    public void start(ResetCallback cb) {

        callback = cb;

        scheduleTimeout();
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1 && callback != null) {

                callback.onReset();
            }
        }
    };
}
