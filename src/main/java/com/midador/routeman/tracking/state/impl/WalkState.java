/*
 * Runs the walking phase of the motion state machine. enter() starts the stop detector, the zone
 * detector and the expiry hub, each with this state as its callback. update() passes every sample
 * to the zone and stop detectors. Their callbacks choose the next state: onExit leads to
 * WalkStopState, onStop to DriveState and onExpire to IdleState, each through applyState.
 */
package com.midador.routeman.tracking.state.impl;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.StateManager;
import com.midador.routeman.motion.detect.core.detectors.StopDetector;
import com.midador.routeman.motion.detect.core.detectors.ZoneDetector;
import com.midador.routeman.motion.detect.core.listeners.StopCallback;
import com.midador.routeman.motion.detect.core.listeners.ZoneCallback;

/**
 * Walking state of moving device.
 * <p>Moves on to the walk-stop state (onExit), driving (onStop) or idle (onExpire).</p>
 *
 */
public class WalkState extends BaseState implements ZoneCallback, StopCallback {

    /**
     * Zone detector that reports leaving (onExit) and entering (onEnter).
     */
    private ZoneDetector step;
    /**
     * Detector that reports driving (onStop).
     */
    private StopDetector gps;

    private static WalkState instance;


    private WalkState() {
        setState(MotionState.WALK);
        step = ZoneDetector.getInstance();
        gps = StopDetector.getInstance();
    }

    public static WalkState getInstance() {
        if (instance == null) {
            instance = new WalkState();
        }
        return instance;
    } // singleton

    /**
     * Stops all detectors and transitions to the given
     * state ( expects: Drive, WalkStop, Idle).
     */
    public void applyState(BaseState state) {
        // The detectors and the hub callback are released before setState, because setState ends
        // by calling the next state's enter(), which starts detectors and the hub again with that
        // state's callbacks.
        gps.stop();
        step.stop();
        hub.clearCallback();

        StateManager stateManager = StateManager.getInstance();
        stateManager.setState(state);

        // Only DRIVE, WALK_STOP and IDLE targets reach the StateListener; any other state is still
        // activated but triggers no listener callback.
        switch (state.getState()) {
            case DRIVE -> stateManager.getListener().onDrive();
            case WALK_STOP -> stateManager.getListener().onWalkStop();
            case IDLE -> stateManager.getListener().onIdle();
        }
    }

    @Override
    public void onExit() {
        hub.disable();
        applyState(WalkStopState.getInstance());
    }

    @Override
    public void onExpire() {
        applyState(IdleState.getInstance());
    }

    @Override
    public void onStop() {
        hub.disable();
        applyState(DriveState.getInstance());
    }

    @Override
    public void enter() {
        gps.start(getState(), this);
        step.start(this);
        hub.start(getState(), this);
    }

    @Override
    public void update(boolean isMoving, float value) {
        step.update(isMoving, value);
        gps.update(isMoving, value);
    }

    @Override
    public void onEnter() {
        // Re-entering a zone keeps the walking state: the stop detector's timer starts over and
        // the hub is disabled, with no transition.
        gps.resetTimer();
        hub.disable();
    }

}
