// A local replacement of the app's own socket server (outside code, not part of the app). It listens on 127.0.0.1,
// reads the app's frames (the 16-byte little-endian FrameHeader, then a protobuf body AES-encrypted at the header's
// cry level with the app's shared key) and answers each request type with the response type that follows it,
// echoing the sequence id. It keeps accounts, contacts, groups, messages, cars, appeals, the post wall, radio clips
// and locations in memory, relays messages and pushes SYNC_NOTIFY and the other notifies to the user they concern.
// Verify codes and invitations go to its SMS log, where an SMS gateway would deliver them.
package localserver;

import static com.midador.lib.communication.proto.CotteePbEnum.FrameHeadType.*;

import com.google.protobuf.Message;
import com.midador.lib.communication.proto.CotteePbAppeal.*;
import com.midador.lib.communication.proto.CotteePbBaseDefine.*;
import com.midador.lib.communication.proto.CotteePbCar.*;
import com.midador.lib.communication.proto.CotteePbEnum.*;
import com.midador.lib.communication.proto.CotteePbFile.*;
import com.midador.lib.communication.proto.CotteePbIMContact.*;
import com.midador.lib.communication.proto.CotteePbIMGroup.*;
import com.midador.lib.communication.proto.CotteePbIMMessage.*;
import com.midador.lib.communication.proto.CotteePbIMOther.*;
import com.midador.lib.communication.proto.CotteePbIMPersonal.*;
import com.midador.lib.communication.proto.CotteePbLive.*;
import com.midador.lib.communication.proto.CotteePbLocation.*;
import com.midador.lib.communication.proto.CotteePbLogin.*;
import com.midador.lib.communication.proto.CotteePbNotify.*;
import com.midador.lib.communication.proto.CotteePbOss.*;
import com.midador.lib.communication.proto.CotteePbPersonalSecurity.*;
import com.midador.lib.communication.proto.CotteePbPersonalSetting.*;
import com.midador.lib.communication.proto.CotteePbPhotoWall.*;
import com.midador.lib.communication.proto.CotteePbRadio.*;
import com.midador.lib.communication.proto.CotteePbRegister.*;
import com.midador.lib.communication.proto.CotteePbSharing.*;
import com.midador.lib.communication.proto.CotteePbStory.*;
import com.midador.lib.communication.proto.CotteePbSystemSetting.*;
import com.midador.lib.communication.proto.CotteePbToken.*;
import com.midador.lib.communication.proto.CotteePbTraffic.*;
import com.midador.routeman.storage.CacheManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SocketServer {
    public static final String BUCKET = "routeman";
    static final int FLAG = 0x6c3a, HEADER = 16, PRIVATE_MAX = 100, PUBLIC_MAX = 500, PAGE = 20;
    static final String NOT_LOGGED_IN = "请先登录", NO_USER = "用户不存在", WRONG_PASSWORD = "密码错误",
            CODE_ERROR = "验证码错误，请重新输入", NOT_IN_GROUP = "你不在该群组中", NO_GROUP = "群组不存在",
            OWNER_ONLY = "只有群主可以进行此操作", NOT_CONTACT = "对方不是你的好友";
    /** Requests answered without a login. */
    static final Set<FrameHeadType> OPEN = EnumSet.of(REGISTER_VERIFY_INFO_APPLY, REGISTER_VERIFY_CODE_APPLY,
            REGISTER_USERINFO_APPLY, CHANGE_PASSWORD_APPLY, LOGIN_APPLY, LOGOUT_APPLY, GET_APP_VERION_INFO_APPLY);

    // ---- state, all guarded by this ----
    static final class Contact {
        String remark = "";
        ContactGroupInfo group = ContactGroupInfo.newBuilder().setRank(0).setGroupName("").build();
    }

    static final class User {
        final int id;
        final long registered = System.currentTimeMillis();
        String uniqueId, nick = "", phone = "", email = "", third = "", password = "", avatar = "";
        UserDetailInfo detail = UserDetailInfo.newBuilder().setGender(Gender.UNKNOWN).build();
        boolean accountModified, genderModified, carModified;
        UserPrivacySetting privacy = UserPrivacySetting.newBuilder().setIsContactConfirmation(true).setIsVisibleByPhoneNo(true)
                .setIsVisibleByCotteeId(true).setIsVisibleByCarNo(true).setIsRecommendFriendsByContacts(true).build();
        UserNotifySetting notify = UserNotifySetting.newBuilder().setIsPushMessage(true).setIsPushDetailMessage(true).build();
        final Map<Integer, Contact> contacts = new LinkedHashMap<>();
        final Map<String, ChatSetting> chats = new HashMap<>();
        final List<ContactVersionInfo> contactLog = new ArrayList<>();
        final List<GroupVersionInfo> groupLog = new ArrayList<>();
        final List<MessageData> msgLog = new ArrayList<>();
        final List<RequestVersionInfo> reqLog = new ArrayList<>();
        final List<CarInfo> cars = new ArrayList<>();
        final List<AppealProgressInfo> appeals = new ArrayList<>();
        String deviceId = "", deviceCategory = "", deviceToken = "", token = "";
        CoordinateProto where;
        final List<GPSReportAProto> track = new ArrayList<>(); // the GPS reports of the user's trips
        final Set<String> clipsHanded = new HashSet<>(); // the radio clips REQ_RADIO_INFO has handed this user
        LocationProto place;
        Conn conn;

        User(int id) {
            this.id = id;
            uniqueId = "rm" + id;
        }
    }

    static final class Group {
        final int id, created = (int) (System.currentTimeMillis() / 1000);
        String name, avatar = "", bulletin = "", description = "";
        GroupType type;
        int owner;
        long bulletinTime;
        GroupProperty property = GroupProperty.getDefaultInstance();
        boolean confirm = true;
        final Map<Integer, String> members = new LinkedHashMap<>(); // user id -> display name in the group
        final Map<Integer, String> joins = new LinkedHashMap<>();   // pending join requests
        final Set<Integer> invites = new HashSet<>();               // pending invitations (public groups)

        Group(int id) {
            this.id = id;
        }
    }

    /** A post or photo of the wall, with its views and likes. */
    static final class Item {
        Message m;
        final int id, owner;
        final long time = System.currentTimeMillis();
        final CoordinateProto at;
        final Set<Integer> likes = new HashSet<>();
        int views;

        Item(int id, int owner, CoordinateProto at, Message m) {
            this.id = id;
            this.owner = owner;
            this.at = at;
            this.m = m;
        }
    }

    /** A radio clip left at a place. */
    static final class Clip {
        final int id;
        final RadioInfo info;
        final LocationProto place;
        final long time = System.currentTimeMillis();

        Clip(int id, RadioInfo info, LocationProto place) {
            this.id = id;
            this.info = info;
            this.place = place == null ? LocationProto.getDefaultInstance() : place;
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();          // account -> verify code sent
    private final Set<String> verified = new HashSet<>();               // account/purpose checked with its code
    private final Map<String, String> pendingContacts = new LinkedHashMap<>(); // "from>to" -> request message
    private final List<Item> posts = new ArrayList<>(), photos = new ArrayList<>();
    private final List<Clip> clips = new ArrayList<>();
    private final Map<String, ByteArrayOutputStream> radioUploads = new HashMap<>();
    private final Set<Integer> onAir = new LinkedHashSet<>();
    private final List<String> complaints = new ArrayList<>();
    private final Set<User> dirty = new LinkedHashSet<>();
    private int lastUser = 10000, lastGroup = 20000, lastMessage, lastCar, lastItem, lastClip, lastAppeal;

    private final ServerSocket listener;
    private final FileStore store;
    private final File smsLog;
    private final SecureRandom random = new SecureRandom();
    private final byte[] key = Arrays.copyOf(CacheManager.getSecretKey().getBytes(StandardCharsets.UTF_8), 16);
    final EncounterServer encounters = new EncounterServer(this);

    public SocketServer(int port, FileStore store, File smsLog) throws IOException {
        this.store = store;
        this.smsLog = smsLog;
        listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    new Conn(listener.accept()).start();
                } catch (IOException e) {
                    if (!listener.isClosed()) e.printStackTrace();
                }
            }
        }, "SocketServer accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** The logged-in user that the encounter server's token names. */
    synchronized User byToken(String token) {
        return users.values().stream().filter(u -> !u.token.isEmpty() && u.token.equals(token)).findFirst().orElse(null);
    }

    public void stop() throws IOException {
        listener.close();
    }

    // ---- framing ----
    final class Conn extends Thread {
        final Socket socket;
        final OutputStream out;
        User user;

        Conn(Socket socket) throws IOException {
            super("SocketServer " + socket.getPort());
            setDaemon(true);
            this.socket = socket;
            out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] h = new byte[HEADER];
                    in.readFully(h);
                    ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
                    int flag = b.getShort() & 0xffff;
                    b.getShort(); // service type
                    int type = b.getShort() & 0xffff;
                    byte cry = b.get();
                    b.get(); // importance
                    int length = b.getInt();
                    b.getShort(); // version
                    int seq = b.getShort() & 0xffff;
                    if (flag != FLAG || length < 0) throw new IOException("not a frame: flag " + flag + ", length " + length);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (type == HEARTBEAT_APPLY_VALUE) {
                        write(HEARTBEAT_RESPONSE_VALUE, seq, 0, new byte[0]);
                    } else {
                        answer(this, FrameHeadType.forNumber(type), seq, crypt(Cipher.DECRYPT_MODE, cry, body));
                    }
                }
            } catch (EOFException e) {
                // the client closed
            } catch (Exception e) {
                if (!socket.isClosed()) System.err.println("SocketServer: " + e);
            } finally {
                synchronized (SocketServer.this) {
                    if (user != null && user.conn == this) user.conn = null;
                    user = null;
                }
            }
        }

        void send(int type, int seq, Message m) throws IOException {
            write(type, seq, 108, crypt(Cipher.ENCRYPT_MODE, (byte) 108, m == null ? new byte[0] : m.toByteArray()));
        }

        private void write(int type, int seq, int cry, byte[] body) throws IOException {
            ByteBuffer h = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN);
            h.putShort((short) FLAG).putShort((short) ServiceType.IM_CLIENT_TO_DISPATCH_SERVER_VALUE).putShort((short) type)
                    .put((byte) cry).put((byte) 0).putInt(body.length).putShort((short) 0).putShort((short) seq);
            synchronized (out) {
                out.write(h.array());
                out.write(body);
                out.flush();
            }
        }
    }

    /** AES/ECB/PKCS5 with the app's key at cry level 108 (AES_NONE), the same plus Base64 at 109; 0 is plain. */
    private byte[] crypt(int mode, byte cry, byte[] data) throws IOException {
        if (cry != CryptoLevel.AES_NONE_VALUE && cry != CryptoLevel.AES_BASE64_VALUE) return data;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "AES"));
            if (cry == CryptoLevel.AES_NONE_VALUE) return c.doFinal(data);
            return mode == Cipher.ENCRYPT_MODE ? Base64.getMimeEncoder().encode(c.doFinal(data))
                    : c.doFinal(Base64.getMimeDecoder().decode(data));
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("cannot " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " at level " + cry, e);
        }
    }

    /** A refused request: the response carries this flag and message. */
    static final class Refused extends Exception {
        final RmessageFlag flag;

        Refused(RmessageFlag flag, String msg) {
            super(msg, null, false, false);
            this.flag = flag;
        }
    }

    static Refused no(String msg) {
        return new Refused(RmessageFlag.FAILURE, msg);
    }

    static <T> T need(T value, String msg) throws Refused {
        if (value == null) throw no(msg);
        return value;
    }

    static void check(boolean ok, String msg) throws Refused {
        if (!ok) throw no(msg);
    }

    static RMessage ok() {
        return flag(RmessageFlag.SUCCESS, "");
    }

    static RMessage flag(RmessageFlag flag, String msg) {
        return RMessage.newBuilder().setFlag(flag).setMsg(msg).build();
    }

    /** Every response carries its RMessage in field 1, so one with nothing else is encoded alike for every type. */
    static Message bare(RMessage r) {
        return UpdateUserAccountR.newBuilder().setRMessage(r).build();
    }

    private synchronized void answer(Conn c, FrameHeadType t, int seq, byte[] body) throws IOException {
        if (t == null) return;
        Message r;
        try {
            r = dispatch(c, t, body);
        } catch (Refused e) {
            r = bare(flag(e.flag, e.getMessage()));
        } catch (Exception e) {
            System.err.println("SocketServer: " + t + ": " + e);
            r = bare(flag(RmessageFlag.FAILURE, "请求无法处理"));
        }
        if (r != null) c.send(t.getNumber() + 1, seq, r);
        for (User u : dirty) push(u, SYNC_NOTIFY, SyncNotify.newBuilder().setUserId(u.id).setSyncVersion(version(u)).build());
        dirty.clear();
    }

    private void push(User u, FrameHeadType type, Message m) {
        if (u.conn == null) return;
        try {
            u.conn.send(type.getNumber(), 0, m);
        } catch (IOException e) {
            u.conn = null;
        }
    }

    /** For the comment and notification servers (CommentServer): the user with this session token, or null. */
    synchronized User userByToken(String token) {
        for (User u : users.values()) if (!u.token.isEmpty() && u.token.equals(token)) return u;
        return null;
    }

    /** For CommentServer: the owner of a post, or 0 when there is no such post. */
    synchronized int postOwner(int postId) {
        Item i = find(posts, postId);
        return i == null ? 0 : i.owner;
    }

    /** For CommentServer: tells a user over its connection that its notifications changed. */
    synchronized void commentNotify(int userId) {
        User u = users.get(userId);
        if (u != null) push(u, COMMENT_NOTIFY, null);
    }

    private Message dispatch(Conn c, FrameHeadType t, byte[] b) throws Exception {
        if (c.user == null && !OPEN.contains(t)) throw no(NOT_LOGGED_IN);
        return switch (t) {
            case REGISTER_VERIFY_INFO_APPLY, REGISTER_VERIFY_CODE_APPLY, REGISTER_USERINFO_APPLY, CHANGE_PASSWORD_APPLY,
                    UPDATE_PASSWORD_APPLY, EMAIL_BINDING_APPLY, PHONE_BINDING_APPLY, UPDATE_USER_ACCOUNT_APPLY -> account(c, t, b);
            case LOGIN_APPLY, LOGOUT_APPLY, DEVICE_TOKEN_UPDATE_APPLY, GET_USER_TOKEN_APPLY, GET_TOKEN_INFO_APPLY -> session(c, t, b);
            case CLIENT_SYNC_VERSION_APPLY, SYNC_CONTACT_INFOS_APPLY, SYNC_GROUP_INFOS_APPLY, SYNC_REQUEST_INFOS_APPLY,
                    SYNC_MESSAGE_INFOS_APPLY, SYNC_SYSTEM_SETTING_INFO_APPLY, GET_APP_VERION_INFO_APPLY,
                    GET_GPS_REPORT_SETTING_APPLY, REQ_FILE_APPLY -> sync(c.user, t, b);
            case ADD_CONTACT_APPLY, ADD_CONTACT_CONFIRM_APPLY, DELETE_CONTACT_APPLY, UPDATE_CONTACT_INFO_APPLY -> contacts(c.user, t, b);
            case SEND_MESSAGE_APPLY, REQ_MESSAGE_FILE_APPLY, TRANSFER_FILE_APPLY -> messages(c.user, t, b);
            case CREATE_GROUP_APPLY, UPDATE_GROUP_INFO_APPLY, LEAVE_GROUP_APPLY, UPDATE_GROUP_DISPLAY_NAME_APPLY,
                    GROUP_REQUEST_APPLY, CONFIRM_GROUP_REQUEST_APPLY, KICK_MEMBER_APPLY, GET_GROUP_SETTING_APPLY,
                    UPDATE_GROUP_SETTING_APPLY, UPDATE_GROUP_DESCRIPTION_APPLY, UPDATE_GROUP_BULLETIN_APPLY,
                    GET_GROUP_INFO_APPLY -> groups(c.user, t, b);
            case FIND_USER_APPLY, FIND_USER_BY_PHONE_NO_LIST_APPLY, FIND_GROUP_APPLY, GET_USER_INFO_APPLY,
                    AVALIABLE_CONTACTS_FOR_GROUP_APPLY, INVITE_TO_ROUTEMAN_BY_PHONEBOOK_APPLY, COMPLAINT_REPORT_APPLY -> lookup(c.user, t, b);
            case UPDATE_PERSONAL_INFO_APPLY, GET_PERSONAL_SETTING_APPLY, UPDATE_PERSONAL_SETTING_APPLY,
                    GET_PERSONAL_MODIFIABLE_INFO_APPLY, GET_CHAT_SETTING_APPLY, UPDATE_CHAT_SETTING_APPLY,
                    UPDATE_LOCATION_INFO_APPLY, GPS_REPORT_APPLY, UPLOAD_AVATAR_FILE_INFO_APPLY,
                    REQ_AVATAR_FILE_INFO_APPLY -> personal(c.user, t, b);
            case REGISTER_VERIFY_CAR_PLATE_NO_APPLY, REGISTER_ADD_CAR_APPLY, GET_CAR_INFO_APPLY, UPDATE_CAR_INFO_APPLY,
                    GET_CAR_CATEGORY_APPLY, GET_CAR_VOLUME_APPLY, REQ_CAR_IMAGE_APPLY, SEND_APPEAL_INFO_APPLY,
                    GET_APPEAL_PROGRESS_APPLY, CANCEL_APPEAL_INFO_APPLY -> cars(c, t, b);
            case SEND_PHOTO_INFO_APPLY, SEND_PHOTO_FEEDBACK_APPLY, REQ_PHOTOS_IN_REGION_APPLY, REQ_AROUND_PHOTOS_APPLY,
                    SEND_POST_APPLY, REQ_POSTS_IN_REGION_APPLY, REQ_AROUND_POSTS_APPLY, SEND_POST_FEEDBACK_APPLY,
                    DELETE_POST_APPLY, REQ_DETAIL_POSTS_APPLY, GET_STORIES_APPLY, GET_USER_STORIES_APPLY,
                    UPLOAD_SHARING_APPLY -> wall(c.user, t, b);
            case TRANSFER_RADIO_APPLY, REQ_RADIO_APPLY, UPLOAD_RADIO_INFO_APPLY, REQ_RADIO_INFO_APPLY,
                    UPLOAD_RADIO_INFO_BY_LOCATION_APPLY, REQ_RADIO_INFO_BY_LOCATION_APPLY, UPLOAD_LIVE_RADIO_BY_LOCATION_APPLY,
                    DEMAND_LOCATION_RADIO_APPLY, LIVE_STREAM_START_APPLY, LIVE_STREAM_CLOSE_APPLY,
                    GET_LIVE_INFO_APPLY -> radio(c, t, b);
            default -> throw no("不支持的请求: " + t);
        };
    }

    // ---- accounts: verify codes, register, passwords, bindings ----
    private Message account(Conn c, FrameHeadType t, byte[] b) throws Exception {
        User u = c.user;
        switch (t) {
            case REGISTER_VERIFY_INFO_APPLY -> {
                RegisterVerifyInfoA a = RegisterVerifyInfoA.parseFrom(b);
                String no = a.getVerifyToolNo();
                check(a.getVerifyToolType() == UserIdType.PHONE ? no.matches("1[3-9]\\d{9}") : no.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"),
                        "手机号或邮箱格式不正确");
                User owner = byAccount(a.getVerifyToolType(), no);
                VerifyPurpose p = a.getPurpose();
                check(owner == null || p == VerifyPurpose.CHANGE_PWD || p == VerifyPurpose.CAR_APPEAL, "该账号已注册");
                check(owner != null || p != VerifyPurpose.CHANGE_PWD, NO_USER);
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(no, code);
                sms(no, "【路人】验证码 " + code + "（" + p + "），请勿告诉他人。");
            }
            case REGISTER_VERIFY_CODE_APPLY -> {
                RegisterVerifyCodeA a = RegisterVerifyCodeA.parseFrom(b);
                check(a.getVerifyCode().equals(codes.get(a.getVerifyToolNo())), CODE_ERROR);
                verified.add(a.getVerifyToolNo() + "/" + a.getPurpose());
            }
            case REGISTER_USERINFO_APPLY -> {
                RegisterUserInfoA a = RegisterUserInfoA.parseFrom(b);
                String no = a.getVerifyToolNo();
                boolean third = a.getVerifyToolType().getNumber() >= UserIdType.SINA_WEIBO_VALUE;
                check(!no.isEmpty() && byAccount(a.getVerifyToolType(), no) == null, "该账号已注册");
                check(third || verified.remove(no + "/" + VerifyPurpose.REGISTER), "请先获取并验证验证码");
                codes.remove(no);
                User n = new User(++lastUser);
                users.put(n.id, n);
                if (a.getVerifyToolType() == UserIdType.PHONE) n.phone = no;
                else if (a.getVerifyToolType() == UserIdType.EMAIL) n.email = no;
                else n.third = a.getVerifyToolType().getNumber() + ":" + no;
                n.nick = a.getNickName().isEmpty() ? "路人" + no.substring(Math.max(0, no.length() - 4)) : a.getNickName();
                n.password = a.getPassword();
                return RegisterUserInfoR.newBuilder().setRMessage(ok()).setRegisterUserInfo(userInfo(n)).build();
            }
            case CHANGE_PASSWORD_APPLY -> {
                ChangePasswordA a = ChangePasswordA.parseFrom(b);
                User owner = need(byAccount(a.getUserIdType(), a.getUserId()), NO_USER);
                check(verified.remove(a.getUserId() + "/" + VerifyPurpose.CHANGE_PWD), "请先获取并验证验证码");
                codes.remove(a.getUserId());
                owner.password = a.getPassword();
            }
            case UPDATE_PASSWORD_APPLY -> {
                UpdatePasswordA a = UpdatePasswordA.parseFrom(b);
                check(u.password.equals(a.getOldPassword()), "原密码错误");
                u.password = a.getPassword();
            }
            case EMAIL_BINDING_APPLY, PHONE_BINDING_APPLY -> {
                boolean email = t == EMAIL_BINDING_APPLY;
                String no, code;
                if (email) {
                    EmailBindingA a = EmailBindingA.parseFrom(b);
                    no = a.getEmail();
                    code = a.getVerificationCode();
                } else {
                    PhoneBindingA a = PhoneBindingA.parseFrom(b);
                    no = a.getPhoneNo();
                    code = a.getVerificationCode();
                }
                User owner = byAccount(email ? UserIdType.EMAIL : UserIdType.PHONE, no);
                check(owner == null || owner == u, email ? "该邮箱已被绑定" : "该手机号已被绑定");
                check(code.equals(codes.get(no)), CODE_ERROR);
                codes.remove(no);
                if (email) u.email = no;
                else u.phone = no;
                profileChanged(u, ContactVersionInfoType.CHANGE_MODIFY, GroupVersionInfoType.MEMBER_CHANGE);
            }
            case UPDATE_USER_ACCOUNT_APPLY -> {
                String id = UpdateUserAccountA.parseFrom(b).getUserAccount();
                check(!u.accountModified, "路人号只能修改一次");
                check(id.matches("[A-Za-z][A-Za-z0-9_-]{5,19}"), "路人号须为字母开头的6-20位字母、数字、下划线或减号");
                check(byAccount(UserIdType.ROUTE_MAN_ID, id) == null, "该路人号已被占用");
                u.uniqueId = id;
                u.accountModified = true;
                profileChanged(u, ContactVersionInfoType.CHANGE_MODIFY, GroupVersionInfoType.MEMBER_CHANGE);
            }
            default -> throw no(t.toString());
        }
        return bare(ok());
    }

    private void sms(String to, String text) throws IOException {
        String line = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) + " SMS to " + to + ": " + text;
        System.out.println(line);
        smsLog.getParentFile().mkdirs();
        try (Writer w = new FileWriter(smsLog, StandardCharsets.UTF_8, true)) {
            w.write(line + "\n");
        }
    }

    // ---- session: login, logout, tokens ----
    private Message session(Conn c, FrameHeadType t, byte[] b) throws Exception {
        User u = c.user;
        switch (t) {
            case LOGIN_APPLY -> {
                LoginA a = LoginA.parseFrom(b);
                User n = need(byAccount(a.getLoginUserIdType(), a.getUserId()), NO_USER);
                check(a.getLoginUserIdType().getNumber() >= UserIdType.SINA_WEIBO_VALUE || n.password.equals(a.getPassword()), WRONG_PASSWORD);
                if (a.getIsReConnect() && !n.deviceId.isEmpty() && !n.deviceId.equals(a.getDeviceId()))
                    throw new Refused(RmessageFlag.LOGIN_KICKED_OUT, "你的账号已在其他设备登录");
                if (n.conn != null && n.conn != c) {
                    if (!n.deviceId.equals(a.getDeviceId()))
                        push(n, LOGIN_DIFFERENT_DEVICE_NOTIFY, LoginFromDifferentDeviceNotify.newBuilder().setUserId(n.id).build());
                    if (n.conn != null) n.conn.user = null;
                }
                if (u != null && u != n && u.conn == c) u.conn = null;
                String last = n.deviceCategory;
                n.conn = c;
                c.user = n;
                n.deviceId = a.getDeviceId();
                n.deviceCategory = a.getDeviceCategory();
                n.token = hex(16);
                dirty.add(n); // a SYNC_NOTIFY with its versions follows the reply, so a new login syncs what is there
                return LoginR.newBuilder().setRMessage(ok()).setUserInfo(userInfo(n)).setLastDeviceCategory(last).setUserToken(n.token).build();
            }
            case LOGOUT_APPLY -> {
                if (u != null && u.conn == c) u.conn = null;
                c.user = null;
                return LogoutR.newBuilder().setRMessage(ok()).build();
            }
            case DEVICE_TOKEN_UPDATE_APPLY -> {
                u.deviceToken = DeviceTokenUpdateA.parseFrom(b).getDeviceToken();
                return DeviceTokenUpdateR.newBuilder().setRMessage(ok()).build();
            }
            case GET_USER_TOKEN_APPLY -> {
                return GetUserTokenR.newBuilder().setRMessage(ok()).setUserToken(u.token).build();
            }
            default -> {
                FileStore.Keys k = store.issueKeys();
                return GetTokenInfoR.newBuilder().setRMessage(ok()).setTokenInfo(TokenInfo.newBuilder().setAccessKeyId(k.id)
                        .setAccessKeySecret(k.secret).setSecurityToken(k.securityToken).setExpiration(k.expiration)).build();
            }
        }
    }

    // ---- sync by version, system settings and files ----
    private Message sync(User u, FrameHeadType t, byte[] b) throws Exception {
        switch (t) {
            case CLIENT_SYNC_VERSION_APPLY:
                return ClientSyncVersionR.newBuilder().setRMessage(ok()).setUserId(u.id).setLatestSyncVer(version(u)).build();
            case SYNC_CONTACT_INFOS_APPLY: {
                int v = SyncContactInfosA.parseFrom(b).getClientContactVersion().getContactVersion();
                SyncContactInfosR.Builder r = SyncContactInfosR.newBuilder().setRMessage(ok()).setLatestContactVersion(version(u));
                if (v <= 0 || v > u.contactLog.size()) {
                    for (int id : u.contacts.keySet()) r.addContactInfos(contactInfo(u, users.get(id)));
                } else {
                    r.addAllContactVersionInfos(u.contactLog.subList(v, u.contactLog.size()));
                }
                return r.build();
            }
            case SYNC_GROUP_INFOS_APPLY: {
                int v = SyncGroupInfosA.parseFrom(b).getClientGroupVersion().getGroupVersion();
                SyncGroupInfosR.Builder r = SyncGroupInfosR.newBuilder().setRMessage(ok()).setLatestGroupVersion(version(u));
                if (v > u.groupLog.size()) {
                    for (Group g : groups.values()) if (g.members.containsKey(u.id)) r.addGroupInfos(groupInfo(g, u, null));
                } else {
                    r.addAllGroupVersionInfos(u.groupLog.subList(v, u.groupLog.size()));
                }
                return r.build();
            }
            case SYNC_REQUEST_INFOS_APPLY: {
                int v = SyncRequestInfosA.parseFrom(b).getClientRequestVersion().getRequestVersion();
                // A first sync gets the requests there are now, as a first contact sync gets the contacts: a
                // contact request already answered is left out.
                List<RequestVersionInfo> infos = v > 0 ? tail(u.reqLog, v) : u.reqLog.stream().filter(r -> r.getRequestVersionInfoType().getNumber() > 2
                        || pendingContacts.containsKey(r.getRequestInfo().getPeerUserId() + ">" + u.id)).toList();
                return SyncRequestInfosR.newBuilder().setRMessage(ok()).setLatestRequestVersion(version(u))
                        .addAllRequestVersionInfos(infos).build();
            }
            case SYNC_MESSAGE_INFOS_APPLY: {
                int v = SyncMessageInfosA.parseFrom(b).getClientMsgVersion().getMessageVersion();
                return SyncMessageInfosR.newBuilder().setRMessage(ok()).setLatestMsgVersion(version(u))
                        .addAllMessageData(tail(u.msgLog, v)).build();
            }
            case SYNC_SYSTEM_SETTING_INFO_APPLY:
                return SyncSystemSettingInfoR.newBuilder().setRMessage(ok()).setLatestSystemSettingVersion(version(u))
                        .setSystemSettingVersionInfo(SystemSettingVersionInfo.newBuilder()
                                .setSystemSettingVersionInfoType(SystemSettingVersionInfoType.ALL_SETTING).setSystemSettingInfo(settings())).build();
            case GET_GPS_REPORT_SETTING_APPLY:
                return GetGpsReportSettingR.newBuilder().setRMessage(ok()).setGpsReportPeriod(settings().getGpsReportPeriod())
                        .setGpsReportDistance(settings().getGpsReportDistance()).build();
            case GET_APP_VERION_INFO_APPLY: {
                // This server holds no app release, so whatever version the app has is the newest.
                GetAppVersionInfoA a = GetAppVersionInfoA.parseFrom(b);
                return GetAppVersionInfoR.newBuilder().setRMessage(flag(RmessageFlag.NO_NEED_UPDATE, "已是最新版本"))
                        .setAppVersion(a.getAppVersion()).build();
            }
            default: {
                // City and plate-number files: the ones this server holds (objects config/<FileType>.xml in its file
                // store, their version in the root element), sent in one frame when the app's version differs.
                ReqFileA a = ReqFileA.parseFrom(b);
                byte[] file = store.read(BUCKET, "config/" + a.getFileType() + ".xml");
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("<\\w[^>]*?\\sversion=\"([^\"]*)\"")
                        .matcher(file == null ? "" : new String(file, StandardCharsets.UTF_8));
                String held = m.find() ? m.group(1) : a.getFileVersion();
                ReqFileR.Builder r = ReqFileR.newBuilder().setFileType(a.getFileType()).setOldVersion(a.getFileVersion())
                        .setNewVersion(held).setTotalframenum(1).setIndexframenum(0);
                if (held.equals(a.getFileVersion())) return r.setRMessage(flag(RmessageFlag.NO_NEED_UPDATE, "")).build();
                return r.setRMessage(ok()).setDataBuff(com.google.protobuf.ByteString.copyFrom(file)).build();
            }
        }
    }

    private static <T> List<T> tail(List<T> log, int version) {
        return log.subList(Math.max(0, Math.min(version, log.size())), log.size());
    }

    private Version version(User u) {
        return Version.newBuilder().setContactVersion(u.contactLog.size()).setGroupVersion(u.groupLog.size())
                .setMessageVersion(u.msgLog.size()).setRequestVersion(u.reqLog.size()).setSystemSettingVersion(1).build();
    }

    private SystemSettingInfo settings() {
        String web = store.endPoint();
        return SystemSettingInfo.newBuilder().setHeartBeatPeriod(60).setClientSyncPeriod(480).setGpsReportPeriod(30)
                .setGpsReportDistance(100).setUserLocaitonUploadPeriod(60).setRestrictedPrivateGroupMemberCount(PRIVATE_MAX)
                .setRestrictedPublicGroupMemberCount(PUBLIC_MAX).setNotificationWebServer(web + "/notification/")
                .setCommentWebServer(web + "/comment/").setPoiWebServer(web + "/poi/").setPoiRestApi(web + "/poi/api/")
                .setEncounterRestApi(web + "/encounter/api/")
                .setOssSettingInfo(OssSettingInfo.newBuilder().setEndPoint(store.endPoint()).setBucketName(BUCKET)
                        .setOssPrefixInfo(OssPrefixInfo.newBuilder().setRadio("radio/").setAvatarContact("avatar/contact/")
                                .setAvatarGroup("avatar/group/").setMessageContact("message/contact/").setMessageGroup("message/group/")
                                .setAppeal("appeal/").setPhotoWall("photowall/").setLiveRadio("liveradio/").setCarBrand("car/brand/")
                                .setCarCategory("car/category/").setLogsFolder("logs/").setInsurance("insurance/")))
                .build();
    }

    // ---- contacts, their requests and the blacklist (rank 1) ----
    private Message contacts(User u, FrameHeadType t, byte[] b) throws Exception {
        switch (t) {
            case ADD_CONTACT_APPLY -> {
                AddContactA a = AddContactA.parseFrom(b);
                User to = need(users.get(a.getToUserId()), NO_USER);
                check(to != u, "不能添加自己为好友");
                check(!(isContact(u, to) && isContact(to, u)), "对方已是你的好友");
                if (isBlocked(to, u)) throw new Refused(RmessageFlag.BLACKLIST_ERROR, "对方拒绝添加你为好友");
                if (!to.privacy.getIsContactConfirmation() || isContact(to, u)) {
                    link(u, to);
                    request(to, RequestVersionInfoType.CONTACT_ADD_DONE_BY_AUTO_CONFIRMATION, u, null, a.getRequestMessage());
                } else {
                    pendingContacts.put(u.id + ">" + to.id, a.getRequestMessage());
                    request(to, RequestVersionInfoType.CONTACT_ADD, u, null, a.getRequestMessage());
                }
            }
            case ADD_CONTACT_CONFIRM_APPLY -> {
                AddContactConfirmA a = AddContactConfirmA.parseFrom(b);
                User from = need(users.get(a.getToUserId()), NO_USER);
                if (pendingContacts.remove(from.id + ">" + u.id) == null) {
                    if (isContact(u, from)) throw new Refused(RmessageFlag.CONTACT_REQUEST_ALREADY_CONFIRMED, "已添加对方为好友");
                    throw no("好友请求不存在");
                }
                if (a.getResponse() == RespondToRequest.ACCEPT_FOR_REQUEST) link(u, from);
            }
            case DELETE_CONTACT_APPLY -> {
                User peer = need(users.get(DeleteContactA.parseFrom(b).getToUserId()), NO_USER);
                if (!isContact(u, peer)) throw new Refused(RmessageFlag.CONTACT_RELATIONSHIP_NOT_EXIST, NOT_CONTACT);
                ContactInfo gone = contactInfo(u, peer);
                u.contacts.remove(peer.id);
                logContact(u, ContactVersionInfoType.CHANGE_DELETE, gone);
            }
            default -> {
                UpdateContactInfoA a = UpdateContactInfoA.parseFrom(b);
                Contact k = u.contacts.get(a.getUserId());
                if (k == null) throw new Refused(RmessageFlag.CONTACT_RELATIONSHIP_NOT_EXIST, NOT_CONTACT);
                if (a.hasRemarkName()) k.remark = a.getRemarkName();
                if (a.hasContactGroupInfo()) k.group = a.getContactGroupInfo();
                logContact(u, ContactVersionInfoType.CHANGE_MODIFY, contactInfo(u, users.get(a.getUserId())));
            }
        }
        return bare(ok());
    }

    private boolean isContact(User owner, User peer) {
        return owner.contacts.containsKey(peer.id);
    }

    /** True when owner has put peer on the blacklist. */
    private boolean isBlocked(User owner, User peer) {
        Contact k = owner.contacts.get(peer.id);
        return k != null && k.group.getRank() == 1;
    }

    private void link(User a, User b) {
        for (User[] p : new User[][]{{a, b}, {b, a}}) {
            if (!isContact(p[0], p[1])) {
                p[0].contacts.put(p[1].id, new Contact());
                logContact(p[0], ContactVersionInfoType.CHANGE_ADD, contactInfo(p[0], p[1]));
            }
        }
    }

    private void logContact(User owner, ContactVersionInfoType type, ContactInfo info) {
        owner.contactLog.add(ContactVersionInfo.newBuilder().setContactVersionInfoType(type).setContactInfo(info)
                .setVersionInfoTime(System.currentTimeMillis()).build());
        dirty.add(owner);
    }

    private ContactInfo contactInfo(User owner, User peer) {
        ContactInfo.Builder b = ContactInfo.newBuilder().setContactUserInfo(userInfo(peer))
                .setChatSetting(chat(owner, ChatSetting.ChatType.CONTACT, peer.id));
        Contact k = owner.contacts.get(peer.id);
        if (k != null) b.setRemarkName(k.remark).setContactGroupInfo(k.group);
        return b.build();
    }

    private void request(User to, RequestVersionInfoType type, User peer, Group g, String msg) {
        RequestInfo.Builder r = RequestInfo.newBuilder().setUserId(to.id).setPeerUserId(peer.id).setRequestMessage(msg)
                .setRequestTime(System.currentTimeMillis());
        if (g != null) r.setGroupId(g.id).setGroupName(g.name);
        to.reqLog.add(RequestVersionInfo.newBuilder().setRequestVersionInfoType(type).setRequestInfo(r)
                .setVersionInfoTime(System.currentTimeMillis()).build());
        dirty.add(to);
    }

    // ---- messages: relayed into each receiver's log, which the receiver syncs by version ----
    private Message messages(User u, FrameHeadType t, byte[] b) throws Exception {
        if (t == TRANSFER_FILE_APPLY) throw no("没有文件内容");
        if (t == REQ_MESSAGE_FILE_APPLY) {
            int id = ReqMessageFileA.parseFrom(b).getMessageId();
            MessageData m = need(u.msgLog.stream().filter(x -> x.getMessageId() == id).findFirst().orElse(null), "消息不存在");
            return ReqMessageFileR.newBuilder().setRMessage(ok()).setMessageDataInfo(m).setDuration(m.getDuration()).build();
        }
        MessageData m = SendMessageA.parseFrom(b).getMessageData();
        long now = System.currentTimeMillis();
        MessageData.Builder out = m.toBuilder().setFromID(u.id).setCreateTime(now).setFromUserDisplayName(u.nick);
        List<User> to = new ArrayList<>();
        if (m.getMsgSourceType() == MsgSourceType.GROUP) {
            Group g = groups.get(m.getToId());
            check(g != null && g.members.containsKey(u.id), NOT_IN_GROUP);
            out.setGroupName(g.name).setFromUserDisplayName(displayName(g, u));
            for (int id : g.members.keySet()) if (id != u.id) to.add(users.get(id));
        } else {
            User peer = need(users.get(m.getToId()), NO_USER);
            // A stranger's chat screen answers as CONTACT where the other side opened the temporary conversation.
            boolean opened = u.msgLog.stream().anyMatch(x -> x.getFromID() == peer.id
                    && x.getMsgSourceType().getNumber() >= MsgSourceType.TEMPORARY_BY_SEARCH_PHONE_VALUE);
            // A stranger's chat screen sends CONTACT with the reference type that says how the stranger was found.
            boolean found = m.hasMsgReferenceType() && m.getMsgReferenceType() != MsgReferenceType.CONTACT_REF;
            if (m.getMsgSourceType() == MsgSourceType.CONTACT && !(isContact(u, peer) && isContact(peer, u)) && !opened && !found)
                throw new Refused(RmessageFlag.CONTACT_RELATIONSHIP_NOT_EXIST, NOT_CONTACT);
            if (isBlocked(peer, u)) throw new Refused(RmessageFlag.BLACKLIST_ERROR, "消息已发出，但被对方拒收了");
            to.add(peer);
        }
        out.setMessageId(++lastMessage);
        for (User r : to) {
            r.msgLog.add(out.build());
            dirty.add(r);
        }
        return SendMessageR.newBuilder().setRMessage(ok()).setMessageId(lastMessage).setMsgCreateTime(now).build();
    }

    // ---- groups: members, join requests and invitations, settings, bulletins ----
    private Message groups(User u, FrameHeadType t, byte[] b) throws Exception {
        switch (t) {
            case CREATE_GROUP_APPLY -> {
                CreateGroupA a = CreateGroupA.parseFrom(b);
                Group g = new Group(++lastGroup);
                g.name = a.getGroupName();
                g.type = a.hasGroupType() ? a.getGroupType() : GroupType.GROUP_TYPE_PRIVATE;
                g.owner = u.id;
                g.property = a.getGroupProperty();
                g.members.put(u.id, "");
                for (GroupMember m : a.getGroupMemberListList()) {
                    User x = users.get(m.getUserId());
                    if (x != null && x != u && g.type == GroupType.GROUP_TYPE_PRIVATE && g.members.size() < PRIVATE_MAX) g.members.put(x.id, "");
                }
                groups.put(g.id, g);
                for (int id : g.members.keySet()) logGroup(users.get(id), GroupVersionInfoType.GROUP_CHANGE, groupInfo(g, users.get(id), null));
                for (GroupMember m : a.getGroupMemberListList()) {
                    User x = users.get(m.getUserId());
                    if (x != null && !g.members.containsKey(x.id)) invite(g, u, x, "");
                }
                return CreateGroupR.newBuilder().setRMessage(ok()).setGroupId(g.id).build();
            }
            case GROUP_REQUEST_APPLY -> {
                for (GroupRequestInfo r : GroupRequestA.parseFrom(b).getGroupRequestList()) {
                    Group g = need(groups.get(r.getGroupId()), NO_GROUP);
                    if (r.getRequestType() == GroupRequestType.JOIN_GROUP_REQUEST) {
                        if (g.members.containsKey(u.id)) continue;
                        check(g.type != GroupType.GROUP_TYPE_PRIVATE, "私有群组只能由成员邀请加入");
                        if (!g.confirm) {
                            join(g, u);
                        } else {
                            g.joins.put(u.id, r.getRequestMessage());
                            request(users.get(g.owner), RequestVersionInfoType.GROUP_MEMBER_JOIN, u, g, r.getRequestMessage());
                        }
                    } else {
                        check(g.members.containsKey(u.id), NOT_IN_GROUP);
                        User x = need(users.get(r.getUserId()), NO_USER);
                        if (g.members.containsKey(x.id)) continue;
                        if (g.type == GroupType.GROUP_TYPE_PRIVATE) join(g, x);
                        else invite(g, u, x, r.getRequestMessage());
                    }
                }
                return bare(ok());
            }
            case GET_GROUP_INFO_APPLY -> {
                Group g = need(groups.get(GetGroupInfoA.parseFrom(b).getGroupId()), NO_GROUP);
                check(g.type != GroupType.GROUP_TYPE_PRIVATE || g.members.containsKey(u.id), NOT_IN_GROUP);
                return GetGroupInfoR.newBuilder().setRMessage(ok()).setGroupInfo(groupInfo(g, u, null))
                        .setIsMemberConfirmation(g.confirm).setCreateTime(g.created * 1000L).build();
            }
            case GET_GROUP_SETTING_APPLY -> {
                Group g = need(groups.get(GetGroupSettingA.parseFrom(b).getGroupId()), NO_GROUP);
                return GetGroupSettingR.newBuilder().setRMessage(ok()).setGroupSetting(GroupSetting.newBuilder().setIsMemberConfirmation(g.confirm)).build();
            }
            default -> {
            }
        }
        // the rest act on one group that the user belongs to
        Group g;
        switch (t) {
            case CONFIRM_GROUP_REQUEST_APPLY -> {
                ConfirmGroupRequestA a = ConfirmGroupRequestA.parseFrom(b);
                g = need(groups.get(a.getGroupId()), NO_GROUP);
                User x = need(users.get(a.getUserId()), NO_USER);
                boolean accept = a.getRespondToRequest() == RespondToRequest.ACCEPT_FOR_REQUEST;
                if (g.owner == u.id && g.joins.remove(x.id) != null) {
                    if (accept) join(g, x);
                } else if (x == u && g.invites.remove(u.id)) {
                    if (accept) join(g, u);
                } else {
                    throw no(g.members.containsKey(x.id) ? "该请求已处理" : "请求不存在");
                }
                return bare(ok());
            }
            case LEAVE_GROUP_APPLY -> {
                g = need(groups.get(LeaveGroupA.parseFrom(b).getGroupId()), NO_GROUP);
                check(g.members.containsKey(u.id), NOT_IN_GROUP);
                leave(g, u);
                return bare(ok());
            }
            case KICK_MEMBER_APPLY -> {
                KickMemberA a = KickMemberA.parseFrom(b);
                g = need(groups.get(a.getGroupId()), NO_GROUP);
                check(g.owner == u.id, OWNER_ONLY);
                check(a.getMemberUserId() != u.id && g.members.containsKey(a.getMemberUserId()), "该用户不是群成员");
                leave(g, users.get(a.getMemberUserId()));
                return bare(ok());
            }
            case UPDATE_GROUP_INFO_APPLY -> {
                UpdateGroupInfoA a = UpdateGroupInfoA.parseFrom(b);
                g = member(u, a.getGroupId());
                check(g.owner == u.id || (g.type == GroupType.GROUP_TYPE_PRIVATE && !a.hasGroupOwnerId() && !a.hasGroupProperty()), OWNER_ONLY);
                check(!a.hasGroupOwnerId() || g.members.containsKey(a.getGroupOwnerId()), "新群主必须是群成员");
                if (a.hasGroupName()) g.name = a.getGroupName();
                if (a.hasGroupOwnerId()) g.owner = a.getGroupOwnerId();
                if (a.hasGroupProperty()) g.property = a.getGroupProperty();
                logGroupAll(g, GroupVersionInfoType.GROUP_CHANGE, null);
                return UpdateGroupInfoR.newBuilder().setRMessage(ok()).setGroupInfo(groupInfo(g, u, null)).build();
            }
            case UPDATE_GROUP_DISPLAY_NAME_APPLY -> {
                UpdateGroupDisplayNameA a = UpdateGroupDisplayNameA.parseFrom(b);
                g = member(u, a.getGroupId());
                g.members.put(u.id, a.getDisplayName());
                logGroupAll(g, GroupVersionInfoType.MEMBER_CHANGE_DISPALY_NAME, u);
            }
            case UPDATE_GROUP_SETTING_APPLY -> {
                UpdateGroupSettingA a = UpdateGroupSettingA.parseFrom(b);
                g = member(u, a.getGroupId());
                check(g.owner == u.id, OWNER_ONLY);
                g.confirm = a.getGroupSetting().getIsMemberConfirmation();
            }
            case UPDATE_GROUP_DESCRIPTION_APPLY -> {
                UpdateGroupDescriptionA a = UpdateGroupDescriptionA.parseFrom(b);
                g = member(u, a.getGroupId());
                check(g.owner == u.id, OWNER_ONLY);
                g.description = a.getStrDescription();
                logGroupAll(g, GroupVersionInfoType.DESCRIPTION_CHANGE, null);
            }
            default -> {
                UpdateGroupBulletinA a = UpdateGroupBulletinA.parseFrom(b);
                g = member(u, a.getGroupId());
                check(g.owner == u.id, OWNER_ONLY);
                g.bulletin = a.getBulletin();
                g.bulletinTime = System.currentTimeMillis();
                logGroupAll(g, GroupVersionInfoType.BULLETIN_CHANGE, null);
            }
        }
        return bare(ok());
    }

    private Group member(User u, int groupId) throws Refused {
        Group g = need(groups.get(groupId), NO_GROUP);
        check(g.members.containsKey(u.id), NOT_IN_GROUP);
        return g;
    }

    private void invite(Group g, User from, User x, String msg) {
        if (g.invites.add(x.id)) request(x, RequestVersionInfoType.GROUP_INVITE_MEMBER, from, g, msg);
    }

    private void join(Group g, User x) throws Refused {
        check(g.members.size() < (g.type == GroupType.GROUP_TYPE_PRIVATE ? PRIVATE_MAX : PUBLIC_MAX), "群组人数已满");
        g.members.put(x.id, "");
        for (int id : g.members.keySet()) {
            User m = users.get(id);
            if (m == x) logGroup(x, GroupVersionInfoType.GROUP_CHANGE, groupInfo(g, x, null));
            else logGroup(m, GroupVersionInfoType.MEMBER_JOIN, groupInfo(g, m, x));
        }
    }

    private void leave(Group g, User x) {
        logGroupAll(g, GroupVersionInfoType.MEMBER_LEAVE, x);
        g.members.remove(x.id);
        if (g.members.isEmpty()) {
            groups.remove(g.id);
        } else if (g.owner == x.id) {
            g.owner = g.members.keySet().iterator().next();
            logGroupAll(g, GroupVersionInfoType.GROUP_CHANGE, null);
        }
    }

    /** Logs a change for every member; the group info lists only {@code only} when given, else all members. */
    private void logGroupAll(Group g, GroupVersionInfoType type, User only) {
        for (int id : g.members.keySet()) logGroup(users.get(id), type, groupInfo(g, users.get(id), only));
    }

    private void logGroup(User to, GroupVersionInfoType type, GroupInfo info) {
        to.groupLog.add(GroupVersionInfo.newBuilder().setGroupVersionInfoType(type).setGroupinfo(info)
                .setVersionInfoTime(System.currentTimeMillis()).build());
        dirty.add(to);
    }

    private String displayName(Group g, User m) {
        String name = g.members.get(m.id);
        return name == null || name.isEmpty() ? m.nick : name;
    }

    private GroupInfo groupInfo(Group g, User viewer, User only) {
        GroupInfo.Builder b = GroupInfo.newBuilder().setGroupId(g.id).setGroupName(g.name).setGroupType(g.type)
                .setGroupOwnerId(g.owner).setGroupAvatar(g.avatar).setGroupMemberCount(g.members.size())
                .setMaxGroupMemberCount(g.type == GroupType.GROUP_TYPE_PRIVATE ? PRIVATE_MAX : PUBLIC_MAX)
                .setGroupProperty(g.property).setBulletin(GroupBulletin.newBuilder().setBulletin(g.bulletin).setUpdateTime(g.bulletinTime))
                .setStrDescription(g.description).setChatSetting(chat(viewer, ChatSetting.ChatType.GROUP, g.id));
        for (int id : only != null ? List.of(only.id) : g.members.keySet()) {
            User m = users.get(id);
            b.addGroupMemberList(GroupMember.newBuilder().setUserId(id).setDisplayName(displayName(g, m)).setUserAvatar(m.avatar));
        }
        return b.build();
    }

    // ---- finding users and groups, invitations by SMS, complaints ----
    private Message lookup(User u, FrameHeadType t, byte[] b) throws Exception {
        switch (t) {
            case FIND_USER_APPLY: {
                FindUserA a = FindUserA.parseFrom(b);
                FindUserR.Builder r = FindUserR.newBuilder().setRMessage(ok());
                if (!a.getFindUserId().isEmpty()) {
                    User x = byAccount(a.getUserIdType(), a.getFindUserId());
                    UserPrivacySetting p = x == null ? null : x.privacy;
                    boolean visible = p != null && switch (a.getUserIdType()) {
                        case PHONE -> p.getIsVisibleByPhoneNo();
                        case ROUTE_MAN_ID -> p.getIsVisibleByCotteeId();
                        case CAR_PLATE_NO -> p.getIsVisibleByCarNo();
                        default -> true;
                    };
                    if (!visible) throw new Refused(RmessageFlag.USER_NOT_FOUND, NO_USER);
                    return r.setFindUserResult(found(u, x)).build();
                }
                List<User> all = users.values().stream().filter(x -> x != u
                        && (a.getCarCategoryId().isEmpty() || x.cars.stream().anyMatch(k -> k.getCarCategoryId().equals(a.getCarCategoryId())))
                        && (!a.hasGender() || a.getGender() == Gender.UNKNOWN || x.detail.getGender() == a.getGender())).collect(Collectors.toList());
                for (User x : page(all, Math.max(a.getPageNo(), 1) - 1, PAGE)) r.addFindUserResults(found(u, x));
                if (r.getFindUserResultsCount() == 0) throw new Refused(RmessageFlag.USER_NOT_FOUND, NO_USER);
                return r.build();
            }
            case FIND_USER_BY_PHONE_NO_LIST_APPLY: {
                FindUserByPhoneNoListR.Builder r = FindUserByPhoneNoListR.newBuilder().setRMessage(ok());
                for (String phone : FindUserByPhoneNoListA.parseFrom(b).getPhoneNosList()) {
                    User x = byAccount(UserIdType.PHONE, phone);
                    if (x != null && x != u && x.privacy.getIsVisibleByPhoneNo() && x.privacy.getIsRecommendFriendsByContacts())
                        r.addFindUserResult(found(u, x));
                }
                return r.build();
            }
            case INVITE_TO_ROUTEMAN_BY_PHONEBOOK_APPLY: {
                for (String phone : InviteToRouteManByPhoneBookA.parseFrom(b).getPhoneNosList())
                    if (phone.matches("1[3-9]\\d{9}") && byAccount(UserIdType.PHONE, phone) == null)
                        sms(phone, "【路人】你的好友" + u.nick + "邀请你加入路人。");
                return bare(ok());
            }
            case GET_USER_INFO_APPLY: {
                User x = need(users.get(GetUserInfoA.parseFrom(b).getTargetUserId()), NO_USER);
                GetUserInfoR.Builder r = GetUserInfoR.newBuilder().setRMessage(ok()).setTargetUserInfo(found(u, x));
                if (!x.cars.isEmpty()) r.setTargetCarInfo(x.cars.get(0));
                return r.build();
            }
            case FIND_GROUP_APPLY: {
                FindGroupA a = FindGroupA.parseFrom(b);
                FindGroupCondition f = a.getFindGroupCondition();
                List<Group> found = groups.values().stream().filter(g -> g.type == GroupType.GROUP_TYPE_PUBLIC
                        && g.name.contains(a.getGroupName())
                        && (f.getProvince().isEmpty() || f.getProvince().equals(g.property.getGroupLocationLevel1()))
                        && (f.getCity().isEmpty() || f.getCity().equals(g.property.getGroupLocationLevel2()))
                        && (f.getCarCategoryCondition() != FindGroupCarCategoryCondition.RESTRICTED || !g.property.getCarCategoryId().isEmpty())
                        && (f.getCarCategoryCondition() != FindGroupCarCategoryCondition.UNRESTRICTED || g.property.getCarCategoryId().isEmpty()))
                        .collect(Collectors.toList());
                FindGroupR.Builder r = FindGroupR.newBuilder().setRMessage(ok());
                for (Group g : page(found, Math.max(a.getPageNo(), 1) - 1, PAGE)) {
                    long male = g.members.keySet().stream().filter(id -> users.get(id).detail.getGender() == Gender.MALE).count();
                    long female = g.members.keySet().stream().filter(id -> users.get(id).detail.getGender() == Gender.FEMALE).count();
                    r.addFindGroupResults(FindGroupResult.newBuilder().setGroupInfo(groupInfo(g, u, null))
                            .setIsMemberConfirmation(g.confirm).setMaleCount((int) male).setFemaleCount((int) female));
                }
                if (r.getFindGroupResultsCount() == 0) throw new Refused(RmessageFlag.FIND_GROUP_FAIL, NO_GROUP);
                return r.build();
            }
            case AVALIABLE_CONTACTS_FOR_GROUP_APPLY: {
                GroupProperty p = AvaliableContactsForGroupA.parseFrom(b).getGroupProperty();
                AvaliableContactsForGroupR.Builder r = AvaliableContactsForGroupR.newBuilder().setRMessage(ok());
                for (int id : u.contacts.keySet()) {
                    User x = users.get(id);
                    boolean car = p.getCarCategoryId().isEmpty() && p.getCarBrandId().isEmpty() || x.cars.stream().anyMatch(k ->
                            (p.getCarBrandId().isEmpty() || p.getCarBrandId().equals(k.getCarBrandId()))
                                    && (p.getCarCategoryId().isEmpty() || p.getCarCategoryId().equals(k.getCarCategoryId())));
                    boolean gender = !p.hasRestrictedGender() || p.getRestrictedGender() == Gender.UNKNOWN
                            || p.getRestrictedGender() == x.detail.getGender();
                    if (car && gender) r.addContactUserId(id);
                }
                return r.build();
            }
            default: {
                ComplaintReportA a = ComplaintReportA.parseFrom(b);
                complaints.add(u.id + " " + a.getComplaintId() + " " + a.getComplentContent());
                System.out.println("complaint from " + u.id + " about " + a.getComplaintId() + ": " + a.getComplentContent());
                return bare(ok());
            }
        }
    }

    private FindUserResult found(User viewer, User x) {
        return FindUserResult.newBuilder().setUserInfo(userInfo(x)).setIsContactBoth(isContact(viewer, x) && isContact(x, viewer))
                .setIsContactConfirmation(x.privacy.getIsContactConfirmation()).build();
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        return all.subList(Math.min(all.size(), index * size), Math.min(all.size(), (index + 1) * size));
    }

    // ---- personal info, settings, chat settings, avatars, location ----
    private Message personal(User u, FrameHeadType t, byte[] b) throws Exception {
        switch (t) {
            case UPDATE_PERSONAL_INFO_APPLY: {
                UserInfo in = UpdatePersonalInfoA.parseFrom(b).getUserInfo();
                UserDetailInfo d = in.getUserDetailInfo();
                boolean genderChange = d.hasGender() && d.getGender() != u.detail.getGender();
                check(!genderChange || !u.genderModified, "性别只能修改一次");
                u.genderModified |= genderChange;
                if (in.hasNickName()) u.nick = in.getNickName();
                if (in.hasAvatar()) u.avatar = in.getAvatar();
                if (in.hasUserDetailInfo()) u.detail = u.detail.toBuilder().mergeFrom(d).build();
                profileChanged(u, ContactVersionInfoType.CHANGE_MODIFY, GroupVersionInfoType.MEMBER_CHANGE);
                return UpdatePersonalInfoR.newBuilder().setRMessage(ok()).setUserInfo(userInfo(u)).build();
            }
            case GET_PERSONAL_SETTING_APPLY:
                return GetPersonalSettingR.newBuilder().setRMessage(ok()).setPrivacySetting(u.privacy).setNotifySetting(u.notify).build();
            case UPDATE_PERSONAL_SETTING_APPLY: {
                UpdatePersonalSettingA a = UpdatePersonalSettingA.parseFrom(b);
                u.privacy = u.privacy.toBuilder().mergeFrom(a.getPrivacySetting()).build();
                u.notify = u.notify.toBuilder().mergeFrom(a.getNotifySetting()).build();
                return bare(ok());
            }
            case GET_PERSONAL_MODIFIABLE_INFO_APPLY:
                return GetPersonalModifiableInfoR.newBuilder().setRMessage(ok()).setPersonalModifiableInfo(PersonalModifiableInfo.newBuilder()
                        .setIsAccountModified(u.accountModified).setIsCarModified(u.carModified).setIsGenderModified(u.genderModified)).build();
            case GET_CHAT_SETTING_APPLY: {
                ChatSetting s = GetChatSettingA.parseFrom(b).getChatSetting();
                return GetChatSettingR.newBuilder().setRMessage(ok()).setChatSetting(chat(u, s.getChatType(), s.getTargeId())).build();
            }
            case UPDATE_CHAT_SETTING_APPLY: {
                ChatSetting s = UpdateChatSettingA.parseFrom(b).getChatSetting();
                ChatSetting merged = chat(u, s.getChatType(), s.getTargeId()).toBuilder().mergeFrom(s).build();
                u.chats.put(s.getChatType() + ":" + s.getTargeId(), merged);
                if (s.getChatType() == ChatSetting.ChatType.GROUP && groups.containsKey(s.getTargeId()))
                    logGroup(u, GroupVersionInfoType.GROUP_CHAT_SETTING_CHANGE, groupInfo(groups.get(s.getTargeId()), u, null));
                else if (s.getChatType() == ChatSetting.ChatType.CONTACT && u.contacts.containsKey(s.getTargeId()))
                    logContact(u, ContactVersionInfoType.CONTACT_CHAT_SETTING_CHANGE, contactInfo(u, users.get(s.getTargeId())));
                return bare(ok());
            }
            case UPLOAD_AVATAR_FILE_INFO_APPLY: {
                UploadAvatarFileInfoA a = UploadAvatarFileInfoA.parseFrom(b);
                if (a.getAvatarType() == AvatarType.GROUP_AVATAR) {
                    Group g = member(u, a.getTransferTargetId());
                    g.avatar = a.getOssFileName();
                    logGroupAll(g, GroupVersionInfoType.GROUP_AVATAR_CHANGE, null);
                } else {
                    check(a.getTransferTargetId() == u.id || a.getTransferTargetId() == 0, "只能修改自己的头像");
                    u.avatar = a.getOssFileName();
                    profileChanged(u, ContactVersionInfoType.CONTACT_AVATAR_CHANGE, GroupVersionInfoType.MEMBER_AVATAR_CHANGE);
                }
                return bare(ok());
            }
            case REQ_AVATAR_FILE_INFO_APPLY: {
                ReqAvatarFileInfoA a = ReqAvatarFileInfoA.parseFrom(b);
                String name = a.getAvatarType() == AvatarType.GROUP_AVATAR
                        ? need(groups.get(a.getReqTargetId()), NO_GROUP).avatar : need(users.get(a.getReqTargetId()), NO_USER).avatar;
                return ReqAvatarFileInfoR.newBuilder().setRMessage(ok()).setReqTargetId(a.getReqTargetId())
                        .setAvatarType(a.getAvatarType()).setOssFileName(name).build();
            }
            case UPDATE_LOCATION_INFO_APPLY: {
                UpdateLocationInfoA a = UpdateLocationInfoA.parseFrom(b);
                if (a.hasCoordinate()) u.where = a.getCoordinate();
                if (a.hasLocation()) u.place = a.getLocation();
                return UpdateLocationInfoR.newBuilder().setRMessage(ok()).build();
            }
            default:
                u.track.add(GPSReportAProto.parseFrom(b));
                u.where = u.track.get(u.track.size() - 1).getPosition();
                for (User x : encounters.located(u, users.values())) push(x, ENCOUNTER_NOTIFY, null);
                return GPSReportRProto.newBuilder().setRMessage(ok()).build();
        }
    }

    private ChatSetting chat(User owner, ChatSetting.ChatType type, int id) {
        ChatSetting s = owner.chats.get(type + ":" + id);
        return s != null ? s : ChatSetting.newBuilder().setTargeId(id).setChatType(type).setIsMute(false).setIsDisplayScreenNames(true).build();
    }

    /** Tells the contacts and the fellow group members of u that its profile changed. */
    private void profileChanged(User u, ContactVersionInfoType contactType, GroupVersionInfoType groupType) {
        for (User x : users.values()) if (x.contacts.containsKey(u.id)) logContact(x, contactType, contactInfo(x, u));
        for (Group g : groups.values()) if (g.members.containsKey(u.id)) logGroupAll(g, groupType, u);
    }

    private UserInfo userInfo(User u) {
        return UserInfo.newBuilder().setUserId(u.id).setUniqueUserId(u.uniqueId).setNickName(u.nick).setPhoneNo(u.phone)
                .setEmail(u.email).setRegisterTime(u.registered).setAvatar(u.avatar).setUserDetailInfo(u.detail)
                .setUserAuthorizedType(u.cars.isEmpty() ? UserAuthorizedType.NO_CAR_USER : UserAuthorizedType.CAR_USER).build();
    }

    private User byAccount(UserIdType type, String no) {
        if (no == null || no.isEmpty()) return null;
        for (User u : users.values()) {
            boolean match = switch (type) {
                case PHONE -> u.phone.equals(no);
                case EMAIL -> u.email.equalsIgnoreCase(no);
                case ROUTE_MAN_ID -> u.uniqueId.equals(no);
                case CAR_PLATE_NO -> u.cars.stream().anyMatch(c -> c.getCarPlateNo().equalsIgnoreCase(no));
                default -> u.third.equals(type.getNumber() + ":" + no);
            };
            if (match) return u;
        }
        return null;
    }

    // ---- cars, car images in the file store, appeals ----
    private Message cars(Conn c, FrameHeadType t, byte[] b) throws Exception {
        User u = c.user;
        switch (t) {
            case REGISTER_VERIFY_CAR_PLATE_NO_APPLY: {
                String plate = RegisterVerifyCarPlateNoA.parseFrom(b).getCarPlateNo();
                check(!plate.isEmpty(), "请输入车牌号");
                User owner = byAccount(UserIdType.CAR_PLATE_NO, plate);
                check(owner == null || owner == u, "该车牌号已被注册");
                return RegisterVerifyCarPlateNoR.newBuilder().setRMessage(ok()).build();
            }
            case REGISTER_ADD_CAR_APPLY: {
                List<CarInfo> in = RegisterAddCarA.parseFrom(b).getRegisterAddCarInfoList();
                for (CarInfo k : in) {
                    User owner = byAccount(UserIdType.CAR_PLATE_NO, k.getCarPlateNo());
                    check(!k.getCarPlateNo().isEmpty() && owner == null, "车牌号" + k.getCarPlateNo() + "已被注册");
                }
                RegisterAddCarR.Builder r = RegisterAddCarR.newBuilder().setRMessage(ok());
                for (CarInfo k : in) {
                    u.cars.add(k.toBuilder().setCarId(++lastCar).setUserRegisterTime(System.currentTimeMillis()).build());
                    r.addCarIds(lastCar);
                }
                profileChanged(u, ContactVersionInfoType.CHANGE_MODIFY, GroupVersionInfoType.MEMBER_CHANGE);
                return r.build();
            }
            case GET_CAR_INFO_APPLY: {
                String plate = GetCarInfoA.parseFrom(b).getCarPlateNo();
                User owner = plate.isEmpty() ? u : need(byAccount(UserIdType.CAR_PLATE_NO, plate), "未找到该车辆");
                return GetCarInfoR.newBuilder().setRMessage(ok()).setUserId(owner.id).addAllCarInfos(owner.cars).build();
            }
            case UPDATE_CAR_INFO_APPLY: {
                UpdateCarInfoA a = UpdateCarInfoA.parseFrom(b);
                CarInfo in = a.getCarInfo();
                int i = 0;
                while (i < u.cars.size() && u.cars.get(i).getCarId() != in.getCarId() && !(in.getCarId() == 0 && u.cars.size() == 1)) i++;
                check(i < u.cars.size(), "未找到该车辆");
                User owner = in.hasCarPlateNo() ? byAccount(UserIdType.CAR_PLATE_NO, in.getCarPlateNo()) : null;
                check(owner == null || owner == u, "该车牌号已被注册");
                check(a.getIsModifyCarVolume() || !u.carModified, "车辆信息只能修改一次");
                u.carModified |= !a.getIsModifyCarVolume();
                u.cars.set(i, u.cars.get(i).toBuilder().mergeFrom(in).setCarId(u.cars.get(i).getCarId()).build());
                profileChanged(u, ContactVersionInfoType.CHANGE_MODIFY, GroupVersionInfoType.MEMBER_CHANGE);
                return UpdateCarInfoR.newBuilder().setRMessage(ok()).build();
            }
            case GET_CAR_CATEGORY_APPLY: {
                // The catalogue is sent when the app's copy is of another version.
                String v = GetCarCategoryA.parseFrom(b).getVersion();
                if (v.equals(CarCatalogue.VERSION)) return GetCarCategoryR.newBuilder().setRMessage(flag(RmessageFlag.NO_NEED_UPDATE, "")).setLatestVersion(v).build();
                return CarCatalogue.categories(GetCarCategoryR.newBuilder().setRMessage(ok())).build();
            }
            case GET_CAR_VOLUME_APPLY: {
                String category = GetCarVolumeA.parseFrom(b).getCategoryId();
                return CarCatalogue.volumes(GetCarVolumeR.newBuilder().setRMessage(ok()), category).build();
            }
            case REQ_CAR_IMAGE_APPLY: {
                // Each image is an object under the car brand prefix of the file store, sent one per frame.
                ReqCarImageA a = ReqCarImageA.parseFrom(b);
                List<TransferFileContentProto> found = new ArrayList<>();
                for (String id : a.getCarImageIdsList()) {
                    byte[] data = store.read(BUCKET, "car/brand/" + id);
                    if (data != null) found.add(TransferFileContentProto.newBuilder().setFileType(a.getFileType()).setFileName(id)
                            .setTotalNo(1).setIndexNo(0).setDataBuff(com.google.protobuf.ByteString.copyFrom(data)).build());
                }
                for (int i = 0; i + 1 < found.size(); i++)
                    c.send(REQ_CAR_IMAGE_RESPONSE_VALUE, 0, ReqCarImageR.newBuilder().setRMessage(ok()).setFileCount(found.size()).setFileIndex(i).setFileContent(found.get(i)).build());
                ReqCarImageR.Builder r = ReqCarImageR.newBuilder().setRMessage(ok()).setFileCount(found.size());
                if (!found.isEmpty()) r.setFileIndex(found.size() - 1).setFileContent(found.get(found.size() - 1));
                return r.build();
            }
            case SEND_APPEAL_INFO_APPLY: {
                SendAppealInfoA a = SendAppealInfoA.parseFrom(b);
                check(!a.getCarPlateNo().isEmpty(), "请输入车牌号");
                check(u.appeals.stream().noneMatch(p -> p.getCarPlateNo().equals(a.getCarPlateNo())
                        && p.getAppealProgressType() != AppealProgressType.COMPLETE), "该车牌已有申诉在处理中");
                long now = System.currentTimeMillis();
                u.appeals.add(AppealProgressInfo.newBuilder().setAppealId(++lastAppeal).setAppealType(a.getAppealType())
                        .setCarPlateNo(a.getCarPlateNo()).setAppealProgressType(AppealProgressType.WAIT_PROCESSING).setCreateTime(now)
                        .setUpdateTime(now).setTemporalCarPlateNo(a.getCarInfo().getCarPlateNo()).setPhoneNo(a.getAppealInfo().getPhoneNo()).build());
                return SendAppealInfoR.newBuilder().setRMessage(ok()).setAppealId(lastAppeal).build();
            }
            case GET_APPEAL_PROGRESS_APPLY:
                return GetAppealProgressR.newBuilder().setRMessage(ok()).addAllAppealProgressInfos(u.appeals).build();
            default: {
                int id = CancelAppealInfoA.parseFrom(b).getAppealId();
                int i = 0;
                while (i < u.appeals.size() && u.appeals.get(i).getAppealId() != id) i++;
                check(i < u.appeals.size(), "申诉不存在");
                check(u.appeals.get(i).getAppealProgressType() != AppealProgressType.COMPLETE, "申诉已处理完毕");
                u.appeals.set(i, u.appeals.get(i).toBuilder().setAppealProgressType(AppealProgressType.COMPLETE)
                        .setAppealResult(AppealResult.USER_CANCEL).setUpdateTime(System.currentTimeMillis()).build());
                return CancelAppealInfoR.newBuilder().setRMessage(ok()).setAppealId(id).build();
            }
        }
    }

    // ---- the post wall, photos, likes and stories ----
    private Message wall(User u, FrameHeadType t, byte[] b) throws Exception {
        switch (t) {
            case SEND_PHOTO_INFO_APPLY: {
                PhotoInfoProto p = SendPhotoInfoA.parseFrom(b).getPhotoInfo();
                check(!p.getPhotoFileName().isEmpty(), "照片文件为空");
                Item i = new Item(++lastItem, u.id, p.getPhotoGps(), p.toBuilder().setPhotoId(lastItem).setUserId(u.id).setNickName(u.nick)
                        .setUploadUserAvatar(u.avatar).setCreateTime(System.currentTimeMillis()).build());
                photos.add(i);
                return SendPhotoInfoR.newBuilder().setRMessage(ok()).setPhotoId(i.id).build();
            }
            case SEND_PHOTO_FEEDBACK_APPLY: {
                SendPhotoFeedbackA a = SendPhotoFeedbackA.parseFrom(b);
                feedback(need(find(photos, a.getPhotoId()), "照片不存在"), a.getFeedback(), u);
                return SendPhotoFeedbackR.newBuilder().setRMessage(ok()).build();
            }
            case REQ_PHOTOS_IN_REGION_APPLY: {
                CoordinateRegionProto region = ReqPhotosInRegionA.parseFrom(b).getRegion();
                ReqPhotosInRegionR.Builder r = ReqPhotosInRegionR.newBuilder().setRMessage(ok());
                for (Item i : select(photos, i -> inRegion(i.at, region), 0, 100, false)) r.addPhotoInfos(photo(i, u));
                return r.build();
            }
            case REQ_AROUND_PHOTOS_APPLY: {
                ReqAroundPhotosA a = ReqAroundPhotosA.parseFrom(b);
                ReqAroundPhotosR.Builder r = ReqAroundPhotosR.newBuilder().setRMessage(ok());
                for (Item i : select(photos, i -> a.getRadius() <= 0 || meters(i.at, a.getLocalGps()) <= a.getRadius(),
                        a.getPhotoId(), a.getCounts(), a.getIsForward())) r.addPhotoInfos(photo(i, u));
                return r.build();
            }
            case SEND_POST_APPLY: {
                PostProto p = SendPostA.parseFrom(b).getPost();
                check(p.getPostPhotosCount() > 0 || !p.getPostDescription().isEmpty(), "动态内容为空");
                PostProto.Builder pb = p.toBuilder().setUserId(u.id).setNickName(u.nick).setUploadUserAvatar(u.avatar)
                        .setCreateTime(System.currentTimeMillis()).setPostId(++lastItem);
                for (int k = 0; k < pb.getPostPhotosCount(); k++) pb.setPostPhotos(k, pb.getPostPhotos(k).toBuilder().setPhotoId(++lastItem));
                posts.add(new Item(pb.getPostId(), u.id, p.getPostGps(), pb.build()));
                storyNotify(u);
                return SendPostR.newBuilder().setRMessage(ok()).build();
            }
            case REQ_POSTS_IN_REGION_APPLY: {
                ReqPostsInRegionA a = ReqPostsInRegionA.parseFrom(b);
                ReqPostsInRegionR.Builder r = ReqPostsInRegionR.newBuilder().setRMessage(ok());
                // A target user of 0 or -1 (as the app sends) is any user.
                List<Item> in = select(posts, i -> inRegion(i.at, a.getRegion()) && (a.getTargetUserId() <= 0 || i.owner == a.getTargetUserId())
                        && (!a.getIsOnlyContact() || seesAsContact(u, i)), 0, 100, false);
                // Each post's neighbourhood: the posts of the answer under its marker (width x height metres around it).
                for (Item i : in) r.addPosts(post(i, u).toBuilder().setNeighborhoodCount("" + in.stream().filter(k ->
                        meters(i.at, k.at.toBuilder().setLongitude(i.at.getLongitude()).build()) <= Math.abs(a.getHeight()) / 2.0
                        && meters(i.at, k.at.toBuilder().setLatitude(i.at.getLatitude()).build()) <= Math.abs(a.getWidth()) / 2.0).count()));
                return r.build();
            }
            case REQ_AROUND_POSTS_APPLY: {
                ReqAroundPostsA a = ReqAroundPostsA.parseFrom(b);
                Predicate<Item> where = a.hasRegion() ? i -> inRegion(i.at, a.getRegion())
                        : i -> a.getRadius() <= 0 || meters(i.at, a.getLocalGps()) <= a.getRadius();
                ReqAroundPostsR.Builder r = ReqAroundPostsR.newBuilder().setRMessage(ok()).setIsForward(a.getIsForward());
                for (Item i : select(posts, i -> where.test(i) && (!a.getIsOnlyContact() || seesAsContact(u, i)),
                        a.getIsFirstReq() ? 0 : a.getPostId(), a.getCount(), a.getIsForward())) r.addPosts(post(i, u));
                return r.build();
            }
            case SEND_POST_FEEDBACK_APPLY: {
                SendPostFeedbackA a = SendPostFeedbackA.parseFrom(b);
                feedback(need(find(posts, a.getPostId()), "动态不存在"), a.getFeedback(), u);
                return SendPostFeedbackR.newBuilder().setRMessage(ok()).setPostId(a.getPostId()).setFeedback(a.getFeedback()).build();
            }
            case DELETE_POST_APPLY: {
                DeletePostA a = DeletePostA.parseFrom(b);
                Item i = need(find(posts, a.getPostId()), "动态不存在");
                check(i.owner == u.id, "只能删除自己的动态");
                PostProto p = (PostProto) i.m;
                List<PostPhotoProto> left = p.getPostPhotosList().stream().filter(x -> x.getPhotoId() != a.getPostPhotoId()).collect(Collectors.toList());
                if (a.getPostPhotoId() == 0 || left.isEmpty()) posts.remove(i);
                else i.m = p.toBuilder().clearPostPhotos().addAllPostPhotos(left).build();
                return DeletePostR.newBuilder().setRMessage(ok()).build();
            }
            case REQ_DETAIL_POSTS_APPLY: {
                ReqDetailPostsA a = ReqDetailPostsA.parseFrom(b);
                ReqDetailPostsR.Builder r = ReqDetailPostsR.newBuilder().setRMessage(ok());
                for (Item i : select(posts, i -> i.owner == a.getTargetUserId(), a.getPostId(), a.getCount(), false)) r.addPosts(post(i, u));
                return r.build();
            }
            case GET_STORIES_APPLY: {
                long since = GetStoriesA.parseFrom(b).getLastStoryTime();
                GetStoriesR.Builder r = GetStoriesR.newBuilder().setRMessage(ok());
                Set<Integer> who = new LinkedHashSet<>(List.of(u.id));
                who.addAll(u.contacts.keySet());
                for (int id : who) {
                    List<Story> s = stories(users.get(id), u);
                    if (!s.isEmpty() && s.get(0).getStoryTime() > since)
                        r.addStories(StoryTopList.newBuilder().setUser(storyUser(users.get(id))).setType(s.get(0).getType())
                                .setLastStoryTime(s.get(0).getStoryTime()).setIsRemove(false));
                }
                return r.build();
            }
            case GET_USER_STORIES_APPLY: {
                GetUserStoriesA a = GetUserStoriesA.parseFrom(b);
                User x = need(users.get(a.getUserId()), NO_USER);
                List<Story> s = stories(x, u).stream().filter(k -> a.getLastStoryTime() == 0 || k.getStoryTime() < a.getLastStoryTime())
                        .limit(PAGE).collect(Collectors.toList());
                return GetUserStoriesR.newBuilder().setRMessage(ok()).setUser(storyUser(x)).addAllStories(s).build();
            }
            default: {
                // A sharing (rummage, accident, ...) goes on the wall: its picture as a post, its voice as a radio clip.
                UploadSharingA a = UploadSharingA.parseFrom(b);
                check(!a.getImage().isEmpty() || !a.getAudio().isEmpty(), "分享内容为空");
                if (!a.getImage().isEmpty()) {
                    PostProto p = PostProto.newBuilder().setPostId(++lastItem).setUserId(u.id).setNickName(u.nick).setUploadUserAvatar(u.avatar)
                            .setPostDescription(a.getDescriptionStr()).setPostLocation(a.getLocation()).setPostGps(a.getCoordinate())
                            .setCreateTime(System.currentTimeMillis()).addPostPhotos(PostPhotoProto.newBuilder().setPhotoId(++lastItem)
                                    .setPhotoFileName(a.getImage())).build();
                    posts.add(new Item(p.getPostId(), u.id, a.getCoordinate(), p));
                }
                if (!a.getAudio().isEmpty())
                    clip(u, RadioInfo.newBuilder().setOssFileName(a.getAudio()).setRadioCoordinate(a.getCoordinate()).build(),
                            u.place == null ? null : u.place);
                storyNotify(u);
                return UploadSharingR.newBuilder().setRMessage(ok()).build();
            }
        }
    }

    private static Item find(List<Item> items, int id) {
        return items.stream().filter(i -> i.id == id).findFirst().orElse(null);
    }

    private static void feedback(Item i, PhotoFeedbackProto f, User u) {
        if (f == PhotoFeedbackProto.VIEW) i.views++;
        else if (f == PhotoFeedbackProto.LIKE) i.likes.add(u.id);
        else i.likes.remove(u.id);
    }

    /**
     * Newest first. From {@code fromId}: forward gives the newer ones next to it, else the older ones; 0 starts at
     * the newest.
     */
    private static List<Item> select(List<Item> items, Predicate<Item> where, int fromId, int count, boolean forward) {
        int n = count <= 0 ? PAGE : count;
        List<Item> hit = items.stream().filter(where).filter(i -> fromId == 0 || (forward ? i.id > fromId : i.id < fromId))
                .sorted(Comparator.comparingInt((Item i) -> i.id).reversed()).collect(Collectors.toList());
        return forward && fromId != 0 ? hit.subList(Math.max(0, hit.size() - n), hit.size()) : hit.subList(0, Math.min(n, hit.size()));
    }

    private boolean seesAsContact(User viewer, Item i) {
        return i.owner == viewer.id || viewer.contacts.containsKey(i.owner);
    }

    private static boolean inRegion(CoordinateProto p, CoordinateRegionProto r) {
        double lat1 = r.getLeftTop().getLatitude(), lat2 = r.getRightBottom().getLatitude();
        double lng1 = r.getLeftTop().getLongitude(), lng2 = r.getRightBottom().getLongitude();
        return p.getLatitude() >= Math.min(lat1, lat2) && p.getLatitude() <= Math.max(lat1, lat2)
                && p.getLongitude() >= Math.min(lng1, lng2) && p.getLongitude() <= Math.max(lng1, lng2);
    }

    /** Great-circle distance in metres. */
    static double meters(CoordinateProto a, CoordinateProto b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude()), dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static PhotoInfoProto photo(Item i, User viewer) {
        return ((PhotoInfoProto) i.m).toBuilder().setViewsCount(i.views).setLikesCount(i.likes.size()).setIsAlreadyLike(i.likes.contains(viewer.id)).build();
    }

    private static PostProto post(Item i, User viewer) {
        return ((PostProto) i.m).toBuilder().setViewsCount(i.views).setLikesCount(i.likes.size()).setIsAlreadyLike(i.likes.contains(viewer.id)).build();
    }

    private static StoryUser storyUser(User u) {
        return StoryUser.newBuilder().setUserId(u.id).setUserNickName(u.nick).setUserAvatar(u.avatar).build();
    }

    /** The posts and radio clips of a user, newest first. */
    private List<Story> stories(User of, User viewer) {
        List<Story> s = new ArrayList<>();
        for (Item i : posts) {
            if (i.owner != of.id) continue;
            PostProto p = post(i, viewer);
            s.add(Story.newBuilder().setType(StoryType.post).setStoryId(i.id).setCoordinate(p.getPostGps()).setLocation(p.getPostLocation())
                    .setStoryTime(i.time).setDescriptionStr(p.getPostDescription()).setViewsCount(i.views).setLikeCount(i.likes.size())
                    .setIsAlreadyLike(p.getIsAlreadyLike()).addAllFileNames(p.getPostPhotosList().stream().map(PostPhotoProto::getPhotoFileName)
                            .collect(Collectors.toList())).build());
        }
        for (Clip k : clips) {
            if (k.info.getUserId() != of.id) continue;
            s.add(Story.newBuilder().setType(StoryType.radio).setStoryId((1L << 32) + k.id).addFileNames(k.info.getOssFileName())
                    .setCoordinate(k.info.getRadioCoordinate()).setLocation(k.place.getCity()).setStoryTime(k.time).build());
        }
        s.sort(Comparator.comparingLong(Story::getStoryTime).reversed());
        return s;
    }

    private void storyNotify(User u) {
        for (User x : users.values()) if (x == u || x.contacts.containsKey(u.id)) push(x, STORY_NOTIFY, null);
    }

    // ---- radio clips by place, radio files in frames, live state ----
    private Message radio(Conn c, FrameHeadType t, byte[] b) throws Exception {
        User u = c.user;
        switch (t) {
            case UPLOAD_RADIO_INFO_APPLY, UPLOAD_RADIO_INFO_BY_LOCATION_APPLY -> {
                UploadRadioInfoA a = UploadRadioInfoA.parseFrom(b); // same fields as UploadRadioInfoByLocationA
                check(!a.getRadioInfo().getOssFileName().isEmpty(), "语音文件为空");
                clip(u, a.getRadioInfo(), a.getLocation());
                return t == UPLOAD_RADIO_INFO_APPLY ? UploadRadioInfoR.newBuilder().setRMessage(ok()).build()
                        : UploadRadioInfoByLocationR.newBuilder().setRMessage(ok()).build();
            }
            case UPLOAD_LIVE_RADIO_BY_LOCATION_APPLY -> {
                UploadLiveRadioByLocationA a = UploadLiveRadioByLocationA.parseFrom(b);
                check(!a.getOssFileName().isEmpty(), "语音文件为空");
                clip(u, RadioInfo.newBuilder().setOssFileName(a.getOssFileName()).setDuration(a.getDuration())
                        .setRadioCoordinate(u.where == null ? CoordinateProto.getDefaultInstance() : u.where).build(), a.getLocation());
                return UploadLiveRadioByLocationR.newBuilder().setRMessage(ok()).build();
            }
            case REQ_RADIO_INFO_APPLY, REQ_RADIO_INFO_BY_LOCATION_APPLY -> {
                // Only the clips not handed to this user before: the app queues all it gets and asks again once its
                // queue is empty, so a clip handed twice would be played (and listed) again and again.
                ReqRadioInfoA a = ReqRadioInfoA.parseFrom(b); // same fields as ReqRadioInfoByLocationA
                List<RadioInfo> found = near(a.getLocation(), a.getCoordinate(), false, Long.MAX_VALUE).stream()
                        .filter(r -> u.clipsHanded.add(r.getRadioId())).collect(Collectors.toList());
                return t == REQ_RADIO_INFO_APPLY ? ReqRadioInfoR.newBuilder().setRMessage(ok()).addAllRadioInfos(found).build()
                        : ReqRadioInfoByLocationR.newBuilder().setRMessage(ok()).addAllRadioInfos(found).build();
            }
            case DEMAND_LOCATION_RADIO_APPLY -> {
                DemandLocationRadioA a = DemandLocationRadioA.parseFrom(b);
                return DemandLocationRadioR.newBuilder().setRMessage(ok()).addAllRadioInfos(near(a.getLocation(), null,
                        a.getIsExpandLocationLevel(), a.getRequestTime() == 0 ? Long.MAX_VALUE : a.getRequestTime())).build();
            }
            case TRANSFER_RADIO_APPLY -> {
                // A radio file in pieces: once whole it goes to the file store and becomes a clip at its coordinate.
                TransferRadioA a = TransferRadioA.parseFrom(b);
                TransferFileContentProto f = a.getRadioContent().getFileContent();
                check(!f.getFileName().isEmpty(), "语音文件为空");
                ByteArrayOutputStream data = radioUploads.computeIfAbsent(u.id + "/" + f.getFileName(), k -> new ByteArrayOutputStream());
                data.write(f.getDataBuff().toByteArray());
                if (f.getIndexNo() + 1 >= f.getTotalNo()) {
                    radioUploads.remove(u.id + "/" + f.getFileName());
                    store.write(BUCKET, "radio/" + f.getFileName(), data.toByteArray());
                    clip(u, RadioInfo.newBuilder().setOssFileName("radio/" + f.getFileName()).setDuration(a.getDuration())
                            .setRadioCoordinate(a.getRadioContent().getCoordinate()).build(), u.place);
                }
                return TransferRadioR.newBuilder().setRMessage(ok()).build();
            }
            case REQ_RADIO_APPLY -> {
                // The radio files near the coordinate, one per frame, read back from the file store.
                CoordinateProto at = ReqRadioA.parseFrom(b).getCoordinate();
                List<TransferRadioContentProto> found = new ArrayList<>();
                for (RadioInfo r : near(null, at, false, Long.MAX_VALUE)) {
                    byte[] data = store.read(BUCKET, r.getOssFileName());
                    if (data != null) found.add(TransferRadioContentProto.newBuilder().setCoordinate(r.getRadioCoordinate())
                            .setFileContent(TransferFileContentProto.newBuilder().setFileName(r.getOssFileName()).setTotalNo(1).setIndexNo(0)
                                    .setDataBuff(com.google.protobuf.ByteString.copyFrom(data))).build());
                }
                for (int i = 0; i + 1 < found.size(); i++)
                    c.send(REQ_RADIO_RESPONSE_VALUE, 0, ReqRadioR.newBuilder().setRMessage(ok()).setFileCount(found.size()).setFileIndex(i).setRadioContent(found.get(i)).build());
                ReqRadioR.Builder r = ReqRadioR.newBuilder().setRMessage(ok()).setFileCount(found.size());
                if (!found.isEmpty()) r.setFileIndex(found.size() - 1).setRadioContent(found.get(found.size() - 1));
                return r.build();
            }
            case LIVE_STREAM_START_APPLY, LIVE_STREAM_CLOSE_APPLY -> {
                // Live audio is pushed as HLS objects into the file store under the live radio prefix.
                boolean start = t == LIVE_STREAM_START_APPLY;
                if (start) onAir.add(u.id);
                else onAir.remove(u.id);
                LiveInfoChangeNotify n = LiveInfoChangeNotify.newBuilder().setIsOnAir(!onAir.isEmpty()).setHlsUri(hls()).build();
                for (User x : users.values()) if (x != u) push(x, LIVE_INFO_CHANGE_NOTIFY, n);
                return start ? LiveStreamStartR.newBuilder().setRMessage(ok()).setPushUri(store.endPoint() + "/liveradio/" + u.id + "/").build()
                        : LiveStreamCloseR.newBuilder().setRMessage(ok()).build();
            }
            default -> {
                return GetLiveInfoR.newBuilder().setRMessage(ok()).setIsOnAir(!onAir.isEmpty()).setHlsUri(hls()).build();
            }
        }
    }

    private String hls() {
        return onAir.isEmpty() ? "" : store.endPoint() + "/liveradio/" + onAir.iterator().next() + "/index.m3u8";
    }

    private void clip(User u, RadioInfo in, LocationProto place) {
        clips.add(new Clip(++lastClip, in.toBuilder().setRadioId(String.valueOf(lastClip)).setUserId(u.id).setUserNickName(u.nick)
                .setUserAvatar(u.avatar).build(), place));
        storyNotify(u);
    }

    /**
     * Clips left in the same city (with expand: the same province), or when no place is named, within 5 km of the
     * coordinate; newest first, none newer than {@code before}.
     */
    private List<RadioInfo> near(LocationProto place, CoordinateProto at, boolean expand, long before) {
        return clips.stream().filter(k -> k.time <= before).filter(k -> place != null && !place.getCity().isEmpty()
                        ? place.getProvince().equals(k.place.getProvince()) && (expand || place.getCity().equals(k.place.getCity()))
                        : at != null && meters(at, k.info.getRadioCoordinate()) <= 5000)
                .sorted(Comparator.comparingInt((Clip k) -> k.id).reversed()).limit(50).map(k -> k.info).collect(Collectors.toList());
    }

    /**
     * The POI server's nearby query: the users other than the token's holder whose last reported coordinate lies in
     * the box, as {id, latitude, longitude, gender number}; null for a token no one holds.
     */
    synchronized List<double[]> nearbyUsers(String token, double swLat, double swLng, double neLat, double neLng) {
        if (token == null || token.isEmpty() || users.values().stream().noneMatch(x -> token.equals(x.token))) return null;
        return users.values().stream().filter(x -> !token.equals(x.token) && x.where != null
                        && x.where.getLatitude() >= swLat && x.where.getLatitude() <= neLat
                        && x.where.getLongitude() >= swLng && x.where.getLongitude() <= neLng)
                .map(x -> new double[]{x.id, x.where.getLatitude(), x.where.getLongitude(), x.detail.getGender().getNumber()})
                .collect(Collectors.toList());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
