/*
 * Keeps each state as a StateInfo node with a parent link and an active flag, and the active chain
 * in stateStack. A subclass adds its states, sets the initial one and calls start; from then on
 * every message and transition runs on one HandlerThread. dispatch walks from the deepest active
 * state up the parent links, and performTransitions then exits and enters states to reach whatever
 * destination was recorded. Senders on any thread only queue messages, and currentState is
 * volatile so getCurrentState can be read off the machine thread.
 */
package com.midador.routeman.helper.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hierarchical state machine running on its own thread, named after the machine. A message goes to
 * the current (deepest active) state first and up through the parents until one handles it.
 * transitionTo only records the destination: the move happens once the handler or enter method
 * returns. It exits the active states up to the first active ancestor of the destination, then
 * enters from there down to the destination, so a transition to an active state leaves and enters
 * it again.
 */
public class StateMachine {
    private static final String TAG = "RouteMan_" + StateMachine.class.getSimpleName();

    /**
     * A state's node in the tree; active is true exactly while the node sits in stateStack.
     */
    private static class StateInfo {
        final IState state;
        final StateInfo parent;
        boolean active;

        StateInfo(IState state, StateInfo parent) {
            this.state = state;
            this.parent = parent;
        }
    }

    private final String name;
    private final Handler handler;
    /**
     * Keyed by the state object itself, so lookups and transitions need the very instance that was
     * added.
     */
    private final HashMap<IState, StateInfo> stateInfos = new HashMap<>();
    /**
     * Active states, root first; the last one is the current state. Touched only on the machine
     * thread.
     */
    private final ArrayList<StateInfo> stateStack = new ArrayList<>();
    private StateInfo initialState;
    private IState destState;
    /**
     * Volatile so a read on another thread sees the value last set on the machine thread.
     */
    private volatile IState currentState;

    protected StateMachine(String name) {
        this.name = name;
        // Each machine starts its own thread at construction, before any state is added.
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // All handling runs here one message at a time, so states need no locks against
                // each other.
                dispatch(msg);
            }
        };
    }

    /**
     * A parent must be added before its children.
     */
    protected final void addState(State state, State parent) {
        StateInfo parentInfo = null;
        if (parent != null) {
            parentInfo = stateInfos.get(parent);
            if (parentInfo == null) {
                throw new IllegalStateException("parent " + parent.getName() + " not added");
            }
        }
        // Adding the same state again replaces its entry; children added earlier still point to
        // the old entry as parent.
        stateInfos.put(state, new StateInfo(state, parentInfo));
    }

    protected final void addState(State state) {
        addState(state, null);
    }

    protected final void addChildState(State state, State parent) {
        addState(state, parent);
    }

    protected final void setInitialState(State initialState) {
        // The state must have been added already; otherwise this keeps null and start fails.
        this.initialState = stateInfos.get(initialState);
    }

    /**
     * Enters the initial state and its ancestors on the machine thread.
     */
    public void start() {
        // Posting puts the first entry on the machine thread; messages sent before start are
        // queued ahead of it and dispatch drops them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                destState = initialState.state;
                performTransitions();
            }
        });
    }

    protected final void transitionTo(IState destState) {
        // Only records the destination; a second call before the current handler returns
        // overwrites the first.
        this.destState = destState;
    }

    protected final void transitionToState(IState destState) {
        transitionTo(destState);
    }

    /**
     * Null until the initial state has been entered.
     */
    protected final IState getCurrentState() {
        return currentState;
    }

    public final void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public final void sendMessageWithArg(int what, int arg1) {
        // arg2 is always 0 here.
        handler.sendMessage(handler.obtainMessage(what, arg1, 0));
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
    }

    public final void sendMessageDelayedWithArgs(int what, int arg1, int arg2, Object obj, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2, obj), delayMillis);
    }

    protected final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    protected final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Called on the machine thread when no active state handled msg.
     */
    protected void unhandledMessage(Message msg) {
        // Reads currentState, which dispatch guarantees is set because it only calls this once the
        // stack is non-empty.
        LogUtil.w(TAG, name + " unhandled message what = " + msg.what + " in " + currentState.getName());
    }

    private void dispatch(Message msg) {
        if (stateStack.isEmpty()) {
            // Reached only for messages handled before the start runnable has entered the initial
            // state.
            LogUtil.w(TAG, name + " not started, dropped what = " + msg.what);
            return;
        }
        StateInfo info = stateStack.get(stateStack.size() - 1);
        // Stops at the first state that returns true; e.g. with chain A>B, where B returns false
        // and A true, A handles the message.
        while (info != null && !info.state.processMessage(msg)) {
            info = info.parent;
        }
        if (info == null) {
            unhandledMessage(msg);
        }
        // Runs even when nothing handled the message, so a transition recorded by a handler is
        // still carried out.
        performTransitions();
    }

    /**
     * Enter methods may ask for a further transition, which is carried out after them.
     */
    private void performTransitions() {
        // Loops because an enter method may record a new destination, which is taken in the next
        // round.
        while (destState != null) {
            StateInfo target = stateInfos.get(destState);
            // Cleared before any exit or enter runs, so a transition requested inside them is not
            // lost.
            destState = null;

            ArrayList<StateInfo> toEnter = new ArrayList<>();
            StateInfo common = target;
            // Collects the target and its inactive ancestors, root-most first, stopping at the
            // first active ancestor or past the root; the target itself is always included, even
            // when already active.
            do {
                toEnter.add(0, common);
                common = common.parent;
            } while (common != null && !common.active);

            // Example: tree A>{B, C>D}, stack [A, B], target D gives toEnter [C, D] with common A,
            // so B exits and then C and D enter. With target A, common is null and the stack
            // empties, exiting B then A.
            while (!stateStack.isEmpty() && stateStack.get(stateStack.size() - 1) != common) {
                StateInfo leaving = stateStack.remove(stateStack.size() - 1);
                leaving.state.exit();
                leaving.active = false;
            }

            for (StateInfo entering : toEnter) {
                // Flags and stack are updated before any enter runs, so enter methods already see
                // the new chain.
                entering.active = true;
                stateStack.add(entering);
            }
            // Set before the enter calls, so getCurrentState inside them returns the target.
            currentState = target.state;
            for (StateInfo entering : toEnter) {
                // Enters run parent first, after all exits have finished.
                entering.state.enter();
            }
        }
    }
}
