/*
 * Drives registration through an AccountRig built in a fresh temporary folder, closed by
 * try-with-resources. The test goes from the login screen to RegisterActivity and requests a code.
 * A wrong code must be refused with a toast and leave no server record, and the real code must
 * then finish registration and log in. The rig supplies a host that clicks views by id name and
 * waits on conditions, the top activity, the toasts in order, the code the server issued and the
 * new user's server-side fields.
 */
package com.midador.routeman.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.services.RouteManApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Register from the login screen with a mail address typed key by key: the code the server sent, a wrong one refused,
 * then the account made and logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.login.RegisterActivityTest")
public class RegisterActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void wrongCodeIsRefusedThenTheAccountIsMadeAndLoggedIn() throws Exception {
        try (AccountRig rig = new AccountRig(tmp.newFolder())) {
            rig.host.click("tv_register");
            assertTrue(rig.host.run(() -> rig.top() instanceof RegisterActivity, 5000));
            String mail = "driver2@example.com";
            EditText account = rig.top().findViewById(R.id.registerEditTextUser);
            // each key as a keyboard sends it, so the field's input type filters it
            for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(mail.toCharArray())) {
                account.dispatchKeyEvent(key);
            }
            assertEquals(mail, account.getText().toString());
            rig.host.click("registerGetCode");
            // The first toast, waited for up to 5000 ms, must be the code-sent string.
            assertEquals(rig.app.getString(R.string.activity_alreadySendCode), rig.toast(0, 5000));
            // The code the server issued for this mail, read back through the rig.
            String code = rig.code(mail);

            // A wrong code is whichever of two fixed codes differs from the real one: if the
            // server sent 123456, then 654321 is typed, otherwise 123456.
            rig.type(R.id.registerEditTextCode, code.equals("123456") ? "654321" : "123456");
            rig.type(R.id.registerEditTextPwd, "secret2");
            rig.host.click("registerNext");
            assertEquals("验证码错误，请重新输入", rig.toast(1, 5000));
            // A null password for the mail shows the refused attempt created no account.
            assertNull(rig.serverUser(mail, "password"));

            // Only the code is retyped; the password field still holds secret2 from the first try.
            rig.type(R.id.registerEditTextCode, code);
            rig.host.click("registerNext");
            // Success is MainActivity reaching the top, given up to 20000 ms because registration
            // is followed by a login.
            assertTrue(rig.host.run(() -> rig.top() instanceof MainActivity, 20000));
            assertEquals("secret2", rig.serverUser(mail, "password"));
            // The logged-in id must equal the new account's server id; the long is cast to int so
            // both sides box to Integer and compare equal.
            assertEquals(rig.serverUser(mail, "id"), (int) RouteManApplication.getLoginUserId());
        }
    }
}
