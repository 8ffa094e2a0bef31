package com.midador.routeman.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.traffic.TrafficPOIActivity;
import com.midador.routeman.widgets.Tab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A push click's page, as PushActivity hands it on (its Umeng base fails the JVM's verifier, so the test starts at
 * MainBgVActivity.open): each page opens the main screen on its tab, and the POI warning the traffic screen; a page
 * the app does not know opens it on the map, as no page does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.login.MainBgVActivityTest")
public class MainBgVActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachPushPageOpensTheMainScreenOnItsTab() throws Exception {
        try (AccountRig rig = new AccountRig(tmp.newFolder())) {
            rig.register("13800000001", "secret1");
            assertTrue(rig.login("13800000001", "secret1"));
            String[][] pages = {{"PUSH_PAGE_MSG", "message"}, {"PUSH_PAGE_RADIO", "mapTileDownloading"}, {"PUSH_PAGE_POSTWALL", "mapTileDownloading"},
                    {"PUSH_PAGE_ENCOUNTER", "mapTileDownloading"}, {"PUSH_PAGE_X", "mapTileDownloading"}, {"PUSH_PAGE_POI_WARNING", "mapTileDownloading"}};
            MainActivity[] opened = {null};
            rig.app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) {
                    if (a instanceof MainBgVActivity) opened[0] = (MainActivity) a;
                }
                public void onActivityStarted(Activity a) {}
                public void onActivityResumed(Activity a) {}
                public void onActivityPaused(Activity a) {}
                public void onActivityStopped(Activity a) {}
                public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                public void onActivityDestroyed(Activity a) {}
            });
            for (String[] page : pages) {
                opened[0] = null;
                MainBgVActivity.open(rig.top(), page[0]);
                assertTrue(page[0], rig.host.run(() -> opened[0] != null, 10000));
                assertEquals(page[0], page[1], checkedTab(opened[0].tab));
            }
            assertTrue(rig.host.run(() -> rig.top() instanceof TrafficPOIActivity, 5000));
        }
    }

    private static String checkedTab(Tab tab) {
        String checked = "";
        for (String t : new String[]{"mapTileDownloading", "message", "contact", "me"}) if (tab.getTabButton(t).isChecked()) checked += t;
        return checked;
    }
}
