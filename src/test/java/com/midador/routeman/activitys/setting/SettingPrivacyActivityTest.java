/*
 * Walks one logged-in account through the privacy screen, a contact request from a second session,
 * and the blacklist. Switching off contact confirmation lets the peer's request turn into a
 * contact without approval, so the steps must run in this order. The reopened privacy screen stays
 * open and later opens the blacklist screen. That list is then watched while a separate
 * contact-detail screen removes the user, so the blacklist screen must follow the change while it
 * is open. The waits go through MeApp.waitFor because answers come back from the server
 * asynchronously.
 */
package com.midador.routeman.activitys.setting;

import static com.midador.routeman.activitys.MeApp.click;
import static com.midador.routeman.activitys.MeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.midador.lib.communication.beans.im.contact.AddContactRequest;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MeApp;
import com.midador.routeman.activitys.im.ImContactDetailSettingActivity;
import com.midador.routeman.callback2.PersonalSettingsStore;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.SwitchButton;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Privacy settings and the blacklist against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RouteManApplication.class, shadows = ShadowInetAddresses.class,
        instrumentedPackages = "com.midador.routeman.activitys.setting.SettingPrivacyActivityTest") // a sandbox of its own
public class SettingPrivacyActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void switchesAreSavedAndReadBackAndAUserIsBlacklistedAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resources close in reverse order, the peer session before the app session, and the peer
        // is an inner instance bound to me.
        try (MeApp me = new MeApp(tmp.newFolder(), "13800000001", "secret1"); MeApp.Peer b = me.new Peer()) {
            Intent open = new Intent(app, SettingPrivacyActivity.class);
            Activity privacy = MeApp.start(SettingPrivacyActivity.class, open);
            SwitchButton confirm = privacy.findViewById(R.id.sb_is_contact_confirmation);
            SwitchButton byPhone = privacy.findViewById(R.id.sb_is_visible_by_phone_no);
            // A fresh account starts with both switches on.
            assertTrue(confirm.isOpened() && byPhone.isOpened());
            click(privacy, R.id.sb_is_contact_confirmation);
            click(privacy, R.id.sb_is_visible_by_phone_no);
            // saved on the server, whose settings the screen reloads into the store
            waitFor(() -> !PersonalSettingsStore.isContactConfirmation() && !PersonalSettingsStore.isVisibleByPhoneNo());
            privacy.finish();
            Activity again = MeApp.start(SettingPrivacyActivity.class, open);
            assertFalse(((SwitchButton) again.findViewById(R.id.sb_is_contact_confirmation)).isOpened());
            assertFalse(((SwitchButton) again.findViewById(R.id.sb_is_visible_by_phone_no)).isOpened());
            // The car-number switch was not touched and keeps its default of on.
            assertTrue(((SwitchButton) again.findViewById(R.id.sb_is_visible_by_car_no)).isOpened());

            // B's request needs no confirmation now: B becomes a contact at once.
            int idB = b.login("13800000002", "secretB");
            // B's session sends the request carrying B's id and the app user's id; no one on the
            // app side accepts it.
            b.call(new AddContactRequest(null, idB, RouteManApplication.getLoginUserId(), "hi", 0));
            // The wait ends once the provider lists B as a friend, with no acceptance step in
            // between.
            waitFor(() -> ContactProvider.getInstance().isFriend(idB));

            Activity settings = MeApp.start(ImContactDetailSettingActivity.class, new Intent(app, ImContactDetailSettingActivity.class)
                    .putExtra("KEY_USER_ID", idB));
            click(settings, R.id.btn_add_to_blacklist);
            // The latest dialog is the blacklist confirmation, and its OK button carries out the
            // action.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
            // Waits until the provider's rank-one contacts hold exactly one entry after the
            // blacklisting.
            waitFor(() -> ContactProvider.getInstance().getRankOneContacts().size() == 1);
            // The reopened privacy screen, still running, is the one that opens the blacklist.
            click(again, R.id.ll_blacklist);
            Activity blacklist = MeApp.next(SettingBlacklistActivity.class);
            ListView rows = blacklist.findViewById(R.id.lv_contact);
            // The adapter may still be null while the list loads, so both conditions are polled.
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

            // A second detail screen for B is opened to reach the remove button.
            Activity settings2 = MeApp.start(ImContactDetailSettingActivity.class, new Intent(app, ImContactDetailSettingActivity.class)
                    .putExtra("KEY_USER_ID", idB));
            click(settings2, R.id.btn_remove_from_blacklist);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
            // The blacklist screen opened earlier is not restarted, so its adapter must drop to
            // zero rows by itself.
            waitFor(() -> rows.getAdapter().getCount() == 0);
            // After the removal the rank-one contacts are empty again.
            assertFalse(ContactProvider.getInstance().getRankOneContacts().size() > 0);
            assertEquals(0, rows.getAdapter().getCount());
        }
    }
}
