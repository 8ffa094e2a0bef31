package localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midador.lib.communication.TransferFactory;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.im.contact.AddContactConfirmRequest;
import com.midador.lib.communication.beans.im.contact.AddContactConfirmResponse;
import com.midador.lib.communication.beans.im.contact.AddContactRequest;
import com.midador.lib.communication.beans.im.contact.AddContactResponse;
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
import com.midador.lib.communication.proto.CotteePbEnum.MsgContentType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgReferenceType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.lib.communication.proto.CotteePbEnum.RespondToRequest;
import com.midador.lib.communication.proto.CotteePbEnum.RmessageFlag;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbEnum.VerifyPurpose;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The socket server spoken to through the app's own framing: TransferFactory's frames on a plain socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocketServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LocalServers servers;

    /** One app connection: requests framed and responses parsed by TransferFactory. */
    final class Client implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;
        private int seq;

        Client() throws IOException {
            socket = new Socket("127.0.0.1", servers.server.port());
            socket.setSoTimeout(10_000);
            in = new DataInputStream(socket.getInputStream());
        }

        <T extends Response> T call(Request r, Class<T> type) throws Exception {
            r.setSequenceId(++seq);
            socket.getOutputStream().write(TransferFactory.createRequestBytes(r));
            T t = await(type);
            assertEquals(r.sequenceId, t.getFrameHeader().getSequenceId()); // the frame's id, as TransferFactory wrote it
            return t;
        }

        /** The next frame of this type; others (notifies) are passed over. */
        <T extends Response> T await(Class<T> type) throws Exception {
            while (true) {
                assertEquals(0x6c3a, Short.toUnsignedInt(Short.reverseBytes(in.readShort())));
                byte[] header = new byte[14];
                in.readFully(header);
                FrameHeader h = new FrameHeader(header);
                byte[] body = new byte[h.getLength()];
                in.readFully(body);
                Response r = TransferFactory.createResponse(h, body);
                if (type.isInstance(r)) return type.cast(r);
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    @Before
    public void start() throws Exception {
        servers = new LocalServers(0, 0, tmp.newFolder("data"));
    }

    @After
    public void stop() throws Exception {
        servers.stop();
    }

    private String loggedCode(String phone) throws IOException {
        Matcher m = Pattern.compile("SMS to " + phone + ": .*?(\\d{6})").matcher(Files.readString(servers.smsLog.toPath(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    private int register(Client c, String phone, String password) throws Exception {
        assertEquals(RmessageFlag.SUCCESS, c.call(new RegisterVerifyInfoRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, 0),
                RegisterVerifyInfoResponse.class).getrMessageBean().getFlag());
        assertEquals(RmessageFlag.SUCCESS, c.call(new RegisterVerifyCodeRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone,
                loggedCode(phone), "", 0), RegisterVerifyCodeResponse.class).getrMessageBean().getFlag());
        RegisterUserInfoResponse r = c.call(new RegisterUserInfoRequest("", password, UserIdType.PHONE, phone, 0), RegisterUserInfoResponse.class);
        assertEquals(RmessageFlag.SUCCESS, r.getrMessageBean().getFlag());
        return login(c, phone, password).getUserInfoBean().getUserId();
    }

    private LoginResponse login(Client c, String phone, String password) throws Exception {
        return c.call(new LoginRequest(null, phone, password, UserIdType.PHONE, "1.0", "device-" + phone, "test", 0), LoginResponse.class);
    }

    private RMessageBean send(Client c, int from, int to, MsgSourceType source, String text) throws Exception {
        MessageDataBean m = new MessageDataBean();
        m.setFromUserID(from);
        m.setToUserId(to);
        m.setMsgSourceType(source);
        m.setMsgContentType(MsgContentType.TEXT);
        m.setMsgReferenceType(MsgReferenceType.CONTACT_REF);
        m.setContentOrFileName(text);
        m.setFromUserDisplayName("");
        m.setSequenceId(77);
        return c.call(new SendMessageRequest(m), SendMessageResponse.class).getrMessage();
    }

    @Test
    public void registersWithTheLoggedCodeAndRefusesAWrongPassword() throws Exception {
        try (Client c = new Client()) {
            RegisterVerifyInfoRequest ask = new RegisterVerifyInfoRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, "13800000001", 0);
            c.call(ask, RegisterVerifyInfoResponse.class);
            RMessageBean wrongCode = c.call(new RegisterVerifyCodeRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, "13800000001",
                    loggedCode("13800000001").equals("000000") ? "111111" : "000000", "", 0), RegisterVerifyCodeResponse.class).getrMessageBean();
            assertEquals(RmessageFlag.FAILURE, wrongCode.getFlag());

            int id = register(c, "13800000001", "secret1");
            assertTrue(id > 0);

            RMessageBean refused = login(c, "13800000001", "secret2").getrMessageBean();
            assertEquals(RmessageFlag.FAILURE, refused.getFlag());
            assertEquals("密码错误", refused.getMsg());
        }
    }

    @Test
    public void aTextMessageReachesTheSecondUserOnceContacts() throws Exception {
        try (Client a = new Client(); Client b = new Client()) {
            int idA = register(a, "13800000002", "secretA");
            int idB = register(b, "13900000003", "secretB");
            assertEquals(RmessageFlag.CONTACT_RELATIONSHIP_NOT_EXIST, send(a, idA, idB, MsgSourceType.CONTACT, "hi").getFlag());
            assertEquals("你不在该群组中", send(a, idA, 20001, MsgSourceType.GROUP, "hi").getMsg());

            a.call(new AddContactRequest(null, idA, idB, "hello", 0), AddContactResponse.class);
            assertEquals(RmessageFlag.SUCCESS, b.call(new AddContactConfirmRequest(idB, idA, RespondToRequest.ACCEPT_FOR_REQUEST),
                    AddContactConfirmResponse.class).getrMessageBean().getFlag());
            assertEquals(RmessageFlag.SUCCESS, send(a, idA, idB, MsgSourceType.CONTACT, "你好 B").getFlag());

            VersionBean pushed;
            do pushed = b.await(SyncNotifyPush.class).getSyncVersion(); while (pushed.getMessageVersion() == 0); // after the contact's
            assertEquals(1, pushed.getMessageVersion());
            List<MessageDataBean> got = b.call(new SyncMessageInfosRequest(null, 0, new VersionBean(0, 0, 0, 0, 0)),
                    SyncMessageInfosResponse.class).getMessageDataList();
            assertEquals(1, got.size());
            assertEquals("你好 B", got.get(0).getContentOrFileName());
            assertEquals(idA, got.get(0).getFromUserID());
        }
    }
}
