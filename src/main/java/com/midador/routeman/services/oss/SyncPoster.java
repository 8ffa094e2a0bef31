/*
 * Posts a SafeRunnable to a Handler and blocks the caller, with no timeout, until the runnable's
 * WaitLock is released.
 */
package com.midador.routeman.services.oss;

import android.os.Handler;

import com.midador.routeman.services.SafeRunnable;

import java.io.IOException;

public final class SyncPoster {

    public static void postAndWait(Handler handler, SafeRunnable aRunnable) throws IOException {
        WaitLock waitLock = new WaitLock();
        SafeRunnable safeRunnable = aRunnable;
        // A runnable that already carries a lock is refused with an IOException and is not posted.
        if (safeRunnable.getWaitLock() == null) {
            safeRunnable.setWaitLock(waitLock);
            handler.post(safeRunnable);
            waitLock.waitFor();
            return;
        }
        throw new IOException("Nested WaitLock is not supported.");
    }


}
