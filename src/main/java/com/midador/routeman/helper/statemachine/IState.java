/*
 * Lets StateMachine hold and call every state through one contract: enter and exit around
 * activation, processMessage while active, and getName for log lines.
 */
package com.midador.routeman.helper.statemachine;

import android.os.Message;

/**
 * What the machine needs of a state. Transitions take this type, so a subclass may declare its own
 * transitionTo(State) beside the machine's.
 */
public interface IState {
    /**
     * Runs after the state is already marked active, so it may record a further transition.
     */
    void enter();

    void exit();

    /**
     * True when handled; false passes the message on to the parent state.
     */
    boolean processMessage(Message msg);

    String getName();
}
