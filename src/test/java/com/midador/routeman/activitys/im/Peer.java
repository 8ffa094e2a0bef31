/*
 * Acts as another user of the local server through its own socket, without the app. Every method
 * goes through call, which writes a request frame and then reads frames until the one typed as the
 * answer, discarding any others. Registration reads the verify code from the server's SMS log.
 * login must come before add, accept, send and the syncs, because those put the id it stores into
 * their requests. close ends the socket; a peer is one connection.
 */
package com.midador.routeman.activitys.im;

import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.midador.lib.communication.proto.CotteePbBaseDefine.CarInfo;
import com.midador.lib.communication.proto.CotteePbBaseDefine.Version;
import com.midador.lib.communication.proto.CotteePbEnum.FrameHeadType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgContentType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgReferenceType;
import com.midador.lib.communication.proto.CotteePbEnum.MsgSourceType;
import com.midador.lib.communication.proto.CotteePbEnum.OsType;
import com.midador.lib.communication.proto.CotteePbEnum.RespondToRequest;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbEnum.VerifyPurpose;
import com.midador.lib.communication.proto.CotteePbIMContact;
import com.midador.lib.communication.proto.CotteePbIMMessage;
import com.midador.lib.communication.proto.CotteePbIMMessage.MessageData;
import com.midador.lib.communication.proto.CotteePbLogin.LoginA;
import com.midador.lib.communication.proto.CotteePbLogin.LoginR;
import com.midador.lib.communication.proto.CotteePbRegister;
import com.midador.routeman.storage.CacheManager;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Another user over a raw socket: the 16-byte little-endian FrameHeader and a plain protobuf body; answers come
 * AES-encrypted (cry 108) with the app's shared key. Pushes between calls are skipped.
 */
public class Peer implements Closeable {
    private final Socket s;
    private final DataInputStream in;
    private final OutputStream out;
    /**
     * Arrays.copyOf pads the key's UTF-8 bytes with zeros or cuts them to exactly 16, the length
     * AES-128 needs.
     */
    private final byte[] key = Arrays.copyOf(CacheManager.getSecretKey().getBytes(StandardCharsets.UTF_8), 16);
    /**
     * The sequence number goes into each request header and rises by one per call; the short cast
     * wraps it past 32767.
     */
    private int seq = 1;
    /**
     * Set only by login; it stays 0 until then, and 0 would then be sent as the sender id.
     */
    public int id;

    public Peer(int port) throws IOException {
        s = new Socket("127.0.0.1", port);
        // readFully throws SocketTimeoutException after 10 s without data. This ends a call whose
        // answer never comes instead of letting it hang.
        s.setSoTimeout(10000);
        in = new DataInputStream(s.getInputStream());
        out = s.getOutputStream();
    }

    /** Registers the phone with the code the server wrote to its SMS log. */
    public void register(String phone, String password, File smsLog) throws Exception {
        // buildPartial skips protobuf's required-field check, so only the fields set here are
        // sent.
        call(FrameHeadType.REGISTER_VERIFY_INFO_APPLY, CotteePbRegister.RegisterVerifyInfoA.newBuilder().setPurpose(VerifyPurpose.REGISTER)
                .setVerifyToolType(UserIdType.PHONE).setVerifyToolNo(phone).buildPartial(), CotteePbRegister.RegisterVerifyInfoR.parser());
        // The loop keeps the last six-digit code logged for this phone, so a code from an earlier
        // request does not win. If none is logged, code stays null.
        Matcher m = Pattern.compile("SMS to " + phone + ": .*?(\\d{6})").matcher(Files.readString(smsLog.toPath()));
        String code = null;
        while (m.find()) code = m.group(1);
        call(FrameHeadType.REGISTER_VERIFY_CODE_APPLY, CotteePbRegister.RegisterVerifyCodeA.newBuilder().setPurpose(VerifyPurpose.REGISTER)
                .setVerifyToolType(UserIdType.PHONE).setVerifyToolNo(phone).setVerifyCode(code).buildPartial(),
                CotteePbRegister.RegisterVerifyCodeR.parser());
        call(FrameHeadType.REGISTER_USERINFO_APPLY, CotteePbRegister.RegisterUserInfoA.newBuilder().setPassword(password)
                .setVerifyToolType(UserIdType.PHONE).setVerifyToolNo(phone).buildPartial(), CotteePbRegister.RegisterUserInfoR.parser());
    }

    public Peer login(String phone, String password) throws Exception {
        LoginR r = call(FrameHeadType.LOGIN_APPLY, LoginA.newBuilder().setUserId(phone).setPassword(password)
                .setLoginUserIdType(UserIdType.PHONE).setDeviceId("raw-" + phone).setDeviceCategory("raw").setEdition("1.0")
                .setMobileOSType(OsType.ANDROID).buildPartial(), LoginR.parser());
        // The user id from the answer is kept for the requests that follow, which all name this
        // user as sender.
        id = r.getUserInfo().getUserId();
        return this;
    }

    /** A car, so the message and contact tabs open for this user. */
    public void addCar() throws Exception {
        call(FrameHeadType.REGISTER_ADD_CAR_APPLY, CotteePbRegister.RegisterAddCarA.newBuilder().addRegisterAddCarInfo(
                CarInfo.newBuilder().setCarPlateNo("京A12345").setCarBrandId("1").setCarCategoryId("1")).buildPartial(),
                CotteePbRegister.RegisterAddCarR.parser());
    }

    public String add(int to) throws Exception {
        // Returns the text of the server's answer message, so tests can check a refusal.
        return call(FrameHeadType.ADD_CONTACT_APPLY, CotteePbIMContact.AddContactA.newBuilder().setFromUserID(id).setToUserId(to)
                .setRequestMessage("hi from " + id).buildPartial(), CotteePbIMContact.AddContactR.parser()).getRMessage().getMsg();
    }

    public void accept(int from) throws Exception {
        // Here this user is the one confirming, and the requester's id goes into toUserId.
        call(FrameHeadType.ADD_CONTACT_CONFIRM_APPLY, CotteePbIMContact.AddContactConfirmA.newBuilder().setFromUserID(id)
                .setToUserId(from).setResponse(RespondToRequest.ACCEPT_FOR_REQUEST).buildPartial(), CotteePbIMContact.AddContactConfirmR.parser());
    }

    /** Sends a text; returns the server's refusal, or "" once it is relayed. */
    public String send(int to, MsgSourceType source, String text) throws Exception {
        // Only the CONTACT source gets CONTACT_REF; every other source is sent as PHONE_REF.
        MessageData m = MessageData.newBuilder().setFromID(id).setToId(to).setMsgSourceType(source).setMsgContentType(MsgContentType.TEXT)
                .setMsgReferenceType(source == MsgSourceType.CONTACT ? MsgReferenceType.CONTACT_REF : MsgReferenceType.PHONE_REF)
                .setContentOrFileName(text).build();
        return call(FrameHeadType.SEND_MESSAGE_APPLY, CotteePbIMMessage.SendMessageA.newBuilder().setMessageData(m).build(),
                CotteePbIMMessage.SendMessageR.parser()).getRMessage().getMsg();
    }

    /** Every message this user has received. */
    public List<MessageData> messages() throws Exception {
        // Version 0 is sent as the client's message version when asking the server for the
        // messages.
        return call(FrameHeadType.SYNC_MESSAGE_INFOS_APPLY, CotteePbIMMessage.SyncMessageInfosA.newBuilder()
                .setClientMsgVersion(Version.newBuilder().setMessageVersion(0)).build(), CotteePbIMMessage.SyncMessageInfosR.parser()).getMessageDataList();
    }

    /** This user's contacts as the server holds them. */
    public List<com.midador.lib.communication.proto.CotteePbBaseDefine.ContactInfo> contacts() throws Exception {
        return call(FrameHeadType.SYNC_CONTACT_INFOS_APPLY, CotteePbIMContact.SyncContactInfosA.newBuilder()
                .setClientContactVersion(Version.newBuilder().setContactVersion(0)).build(), CotteePbIMContact.SyncContactInfosR.parser()).getContactInfosList();
    }

    /**
     * synchronized keeps two threads from interleaving their frames on the stream or taking each
     * other's answers.
     */
    public synchronized <T extends Message> T call(FrameHeadType type, Message body, Parser<T> parser) throws Exception {
        byte[] b = body.toByteArray();
        // The header is 16 bytes, little-endian: a short constant, a zero short, the frame type as
        // a short, two zero bytes, the body length as an int, a zero short and the sequence as a
        // short. That adds up to 2+2+2+1+1+4+2+2 = 16.
        ByteBuffer h = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        h.putShort((short) 0x6c3a).putShort((short) 0).putShort((short) type.getNumber()).put((byte) 0).put((byte) 0)
                .putInt(b.length).putShort((short) 0).putShort((short) (seq++));
        out.write(h.array());
        out.write(b);
        out.flush();
        // Reads whole frames until one is typed as this request's answer. Pushes and other answers
        // are read off the stream and dropped, so the stream stays aligned on frame boundaries.
        while (true) {
            byte[] hd = new byte[16];
            in.readFully(hd);
            ByteBuffer rb = ByteBuffer.wrap(hd).order(ByteOrder.LITTLE_ENDIAN);
            // The first four bytes are not used in reading; the type starts at offset 4.
            rb.getInt();
            int t = rb.getShort() & 0xffff;
            // The byte after the type marks whether the body is encrypted; the next byte is
            // skipped before the body length at offset 8.
            byte cry = rb.get();
            rb.get();
            byte[] data = new byte[rb.getInt()];
            in.readFully(data);
            // Empty bodies are left alone, since there is nothing to decrypt.
            if (cry == 108 && data.length > 0) {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
                data = c.doFinal(data);
            }
            // An answer's type is the request's type plus one. For example, a request typed n is
            // answered by a frame typed n + 1. parsePartialFrom accepts bodies with required
            // fields missing.
            if (t == type.getNumber() + 1) return parser.parsePartialFrom(data);
        }
    }

    @Override
    public void close() throws IOException {
        s.close();
    }
}
