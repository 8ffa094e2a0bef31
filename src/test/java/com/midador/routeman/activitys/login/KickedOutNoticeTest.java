/*
 * Checks that the app is put out when the same account logs in elsewhere. The app logs in first;
 * then a peer socket tries a wrong password, which the server refuses and which must leave the app
 * in place. A correct peer login must bring the app back to LoginActivity with a dialog showing
 * the kicked-out text.
 */
package com.midador.routeman.activitys.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.midador.routeman.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.Socket;

/** Kicked out: the same account logged in on another device puts the app on the login screen with the notice. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.login.KickedOutNoticeTest")
public class KickedOutNoticeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aLoginOnAnotherDeviceShowsTheNoticeOnTheLoginScreen() throws Exception {
        // The peer socket is opened beside the rig and closed with it.
        try (AccountRig rig = new AccountRig(tmp.newFolder()); Socket peer = rig.peer()) {
            rig.register("13800000001", "secret1");
            assertTrue(rig.login("13800000001", "secret1"));
            assertFalse(rig.peerLogin(peer, "13800000001", "wrongpw1")); // refused: the app stays in
            // The wait is meant to run out: 1500 ms without LoginActivity on top shows the refused
            // login did not put the app out.
            assertFalse(rig.host.run(() -> rig.top() instanceof LoginActivity, 1500));
            assertTrue(rig.peerLogin(peer, "13800000001", "secret1"));
            assertTrue(rig.host.run(() -> rig.top() instanceof LoginActivity, 15000));
            // The notice is looked for in the host's dialog, not in a toast.
            assertNotNull(rig.host.dialog());
            assertTrue(AccountRig.shows(rig.host.dialog().getWindow().getDecorView(), rig.app.getString(R.string.login_kicked_out)));
        }
    }
}
