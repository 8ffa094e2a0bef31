/*
 * Each test builds ClientSocketService against a loopback ServerSocket and keeps the single
 * accepted connection as peer. reply() writes frames to the app as the server would, and
 * readFrame() reads the app's frames until the wanted type arrives. The scenarios are: requests
 * held while logged out and sent after the login answer; a send response updating the stored
 * message; a contact answer reaching a bound ContactManager; and a late error from a replaced
 * socket. waitFor polls while idling the main looper, where replies and binding callbacks are
 * delivered.
 */
package com.midador.routeman.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.MessageLite;
import com.midador.lib.communication.ClientSocket;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.beans.im.message.SendMessageRequest;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.communication.crypto.CryptoUtil;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbEnum.FrameHeadType;
import com.midador.lib.communication.proto.CotteePbIMContact;
import com.midador.lib.communication.proto.CotteePbIMMessage;
import com.midador.lib.communication.proto.CotteePbLogin;
import com.midador.routeman.contact.callback.AddContactListener;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.storage.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * ClientSocketService connected to a local server socket that plays the app's server: it reads
 * the frames the app sends and writes reply frames back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientSocketServiceTest {

    private ServerSocket server;
    /**
     * The server's end of the service's connection; the test reads and writes frames on it.
     */
    private Socket peer;
    private ClientSocketService service;

    @Before
    public void connectToLocalServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the service is built, because the app's stores and preferences open through
        // this context.
        ReflectionHelpers.setStaticField(RouteManApplication.class, "appContext", app);
        AppPrefs.initPreferences(app);
        // Emptied so that lookups by sequence id find only this test's messages.
        MessageProvider.getInstance().clearAllMessages();
        // Port 0 lets the system choose a free port, and the backlog of 1 covers the one
        // connection the service opens at a time.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Accepts and reads give up after ten seconds instead of hanging when the app sends
        // nothing.
        server.setSoTimeout(10000);
        Server.SERVER_IP = "127.0.0.1";
        // The service connects to whatever these static fields hold, so they are set before
        // connectToServer.
        Server.SERVER_PORT = server.getLocalPort();
        service = Robolectric.buildService(ClientSocketService.class).create().get();
        service.connectToServer();
        // accept returns once the service has connected; waitFor then lets the service notice its
        // own connected state.
        peer = server.accept();
        peer.setSoTimeout(10000);
        waitFor(() -> service.isConnected());
    }

    @After
    public void close() throws Exception {
        service.onDestroy();
        peer.close();
        server.close();
    }

    /** User 42's login answer from the server. */
    private void logIn() throws Exception {
        // The last user's id is set to the 42 that the login answer below carries.
        AppPrefs.putLastUser("USER_USER_ID", "42");
        reply(FrameHeadType.LOGIN_RESPONSE, 1, CotteePbLogin.LoginR.newBuilder().setRMessage(success())
                .setUserInfo(CotteePbBaseDefine.UserInfo.newBuilder().setUserId(42)).setUserToken("tok").build());
    }

    @Test
    public void messageQueuedWhileLoggedOutIsSentAfterLogin() throws Exception {
        SendMessageRequest request = new SendMessageRequest(storeOutgoingText(301));
        // Sent before any login, so the request waits in the service's private pendingRequests
        // collection, which is read here by reflection.
        service.sendRequest(request);
        Collection<?> pending = ReflectionHelpers.getField(service, "pendingRequests");
        waitFor(() -> pending.contains(request));

        logIn();

        // After the login answer, the held request goes out as SEND_MESSAGE_APPLY with its
        // message's sequence id, and the pending collection empties.
        assertEquals(301, readFrame(FrameHeadType.SEND_MESSAGE_APPLY).getSequenceId());
        assertTrue(pending.isEmpty());
    }

    @Test
    public void messageWhoseEarlierSendFailedIsSentAfterLogin() throws Exception {
        MessageDataBean message = storeOutgoingText(303);
        message.setStatus(MessageDataBean.SEND_TEXT_FAIL);
        // The stored copy is marked failed first, so this checks that a message whose earlier send
        // failed is still queued and sent after login.
        MessageProvider.getInstance().updateMessageWithDirection(MessageProvider.DIRECTION_OUT, message);
        service.sendRequest(new SendMessageRequest(message));
        Collection<?> pending = ReflectionHelpers.getField(service, "pendingRequests");
        waitFor(() -> !pending.isEmpty());

        logIn();

        assertEquals(303, readFrame(FrameHeadType.SEND_MESSAGE_APPLY).getSequenceId());
    }

    @Test
    public void sendMessageResponseMarksItsMessageSent() throws Exception {
        storeOutgoingText(302);
        // Sequence id 302 ties the response to the stored message, and 9001 is the message id the
        // server gives it.
        reply(FrameHeadType.SEND_MESSAGE_RESPONSE, 302,
                CotteePbIMMessage.SendMessageR.newBuilder().setRMessage(success()).setMessageId(9001).build());

        // The store is polled until the message id appears; its status must then have become
        // SEND_TEXT_OK.
        waitFor(() -> MessageProvider.getInstance().getMessageBySequenceId(302).getMessageId() == 9001);
        assertEquals(MessageDataBean.SEND_TEXT_OK, MessageProvider.getInstance().getMessageBySequenceId(302).getStatus());
    }

    @Test
    public void contactReplyReachesRegisteredContactManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's bindService is pointed at this service's binder, so PushServiceHelper
        // binds to the instance already connected to the local server.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClientSocketService.class), service.onBind(new Intent()));
        PushServiceHelper.bindPushService(app);
        waitFor(() -> PushServiceHelper.isConnected());

        ContactManager manager = new ContactManager();
        final String[] result = {null};
        manager.setAddContactListener(new AddContactListener() {
            @Override
            public void onAddContactResult(boolean ok, String msg) {
                result[0] = ok + ":" + msg;
            }
        });
        // Retried until handleResponse returns true and the manager is registered for replies.
        waitFor(() -> PushServiceHelper.handleResponse(manager));

        reply(FrameHeadType.ADD_CONTACT_RESPONSE, 5,
                CotteePbIMContact.AddContactR.newBuilder().setRMessage(success()).build());

        waitFor(() -> result[0] != null);
        // true comes from the SUCCESS flag in success() and ok from its message text.
        assertEquals("true:ok", result[0]);
        manager.release();
    }

    @Test
    public void aClosedSocketsLateEndLeavesTheNextConnectionInPlace() throws Exception {
        // The current socket object is kept so an error can be posted for it after it has been
        // replaced.
        Object closed = ReflectionHelpers.getField(service, "clientSocket");
        service.closeSocket();
        waitFor(() -> !service.isConnected());
        service.connectToServer();
        try (Socket next = server.accept()) {
            waitFor(() -> service.isConnected());
            // What the closed socket's reader sends when it wakes only after the next socket is made.
            Handler socketHandler = ReflectionHelpers.getField(service, "socketHandler");
            // An exception message for the old socket must not take down the new connection.
            socketHandler.obtainMessage(ClientSocket.MSG_SOCKET_EXCEPTION, closed).sendToTarget();
            boolean[] handled = {false};
            // Posted after the exception message on the same handler, so once it has run the
            // exception has been handled.
            socketHandler.post(() -> handled[0] = true);
            waitFor(() -> handled[0]);
            assertTrue(service.isConnected());
        }
    }

    /**
     * Saves an outgoing text from user 42 to 7 as still sending and returns the saved bean, so
     * tests can change it or send it.
     */
    private static MessageDataBean storeOutgoingText(int sequenceId) throws Exception {
        MessageDataBean message = new MessageDataBean();
        message.setFromUserID(42);
        message.setFromUserDisplayName("kim");
        message.setToUserId(7);
        message.setMsgReferenceType(CotteePbEnum.MsgReferenceType.ROUTEMAN_ID_REF);
        message.setMsgSourceType(CotteePbEnum.MsgSourceType.CONTACT);
        message.setMsgContentType(CotteePbEnum.MsgContentType.TEXT);
        message.setContentOrFileName("hello");
        message.setSequenceId(sequenceId);
        message.setStatus(MessageDataBean.SEND_TEXT_ONGOING);
        MessageProvider.getInstance().saveMessageWithDirection(MessageProvider.DIRECTION_OUT, message);
        return message;
    }

    private static CotteePbBaseDefine.RMessage success() {
        return CotteePbBaseDefine.RMessage.newBuilder().setFlag(CotteePbEnum.RmessageFlag.SUCCESS).setMsg("ok").build();
    }

    /**
     * Frames a body as the server does. The header's encryption parameter names AES_NONE, the
     * payload passes through CryptoUtil.encrypt at that level, and the header carries the
     * payload's length and the given sequence id ahead of the payload.
     */
    private void reply(FrameHeadType type, int sequenceId, MessageLite body) throws Exception {
        byte cry = (byte) CotteePbEnum.CryptoLevel.AES_NONE.getNumber();
        byte[] payload = CryptoUtil.encrypt(CotteePbEnum.CryptoLevel.AES_NONE, body.toByteArray(), CacheManager.getSecretKey());
        Map<String, Object> param = new HashMap<>();
        param.put(FrameHeader.ENCRYPTION, cry);
        OutputStream out = peer.getOutputStream();
        out.write(new FrameHeader(type, payload.length, sequenceId, param).encoding());
        out.write(payload);
        out.flush();
    }

    /** Skips the other frames the app sends (sync, token, settings) up to the first of this type. */
    private FrameHeader readFrame(FrameHeadType type) throws Exception {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        while (true) {
            byte[] head = new byte[FrameHeader.HEADER_LENGTH];
            in.readFully(head);
            // The header is decoded from its bytes after the first two. The body, of the length it
            // names, is read and discarded so the stream stays on frame boundaries.
            FrameHeader header = new FrameHeader(Arrays.copyOfRange(head, 2, FrameHeader.HEADER_LENGTH));
            in.readFully(new byte[header.getLength()]);
            if (header.getFrameType() == type) {
                return header;
            }
        }
    }

    /** Runs the main looper, where ContactManager and the service binding deliver, until done. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds away. Each round runs the main looper's due tasks and then
        // sleeps 20 ms so the socket threads can move on.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
