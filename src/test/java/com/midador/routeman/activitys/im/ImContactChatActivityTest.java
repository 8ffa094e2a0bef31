/*
 * Drives a chat screen from A's side and checks what B's own socket receives, message by message.
 * B and A become friends on the server, the app logs in and opens the chat from the contacts tab.
 * Then text, an emoji, a photo and a held voice message are sent in that order, so received(b)
 * grows by one each time and the newest entry is always at the next index. Finally B replies
 * twice, and the chat's adapter must list both replies last and in order.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.midador.lib.communication.proto.CotteePbEnum.MsgContentType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.lib.communication.proto.CotteePbIMMessage.MessageData;
import com.midador.routeman.R;
import com.midador.routeman.chat.adapter.ChatMsgItem;

import localserver.ShadowInetAddresses;
import localserver.SocketServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** A chat with a contact: text (blank text is not sent), an emoji, an album photo and a held voice message reach
 * the contact; the contact's replies are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.activitys.im.ImContactChatActivityTest")
public class ImContactChatActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Wraps Peer.messages() so it can be called inside the BooleanSupplier lambdas given to check,
     * which cannot throw checked exceptions.
     */
    static List<MessageData> received(Peer p) {
        try {
            return p.messages();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search that returns the first GridView in the tree, or null when there is none.
     */
    static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        // The instanceof test sits in the loop condition, so a plain View leaves the loop at once
        // and returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, at (5, 5) inside the view with no meta
        // state; an ACTION_DOWN and a later ACTION_UP make a press and release.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void textEmojiPhotoAndVoiceReachTheContactAndRepliesAreListed() throws Exception {
        File data = tmp.newFolder();
        try (ImApp im = new ImApp(data)) {
            Peer a = im.peer(ImApp.A), b = im.peer(ImApp.B);
            // B sends the request and A accepts it on the server before the app logs in, so the
            // chat can be opened from the contacts tab.
            b.add(a.id);
            a.accept(b.id);
            im.login();
            im.tab("contact");
            im.openContact(b.id);
            im.click(R.id.contactButtonChat);
            im.check(() -> im.top() instanceof ImContactChatActivity, "chat");
            ImContactChatActivity chat = (ImContactChatActivity) im.top();
            EditText field = chat.findViewById(R.id.keyboard_bar_edit_text);

            // The blank text is sent first, so that if it were delivered it would be B's first
            // message and the assertions below would fail.
            field.setText("   ");
            im.click(R.id.btn_send);
            field.setText("hello B");
            im.click(R.id.btn_send);
            im.check(() -> received(b).size() == 1, "text at B");
            assertEquals("hello B", received(b).get(0).getContentOrFileName()); // the blank one never went

            im.click(R.id.keyboard_bar_emotion);
            // The emotion panel's grid only gets child views after layout, and performItemClick is
            // given child 0 as the clicked view.
            im.layout();
            GridView emoji = grid(chat.findViewById(R.id.vp_emotionview_layout));
            emoji.performItemClick(emoji.getChildAt(0), 0, 0);
            // Whatever code the first emoji puts into the field is sent verbatim, and B must
            // receive exactly that string.
            String code = field.getText().toString();
            assertFalse(code.isEmpty());
            im.click(R.id.btn_send);
            im.check(() -> received(b).size() == 2, "emoji at B");
            assertEquals(code, received(b).get(1).getContentOrFileName());

            im.sendPhoto(chat, Color.RED);
            im.check(() -> received(b).size() == 3, "photo at B");
            MessageData photo = received(b).get(2);
            assertEquals(MsgContentType.PICTURE, photo.getMsgContentType());
            // The upload is checked where the servers keep their files under the data folder: oss,
            // then the bucket, then the name the message carries.
            assertTrue(new File(data, "oss/" + SocketServer.BUCKET + "/" + photo.getContentOrFileName()).length() > 0);

            im.click(R.id.keyboard_bar_voice);
            View talk = chat.findViewById(R.id.keyboard_bar_voice_recorder);
            touch(talk, MotionEvent.ACTION_DOWN);
            // A condition that never holds makes host.run use its full 2500 ms, which keeps the
            // recorder held that long.
            im.host.run(() -> false, 2500);
            touch(talk, MotionEvent.ACTION_UP);
            // Releasing the press sends the voice message, which becomes B's fourth.
            im.check(() -> received(b).size() == 4, "voice at B");
            MessageData voice = received(b).get(3);
            assertEquals(MsgContentType.AUDIO, voice.getMsgContentType());
            assertTrue(voice.getDuration() >= 2); // held 2.5 s; Robolectric's recorder writes no sound, the object is empty
            assertTrue(new File(data, "oss/" + SocketServer.BUCKET + "/" + voice.getContentOrFileName()).exists());

            // The replies are sent after the app's own messages, so they must be the last two
            // rows, "reply one" just before "reply two".
            b.send(a.id, MsgSourceType.CONTACT, "reply one");
            b.send(a.id, MsgSourceType.CONTACT, "reply two");
            im.check(() -> {
                List<ChatMsgItem> rows = chat.getChatMsgAdapter().getDatas();
                // Requires more than two rows before the last two are read, so indexing stays in
                // range while the list is still filling.
                return rows.size() > 2 && "reply two".equals(rows.get(rows.size() - 1).getMessageData().getContentOrFileName())
                        && "reply one".equals(rows.get(rows.size() - 2).getMessageData().getContentOrFileName());
            }, "replies listed");
        }
    }
}
