package com.midador.routeman.tracking.state.impl;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.StateManager;
import com.midador.routeman.motion.detect.core.detectors.ArrivalDetector;
import com.midador.routeman.motion.detect.core.detectors.IdleTimer;
import com.midador.routeman.motion.detect.core.detectors.StopDetector;
import com.midador.routeman.motion.detect.core.listeners.ArrivalCallback;
import com.midador.routeman.motion.detect.core.listeners.ResetCallback;
import com.midador.routeman.motion.detect.core.listeners.StopCallback;

/**
 * Represents the "vehicle stopped" state (temporary stop during driving).
 * <p>Handles transitions to walking (onArrive), driving (onStop),
 * parking (onReset) or idle (onExpire), and stops all sensors accordingly.</p>
 *
 */
public class StopState extends BaseState implements StopCallback, ArrivalCallback, ResetCallback {

    /** Detector that reports driving again (onStop). */
    private StopDetector gps;

    /** Detector that reports walking (onArrive). */
    private ArrivalDetector accel;

    /** Timer that reports parking (onReset). */
    private IdleTimer activity;

    private static StopState instance;


    private StopState() {
        setState(MotionState.DRIVE_STOP);
        gps = StopDetector.getInstance();
        accel = ArrivalDetector.getInstance();
        activity = IdleTimer.getInstance();
    }

    /**
     * Updates current state and stops detectors before transitioning to next state.
     *
     * @param state expected: Walking, Park, Drive, Idle
     */
    private void applyState(BaseState state) {
        gps.stop();
        accel.stop();
        // The idle timer started in enter is stopped with the detectors, before setState runs the
        // next state's enter.
        activity.stop();
        hub.clearCallback();

        StateManager stateManager = StateManager.getInstance();
        stateManager.setState(state);

        // Each of the four exits gets exactly one listener call.
        switch (state.getState()) {
            case WALK -> stateManager.getListener().onWalk();
            case DRIVE_PARK -> stateManager.getListener().onDrivePark();
            case DRIVE -> stateManager.getListener().onDrive();
            case IDLE -> stateManager.getListener().onIdle();
        }
    }

    public static StopState getInstance() {
        if (instance == null) {
            instance = new StopState();
        }
        return instance;
    } // singleton

    @Override
    public void onReset() {
        hub.disable();
        // A reset from the idle timer parks the vehicle; ParkState is entered only from this
        // callback.
        applyState(ParkState.getInstance());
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
        // The idle timer starts first and takes only the callback, no state.
        activity.start(this);
        accel.start(getState(), this);
        gps.start(getState(), this);
        hub.start(getState(), this);
    }

    @Override
    public void update(boolean isMoving, float value) {
        // Readings go to the arrival and stop detectors only. The idle timer and the hub receive
        // none.
        accel.setSpeed(isMoving, value);
        gps.update(isMoving, value);
    }

    @Override
    public void onArrive() {
        hub.disable();
        applyState(WalkState.getInstance());
    }
}
