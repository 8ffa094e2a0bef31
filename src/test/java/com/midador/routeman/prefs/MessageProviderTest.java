/*
 * Exercises MessageProvider in two scenarios. The first is one contact chat holding outgoing,
 * event and incoming messages, checked through page order, unread and unchecked state, and the
 * latest message. The second is an outgoing picture whose send status is found and changed by its
 * sequence id. Both tests start from the store StoreTestBase has emptied. They use message(),
 * which gives each message the content "m" followed by its create time, so the assertions can tell
 * messages apart by time.
 */
package com.midador.routeman.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageProviderTest extends StoreTestBase {

    private static MessageDataBean message(int from, int to, CotteePbEnum.MsgContentType type, long time) {
        MessageDataBean message = new MessageDataBean();
        message.setFromUserID(from);
        message.setToUserId(to);
        message.setMsgSourceType(CotteePbEnum.MsgSourceType.CONTACT);
        message.setMsgContentType(type);
        message.setContentOrFileName("m" + time);
        message.setCreateTime(time);
        return message;
    }

    @Test
    public void chatMessagesAndUnreadCountAreReadBack() throws Exception {
        MessageProvider provider = MessageProvider.getInstance();
        // Both directions between users 1 and 7 land in the chat read under owner id 7, as the
        // page of four below shows.
        MessageDataBean mine = message(1, 7, CotteePbEnum.MsgContentType.TEXT, 300L);
        mine.setChecked(true);
        provider.saveMessageWithDirection(MessageProvider.DIRECTION_OUT, mine);
        MessageDataBean event = message(1, 7, CotteePbEnum.MsgContentType.TEXT, 400L);
        event.setChecked(true);
        // Same sender, receiver and content type as mine; only the direction passed to the save
        // differs.
        provider.saveMessageWithDirection(MessageProvider.DIRECTION_EVENT, event);
        MessageDataBean audio = message(7, 1, CotteePbEnum.MsgContentType.AUDIO, 200L);
        audio.setMessageId(41);
        provider.saveOrUpdateMessage(MessageProvider.DIRECTION_IN, audio);
        provider.saveOrUpdateMessage(MessageProvider.DIRECTION_IN, message(7, 1, CotteePbEnum.MsgContentType.TEXT, 100L));

        MessageDataBean downloaded = message(7, 1, CotteePbEnum.MsgContentType.AUDIO, 200L);
        downloaded.setMessageId(41);
        downloaded.setLocalPath("/sdcard/41.amr");
        // A second save with the same message id 41 updates the stored audio instead of adding a
        // fifth message, so the page holds four and the audio now carries this local path.
        provider.saveOrUpdateMessage(MessageProvider.DIRECTION_IN, downloaded);

        List<MessageDataBean> page = provider.getContactMessagesPage(7, 0, 10);
        assertEquals(4, page.size());
        // The page is in ascending create time: the text at 100 comes first and the audio at 200
        // second.
        assertEquals("m100", page.get(0).getContentOrFileName());
        assertEquals("/sdcard/41.amr", page.get(1).getLocalPath());
        // Only the two incoming messages are unchecked, because the outgoing and event messages
        // were marked checked before saving.
        assertEquals(2, provider.getUncheckedCountByOwnerId(7));
        // The event at time 400 is the newest, so events count as the chat's latest message.
        assertEquals(400L, provider.getLatestMessageByOwnerId(7).getCreateTime());
        assertTrue(provider.hasEvent(event.getId()));
        // hasEvent separates the two messages by the direction they were saved with, since their
        // other fields match.
        assertFalse(provider.hasEvent(mine.getId()));

        // An incoming audio starts unread, and deleting its unread record is what makes it read.
        assertFalse(provider.isMessageRead(audio.getId()));
        provider.deleteUnreadRecord(audio.getId());
        assertTrue(provider.isMessageRead(audio.getId()));

        provider.markAllCheckedByOwnerId(7);
        // Chat 7 is the only chat in the store, so marking it checked leaves no unchecked message
        // anywhere.
        assertEquals(0, provider.getUnCheckedMessageCount());
    }

    @Test
    public void sendStatusIsUpdatedBySequenceId() throws Exception {
        MessageProvider provider = MessageProvider.getInstance();
        MessageDataBean sent = message(1, 9, CotteePbEnum.MsgContentType.PICTURE, 500L);
        sent.setSequenceId(812);
        sent.setStatus(MessageDataBean.SEND_PIC_ONGOING);
        provider.saveMessageWithDirection(MessageProvider.DIRECTION_OUT, sent);
        // A picture still in SEND_PIC_ONGOING counts as active for its sender.
        assertEquals(1, provider.getActiveMessagesByFromUserId(1).size());

        MessageDataBean stored = provider.getMessageBySequenceId(812);
        stored.setStatus(MessageDataBean.SEND_PIC_OK);
        // The bean read back by sequence id is changed and written over the stored row.
        provider.updateMessageWithDirection(MessageProvider.DIRECTION_OUT, stored);

        assertEquals(MessageDataBean.SEND_PIC_OK, provider.getMessageBySequenceId(812).getStatus());
        // Once it is SEND_PIC_OK, the picture no longer counts as active.
        assertEquals(0, provider.getActiveMessagesByFromUserId(1).size());
        // The outgoing picture is listed under owner 9, its recipient.
        assertEquals(1, provider.getPictureMessagesByOwnerId(9).size());
    }
}
