package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.chat.adapter.ChatMsgItem;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.prefs.StoreTestBase;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact chat screen: text typed in the keyboard bar and sent is stored and listed as an outgoing message. */
@RunWith(RobolectricTestRunner.class)
public class ImContactChatActivityTest extends StoreTestBase {

    @Test
    public void typedTextIsSentToTheContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImContactChatActivity.open(app, 77);
        Intent started = shadowOf(app).getNextStartedActivity();
        ImContactChatActivity activity = Robolectric.buildActivity(ImContactChatActivity.class, started).setup().get();

        ((EditText) activity.findViewById(R.id.keyboard_bar_edit_text)).setText("hello");
        activity.findViewById(R.id.btn_send).performClick();

        // The send runs on the screen's executor; the stored message then reaches the list.
        MessageDataBean sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                sent = MessageProvider.getInstance().getLatestMessageByOwnerId(77);
            } catch (Exception notYet) {
            }
        }
        assertEquals("hello", sent.getContentOrFileName());
        assertEquals(CotteePbEnum.MsgContentType.TEXT, sent.getMsgContentType());
        assertEquals(CotteePbEnum.MsgSourceType.CONTACT, sent.getMsgSourceType());
        assertEquals(77, sent.getToUserId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("", ((EditText) activity.findViewById(R.id.keyboard_bar_edit_text)).getText().toString());
        List<ChatMsgItem> rows = activity.getChatMsgAdapter().getDatas();
        assertEquals(sent.getSequenceId(), rows.get(rows.size() - 1).getMessageData().getSequenceId());
    }
}
