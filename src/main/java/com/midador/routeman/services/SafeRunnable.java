/*
 * Base Runnable whose run calls runSafely only when enabled and logs any Exception instead of
 * propagating it. It then releases the optional WaitLock in a finally block, so a waiter is freed
 * even after a failure or when the task is disabled.
 */
package com.midador.routeman.services;

import android.util.Log;

import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;

public abstract class SafeRunnable implements Runnable {

    private final String tag = "RouteMan_" + SafeRunnable.class.getSimpleName();
    /**
     * Starts as true; only the boolean constructor can disable the task.
     */
    private boolean enabled = true;
    private WaitLock waitLock;

    public SafeRunnable(boolean enabled) {
        this.enabled = enabled;
    }

    public WaitLock getWaitLock() {
        return waitLock;
    }

    public void setWaitLock(WaitLock waitLock) {
        this.waitLock = waitLock;
    }

    public SafeRunnable() {
    }

    public SafeRunnable(WaitLock waitLock) {
        this.waitLock = waitLock;
    }

    @Override
    public void run() {
        try {
            if (enabled) {
                runSafely();
            }
        }catch (Exception e){
            LogUtil.e(tag, Log.getStackTraceString(e));
        } finally {
            if (waitLock != null) {
                waitLock.release();
            }
        }
    }

    public abstract void runSafely();

}
