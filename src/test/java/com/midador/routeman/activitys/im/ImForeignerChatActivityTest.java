/*
 * Drives the app through two stranger chats, using the ImApp harness for the app side and Peer
 * sockets for the other users. First, D writes to A: the server refuses the message under the
 * contact source and relays it under the phone-search source, and A opens the conversation and
 * replies from the chat screen. Then A finds C through the contact tab's search and writes first
 * from C's detail page. Each message that reaches a peer is read back with
 * ImContactChatActivityTest.received and checked for its text and for A's id as sender.
 */
package com.midador.routeman.activitys.im;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SearchView;

import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.lib.communication.proto.CotteePbIMMessage.MessageData;
import com.midador.routeman.R;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A stranger who found A by phone writes; A opens the conversation and replies. A finds another stranger by phone
 * and writes first from the detail page's chat button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.activitys.im.ImForeignerChatActivityTest")
public class ImForeignerChatActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aStrangersMessageIsShownAndAnswered() throws Exception {
        try (ImApp im = new ImApp(tmp.newFolder())) {
            Peer d = im.peer(ImApp.D);
            int a = im.id(ImApp.A);
            im.login();
            im.tab("message");
            // D and A are not friends, so the server answers the CONTACT source with a refusal
            // text, which Peer.send returns. No conversation comes of it, which is why the list
            // below must hold exactly one row.
            assertEquals("对方不是你的好友", d.send(a, MsgSourceType.CONTACT, "as a contact")); // no friend: refused
            // With this source, Peer.send sets PHONE_REF as the reference type instead of
            // CONTACT_REF. Its returned message is not checked; the conversation appearing is the
            // proof.
            d.send(a, MsgSourceType.TEMPORARY_BY_SEARCH_PHONE, "hi, I found you by phone");
            RecyclerView list = im.fragment("message").getView().findViewById(R.id.dialogsList);
            im.check(() -> list.getAdapter().getItemCount() == 1, "D's conversation");
            // A RecyclerView only has child views after a layout pass, so getChildAt(0) would be
            // null without it.
            im.layout();
            list.getChildAt(0).performClick();
            im.check(() -> im.top() instanceof ImForeignerChatActivity, "stranger chat");
            ImForeignerChatActivity chat = (ImForeignerChatActivity) im.top();
            // Some rows may have no MessageData, so the null guard keeps the stream from throwing
            // on them while it looks for D's text.
            im.check(() -> chat.getChatMsgAdapter().getDatas().stream().anyMatch(r -> r.getMessageData() != null
                    && "hi, I found you by phone".equals(r.getMessageData().getContentOrFileName())), "D's message shown");

            ((EditText) chat.findViewById(R.id.keyboard_bar_edit_text)).setText("hello stranger");
            im.click(R.id.btn_send);
            // The reply is checked on D's side of the server, and its fromID proves the app sent
            // it as A.
            im.check(() -> ImContactChatActivityTest.received(d).size() == 1, "reply at D");
            MessageData reply = ImContactChatActivityTest.received(d).get(0);
            assertEquals("hello stranger", reply.getContentOrFileName());
            assertEquals(a, reply.getFromID());

            Peer c = im.peer(ImApp.C);
            im.backToMain();
            im.tab("contact");
            im.title(im.fragment("contact").getView(), 2);
            ((SearchView) im.top().findViewById(R.id.sv_friend)).setQuery(ImApp.C, true);
            // Submitting the query with C's phone leads straight to C's detail page rather than to
            // a result list.
            im.check(() -> im.top() instanceof ImContactDetailActivity, "C's detail");
            im.click(R.id.contactButtonChat);
            // C never became A's friend, so the chat button opens the stranger chat, not the
            // contact chat.
            im.check(() -> im.top() instanceof ImForeignerChatActivity, "chat with C");
            ((EditText) im.top().findViewById(R.id.keyboard_bar_edit_text)).setText("hello C");
            im.click(R.id.btn_send);
            im.check(() -> ImContactChatActivityTest.received(c).size() == 1, "first message at C");
            MessageData first = ImContactChatActivityTest.received(c).get(0);
            assertEquals("hello C", first.getContentOrFileName());
            assertEquals(a, first.getFromID());
        }
    }
}
