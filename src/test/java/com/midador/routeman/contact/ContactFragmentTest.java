/*
 * Drives the ImApp harness end to end. Peers B and C each send A a friend request that A accepts,
 * then A logs in and opens the contacts tab. The test first checks both friends by name, then uses
 * the contact settings screen twice: once unchanged, which must store no remark, and once with a
 * remark, which must replace that friend's name in the list. Finally, a touch on the header above
 * the rows must leave the main screen on top. Each step waits through im.check before the exact
 * assertions, because the list fills asynchronously.
 */
package com.midador.routeman.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.im.ImApp;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.im.Peer;
import com.midador.routeman.prefs.ContactProvider;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** The contacts tab lists the friends by name, and by the remark given on a contact's settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.contact.ContactFragmentTest")
public class ContactFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the stored remark for a user id through ContactProvider and maps null to "", so
     * isEmpty and equals work without null checks. Any exception becomes an unchecked
     * AssertionError, so the helper can be used inside the lambdas passed to im.check.
     */
    static String remark(int userId) {
        try {
            String r = ContactProvider.getInstance().getContactInfoByUserId(userId).getRemarkName();
            return r == null ? "" : r;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void friendsAreListedByNameOrRemark() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer a = im.peer(ImApp.A), b = im.peer(ImApp.B), c = im.peer(ImApp.C);
            // A friendship takes a request from the peer and an acceptance by A; two such pairs
            // give A exactly two friends.
            b.add(a.id);
            a.accept(b.id);
            c.add(a.id);
            a.accept(c.id);
            im.login();
            im.tab("contact");
            // Waits for both rows before comparing the exact list, which would otherwise race the
            // asynchronous load.
            im.check(() -> im.contactNames().size() == 2, "two friends");
            assertEquals(List.of("路人0002", "路人0003"), im.contactNames());

            Activity set = im.contactSettings(c.id);
            im.title(set.getWindow().getDecorView(), 2); // nothing changed: closes, sends nothing
            im.check(() -> im.top() instanceof ImContactDetailActivity, "closed unchanged");
            // Confirms the unchanged close stored no remark for C, not even an empty one.
            assertTrue(remark(c.id).isEmpty());
            im.backToMain();

            set = im.contactSettings(c.id);
            ((EditText) set.findViewById(R.id.et_remark_name)).setText("Carl");
            im.title(set.getWindow().getDecorView(), 2);
            // Polls because the remark is stored asynchronously after the title action.
            im.check(() -> "Carl".equals(remark(c.id)), "remark stored");
            im.backToMain();
            // The tab is left and entered again before the list is checked for the remark.
            im.tab("message");
            im.tab("contact");
            im.check(() -> im.contactNames().contains("Carl"), "remark listed");
            // C is now listed as Carl instead of its default name, and the expected order puts it
            // first.
            assertEquals(List.of("Carl", "路人0002"), im.contactNames());

            // a tap on the new-friends header above the rows leaves the list open
            im.layout();
            ListView list = im.fragment("contact").getView().findViewById(R.id.contactList);
            long t = SystemClock.uptimeMillis();
            // Both events share downTime t and land at (10,10); the UP comes 50 ms later, which
            // makes a short tap.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            // Advances the main looper 500 ms so any click handling posted by the tap runs before
            // the top activity is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(im.top() instanceof MainActivity);
        }
    }
}
