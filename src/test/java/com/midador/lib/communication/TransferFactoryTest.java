/*
 * Tests TransferFactory in both directions under Robolectric. Outgoing requests become a frame: a
 * fixed-length FrameHeader, then a body encrypted at the level the header records. Incoming
 * headers with their payloads become typed Response objects. The receive helper builds such frames
 * itself with FrameHeader and CryptoUtil at the AES_NONE level, using the cached secret key, so no
 * socket is needed. Other tests decode bodies with the protobuf parsers, read headers back, and
 * send beans through a Parcel to check that fields survive.
 */
package com.midador.lib.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.GroupRequestInfoBean;
import com.midador.lib.communication.beans.im.group.GroupRequestRequest;
import com.midador.lib.communication.beans.im.contact.AddContactRequest;
import com.midador.lib.communication.beans.im.contact.AddContactResponse;
import com.midador.lib.communication.beans.im.other.FindGroupRequest;
import com.midador.lib.communication.beans.im.other.GetGroupInfoResponse;
import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.beans.personal.setting.GetUserTokenRequest;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.beans.tansport.NotImplemented;
import com.midador.lib.communication.crypto.CryptoUtil;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbIMContact;
import com.midador.lib.communication.proto.CotteePbIMGroup;
import com.midador.lib.communication.proto.CotteePbIMOther;
import com.midador.lib.communication.proto.CotteePbLogin;
import com.midador.routeman.storage.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransferFactoryTest {

    /**
     * The crypto level as the single byte the header stores and the encryption parameter map
     * expects.
     */
    private static final byte AES_NONE = (byte) CotteePbEnum.CryptoLevel.AES_NONE.getNumber();

    @Test
    public void loginRequestIsFramedAsHeaderPlusEncryptedBody() throws Exception {
        LoginRequest request = new LoginRequest(null, "13800000000", "secret", CotteePbEnum.UserIdType.PHONE,
                "1.0", "device-1", "phone", 0);
        // The sequence id is set after construction here; the later test checks the constructor
        // path.
        request.setSequenceId(7);

        byte[] frame = TransferFactory.createRequestBytes(request);

        // The header is little-endian and starts with a 2-byte flag. Masking with 0xFFFF compares
        // that short as an unsigned value, so a flag above 0x7FFF still matches.
        ByteBuffer head = ByteBuffer.wrap(frame, 0, FrameHeader.HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(FrameHeader.HEADER_FLAG, head.getShort() & 0xFFFF);
        // FrameHeader parses the header bytes after the 2-byte flag, from offset 2 up to
        // HEADER_LENGTH.
        FrameHeader header = new FrameHeader(Arrays.copyOfRange(frame, 2, FrameHeader.HEADER_LENGTH));
        assertEquals(CotteePbEnum.FrameHeadType.LOGIN_APPLY, header.getFrameType());
        // Pins the wire number of LOGIN_APPLY, so a renumbered enum fails here.
        assertEquals(28, header.getFrameType().getNumber());
        assertEquals(AES_NONE, header.getCry());
        assertEquals(7, header.getSequenceId());
        // The length field counts only the body that follows the header, not the header itself.
        assertEquals(frame.length - FrameHeader.HEADER_LENGTH, header.getLength());

        byte[] body = Arrays.copyOfRange(frame, FrameHeader.HEADER_LENGTH, frame.length);
        // The body is decrypted with the same level and key the frame was built with, then parsed
        // as LoginA.
        CotteePbLogin.LoginA login = CotteePbLogin.LoginA.parseFrom(
                CryptoUtil.decrypt(CotteePbEnum.CryptoLevel.AES_NONE, body, CacheManager.getSecretKey()));
        assertEquals("13800000000", login.getUserId());
        assertEquals("secret", login.getPassword());
        // The OS type is not a constructor argument; the request fills in ANDROID by itself.
        assertEquals(CotteePbEnum.OsType.ANDROID, login.getMobileOSType());
        assertEquals("device-1", login.getDeviceId());
    }

    @Test
    public void loginResponseFrameIsParsedIntoLoginResponse() throws Exception {
        byte[] body = CotteePbLogin.LoginR.newBuilder()
                .setRMessage(CotteePbBaseDefine.RMessage.newBuilder()
                        .setFlag(CotteePbEnum.RmessageFlag.SUCCESS).setMsg("ok"))
                .setUserInfo(CotteePbBaseDefine.UserInfo.newBuilder().setUserId(42).setNickName("kim"))
                .setLastDeviceCategory("tablet")
                .setUserToken("tok")
                .build().toByteArray();
        // The frame type in the header decides which Response subclass comes back, hence the cast.
        LoginResponse response = (LoginResponse) receive(CotteePbEnum.FrameHeadType.LOGIN_RESPONSE, 7, body);

        assertEquals("ok", response.getrMessageBean().getMsg());
        assertEquals(Integer.valueOf(42), response.getUserInfoBean().getUserId());
        assertEquals("kim", response.getUserInfoBean().getNickName());
        assertEquals("tablet", response.getLastDeviceCategory());
        assertEquals("tok", response.getToken());
        assertEquals(7, response.getFrameHeader().getSequenceId());
    }

    @Test
    public void frameOfUnknownTypeIsNotImplemented() {
        // A hand-built header carrying 30000, a value for which getFrameType yields null, as the
        // next assertion checks.
        byte[] headerBytes = ByteBuffer.allocate(FrameHeader.HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) FrameHeader.HEADER_FLAG).putShort((short) 0).putShort((short) 30000).array();
        FrameHeader header = new FrameHeader(Arrays.copyOfRange(headerBytes, 2, FrameHeader.HEADER_LENGTH));
        assertNull(header.getFrameType());
        try {
            // An unknown type makes createResponse throw NotImplemented instead of returning null;
            // the empty body is never reached.
            TransferFactory.createResponse(header, new byte[0]);
            fail("an unknown frame type must throw NotImplemented");
        } catch (NotImplemented e) {
            assertTrue(e.getMessage().contains("is not implemented"));
        }
    }

    @Test
    public void requestsAreFramedWithTheSequenceIdTheyAreBuiltWith() throws Exception {
        // Each constructor takes the sequence id in a different argument position; the helper
        // reads it back from the frame header.
        assertEquals(9, sentSequenceId(new AddContactRequest(null, 1, 2, "hi", 9)));
        assertEquals(11, sentSequenceId(new GetUserTokenRequest(null, 11)));
        assertEquals(13, sentSequenceId(new FindGroupRequest(null, 13, "riders", null, 1)));
    }

    @Test
    public void groupFromAMessageWithoutMemberNamesBulletinTextOrSettingsConvertsBack() throws Exception {
        // The member has only a user id, the bulletin only an update time, and there is no chat
        // setting: a sparse message whose missing parts must not break the conversion back.
        byte[] body = CotteePbIMOther.GetGroupInfoR.newBuilder()
                .setGroupInfo(CotteePbBaseDefine.GroupInfo.newBuilder().setGroupId(5).setGroupName("riders")
                        .addGroupMemberList(CotteePbBaseDefine.GroupMember.newBuilder().setUserId(42))
                        .setBulletin(CotteePbBaseDefine.GroupBulletin.newBuilder().setUpdateTime(1000L)))
                .build().toByteArray();
        GetGroupInfoResponse response = (GetGroupInfoResponse) receive(CotteePbEnum.FrameHeadType.GET_GROUP_INFO_RESPONSE, 3, body);

        // Converts the bean built from the response back into a GroupInfo proto, so fields are
        // checked after a full round trip.
        CotteePbBaseDefine.GroupInfo group = response.getGroupInfo().transBeanToProto();

        assertEquals(5, group.getGroupId());
        assertEquals("riders", group.getGroupName());
        assertEquals(42, group.getGroupMemberList(0).getUserId());
        assertEquals(1000L, group.getBulletin().getUpdateTime());
        // A chat setting absent on arrival stays absent, rather than being set as an empty
        // message.
        assertFalse(group.hasChatSetting());
    }

    @Test
    public void addContactResponseKeepsItsFrameHeaderThroughAParcel() throws Exception {
        byte[] body = CotteePbIMContact.AddContactR.newBuilder()
                .setRMessage(CotteePbBaseDefine.RMessage.newBuilder()
                        .setFlag(CotteePbEnum.RmessageFlag.SUCCESS).setMsg("ok"))
                .build().toByteArray();
        Response response = receive(CotteePbEnum.FrameHeadType.ADD_CONTACT_RESPONSE, 7, body);

        // The response is written through its Response reference, so the bytes come from the
        // writeToParcel on the object's own class.
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // Reading must restart at position 0, or createFromParcel would start after the written
        // data.
        parcel.setDataPosition(0);
        // Read back through AddContactResponse's CREATOR; the frame header must be part of what
        // the parcel carries.
        AddContactResponse copy = AddContactResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(CotteePbEnum.FrameHeadType.ADD_CONTACT_RESPONSE, copy.getFrameHeader().getFrameType());
        assertEquals(7, copy.getFrameHeader().getSequenceId());
        assertEquals("ok", copy.getrMessage().getMsg());
    }

    @Test
    public void groupInviteWithoutATimeGoesThroughAParcelAndIsSentWithoutOne() throws Exception {
        // Built without a request time; the null getter shows the time stays unset.
        GroupRequestInfoBean invite = new GroupRequestInfoBean(5, 42, CotteePbEnum.GroupRequestType.INVITE_USER_TO_GROUP_APPLY);
        assertNull(invite.getRequestTime());

        Parcel parcel = Parcel.obtain();
        // The parcel receives the request wrapping the single invite; the copy read back is what
        // gets sent.
        new GroupRequestRequest(Collections.singletonList(invite)).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GroupRequestRequest copy = GroupRequestRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        CotteePbBaseDefine.GroupRequestInfo sent = CotteePbIMGroup.GroupRequestA.parseFrom(copy.toBytes()).getGroupRequest(0);
        assertEquals(42, sent.getUserId());
        assertEquals(CotteePbEnum.GroupRequestType.INVITE_USER_TO_GROUP_APPLY, sent.getRequestType());
        // After the parcel round trip the request time is still absent on the wire, not set to
        // some default.
        assertFalse(sent.hasRequestTime());
    }

    /**
     * Builds the frame as it would be sent and parses the header from offset 2 onward, past the
     * flag.
     */
    private static int sentSequenceId(Request request) throws Exception {
        byte[] frame = TransferFactory.createRequestBytes(request);
        return new FrameHeader(Arrays.copyOfRange(frame, 2, FrameHeader.HEADER_LENGTH)).getSequenceId();
    }

    /**
     * Encrypts the body as a peer would, then writes a header with the payload length, sequence id
     * and crypto level. encoding() includes the 2-byte flag, so the flag is cut off again before
     * the header is parsed, just as for a received frame.
     */
    private static Response receive(CotteePbEnum.FrameHeadType type, int sequenceId, byte[] body) throws Exception {
        byte[] payload = CryptoUtil.encrypt(CotteePbEnum.CryptoLevel.AES_NONE, body, CacheManager.getSecretKey());
        Map<String, Object> param = new HashMap<>();
        param.put(FrameHeader.ENCRYPTION, AES_NONE);
        byte[] headerBytes = new FrameHeader(type, payload.length, sequenceId, param).encoding();
        return TransferFactory.createResponse(
                new FrameHeader(Arrays.copyOfRange(headerBytes, 2, FrameHeader.HEADER_LENGTH)), payload);
    }
}
