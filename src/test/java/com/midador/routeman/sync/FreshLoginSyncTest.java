package com.midador.routeman.sync;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.routeman.R;
import com.midador.routeman.activitys.im.ImApp;
import com.midador.routeman.activitys.im.Peer;
import com.midador.routeman.chat.model.Conversation;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.MessageProvider;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * A first login on a device syncs back what the account already has: contacts, requests, messages and the system
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.sync.FreshLoginSyncTest")
public class FreshLoginSyncTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFreshLoginBringsBackContactsRequestsAndMessages() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer a = im.peer(ImApp.A), b = im.peer(ImApp.B), d = im.peer(ImApp.D);
            b.add(a.id);
            a.accept(b.id); // on A's other device
            b.send(a.id, MsgSourceType.CONTACT, "from B");
            d.send(a.id, MsgSourceType.TEMPORARY_BY_SEARCH_PHONE, "from stranger D");
            assertEquals("对方不是你的好友", d.send(a.id, MsgSourceType.CONTACT, "as a contact")); // refused, never synced

            im.login();
            im.check(() -> ContactProvider.getInstance().isFriend(b.id) && MessageProvider.getInstance().getUncheckedCountByOwnerId(d.id) == 1,
                    "contact B and D's message");
            assertEquals(0, ContactProvider.getInstance().countUncheckedRequests()); // B's request was accepted: not new
            assertEquals(1, MessageProvider.getInstance().getUncheckedCountByOwnerId(b.id));

            im.tab("contact");
            assertEquals(View.GONE, im.fragment("contact").getView().findViewById(R.id.ry_contact_new_friends).getVisibility());
            im.tab("message");
            RecyclerView list = im.fragment("message").getView().findViewById(R.id.dialogsList);
            @SuppressWarnings("unchecked")
            DialogsListAdapter<Conversation> rows = (DialogsListAdapter<Conversation>) list.getAdapter();
            // D is no contact: the row asks the server for the stranger's name, which a new device has not cached
            im.check(() -> rows.getItems().size() == 2 && "路人0004".equals(rows.getItemById(String.valueOf(d.id)).getDialogName()), "D's name");
            assertEquals("from stranger D", rows.getItemById(String.valueOf(d.id)).getLastMessage().getText());
            assertEquals("路人0002", rows.getItemById(String.valueOf(b.id)).getDialogName());
            assertEquals("from B", rows.getItemById(String.valueOf(b.id)).getLastMessage().getText());

            // the system settings: the GPS report period and distance, each under its own key
            assertEquals("30", AppPrefs.getSysSetting("SYS_GPS_REPORT_PERIOD", null));
            assertEquals("100", AppPrefs.getSysSetting("SYS_GPS_REPORT_DISTANCE", null));
        }
    }
}
