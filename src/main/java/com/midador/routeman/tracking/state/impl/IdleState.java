package com.midador.routeman.tracking.state.impl;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.StateManager;
import com.midador.routeman.motion.detect.core.detectors.ArrivalDetector;
import com.midador.routeman.motion.detect.core.detectors.StopDetector;
import com.midador.routeman.motion.detect.core.listeners.ArrivalCallback;
import com.midador.routeman.motion.detect.core.listeners.StopCallback;

/**
 * Represents the device in initial position or in rest state.
 * <p>It is the primary state where it detects whether the device starts walking or driving,
 * and responds by emitting the corresponding state callback.</p>
 *
 */
public class IdleState extends BaseState implements ArrivalCallback, StopCallback {

    /**
     * Detector that reports driving (onStop).
     */
    private final StopDetector gps;
    /**
     * Detector that reports walking (onArrive).
     */
    private final ArrivalDetector accel;

    /**
     * This instance is also the one StateManager enters when it is constructed.
     */
    private static IdleState instance;

    /**
     * Private constructor for singleton initialization.
     * Initializes all sensors and sets the motion state to IDLE.
     */
    private IdleState() {
        setState(MotionState.IDLE);
        gps = StopDetector.getInstance();
        accel = ArrivalDetector.getInstance();
    }

    public static IdleState getInstance() {
        if (instance == null) {
            instance = new IdleState();
        }
        return instance;
    }

    /**
     * Handles transitions between different tracking states.
     * Stops all active detectors, sets new state, and calls appropriate listener method.
     *
     * @param state the next state to be activated (e.g., DRIVE or WALKING)
     */
    private void applyState(BaseState state) {
        // No hub callback is cleared here, and enter never starts the hub, so idle runs without
        // the expiry timer.
        gps.stop();
        accel.stop();
        StateManager stateManager = StateManager.getInstance();
        stateManager.setState(state);

        // Idle only moves to DRIVE or WALK, so only those listener calls are handled.
        switch (state.getState()) {
            case DRIVE -> stateManager.getListener().onDrive();
            case WALK -> stateManager.getListener().onWalk();
        }
    }

    @Override
    public void onExpire() {
        // nothing, we are already in idle state
    }
    @Override
    public void update(boolean isMoving, float value) {
        gps.update(isMoving, value);
        accel.setSpeed(isMoving, value);
    }

    @Override
    public void onStop() {
        // The hub is not disabled first, since idle never started it.
        applyState(DriveState.getInstance());
    }

    @Override
    public void enter() {
        accel.start(getState(), this);
        gps.start(getState(), this);
    }

    @Override
    public void onArrive() {
        applyState(WalkState.getInstance());
    }
}
