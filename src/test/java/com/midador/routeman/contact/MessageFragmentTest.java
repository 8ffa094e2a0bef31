package com.midador.routeman.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.im.ImApp;
import com.midador.routeman.activitys.im.ImContactChatActivity;
import com.midador.routeman.activitys.im.Peer;
import com.midador.routeman.chat.model.Conversation;
import com.midador.routeman.prefs.MessageProvider;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The conversation list: a contact's messages counted unread on its row and on the chat tab, cleared on opening. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.contact.MessageFragmentTest")
public class MessageFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unreadCountAndBadgeAreClearedWhenTheConversationIsOpened() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer a = im.peer(ImApp.A), b = im.peer(ImApp.B);
            b.add(a.id);
            a.accept(b.id);
            im.login();
            im.tab("message");
            b.send(a.id, MsgSourceType.CONTACT, "one");
            b.send(a.id, MsgSourceType.CONTACT, "two");

            View badge = ((MainActivity) im.top()).tab.getTabButton("message").findViewById(R.id.fl_tab_note_num);
            RecyclerView list = im.fragment("message").getView().findViewById(R.id.dialogsList);
            @SuppressWarnings("unchecked")
            DialogsListAdapter<Conversation> rows = (DialogsListAdapter<Conversation>) list.getAdapter();
            im.check(() -> rows.getItems().size() == 1 && rows.getItems().get(0).getUnreadCount() == 2 && badge.isShown(), "two unread");
            assertEquals("2", ((TextView) badge.findViewById(R.id.tabNoteNum)).getText().toString());
            assertEquals("two", rows.getItems().get(0).getLastMessage().getText());

            im.layout();
            list.getChildAt(0).performClick();
            im.check(() -> im.top() instanceof ImContactChatActivity, "chat with B");
            b.send(a.id, MsgSourceType.CONTACT, "three"); // read as it arrives: the chat is open
            im.check(() -> MessageProvider.getInstance().getContactMessagesPage(b.id, 0, 10).size() == 3, "three");
            im.backToMain();
            im.check(() -> rows.getItems().get(0).getUnreadCount() == 0 && !badge.isShown(), "cleared");
            assertEquals(0, MessageProvider.getInstance().getUnCheckedMessageCount());
            assertTrue(rows.getItems().get(0).getLastMessage().getText().equals("three"));
        }
    }
}
