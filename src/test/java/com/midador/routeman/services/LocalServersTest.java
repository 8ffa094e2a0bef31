package com.midador.routeman.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midador.lib.communication.TransferFactory;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.im.contact.AddContactConfirmRequest;
import com.midador.lib.communication.beans.im.contact.AddContactConfirmResponse;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.beans.im.message.SendMessageRequest;
import com.midador.lib.communication.beans.im.message.SendMessageResponse;
import com.midador.lib.communication.beans.im.message.SyncMessageInfosRequest;
import com.midador.lib.communication.beans.im.message.SyncMessageInfosResponse;
import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.beans.notify.SyncNotifyPush;
import com.midador.lib.communication.beans.register.RegisterUserInfoRequest;
import com.midador.lib.communication.beans.register.RegisterUserInfoResponse;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeResponse;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoResponse;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.communication.proto.CotteePbEnum.MsgContentType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgReferenceType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.lib.communication.proto.CotteePbEnum.RespondToRequest;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbEnum.VerifyPurpose;
import com.midador.routeman.activitys.MeApp;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.register.RegisterPresenter;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.session.LoginCredentialManager;

import localserver.LocalServers;
import localserver.ShadowInetAddresses;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app, started as RouteManApplication, against the replacement servers of stubs/localserver in this process:
 * its own ClientSocketService, presenters and managers on the socket server, its TransferManager on the file store.
 * The second user is a plain socket client speaking the app's framing.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the logged-in singletons this test leaves behind must not reach other tests.
@Config(application = RouteManApplication.class, shadows = ShadowInetAddresses.class,
        instrumentedPackages = "com.midador.routeman.services")
public class LocalServersTest {
    private static final String PHONE = "13800000001", PASSWORD = "secret1";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServers servers;
    private ClientSocketService service;
    private final Object[] result = new Object[1];
    private int me;

    @Before
    public void startServersAndApp() throws Exception {
        newProcess();
        servers = new LocalServers(0, 0, tmp.newFolder("data"));
        // What StartActivity does with the CONFIG_SETTS "IP"/"PORT" settings.
        Server.SERVER_IP = "127.0.0.1";
        Server.SERVER_PORT = servers.server.port();
        service = MeApp.bindSocketService(); // the host's part: the application's bind reaches the service
        waitFor(() -> PushServiceHelper.isConnected());

        // Registers with the code from the server's SMS log, is refused a wrong password, logs in.
        RegisterPresenter register = new RegisterPresenter();
        register.setVerifyInfoListener((ok, msg) -> result[0] = ok);
        register.setVerifyCodeListener((ok, msg) -> result[0] = ok);
        register.setUserInfoListener((ok, msg) -> result[0] = ok);
        waitFor(() -> PushServiceHelper.handleResponse(register));
        expect(true, () -> register.requestVerifyInfo(VerifyPurpose.REGISTER, UserIdType.PHONE, PHONE));
        expect(true, () -> register.requestVerifyCode(VerifyPurpose.REGISTER, UserIdType.PHONE, PHONE,
                loggedCode(PHONE), ""));
        expect(true, () -> register.registerUserInfo("A", PASSWORD, UserIdType.PHONE, PHONE));
        register.destroy();
        expect("密码错误", () -> login(PASSWORD + "x"));
        // The failure state is current from the start of its entry, which then clears the typed login: a login typed
        // before that would be cleared with it.
        waitFor(() -> LoginManager.getInstance().getState() == LoginManager.getInstance().getNoCredLoginFailureState()
                && LoginCredentialManager.getInstance().getCachedUsername() == null);
        expect("", () -> login(PASSWORD));
        waitFor(() -> LoginManager.getInstance().isLoggedIn());
        me = RouteManApplication.getLoginUserId();
    }

    @After
    public void stop() throws Exception {
        service.onDestroy();
        servers.stop();
        Thread.setDefaultUncaughtExceptionHandler(null); // the application's handler ends the process
        newProcess();
    }

    /** As in a new process: the service binding, login machine and credential routes of the last application
     * go. */
    private static void newProcess() {
        ReflectionHelpers.setStaticField(PushServiceHelper.class, "bound", false);
        ReflectionHelpers.setStaticField(PushServiceHelper.class, "service", null);
        ReflectionHelpers.setStaticField(LoginManager.class, "instance", null);
        LoginCredentialManager.instance = null;
    }

    @Test
    public void aConfirmedContactAndTextMessagesBothWays() throws Exception {
        try (Client b = new Client()) {
            int idB = b.register("13900000002", "secretB");
            ContactManager contacts = new ContactManager();
            contacts.setAddContactListener((ok, msg) -> result[0] = ok);
            waitFor(() -> PushServiceHelper.handleResponse(contacts));
            expect(true, () -> contacts.addContact(idB, "hi"));
            contacts.release();
            b.call(new AddContactConfirmRequest(idB, me, RespondToRequest.ACCEPT_FOR_REQUEST),
                    AddContactConfirmResponse.class);
            waitFor(() -> ContactProvider.getInstance().isFriend(idB));

            MessageManager2.getInstance().sendText("你好 B", idB, MsgSourceType.CONTACT, MsgReferenceType.CONTACT_REF);
            waitFor(() -> stored(idB, "你好 B") != null
                    && stored(idB, "你好 B").getStatus() == MessageDataBean.SEND_TEXT_OK);
            MessageDataBean got = b.nextMessage();
            assertEquals("你好 B", got.getContentOrFileName());
            assertEquals(me, got.getFromUserID());

            b.call(new SendMessageRequest(text(idB, me, "你好 A")), SendMessageResponse.class);
            waitFor(() -> stored(idB, "你好 A") != null);
        }
    }

    @Test
    public void anAvatarUploadedThroughTransferManagerDownloadsBack() throws Exception {
        // On this first login the token comes before the synced system settings point the OSS end point at the
        // file store; TransferManager's client follows the setting.
        waitFor(() -> servers.store.endPoint().equals(String.valueOf(ossClientEndPoint())));

        File avatar = tmp.newFile("avatar.jpg");
        byte[] bytes = "avatar \u8def\u4eba".getBytes(StandardCharsets.UTF_8);
        Files.write(avatar.toPath(), bytes);
        TransferManager tm = TransferManager.getInstance();
        String remote = tm.getModuleRemotePath(TransferManager.ModuleType.MODULE_USER_AVATAR, avatar.getPath(),
                "" + me);
        expect(remote, () -> tm.uploadAsync("test", null, avatar.getPath(), remote,
                new TransferManager.TransferListener() {
                    @Override
                    public void OnUploadSuccess(Object o, String remotePath, String localPath) {
                        result[0] = remotePath;
                    }
                }));
        String[] local = {null};
        expect(remote, () -> tm.downloadAsync("test", null, remote, new TransferManager.TransferListener() {
            @Override
            public void OnDownloadSuccess(Object o, String remotePath, String localPath) {
                local[0] = localPath;
                result[0] = remotePath;
            }
        }));
        assertArrayEquals(bytes, Files.readAllBytes(new File(local[0]).toPath()));
    }

    @Test
    public void aSecondRequesterOfAFailingDownloadIsToldWithItsOwnOwner() throws Exception {
        waitFor(() -> servers.store.endPoint().equals(String.valueOf(ossClientEndPoint())));
        TransferManager tm = TransferManager.getInstance();
        tm.downloadAsync("test", "first", "missing/object", new TransferManager.TransferListener() {
        });
        expect("second", () -> tm.downloadAsync("test", "second", "missing/object", new TransferManager.TransferListener() {
            @Override
            public void OnDownloadFailure(Object owner, String remotePath) {
                result[0] = owner;
            }
        }));
    }

    /** The end point of TransferManager's OSS client (inside the OSS SDK), or null before the first token. */
    private static Object ossClientEndPoint() {
        Object client = ReflectionHelpers.getStaticField(TransferManager.class, "ossClient");
        return client == null ? null : ReflectionHelpers.getField(ReflectionHelpers.getField(client, "mOss"), "endpointURI");
    }

    /** Logs in as the login screen does: the typed credentials, then LOGIN_REQUEST; the result is the server's
     * message, which the screen shows. */
    private void login(String password) {
        LoginCredentialManager.getInstance().addGuestCallback("test", new int[]{29},
                reporting(r -> ((LoginResponse) r).getrMessageBean().getMsg()));
        LoginCredentialManager.getInstance().setLoginInfo(PHONE, password, UserIdType.PHONE_VALUE);
        LoginManager.getInstance().sendEvent(LoginManager.LOGIN_REQUEST);
    }

    /** An event callback that puts what it makes of the event's data in result[0]. */
    private EventCallback reporting(Function<Object, Object> f) {
        return new EventCallback() {
            @Override
            public String getName() {
                return "test";
            }

            @Override
            public void onCallback(int event, long p1, long p2, Object data) {
                result[0] = f.apply(data);
            }
        };
    }

    /** The message with this text in the app's store of the chat with that contact. */
    private static MessageDataBean stored(int contact, String text) {
        return MessageProvider.getInstance().getContactMessagesPage(contact, 0, 10).stream()
                .filter(m -> text.equals(m.getContentOrFileName())).findFirst().orElse(null);
    }

    private static MessageDataBean text(int from, int to, String text) {
        MessageDataBean m = new MessageDataBean();
        m.setFromUserID(from);
        m.setToUserId(to);
        m.setMsgSourceType(MsgSourceType.CONTACT);
        m.setMsgContentType(MsgContentType.TEXT);
        m.setMsgReferenceType(MsgReferenceType.CONTACT_REF);
        m.setContentOrFileName(text);
        m.setFromUserDisplayName("");
        return m;
    }

    private String loggedCode(String phone) throws IOException {
        Matcher m = Pattern.compile("SMS to " + phone + ": .*?(\\d{6})")
                .matcher(Files.readString(servers.smsLog.toPath()));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private interface Step {
        void run() throws Exception;
    }

    /** Runs the step and waits for the result that a listener puts in result[0]. */
    private void expect(Object expected, Step step) throws Exception {
        result[0] = null;
        step.run();
        waitFor(() -> result[0] != null);
        assertEquals(expected, result[0]);
    }

    /** Runs the main looper, where the app's handlers deliver, until done. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The second user: a plain connection, requests framed and responses parsed by TransferFactory. */
    final class Client implements AutoCloseable {
        final Socket socket = new Socket("127.0.0.1", servers.server.port());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        private int seq;

        Client() throws IOException {
            socket.setSoTimeout(20000);
        }

        <T extends Response> T call(Request r, Class<T> type) throws Exception {
            r.setSequenceId(++seq);
            socket.getOutputStream().write(TransferFactory.createRequestBytes(r));
            return await(type);
        }

        /** The next frame of this type; others (notifies) are passed over. */
        <T extends Response> T await(Class<T> type) throws Exception {
            while (true) {
                in.readShort();
                byte[] header = new byte[FrameHeader.HEADER_LENGTH - 2];
                in.readFully(header);
                FrameHeader h = new FrameHeader(header);
                byte[] body = new byte[h.getLength()];
                in.readFully(body);
                Response r = TransferFactory.createResponse(h, body);
                if (type.isInstance(r)) return type.cast(r);
            }
        }

        int register(String phone, String password) throws Exception {
            call(new RegisterVerifyInfoRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, 0),
                    RegisterVerifyInfoResponse.class);
            call(new RegisterVerifyCodeRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, loggedCode(phone), "", 0),
                    RegisterVerifyCodeResponse.class);
            call(new RegisterUserInfoRequest("B", password, UserIdType.PHONE, phone, 0), RegisterUserInfoResponse.class);
            return call(new LoginRequest(null, phone, password, UserIdType.PHONE, "1.0", "device-b", "test", 0),
                    LoginResponse.class).getUserInfoBean().getUserId();
        }

        /** Waits for a SYNC_NOTIFY with a new message, then syncs the messages. */
        MessageDataBean nextMessage() throws Exception {
            while (await(SyncNotifyPush.class).getSyncVersion().getMessageVersion() == 0) ;
            return call(new SyncMessageInfosRequest(null, 0, new VersionBean(0, 0, 0, 0, 0)),
                    SyncMessageInfosResponse.class).getMessageDataList().get(0);
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
