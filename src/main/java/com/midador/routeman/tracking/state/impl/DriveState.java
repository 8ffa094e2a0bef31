package com.midador.routeman.tracking.state.impl;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.StateManager;
import com.midador.routeman.motion.detect.core.detectors.ArrivalDetector;
import com.midador.routeman.motion.detect.core.detectors.StillDetector;
import com.midador.routeman.motion.detect.core.listeners.ArrivalCallback;
import com.midador.routeman.motion.detect.core.listeners.StillCallback;

/**
 * Represents the "onboard driver" state.
 * <p>Monitors for transitions from moving to stopped (onStill)
 * or to walking (onArrive), manages callbacks and timers accordingly.</p>
 *
 */
public class DriveState extends BaseState implements ArrivalCallback, StillCallback {

    /**
     * Detector that reports the vehicle standing still (onStill).
     */
    private StillDetector compass;

    /**
     * Detector that reports walking (onArrive).
     */
    private ArrivalDetector accel;

    private static DriveState instance;

    /**
     * private constructor, init detectors and state enum
     */
    private DriveState() {
        setState(MotionState.DRIVE);
        accel = ArrivalDetector.getInstance();
        compass = StillDetector.getInstance();
    }

    /**
     * Applies next tracking state, stops detectors, resets timers, and triggers corresponding callback.
     *
     * @param state next state, expects = Walking, Stop, Idle
     */
    private void applyState(BaseState state) {
        accel.stop();
        // The still detector is reset rather than stopped, matching enter, which only sets its
        // listener and never starts it.
        compass.reset();
        hub.clearCallback();

        StateManager stateManager = StateManager.getInstance();
        stateManager.setState(state);

        // Moving to StopState notifies onDriveStop, because StopState's state is DRIVE_STOP.
        switch (state.getState()) {
            case WALK -> stateManager.getListener().onWalk();
            case DRIVE_STOP -> stateManager.getListener().onDriveStop();
            case IDLE -> stateManager.getListener().onIdle();
        }
    }

    public static DriveState getInstance() {
        if (instance == null) {
            instance = new DriveState();
        }
        return instance;
    } // singleton

    @Override
    public void onStill() {
        hub.disable();
        applyState(StopState.getInstance());
    }


    @Override
    public void onExpire() {
        // Expiry goes to idle without disabling the hub, unlike onStill and onArrive.
        applyState(IdleState.getInstance());
    }

    @Override
    public void enter() {
        accel.start(getState(), this);
        compass.setListener(this);
        hub.start(getState(), this);
    }

    @Override
    public void update(boolean isMoving, float value) {
        accel.setSpeed(isMoving, value);
        compass.update(isMoving, value);
        // The only state that passes sensor readings to the hub as well as its detectors.
        hub.update(isMoving, value);
    }

    @Override
    public void onArrive() {
        hub.disable();
        applyState(WalkState.getInstance());
    }

}
