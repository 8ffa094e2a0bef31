/*
 * Checks the forgot-password flow end to end. An account is registered over a raw socket, and the
 * login screen's link opens the reset screen. The code the server logged for the phone is typed
 * with a new password, which must reach the main screen. The server's stored password must then be
 * the new one, and a peer login with the old password must be refused.
 */
package com.midador.routeman.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.Socket;

/** Forgot password from the login screen: the server's code and a new password log in; the old one is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.login.ForgetPasswordActivityTest")
public class ForgetPasswordActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theNewPasswordLogsInAndTheOldIsRefused() throws Exception {
        try (AccountRig rig = new AccountRig(tmp.newFolder())) {
            rig.register("13800000002", "secret2");
            rig.host.click("tv_pwd_forget");
            assertTrue(rig.host.run(() -> rig.top() instanceof ForgetPasswordActivity, 5000));
            rig.type(R.id.registerEditTextUser, "13800000002");
            rig.host.click("registerGetCode");
            // toast(0, …) waits for the first toast of the run, which must be the code-sent
            // notice.
            assertEquals(rig.app.getString(R.string.activity_alreadySendCode), rig.toast(0, 5000));
            // The code is read only after the toast, once the server has logged it.
            rig.type(R.id.registerEditTextCode, rig.code("13800000002"));
            rig.type(R.id.registerEditTextPwd, "newpass22");
            rig.host.click("registerNext");

            // The reset screen goes on to the main screen by itself, without the login screen in
            // between.
            assertTrue(rig.host.run(() -> rig.top() instanceof MainActivity, 20000));
            assertEquals("newpass22", rig.serverUser("13800000002", "password"));
            try (Socket peer = rig.peer()) {
                // The old password is refused over a separate peer socket, from a device other
                // than the app's.
                assertFalse(rig.peerLogin(peer, "13800000002", "secret2"));
            }
        }
    }
}
