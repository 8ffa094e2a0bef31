/*
 * Tests the chat detail screen's mute switch and clear-history action. B sends two messages before
 * login, and the test waits until both are stored locally. It then mutes the chat, cancels one
 * clear (both messages stay) and confirms another, after which one message remains. Finally it
 * returns to the chat and checks that the first message is no longer listed.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.routeman.R;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.MessageProvider;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat's detail screen: the chat muted, and its history cleared but for the last message once confirmed (kept when cancelled). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.activitys.im.ImContactChatDetailActivityTest")
public class ImContactChatDetailActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aChatIsMutedAndItsHistoryCleared() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer a = im.peer(ImApp.A), b = im.peer(ImApp.B);
            b.add(a.id);
            a.accept(b.id);
            // Sent before the app logs in, so the app picks both messages up after login.
            b.send(a.id, MsgSourceType.CONTACT, "one");
            b.send(a.id, MsgSourceType.CONTACT, "two");
            im.login();
            // Counting must reach 2 before the detail screen is used, or the clear below would
            // have fewer messages to act on.
            im.check(() -> MessageProvider.getInstance().countContactMessagesByOwnerId(b.id) == 2, "two messages");
            im.tab("contact");
            im.openContact(b.id);
            im.click(R.id.contactButtonChat);
            im.check(() -> im.top() instanceof ImContactChatActivity, "chat");
            Activity chat = im.top();
            // Title button 2 of the chat opens the chat's detail.
            im.title(chat.getWindow().getDecorView(), 2);
            im.check(() -> im.top() instanceof ImContactChatDetailActivity, "chat detail");

            im.click(R.id.sb_mute);
            // Muting is confirmed in the app's local contact store, not on the server.
            im.check(() -> ContactProvider.getInstance().isMuted(b.id), "muted");

            im.click(R.id.ll_clear_chat);
            im.host.click(im.app.getString(R.string.com_cancel));
            // Asserted at once, not awaited: after the cancel the count must still be 2.
            assertEquals(2, MessageProvider.getInstance().countContactMessagesByOwnerId(b.id));
            im.click(R.id.ll_clear_chat);
            im.host.click(im.app.getString(R.string.com_confirm));
            im.check(() -> MessageProvider.getInstance().countContactMessagesByOwnerId(b.id) == 1, "history cleared"); // the newest stays, so the chat stays listed
            // Finishing the detail returns to the same chat activity, whose list must no longer
            // hold "one"; rows without message data are skipped by the filter.
            im.top().finish();
            im.check(() -> im.top() == chat && ((ImContactChatActivity) chat).getChatMsgAdapter().getDatas().stream()
                    .noneMatch(r -> r.getMessageData() != null && "one".equals(r.getMessageData().getContentOrFileName())), "chat cleared");
        }
    }
}
