package com.midador.routeman.tracking.state.impl;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.StateManager;
import com.midador.routeman.motion.detect.core.detectors.ArrivalDetector;
import com.midador.routeman.motion.detect.core.detectors.StopDetector;
import com.midador.routeman.motion.detect.core.listeners.ArrivalCallback;
import com.midador.routeman.motion.detect.core.listeners.StopCallback;

/**
 * Represents the "vehicle parked" state.
 * <p>Detects the start of walking (onArrive), driving (onStop)
 * or transition to idle (onExpire), and manages sensors accordingly.</p>
 *
 */
public class ParkState extends BaseState implements ArrivalCallback, StopCallback {

    /**
     * Detector that reports driving (onStop).
     */
    private StopDetector gps;

    /**
     * Detector that reports walking (onArrive).
     */
    private ArrivalDetector accel;

    private static ParkState instance;

    /**
     * Private constructor for singleton initialization.
     * Initializes detectors and sets state to PARK.
     */
    private ParkState() {
        setState(MotionState.DRIVE_PARK);
        gps = StopDetector.getInstance();
        accel = ArrivalDetector.getInstance();
    }

    /**
     * Transitions to a new state, stops all detectors,
     * clears timer hub, and triggers proper callback on listener.
     *
     * @param state next state to apply
     */
    private void applyState(BaseState state) {
        // Detectors are stopped and the hub callback cleared before setState. setState runs the
        // next state's enter, which starts detectors obtained through the same getInstance calls.
        gps.stop();
        accel.stop();
        hub.clearCallback();

        StateManager stateManager = StateManager.getInstance();
        stateManager.setState(state);

        // The listener is told after the new state is current. Targets without a case get no
        // listener call.
        switch (state.getState()) {
            case DRIVE -> stateManager.getListener().onDrive();
            case WALK -> stateManager.getListener().onWalk();
            case IDLE -> stateManager.getListener().onIdle();
        }
    }

    public static ParkState getInstance() {
        if (instance == null) {
            instance = new ParkState();
        }
        return instance;
    }

    @Override
    public void onExpire() {
        // Unlike onStop and onArrive, expiry reaches applyState without first disabling the hub.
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
        // Readings go to the detectors only. Of these states, only DriveState also feeds the hub.
        gps.update(isMoving, value);
        accel.setSpeed(isMoving, value);
    }

    @Override
    public void onArrive() {
        hub.disable();
        applyState(WalkState.getInstance());
    }

}
