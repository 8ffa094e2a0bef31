/*
 * Checks that the contact chat screen shows a stored incoming text and a stored outgoing text with
 * different row layouts. The test logs in user 5, stores one message from contact 77 and one to it
 * through MessageProvider, opens the screen through its open() helper and builds the activity from
 * the intent that helper started. Because the page loads off the main thread, it then pumps the
 * looper and lays the list out until the sent row appears, and compares the two rows' views.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.UserDetailInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.prefs.StoreTestBase;
import com.midador.routeman.session.LoginCredentialManager;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screen's message list binds a received and a sent message through their own row delegates. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageListTest extends StoreTestBase {

    /**
     * Builds a checked contact text message between two user ids with the given content and
     * creation time.
     */
    private static MessageDataBean text(int from, int to, String content, long time) {
        MessageDataBean message = new MessageDataBean();
        message.setFromUserID(from);
        message.setToUserId(to);
        message.setMsgSourceType(CotteePbEnum.MsgSourceType.CONTACT);
        message.setMsgContentType(CotteePbEnum.MsgContentType.TEXT);
        message.setContentOrFileName(content);
        message.setCreateTime(time);
        message.setChecked(true);
        return message;
    }

    /** The bound row showing this text, or null. */
    private static View rowWithText(RecyclerView list, String content) {
        // Only children currently attached to the RecyclerView are searched, so a row not yet laid
        // out counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.chatMsgContentText);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void receivedAndSentMessagesAreBoundByTheirDelegates() throws Exception {
        // Logged in as user 5, chatting with contact 77.
        AppPrefs.initPreferences(RuntimeEnvironment.getApplication());
        // The whole user bean is saved first and the id read back from the credential manager, so
        // self is whatever the manager stores for this user.
        LoginCredentialManager.getInstance().saveUserInfo(new UserInfoBean(5, "u5", "Me", "139", "m@x.cn", "a.png",
                new Date(1000L), new UserDetailInfoBean(CotteePbEnum.Gender.MALE, "LN", "Dalian", "", new Date(2000L)),
                CotteePbEnum.UserAuthorizedType.NO_CAR_USER));
        int self = LoginCredentialManager.getInstance().getUserId();
        // The incoming message goes through saveOrUpdateMessage and the outgoing one through
        // saveMessageWithDirection, each tagged with its own direction constant.
        MessageProvider.getInstance().saveOrUpdateMessage(MessageProvider.DIRECTION_IN, text(77, self, "where are you", 1000L));
        MessageProvider.getInstance().saveMessageWithDirection(MessageProvider.DIRECTION_OUT, text(self, 77, "at the bridge", 2000L));

        Application app = RuntimeEnvironment.getApplication();
        // open() only starts an intent; the test takes that intent from the shadow application and
        // builds the activity from it, so the extras are exactly those open() set.
        ImContactChatActivity.open(app, 77);
        ImContactChatActivity activity = Robolectric
                .buildActivity(ImContactChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.chat_msg_list);
        // The page loads on the screen's executor; the rows are laid out at a fixed size here.
        for (int i = 0; i < 200 && rowWithText(list, "at the bridge") == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
        }

        // If the loop ran out of rounds these lookups give null and the asserts below throw.
        View received = rowWithText(list, "where are you");
        View sent = rowWithText(list, "at the bridge");
        // Only the incoming row layout (ComingMessageDelegate) has the sender-name line.
        assertNotNull(received.findViewById(R.id.chatMsgGroupName));
        assertNull(sent.findViewById(R.id.chatMsgGroupName));
        // The sent row's text view must still be shown even though it lacks the name line.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.chatMsgContentText).getVisibility());
    }
}
