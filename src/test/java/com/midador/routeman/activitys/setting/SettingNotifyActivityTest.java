/*
 * Opens the notify settings screen and flips the detail-message and sound switches from whatever
 * state they start in. It waits until the detail change reaches the settings store, then reopens
 * the screen to check that both switches show the flipped values. Reading the start states instead
 * of assuming them keeps the test independent of the account's defaults.
 */
package com.midador.routeman.activitys.setting;

import static com.midador.routeman.activitys.MeApp.click;
import static com.midador.routeman.activitys.MeApp.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MeApp;
import com.midador.routeman.callback2.PersonalSettingsStore;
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

/** Notify settings against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RouteManApplication.class, shadows = ShadowInetAddresses.class,
        instrumentedPackages = "com.midador.routeman.activitys.setting.SettingNotifyActivityTest") // a sandbox of its own
public class SettingNotifyActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void switchesAreReadBackOnReopening() throws Exception {
        try (MeApp me = new MeApp(tmp.newFolder(), "13800000001", "secret1")) {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingNotifyActivity.class);
            Activity notify = MeApp.start(SettingNotifyActivity.class, open);
            boolean detail = ((SwitchButton) notify.findViewById(R.id.sb_is_push_detail_message)).isOpened();
            boolean sound = ((SwitchButton) notify.findViewById(R.id.sb_is_play_sound)).isOpened();
            click(notify, R.id.sb_is_push_detail_message); // kept on the server
            click(notify, R.id.sb_is_play_sound); // kept on the device
            // Only the server-side switch needs a wait, because reopening before the round trip
            // ends could show the old value.
            waitFor(() -> PersonalSettingsStore.isPushDetailMessage() != detail); // the server's settings, reloaded
            // Finishing and starting a new instance with the same intent makes the switches be
            // built again from stored state rather than kept from the first screen.
            notify.finish();
            Activity again = MeApp.start(SettingNotifyActivity.class, open);
            // The expected values are the negation of what the first screen showed.
            assertEquals(!detail, ((SwitchButton) again.findViewById(R.id.sb_is_push_detail_message)).isOpened());
            assertEquals(!sound, ((SwitchButton) again.findViewById(R.id.sb_is_play_sound)).isOpened());
        }
    }
}
