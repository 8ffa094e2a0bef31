/*
 * Checks a contact's settings screen: blacklisting and then deleting C. B and C both become A's
 * friends before login, and the test waits for two contact rows. After blacklisting, C's messages
 * must come back with the server's rejected-delivery text. After deleting, only B's row remains,
 * no rank-one contact is left, and C's messages come back with the not-a-friend text.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.routeman.R;
import com.midador.routeman.prefs.ContactProvider;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A contact's settings: onto the blacklist where its messages are refused, then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.activitys.im.ImContactDetailSettingActivityTest")
public class ImContactDetailSettingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aContactIsBlacklistedThenDeleted() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer a = im.peer(ImApp.A), b = im.peer(ImApp.B), c = im.peer(ImApp.C);
            b.add(a.id);
            a.accept(b.id);
            c.add(a.id);
            a.accept(c.id);
            im.login();
            im.tab("contact");
            // Both friendships were made on the server before login, so two rows must be listed
            // before settings are opened.
            im.check(() -> im.contactNames().size() == 2, "two friends");

            Activity set = im.contactSettings(c.id);
            im.click(R.id.btn_add_to_blacklist);
            im.host.click(im.app.getString(R.string.com_confirm));
            // After the confirm, getRankOneContacts holds exactly one contact, C.
            im.check(() -> ContactProvider.getInstance().getRankOneContacts().size() == 1, "C on the blacklist");
            // send returns the server's reply text to C, which must be the rejected-delivery
            // message.
            assertEquals("消息已发出，但被对方拒收了", c.send(a.id, MsgSourceType.CONTACT, "blocked"));

            // The settings activity captured earlier is used directly, since it is still the one
            // on top.
            set.findViewById(R.id.btn_del_contact).performClick();
            im.host.click(im.app.getString(R.string.com_confirm));
            im.check(() -> !ContactProvider.getInstance().isFriend(c.id), "C deleted");
            im.backToMain();
            // Switching to the message tab and back makes the contacts tab rebuild its list before
            // the names are read.
            im.tab("message");
            im.tab("contact");
            // Only B's row is left, under the name the app shows for B.
            assertEquals(List.of("路人0002"), im.contactNames());
            assertTrue(ContactProvider.getInstance().getRankOneContacts().isEmpty());
            assertEquals("对方不是你的好友", c.send(a.id, MsgSourceType.CONTACT, "deleted"));
        }
    }
}
