package com.midador.routeman.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.login.AccountRig;
import com.midador.routeman.activitys.login.LoginActivity;
import com.midador.routeman.activitys.personal.PersonalSettingActivity;
import com.midador.routeman.services.PushServiceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Log out from the settings hub: cancelled it keeps the session; confirmed it ends on the login screen and the server sees LOGOUT. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.login.LogoutTest")
public class LogoutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void logoutFromTheSettingsHubEndsTheSessionOnTheServer() throws Exception {
        try (AccountRig rig = new AccountRig(tmp.newFolder())) {
            rig.register("13800000001", "secret1");
            assertTrue(rig.login("13800000001", "secret1"));
            ((MainActivity) rig.top()).tab.getTabButton("me").performClick();
            rig.host.run(() -> false, 500);
            rig.host.click("meItemSet");
            assertTrue(rig.host.run(() -> rig.top() instanceof PersonalSettingActivity, 5000));

            rig.host.click("meItemExit");
            rig.host.click(rig.app.getString(R.string.com_cancel));
            rig.host.run(() -> false, 500);
            assertTrue(rig.top() instanceof PersonalSettingActivity);
            assertNotNull(rig.serverUser("13800000001", "conn"));

            rig.host.click("meItemExit");
            rig.host.click(rig.app.getString(R.string.com_confirm));
            assertTrue(rig.host.run(() -> rig.top() instanceof LoginActivity, 15000));
            assertTrue(rig.host.run(PushServiceHelper::isConnected, 15000)); // the socket stays, the session is gone
            assertNull(rig.serverUser("13800000001", "conn"));
        }
    }
}
