/*
 * Plays a clip after a long stretch of movement, tracked through three states. In PREPARE, the
 * first moving update starts a 7200000 ms (two-hour) timer and switches to RUNNING; when that
 * timer fires the state becomes PLAY. The next moving update above 5 km/h, with speech allowed and
 * a listener set, then plays the clip and returns to PREPARE. A stop lasting 1200000 ms (20
 * minutes) resets to PREPARE and cancels the timer, while moving again before then cancels that
 * reset.
 */
package com.midador.routeman.voiceprompt;

import android.os.Handler;
import android.os.Message;

import com.midador.routeman.R;
import com.midador.routeman.module.radio.RadioService.PriorityLevel;

public class RestPrompt {
    private PromptCallback listener;
    private int audioRes = R.raw.resting_da;
    private long intervalMs = 2 * 60 * 60 * 1000;
    private boolean pending = false;
    private RestState state = RestState.PREPARE;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    state = RestState.PLAY;
                    break;
                case 2:
                    reset();
                    break;
            }
        }
    };

    /**
     * At 5 or below, or with speech blocked, the state stays PLAY, so the next qualifying update
     * plays the clip.
     */
    private void onMoving(float speedKmh, boolean speakAllowed) {
        if (speedKmh > 5 && speakAllowed) {
            if (listener != null) {
                listener.play(PriorityLevel.HIGH, audioRes);
                state = RestState.PREPARE;
            }
        }
    }

    private void scheduleRest() {
        handler.sendEmptyMessageDelayed(1, intervalMs);
        state = RestState.RUNNING;
    }

    private void cancelPending() {
        if (pending) {
            handler.removeMessages(2);
            pending = false;
        }
    }

    private void reset() {
        handler.removeMessages(1);
        state = RestState.PREPARE;
    }

    public void update(float speedKmh, boolean isMoving, boolean speakAllowed) {
        if (isMoving) {
            dispatch(speedKmh, speakAllowed);
            cancelPending();
        } else {
            schedulePrompt();
        }
    }

    /**
     * Only one reset is pending at a time, and none in PREPARE, where no timer is running.
     */
    private void schedulePrompt() {
        if (!pending && state != RestState.PREPARE) {
            handler.sendEmptyMessageDelayed(2, 1200000);
            pending = true;
        }

    }

    private void dispatch(float speedKmh, boolean speakAllowed) {
        switch (state) {
            case PREPARE:
                scheduleRest();
                break;
            case RUNNING:
                break;
            case PLAY:
                onMoving(speedKmh, speakAllowed);
                break;
        }
    }

    public void stop() {
        reset();
        cancelPending();
        listener = null;
    }

    private enum RestState {
        PREPARE,
        PLAY,
        RUNNING;

        private RestState() {
        }
    }

    public void setListener(PromptCallback listener) {
        this.listener = listener;
    }
}
