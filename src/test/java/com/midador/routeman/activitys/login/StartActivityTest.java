/*
 * Registers and logs in an account, then finishes every open activity and launches the app again.
 * It asserts that the relaunch reaches MainActivity without any LoginActivity being created. The
 * counting callback is registered only after the first login, so only screens created by the
 * relaunch are counted.
 */
package com.midador.routeman.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.midador.routeman.activitys.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** A second open: with no account stored the start shows the login screen; once logged in, it goes to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.login.StartActivityTest")
public class StartActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSecondOpenGoesToTheMainScreenWithoutTheLoginScreen() throws Exception {
        try (AccountRig rig = new AccountRig(tmp.newFolder())) { // no account stored: the login screen
            rig.register("13800000001", "secret1");
            assertTrue(rig.login("13800000001", "secret1"));
            // Set from the lifecycle callback below. Because the callback is added after the
            // login, the login screen already shown is not counted.
            AtomicInteger logins = new AtomicInteger();
            rig.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) {
                    if (a instanceof LoginActivity) logins.incrementAndGet();
                }
                public void onActivityStarted(Activity a) {}
                public void onActivityResumed(Activity a) {}
                public void onActivityPaused(Activity a) {}
                public void onActivityStopped(Activity a) {}
                public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                public void onActivityDestroyed(Activity a) {}
            });
            // Each pass finishes the current top and lets the host run for 100 ms before top() is
            // read again. The condition given to run never holds, so each pass always lasts the
            // full 100 ms and the finish gets processed.
            while (rig.top() != null) { // the task closed, as by backing out of the app
                rig.top().finish();
                rig.host.run(() -> false, 100);
            }
            // The second open of the app, which must decide on its own whether to show the login
            // screen.
            rig.host.launch();
            assertTrue(rig.host.run(() -> rig.top() instanceof MainActivity, 15000));
            // Zero means the relaunch went straight to the main screen.
            assertEquals(0, logins.get());
        }
    }
}
