/*
 * Checks the chat's picture screen, reached from the chat's detail. B befriends A and sends a text
 * before the app starts, then the app sends one photo through ImApp.sendPhoto. The picture list
 * must then hold one day group with today's date and one picture, and the empty placeholder must
 * be hidden.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.routeman.R;
import com.midador.routeman.prefs.MessageProvider;
import com.stfalcon.chatkit.utils.DateFormatter;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The chat's pictures, from its detail screen: listed under their day; the chat's texts are not among them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.activitys.im.ImChatPhotoActivityTest")
public class ImChatPhotoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theChatsPicturesAreListedByDay() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer a = im.peer(ImApp.A), b = im.peer(ImApp.B);
            // A request from B that A accepts, done on the server before login, makes B a contact
            // when the contacts tab first loads.
            b.add(a.id);
            a.accept(b.id);
            // The text exists only so the picture list can show that text messages are left out.
            b.send(a.id, MsgSourceType.CONTACT, "a text");
            im.login();
            im.tab("contact");
            im.openContact(b.id);
            im.click(R.id.contactButtonChat);
            im.check(() -> im.top() instanceof ImContactChatActivity, "chat");
            Activity chat = im.top();
            im.sendPhoto(chat, Color.BLUE);
            // Waits until the app has stored the photo locally under B's id, the same store the
            // picture screen is expected to read.
            im.check(() -> MessageProvider.getInstance().getPictureMessagesByOwnerId(b.id).size() == 1, "photo stored");

            // Title button 2 of the chat opens its detail screen, where the pictures entry lives.
            im.title(chat.getWindow().getDecorView(), 2);
            im.click(R.id.ll_chat_pic);
            im.check(() -> im.top() instanceof ImChatPhotoActivity, "chat pictures");
            ListView days = im.top().findViewById(R.id.lv_chat_photo);
            // One adapter row per day: the text message adds none, and the single photo makes one
            // day group.
            assertEquals(1, days.getAdapter().getCount());
            View day = days.getAdapter().getView(0, null, days);
            // The photo was sent during this run, so its group header shows today's date in the
            // formatter's year-month-day template.
            assertEquals(DateFormatter.format(new Date(), DateFormatter.Template.STRING_DAY_ALL_YEAR_MONTH),
                    ((TextView) day.findViewById(R.id.tv_chat_photo_mouth)).getText().toString());
            assertEquals(1, ((RecyclerView) day.findViewById(R.id.rl_chat_photo)).getAdapter().getItemCount());
            // GONE confirms the empty-state layout is not shown once a picture exists.
            assertEquals(View.GONE, im.top().findViewById(R.id.ll_photo_empty).getVisibility());
        }
    }
}
