package com.midador.routeman.motion.detect.core;

/**
 * Defines all possible motion states used by the state machine.
 *
 * <p>Each state represents a specific movement phase, from
 * walking to driving, stopping, parking, or idle mode.</p>
 *
 */
public enum MotionState {

    /** User is actively walking. */
    WALK("WALK"),

    /** User is walking, then stopped. */
    WALK_STOP("WALK_STOP"),

    /** User is in a moving vehicle. */
    DRIVE("DRIVE"),

    /** Vehicle temporarily stopped while still in drive mode. */
    DRIVE_STOP("DRIVE_STOP"),

    /** Vehicle parked. */
    DRIVE_PARK("PARK"),

    /** Device is idle. */
    IDLE("IDLE");

    /**
     * Sent to StateManager's name listener. DRIVE_PARK's label is "PARK", not its constant name.
     */
    private String label;

    MotionState(String label) {
        this.label = label;
    }

    /**
     * @return readable label of the state.
     */
    public String getLabel() {
        return label;
    }
}
