/*
 * Logs a test account in through MeApp, asks the update manager for the version, and waits until
 * the answer lands in the "app_version" preferences. It then opens the about screen to check that
 * it shows that version and offers no update. The version request must finish first, so the screen
 * is built after the stored version exists.
 */
package com.midador.routeman.activitys.setting;

import static com.midador.routeman.activitys.MeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MeApp;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.update.AppUpdateManager;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The about screen after the app's version check against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RouteManApplication.class, shadows = ShadowInetAddresses.class,
        instrumentedPackages = "com.midador.routeman.activitys.setting.SettingAboutActivityTest") // a sandbox of its own
public class SettingAboutActivityTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; it is handed to MeApp for
     * the session's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theVersionCheckFindsThisVersionTheNewest() throws Exception {
        // try-with-resources closes the session even when an assertion fails.
        try (MeApp me = new MeApp(tmp.newFolder(), "13800000001", "secret1")) {
            SharedPreferences version = RuntimeEnvironment.getApplication().getSharedPreferences("app_version", Context.MODE_PRIVATE);
            AppUpdateManager.self().sendVersionRequest(); // as the main screen asks on its start
            // The stored version appears only after the server answers, so the test polls for the
            // MAJOR key.
            waitFor(() -> version.contains("MAJOR"));
            // Missing keys default to 0, and stored values 1, 3 and 2 join to "1.3.2".
            assertEquals("1.3.2", version.getInt("MAJOR", 0) + "." + version.getInt("MINOR", 0) + "." + version.getInt("BUGFIX", 0));

            Activity about = MeApp.start(SettingAboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingAboutActivity.class));
            assertFalse(about.findViewById(R.id.btn_new_version_available).isShown());
            assertEquals("1.3.2", ((TextView) about.findViewById(R.id.tv_versionCode)).getText().toString()); // the version the check sent
        }
    }
}
