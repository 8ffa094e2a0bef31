package com.midador.routeman.tracking.state.impl;

import com.midador.routeman.motion.detect.core.MotionState;
import com.midador.routeman.motion.detect.core.detectors.ExpiryTimer;
import com.midador.routeman.motion.detect.core.listeners.ExpireCallback;

/**
 * Base class for all motion states.
 * <p>Defines shared structure and timer hub access for derived states.</p>
 *
 */
public abstract class BaseState implements ExpireCallback {

    /**
     * Reference to the shared expiry timer hub.
     */
    protected ExpiryTimer hub;

    /**
     * The current movement state enum for this instance.
     */
    private MotionState state;

    /**
     * Assigns the {@link MotionState} to this instance.
     * @param state The motion state to assign.
     */
    public void setState(MotionState state) {
        // Each state sets this once in its private constructor. StateManager.setState reads its
        // label, and applyState switches on it.
        this.state = state;
    }

    /**
     * Returns the assigned {@link MotionState} of this instance.
     * @return the motion state enum value.
     */
    public MotionState getState() {
        return state;
    }

    /**
     * Called when this state becomes active.
     */
    abstract public void enter();


    /**
     * Receives motion and speed data updates while this state is active.
     *
     * @param isMoving true if movement detected
     * @param value    speed value in km/h
     */
    abstract public void update(boolean isMoving, float value);

    {
        // Instance initializer. It runs before any subclass constructor body, so hub is set when
        // state constructors and methods use it.
        hub = ExpiryTimer.getInstance();

    }

}
