/*
 * Handles the pause after walking has stopped. enter() starts the arrival detector, the stop
 * detector and the expiry hub with this state as callback. update() feeds each speed sample to the
 * arrival and stop detectors. onArrive returns to WalkState, onStop moves to DriveState and
 * onExpire falls back to IdleState, all through applyState.
 */
package com.midador.routeman.tracking.state.impl;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.StateManager;
import com.midador.routeman.motion.detect.core.detectors.ArrivalDetector;
import com.midador.routeman.motion.detect.core.detectors.StopDetector;
import com.midador.routeman.motion.detect.core.listeners.ArrivalCallback;
import com.midador.routeman.motion.detect.core.listeners.StopCallback;

/**
 * State after walking has stopped.
 * Updates the callbacks on tracking changes to walking, driving, idle.
 *
 */
public class WalkStopState extends BaseState implements ArrivalCallback, StopCallback {

    private static WalkStopState instance;
    private ArrivalDetector accel;
    private StopDetector gps;

    private WalkStopState() {
        setState(MotionState.WALK_STOP);
        accel = ArrivalDetector.getInstance();
        gps = StopDetector.getInstance();
    }

    public static WalkStopState getInstance() {
        if (instance == null) {
            instance = new WalkStopState();
        }
        return instance;
    } // singleton

    /**
     * Stops the active detectors and transitions the state.
     * Expects: Walking, Drive, Idle
     */
    public void applyState(BaseState state) {
        // Teardown comes before setState because setState runs the next state's enter(), which
        // restarts detectors and the hub for that state.
        gps.stop();
        accel.stop();
        hub.clearCallback();

        StateManager stateManager = StateManager.getInstance();
        stateManager.setState(state);

        // Only WALK, DRIVE and IDLE notify the StateListener; other targets switch state silently.
        switch (state.getState()) {
            case WALK -> stateManager.getListener().onWalk();
            case DRIVE -> stateManager.getListener().onDrive();
            case IDLE -> stateManager.getListener().onIdle();
        }
    }

    @Override
    public void onExpire() {
        // Unlike onArrive and onStop, this path does not call hub.disable first and relies on
        // clearCallback alone.
        applyState(IdleState.getInstance());
    }

    @Override
    public void onStop() {
        hub.disable();
        applyState(DriveState.getInstance());
    }

    @Override
    public void enter() {
        accel.start(getState(), this);
        gps.start(getState(), this);
        hub.start(getState(), this);
    }

    @Override
    public void update(boolean isMoving, float value) {
        accel.setSpeed(isMoving, value);
        gps.update(isMoving, value);
    }

    @Override
    public void onArrive() {
        hub.disable();
        applyState(WalkState.getInstance());
    }
}
