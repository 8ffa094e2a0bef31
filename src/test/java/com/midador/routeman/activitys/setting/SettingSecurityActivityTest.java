/*
 * Drives the security screen through three changes in one session. The first is a password change
 * tried with a wrong old password before the right one. Next comes a phone rebind that first sends
 * a wrong code, and last a mail bind. Each sub-screen is reached from the security screen with
 * MeApp.next, and the test waits until it finishes itself, which it takes as success. A second
 * session then tries logins to confirm what the server now holds.
 */
package com.midador.routeman.activitys.setting;

import static com.midador.routeman.activitys.MeApp.click;
import static com.midador.routeman.activitys.MeApp.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MeApp;
import com.midador.routeman.services.RouteManApplication;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Account security against the replacement servers: the password, the phone and the mail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RouteManApplication.class, shadows = ShadowInetAddresses.class,
        instrumentedPackages = "com.midador.routeman.activitys.setting.SettingSecurityActivityTest") // a sandbox of its own
public class SettingSecurityActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void thePasswordIsChangedAndAPhoneAndAMailAreBoundWithTheirCodes() throws Exception {
        try (MeApp me = new MeApp(tmp.newFolder(), "13800000001", "secret1"); MeApp.Peer peer = me.new Peer()) {
            Activity security = MeApp.start(SettingSecurityActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingSecurityActivity.class));
            click(security, R.id.setModifyPassword);
            Activity pwd = MeApp.next(SettingModifyPwdActivity.class);
            // The wrong old password goes first, and only the pass with the right one should let
            // the screen finish.
            for (String old : new String[]{"wrong99", "secret1"}) {
                ((EditText) pwd.findViewById(R.id.edt_input_origin_pwd)).setText(old);
                ((EditText) pwd.findViewById(R.id.edt_inputPwd)).setText("secret2");
                ((EditText) pwd.findViewById(R.id.edt_confirmPwd)).setText("secret2");
                // The same step runs after each fill, so the second pass submits with all three
                // fields overwritten.
                MeApp.title(pwd, 2);
            }
            waitFor(pwd::isFinishing);

            click(security, R.id.setPhoneNum);
            click(MeApp.next(SettingPhoneBoundActivity.class), R.id.btn_alter);
            Activity phone = MeApp.next(SettingPhoneBindActivity.class);
            // The code sent is never the right one: if the server's code is "000000" it sends
            // "111111", otherwise it sends "000000".
            me.bind(phone, "13900000002", "000000".equals(me.code("13900000002")) ? "111111" : "000000");
            // Polls until the rejection dialog exists and is showing before its OK button is
            // pressed.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok) != null
                    && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
            // A rejected code leaves the bind screen open for another try.
            assertFalse(phone.isFinishing());
            ((EditText) phone.findViewById(R.id.et_input_code)).setText(me.code("13900000002"));
            click(phone, R.id.bt_submit_id);
            waitFor(phone::isFinishing);

            click(security, R.id.setMail);
            Activity mail = MeApp.next(SettingMailBindActivity.class);
            // Unlike the phone, the mail bind is given null for the code.
            me.bind(mail, "li.driver@example.com", null);
            waitFor(mail::isFinishing);
            // The server lets the account in by its new phone and mail with the new password (which logs the app out).
            assertFalse(peer.logIn("13800000001", "secret2", UserIdType.PHONE));
            // logIn returns whether the server accepted the credentials.
            assertTrue(peer.logIn("13900000002", "secret2", UserIdType.PHONE));
            assertTrue(peer.logIn("li.driver@example.com", "secret2", UserIdType.EMAIL));
        }
    }
}
