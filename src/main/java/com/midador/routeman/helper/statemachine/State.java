/*
 * Supplies do-nothing defaults so a subclass overrides only the hooks it needs; a state without
 * its own processMessage leaves every message to its parent.
 */
package com.midador.routeman.helper.statemachine;

import android.os.Message;

/**
 * Base of every state: entering and leaving do nothing, and no message is handled unless a
 * subclass says so.
 */
public class State implements IState {

    /**
     * Protected, so only subclasses create states.
     */
    protected State() {
    }

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean processMessage(Message msg) {
        return false;
    }

    @Override
    public String getName() {
        // Used in the machine's log lines, so two states of one class show the same name.
        return getClass().getSimpleName();
    }
}
