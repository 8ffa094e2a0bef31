package com.midador.routeman.motion.detect.core;

import com.midador.routeman.tracking.state.impl.BaseState;
import com.midador.routeman.tracking.state.impl.IdleState;

/**
 * Manages the current movement state and coordinates
 * transitions between walking, driving, and idle modes.
 *
 * <p>Receives periodic sensor updates and passes them to the active state.</p>
 *
 */
public class StateManager {

    /**
     * Main callback interface for movement state transitions.
     */
    public interface StateListener {
        /** Called when user starts walking. */
        void onWalk();

        /** Called when the user stops walking. */
        void onWalkStop();

        /** Called when the user parks the vehicle. */
        void onDrivePark();

        /** Called when the system becomes idle. */
        void onIdle();

        /** Called when the user starts driving. */
        void onDrive();

        /** Called when the vehicle stops but driving continues. */
        void onDriveStop();
    }

    /**
     * Alternate listener for simple state name notification.
     */
    public interface StateNameListener {
        /**
         * Triggered when a new state is set.
         * @param stateLabel The label of the new state.
         */
        void onStateChanged(String stateLabel);
    }

    /**
     * Reference to the active finite state implementation (WalkState, DriveState, etc.).
     */
    private BaseState currentState;

    /**
     * Created by the first getInstance call, which also enters the idle state.
     */
    private static StateManager instance;


    private StateManager() {
        // Initialize with idle state by default
        currentState = IdleState.getInstance();
        // The idle state is entered directly, not through setState, so the name listener hears no
        // label for it.
        currentState.enter();
    }

    public static StateManager getInstance() {
        if (instance == null) {
            instance = new StateManager();
        }
        return instance;
    }

    /**
     * Switches to a new movement state and notifies the name listener.
     *
     * @param newState The new movement state to apply.
     */
    public void setState(BaseState newState) {
        // Called without a null check, so the name listener must be set before the first
        // transition. It is notified before currentState changes.
        this.nameListener.onStateChanged(newState.getState().getLabel());
        this.currentState = newState;
        // enter runs after the switch, so the new state is already current while it starts its
        // detectors.
        newState.enter();
    }

    /**
     * Forwards motion status and speed data to the active state.
     *
     * @param isMoving true if the device is currently moving
     * @param speed    speed value in km/h
     */
    public void updateSensors(boolean isMoving, float speed) {
        if (currentState != null) {
            currentState.update(isMoving, speed);
        }
    }

    private StateNameListener nameListener;

    public void setNameListener(StateNameListener listener) {
        this.nameListener = listener;
    }

    private StateListener listener;

    /**
     * Assign the main listener that receives transition events.
     *
     * @param listener The listener to notify on state changes.
     */
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * @return the current state listener instance.
     */
    public StateListener getListener() {
        // States call this listener without a null check, so it must be set before any transition.
        return listener;
    }
}
