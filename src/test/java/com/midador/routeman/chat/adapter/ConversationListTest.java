/*
 * Renders two conversations through EmotionDialogsAdapter inside a ChatKit DialogsList under
 * Robolectric, then checks what each row shows and what a click delivers. The test builds a bare
 * Activity and gives the adapter three things: an ImageLoader that records avatar sources, a click
 * listener that collects conversations, and a fixed date formatter. It then forces measure and
 * layout so the rows exist as child views. All assertions address rows by position, so they depend
 * on the order passed to setItems.
 */
package com.midador.routeman.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.routeman.R;
import com.midador.routeman.chat.model.Conversation;
import com.midador.routeman.chat.model.Message2;
import com.midador.routeman.chat.model.User;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.dialogs.DialogsList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MessageFragment's conversation list: its EmotionDialogsAdapter in a DialogsList. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationListTest {

    /**
     * The last message reuses the conversation id and is stamped with the current time. The unread
     * count is what the bubble shows, and owner is the value the adapter later passes to
     * loadMultiImage as the avatar source.
     */
    private static Conversation conversation(String id, String name, String text, long unread, Object owner) {
        Message2 last = new Message2(id, null, text, new Date());
        return new Conversation(id, name, null, new ArrayList<User>(), last, unread, new MessageDataBean(), owner, false);
    }

    @Test
    public void conversationsAreBoundAndOpenOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> avatarSources = new ArrayList<>();
        // Only loadMultiImage records anything, so avatarSources receives one entry per bound row,
        // in bind order; loadImage is left empty.
        EmotionDialogsAdapter<Conversation> adapter = new EmotionDialogsAdapter<>(R.layout.layout_chat_item,
                new ImageLoader() {
                    @Override
                    public void loadImage(ImageView imageView, String url) {
                    }

                    @Override
                    public void loadMultiImage(ImageView imageView, Object avatarSource) {
                        avatarSources.add(avatarSource);
                    }
                });
        final List<Conversation> opened = new ArrayList<>();
        adapter.setOnDialogClickListener(opened::add);
        // A fixed formatter keeps the date cell independent of the clock: every row shows "12:30"
        // whatever the message date.
        adapter.setDatesFormatter(date -> "12:30");
        DialogsList list = new DialogsList(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);

        Object group = new Object();
        Conversation alice = conversation("7", "Alice", "see you", 3, null);
        Conversation riders = conversation("9", "Riders", "on my way", 0, group);
        adapter.setItems(new ArrayList<>(Arrays.asList(alice, riders)));
        // Without an explicit measure and layout the list has no child views and getChildAt
        // returns null; an exact 480x800 area lays out both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View first = list.getChildAt(0);
        assertEquals("Alice", ((TextView) first.findViewById(R.id.dialogName)).getText().toString());
        assertEquals("see you", ((TextView) first.findViewById(R.id.dialogLastMessage)).getText().toString());
        assertEquals("12:30", ((TextView) first.findViewById(R.id.dialogDate)).getText().toString());
        TextView unread = first.findViewById(R.id.dialogUnreadBubble);
        assertEquals("3", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());
        // Riders has 0 unread, so its bubble must be GONE, while Alice's 3 shows as visible text.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.dialogUnreadBubble).getVisibility());
        // Alice's owner is null and Riders' is group, so [null, group] proves both rows were bound
        // exactly once and in item order.
        assertEquals(Arrays.asList(null, group), avatarSources);

        // The second row is Riders; assertSame requires the listener to receive that very
        // instance, not an equal copy.
        list.getChildAt(1).performClick();
        assertSame(riders, opened.get(0));
    }
}
