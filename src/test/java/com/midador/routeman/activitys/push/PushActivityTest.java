/*
 * Checks that tapping a push after login opens the right main-screen tab. AccountRig registers and
 * logs a user in against its own servers; the test then starts PushActivity four times with
 * different bodies and, after each, waits for a new MainBgVActivity at the bottom of the stack to
 * read its FROM_WHERE extra and checked tab. The clicks share one activity stack in order, so the
 * POI case is last and its traffic screen is checked after the loop.
 */
package com.midador.routeman.activitys.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.midador.routeman.activitys.login.AccountRig;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.activitys.traffic.TrafficPOIActivity;
import com.midador.routeman.widgets.Tab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tap on a push notification, after login: the system opens PushActivity with the message in its "body" extra, and
 * the page that the message's extra.page names opens the main screen on its tab (3: the post wall, on the map; 0 and a
 * body that is not JSON: the messages); the POI warning (4) then opens the traffic screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.push.PushActivityTest")
public class PushActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aPushClickOpensThePageItNames() throws Exception {
        try (AccountRig rig = new AccountRig(tmp.newFolder())) {
            rig.register("13800000001", "secret1");
            assertTrue(rig.login("13800000001", "secret1"));
            // Each row is the body, the expected FROM_WHERE and the expected checked tab; a body
            // that is not JSON routes like page 0.
            String[][] clicks = {{"{\"extra\":{\"page\":3}}", "PUSH_PAGE_POSTWALL", "mapTileDownloading"},
                    {"{\"extra\":{\"page\":0}}", "PUSH_PAGE_MSG", "message"}, {"no json", "PUSH_PAGE_MSG", "message"},
                    {"{\"extra\":{\"page\":4}}", "PUSH_PAGE_POI_WARNING", "mapTileDownloading"}};
            for (String[] click : clicks) {
                // The wait needs a different instance, so a main screen left by the previous click
                // cannot pass.
                Activity before = rig.top();
                // NEW_TASK is required when starting an activity from the application context.
                rig.app.startActivity(new Intent(rig.app, PushActivity.class).putExtra("body", click[0])
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                assertTrue(click[0], rig.host.run(() -> rig.host.activities().get(0) instanceof MainBgVActivity
                        && rig.host.activities().get(0) != before, 10000));
                MainBgVActivity main = (MainBgVActivity) rig.host.activities().get(0);
                assertEquals(click[0], click[1], main.getIntent().getStringExtra("FROM_WHERE"));
                // A wrong tab fails here, and so do two checked tabs, which join into one string.
                assertEquals(click[0], click[2], checkedTab(main.tab));
            }
            assertTrue(rig.host.run(() -> rig.top() instanceof TrafficPOIActivity, 5000));
        }
    }

    /**
     * Joins the names of every checked tab in bar order; only "message" checked gives "message",
     * none gives "".
     */
    private static String checkedTab(Tab tab) {
        String checked = "";
        for (String t : new String[]{"mapTileDownloading", "message", "contact", "me"}) if (tab.getTabButton(t).isChecked()) checked += t;
        return checked;
    }
}
