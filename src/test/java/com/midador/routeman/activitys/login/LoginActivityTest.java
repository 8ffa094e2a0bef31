/*
 * Checks the login screen's refusals against one registered account. With the password empty, the
 * screen refuses; a wrong password gets the server's refusal toast and leaves no connection
 * recorded for the user. The user's uniqueId from the server is then refused in account mode, and
 * after switching mode with iv_id the same id logs in with the right password. The toast indexes
 * 0, 1 and 2 count the toasts in the order they appear.
 */
package com.midador.routeman.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.midador.routeman.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Login refusals: empty fields and a 路人号 in account mode are refused by the screen, a wrong password by the server;
 * the 路人号 then logs in from the mode that takes it (iv_id).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.login.LoginActivityTest")
public class LoginActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        try (AccountRig rig = new AccountRig(tmp.newFolder())) {
            rig.register("13800000001", "secret1");
            // The id is read from the server's own record, since the app has not shown it anywhere
            // yet.
            String id = (String) rig.serverUser("13800000001", "uniqueId");
            rig.type(R.id.et_account_input, "13800000001");
            rig.host.click("btn_login");
            // Only the account is filled, so the screen refuses without any request to the server.
            assertEquals(rig.app.getString(R.string.login_checkUserNameAndPass), rig.toast(0, 3000));

            rig.type(R.id.et_pwd_input, "wrongpw1");
            rig.host.click("btn_login");
            // The toast shows the server's refusal text unchanged, and the app stays on the login
            // screen.
            assertEquals("密码错误", rig.toast(1, 10000));
            assertTrue(rig.top() instanceof LoginActivity);
            // A null conn shows the server kept no connection for the user after the refused
            // login.
            assertNull(rig.serverUser("13800000001", "conn"));

            rig.type(R.id.et_account_input, id);
            rig.host.click("btn_login");
            assertEquals(rig.app.getString(R.string.login_input_illegal), rig.toast(2, 3000));
            // iv_id switches the screen to the mode that takes this id; rig.login then types both
            // fields again.
            rig.host.click("iv_id");
            assertTrue(rig.login(id, "secret1"));
        }
    }
}
