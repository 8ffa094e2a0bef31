package com.midador.routeman.activitys.im;

import com.google.protobuf.Message;
import com.midador.lib.communication.proto.CotteePbBaseDefine.*;
import com.midador.lib.communication.proto.CotteePbEnum.*;
import com.midador.lib.communication.proto.CotteePbIMContact.*;
import com.midador.lib.communication.proto.CotteePbIMGroup.*;
import com.midador.lib.communication.proto.CotteePbIMMessage.*;
import com.midador.lib.communication.proto.CotteePbIMPersonal.*;
import com.midador.lib.communication.proto.CotteePbLogin;
import com.midador.lib.communication.proto.CotteePbRegister.*;
import com.midador.routeman.storage.CacheManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Another user acting over a raw socket against the local server: frames with the 16-byte little-endian header and a
 * plain (cry 0) protobuf body; answers come AES-encrypted at level 108 with the app's shared key.
 */
public class GroupPeer implements AutoCloseable {
    final Socket socket;
    final OutputStream out;
    final String name;
    int userId;
    private int seq = 1;
    private final Map<Integer, byte[]> answers = new ConcurrentHashMap<>();
    private final byte[] key = Arrays.copyOf(CacheManager.getSecretKey().getBytes(StandardCharsets.UTF_8), 16);

    GroupPeer(int port, String name) throws IOException {
        this.name = name;
        socket = new Socket("127.0.0.1", port);
        out = socket.getOutputStream();
        Thread reader = new Thread(this::read, "peer " + name);
        reader.setDaemon(true);
        reader.start();
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] h = new byte[16];
                in.readFully(h);
                ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
                b.getShort();
                b.getShort();
                int type = b.getShort() & 0xffff;
                byte cry = b.get();
                b.get();
                int len = b.getInt();
                b.getShort();
                int s = b.getShort() & 0xffff;
                byte[] body = new byte[len];
                in.readFully(body);
                if (cry == 108 && len > 0) {
                    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
                    body = c.doFinal(body);
                }
                if (s != 0) answers.put(s, body);
            }
        } catch (Exception e) {
            // closed
        }
    }

    /** Sends one request and waits for its answer (the body, decrypted). */
    synchronized byte[] call(FrameHeadType type, Message m) throws Exception {
        int s = seq++;
        byte[] body = m.toByteArray();
        ByteBuffer h = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        h.putShort((short) 0x6c3a).putShort((short) 1).putShort((short) type.getNumber()).put((byte) 0).put((byte) 0)
                .putInt(body.length).putShort((short) 0).putShort((short) s);
        out.write(h.array());
        out.write(body);
        out.flush();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            byte[] a = answers.remove(s);
            if (a != null) return a;
            Thread.sleep(20);
        }
        throw new IOException(name + ": no answer to " + type);
    }

    /** The RMessage (field 1 of every answer) as "FLAG msg". */
    static String flag(byte[] answer) throws Exception {
        RMessage r = UpdatePersonalInfoR.parseFrom(answer).getRMessage();
        return r.getFlag() + (r.getMsg().isEmpty() ? "" : " " + r.getMsg());
    }

    String say(String what, byte[] answer) throws Exception {
        String f = flag(answer);
        if (!f.startsWith("SUCCESS")) throw new IllegalStateException(name + ": " + what + " -> " + f);
        return f;
    }

    /** Registers the phone as the app's register screen does: verify info, the code from the SMS log, user info. */
    static void register(int port, java.io.File smsLog, String phone, String password) throws Exception {
        try (GroupPeer p = new GroupPeer(port, phone)) {
            p.say("verify info", p.call(FrameHeadType.REGISTER_VERIFY_INFO_APPLY, RegisterVerifyInfoA.newBuilder()
                    .setVerifyToolType(UserIdType.PHONE).setVerifyToolNo(phone).setPurpose(VerifyPurpose.REGISTER).buildPartial()));
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS to " + phone + ": .*?(\\d{6})")
                    .matcher(java.nio.file.Files.readString(smsLog.toPath(), StandardCharsets.UTF_8));
            String code = null;
            while (m.find()) code = m.group(1);
            p.say("verify code", p.call(FrameHeadType.REGISTER_VERIFY_CODE_APPLY, RegisterVerifyCodeA.newBuilder()
                    .setVerifyToolNo(phone).setVerifyCode(code).setPurpose(VerifyPurpose.REGISTER).buildPartial()));
            p.say("user info", p.call(FrameHeadType.REGISTER_USERINFO_APPLY, RegisterUserInfoA.newBuilder()
                    .setVerifyToolType(UserIdType.PHONE).setVerifyToolNo(phone).setPassword(password).buildPartial()));
        }
    }

    static GroupPeer login(int port, String name, String phone, String password) throws Exception {
        GroupPeer p = new GroupPeer(port, name);
        byte[] a = p.call(FrameHeadType.LOGIN_APPLY, CotteePbLogin.LoginA.newBuilder().setUserId(phone).setPassword(password)
                .setLoginUserIdType(UserIdType.PHONE).setDeviceId("peer-" + phone).setDeviceCategory("peer").setEdition("1")
                .setIsReConnect(false).setMobileOSType(OsType.values()[0]).buildPartial());
        CotteePbLogin.LoginR r = CotteePbLogin.LoginR.parseFrom(a);
        p.userId = r.getUserInfo().getUserId();
        p.say("login " + phone + " (user id " + p.userId + ")", a);
        return p;
    }

    void nick(String nick) throws Exception {
        say("set nickname " + nick, call(FrameHeadType.UPDATE_PERSONAL_INFO_APPLY, UpdatePersonalInfoA.newBuilder().setUserId(userId)
                .setUserInfo(UserInfo.newBuilder().setNickName(nick)).build()));
    }


    void addCar(String plate) throws Exception {
        say("add car", call(FrameHeadType.REGISTER_ADD_CAR_APPLY, RegisterAddCarA.newBuilder()
                .addRegisterAddCarInfo(CarInfo.newBuilder().setCarPlateNo(plate).setCarBrandId("b1").setCarCategoryId("c1")).build()));
    }

    void addContact(int to, String msg) throws Exception {
        say("add contact " + to, call(FrameHeadType.ADD_CONTACT_APPLY, AddContactA.newBuilder().setFromUserID(userId).setToUserId(to)
                .setRequestMessage(msg).build()));
    }

    void confirmContact(int from) throws Exception {
        say("confirm contact request of " + from, call(FrameHeadType.ADD_CONTACT_CONFIRM_APPLY, AddContactConfirmA.newBuilder()
                .setFromUserID(userId).setToUserId(from).setResponse(RespondToRequest.ACCEPT_FOR_REQUEST).build()));
    }

    void groupText(int groupId, String text) throws Exception {
        say("group message to " + groupId + ": " + text, call(FrameHeadType.SEND_MESSAGE_APPLY, SendMessageA.newBuilder()
                .setMessageData(MessageData.newBuilder().setFromID(userId).setToId(groupId).setMsgSourceType(MsgSourceType.GROUP)
                        .setMsgContentType(MsgContentType.TEXT).setContentOrFileName(text).setCreateTime(System.currentTimeMillis()))
                .build()));
    }

    int createPublicGroup(String name, String province, String city) throws Exception {
        byte[] a = call(FrameHeadType.CREATE_GROUP_APPLY, CreateGroupA.newBuilder().setUserId(userId).setGroupName(name)
                .setGroupType(GroupType.GROUP_TYPE_PUBLIC).setGroupProperty(GroupProperty.newBuilder().setGroupLocationLevel1(province)
                        .setGroupLocationLevel2(city).setCarCategoryId("c1").setRestrictedGender(Gender.UNKNOWN)).build());
        int id = CreateGroupR.parseFrom(a).getGroupId();
        say("create public group '" + name + "' -> id " + id, a);
        return id;
    }

    void askToJoin(int groupId, String msg) throws Exception {
        say("ask to join group " + groupId, call(FrameHeadType.GROUP_REQUEST_APPLY, GroupRequestA.newBuilder().addGroupRequest(
                GroupRequestInfo.newBuilder().setRequestType(GroupRequestType.JOIN_GROUP_REQUEST).setGroupId(groupId)
                        .setUserId(userId).setRequestMessage(msg)).build()));
    }


    void confirmJoin(int groupId, int user) throws Exception {
        say("confirm join", call(FrameHeadType.CONFIRM_GROUP_REQUEST_APPLY, ConfirmGroupRequestA.newBuilder().setGroupId(groupId)
                .setUserId(user).setRespondToRequest(RespondToRequest.ACCEPT_FOR_REQUEST).build()));
    }

    void gps(double lat, double lng) throws Exception {
        call(FrameHeadType.GPS_REPORT_APPLY, com.midador.lib.communication.proto.CotteePbTraffic.GPSReportAProto.newBuilder()
                .setPosition(com.midador.lib.communication.proto.CotteePbLocation.CoordinateProto.newBuilder().setLatitude(lat).setLongitude(lng)).buildPartial());
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
