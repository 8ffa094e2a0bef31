/*
 * Blocks one thread until another thread calls release, with an optional timeout. The released
 * flag stays set, so a release made before or after waitFor lets every later wait return at once.
 */
package com.midador.routeman.services.oss;

/**
 * 简单封装notify和wait
 * 包括超时和锁
 */

public class WaitLock {
    Object lock = new Object();
    boolean waiting = false;
    boolean released = false;

    public static WaitLock create() {
        return new WaitLock();
    }

    /**
     * A negative maxWaitMs waits until release. Otherwise the loop ends once the elapsed time
     * reaches the limit, so 0 returns without waiting. Interrupts are printed and the wait goes
     * on.
     */
    public void waitFor(long maxWaitMs) {
        synchronized (lock) {
            long start = System.currentTimeMillis();
            waiting = true;
            while (!released) {
                if (maxWaitMs >=0 && System.currentTimeMillis() - start >= maxWaitMs) {
                    break;
                }
                try {
                    if (maxWaitMs < 0) {
                        lock.wait();
                    } else {
                        lock.wait(maxWaitMs);
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void waitFor() {
        waitFor(-1L);
    }

    public void release() {
        synchronized (lock) {
            if (waiting) {
                waiting = false;
                released = true;
                lock.notifyAll();
            } else {
                released = true;
            }
        }
    }
}
