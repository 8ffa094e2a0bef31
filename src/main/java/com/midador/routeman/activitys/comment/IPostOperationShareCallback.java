package com.midador.routeman.activitys.comment;

/**
 * Callback with no arguments. The closing side passes no result back.
 */
public interface IPostOperationShareCallback {
    /**
     * called when post operation share closed.
     */
    void onShareClosed();
}
