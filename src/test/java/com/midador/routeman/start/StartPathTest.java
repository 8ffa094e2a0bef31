/*
 * Launches the app the way a first start happens and walks it through its opening screens. It runs
 * against a LocalServers instance on a temporary folder, with the loopback host and the server's
 * port stored in AppPrefs before Host starts the app. An account is registered through StartApp,
 * and each screen is then checked and advanced by clicks made through Host. Host.run polls a
 * condition up to a time limit, so each move to a new activity is waited for rather than asserted
 * at once.
 */
package com.midador.routeman.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.login.LoginActivity;
import com.midador.routeman.activitys.login.MaskGuideActivity;
import com.midador.routeman.activitys.login.StartActivity;
import com.midador.routeman.prefs.AppPrefs;

import localserver.LocalServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A first open, launched as the launcher does with RouteManApplication from the manifest and pointed at the local
 * server by the CONFIG_SETTS setting: privacy dialog, agree, guide, login screen, login, mask guide, main screen.
 * instrumentedPackages gives it a Robolectric sandbox of its own, as a fresh process would be: the app's singletons
 * and the threads it starts stay out of the other tests' sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.start")
public class StartPathTest {
    /**
     * Gives the local servers a fresh data folder for this test, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void firstOpenLeadsThroughPrivacyGuideAndLoginToTheMainScreen() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true"); // read when the app binds, after this
        // The port the server actually got is read back from servers.server.port() below rather
        // than fixed here.
        LocalServers servers = new LocalServers(0, 0, tmp.newFolder());
        try {
            // Host and port are stored before host.launch(), so the app's first connection already
            // goes to the local server.
            AppPrefs.putConfigSetting("IP", "127.0.0.1");
            AppPrefs.saveConfigInt("PORT", servers.server.port());
            // The account exists on the server before the app starts, so the login further down,
            // with the same number and password, can succeed.
            StartApp.register(servers, "13800000001", "secret1");
            Host host = new Host(RuntimeEnvironment.getApplication());

            host.launch();
            // The privacy dialog may appear after launch returns, so this polls for up to 10000
            // rather than checking once.
            assertTrue(host.run(() -> host.dialog() != null, 10000));
            assertTrue(host.top() instanceof StartActivity);
            host.click(RuntimeEnvironment.getApplication().getString(R.string.com_agree));
            assertNotNull(host.top().findViewById(R.id.guide_viewPager));
            Button finish = host.top().findViewById(R.id.btn_experience);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.guide_experience), finish.getText().toString());
            // The same resource loaded twice gives two distinct Drawable objects, so their shared
            // ConstantState shows that the indicator is the first page's image.
            assertEquals(host.top().getDrawable(R.mipmap.page_control_first).getConstantState(), // the first page's indicator
                    host.top().findViewById(R.id.view_triangle).getBackground().getConstantState());
            host.click("btn_experience");
            assertTrue(host.run(() -> host.top() instanceof LoginActivity, 20000));
            assertTrue(host.top().hasWindowFocus()); // the top window has focus, as on a device

            // StartApp.login returns whether the login went through; the assertion below then
            // expects the app to have landed on the mask guide.
            assertTrue(StartApp.login(host, "13800000001", "secret1"));
            assertTrue(host.top() instanceof MaskGuideActivity); // the first login shows the mask guide first
            host.click("btn_ok");
            assertTrue(host.run(() -> host.top() instanceof MainActivity, 10000));
            assertNotNull(((MainActivity) host.top()).tab.getTabButton("me"));
        } finally {
            // Cleared so that later tests in the same JVM do not bind real services.
            System.clearProperty("robolectric.bindRealServices");
            servers.stop();
        }
    }
}
