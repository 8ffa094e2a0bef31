/*
 * Turns outgoing Request objects into framed byte arrays and incoming frames back into typed
 * Response objects, and copies a few protobuf location, file and radio messages into bean classes.
 * On send, createRequestBytes serializes the request, encrypts it with the cached secret key and
 * puts an encoded FrameHeader in front. On receive, createResponse finds the Response class
 * registered for the header's frame type in responseClassMap, builds it by reflection, decrypts
 * the payload through decryptPayload and lets the instance parse itself. Both paths take the class
 * lock and read the key from CacheManager, and responseClassMap needs an entry for every frame
 * type the peer can send, pushes included.
 */
package com.midador.lib.communication;

import android.util.Log;

import com.midador.lib.communication.beans.appeal.CancelAppealInfoResponse;
import com.midador.lib.communication.beans.appeal.GetAppealProgressResponse;
import com.midador.lib.communication.beans.appeal.SendAppealInfoResponse;
import com.midador.lib.communication.beans.base.ClientSyncVersionResponse;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.SyncRequestInfosResponse;
import com.midador.lib.communication.beans.car.GetCarCategoryResponse;
import com.midador.lib.communication.beans.car.GetCarInfoResponse;
import com.midador.lib.communication.beans.car.GetCarVolumeResponse;
import com.midador.lib.communication.beans.car.RegisterAddCarResponse;
import com.midador.lib.communication.beans.car.RegisterVerifyCarPlateNoResponse;
import com.midador.lib.communication.beans.car.UpdateCarInfoResponse;
import com.midador.lib.communication.beans.complaint.ComplaintReportResponse;
import com.midador.lib.communication.beans.file.FileContentBean;
import com.midador.lib.communication.beans.file.ReqAvatarFileInfoResponse;
import com.midador.lib.communication.beans.file.ReqFileResponse;
import com.midador.lib.communication.beans.file.UploadAvatarFileInfoResponse;
import com.midador.lib.communication.beans.im.contact.AddContactConfirmResponse;
import com.midador.lib.communication.beans.im.contact.AddContactResponse;
import com.midador.lib.communication.beans.im.contact.DeleteContactResponse;
import com.midador.lib.communication.beans.im.contact.SyncContactInfosResponse;
import com.midador.lib.communication.beans.im.contact.UpdateContactInfoResponse;
import com.midador.lib.communication.beans.im.group.ConfirmGroupRequestResponse;
import com.midador.lib.communication.beans.im.group.CreateGroupResponse;
import com.midador.lib.communication.beans.im.group.GetGroupSettingResponse;
import com.midador.lib.communication.beans.im.group.GroupRequestResponse;
import com.midador.lib.communication.beans.im.group.KickMemberResponse;
import com.midador.lib.communication.beans.im.group.LeaveGroupResponse;
import com.midador.lib.communication.beans.im.group.SyncGroupInfosResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupBulletinResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupDescriptionResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupDisplayNameResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupInfoResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupSettingResponse;
import com.midador.lib.communication.beans.im.message.SendMessageResponse;
import com.midador.lib.communication.beans.im.message.SyncMessageInfosResponse;
import com.midador.lib.communication.beans.im.other.AvaliableContactsForGroupResponse;
import com.midador.lib.communication.beans.im.other.FindGroupResponse;
import com.midador.lib.communication.beans.im.other.FindUserByPhoneNoListResponse;
import com.midador.lib.communication.beans.im.other.FindUserResponse;
import com.midador.lib.communication.beans.im.other.GetGroupInfoResponse;
import com.midador.lib.communication.beans.im.other.GetUserInfoResponse;
import com.midador.lib.communication.beans.im.other.InviteToRouteManByPhoneBookResponse;
import com.midador.lib.communication.beans.im.personal.ChangePasswordResponse;
import com.midador.lib.communication.beans.im.personal.UpdatePasswordResponse;
import com.midador.lib.communication.beans.im.personal.UpdatePersonalInfoResponse;
import com.midador.lib.communication.beans.im.personal.UpdateUserAccountResponse;
import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.beans.login.LogoutResponse;
import com.midador.lib.communication.beans.notify.CommentNotifyPush;
import com.midador.lib.communication.beans.notify.EncounterNotifyPush;
import com.midador.lib.communication.beans.notify.LiveInfoChangeNotify;
import com.midador.lib.communication.beans.notify.LoginFromDifferentDeviceNotifyPush;
import com.midador.lib.communication.beans.notify.NearbyUserNotifyPush;
import com.midador.lib.communication.beans.notify.PoiNotifyPush;
import com.midador.lib.communication.beans.notify.StoryNotify;
import com.midador.lib.communication.beans.notify.SyncNotifyPush;
import com.midador.lib.communication.beans.notify.SystemSettingNotifyPush;
import com.midador.lib.communication.beans.notify.UserReLoginNotifyPush;
import com.midador.lib.communication.beans.ota.GetAppVersionInfoResponse;
import com.midador.lib.communication.beans.personal.location.UpdateLocationInfoResponse;
import com.midador.lib.communication.beans.personal.security.EmailBindingResponse;
import com.midador.lib.communication.beans.personal.security.PhoneBindingResponse;
import com.midador.lib.communication.beans.personal.setting.GetPersonalModifiableInfoResponse;
import com.midador.lib.communication.beans.personal.setting.GetPersonalSettingResponse;
import com.midador.lib.communication.beans.personal.setting.GetUserTokenResponse;
import com.midador.lib.communication.beans.personal.setting.UpdateChatSettingResponse;
import com.midador.lib.communication.beans.personal.setting.UpdatePersonalSettingResponse;
import com.midador.lib.communication.beans.photowall.ReqAroundPhotosResponse;
import com.midador.lib.communication.beans.photowall.ReqPhotosInRegionResponse;
import com.midador.lib.communication.beans.photowall.SendPhotoFeedbackResponse;
import com.midador.lib.communication.beans.photowall.SendPhotoInfoResponse;
import com.midador.lib.communication.beans.photowall.post.rb.DeletePostResponse;
import com.midador.lib.communication.beans.photowall.post.rb.ReqAroundPostsResponse;
import com.midador.lib.communication.beans.photowall.post.rb.ReqDetailPostResponse;
import com.midador.lib.communication.beans.photowall.post.rb.ReqPostsInRegionResponse;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostFeedbackResponse;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostResponse;
import com.midador.lib.communication.beans.radio.BeanRadioContent;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.radio.ReqRadioInfoByLocationResponse;
import com.midador.lib.communication.beans.radio.ReqRadioResponse;
import com.midador.lib.communication.beans.radio.TransferRadioResponse;
import com.midador.lib.communication.beans.radio.UploadRadioInfoByLocationResponse;
import com.midador.lib.communication.beans.radio.UploadRadioInfoResponse;
import com.midador.lib.communication.beans.radio.live.DemandLocationRadioResponse;
import com.midador.lib.communication.beans.radio.live.GetLiveInfoResponse;
import com.midador.lib.communication.beans.radio.live.LiveStreamCloseResponse;
import com.midador.lib.communication.beans.radio.live.LiveStreamStartResponse;
import com.midador.lib.communication.beans.radio.live.UploadLiveRadioByLocationResponse;
import com.midador.lib.communication.beans.register.RegisterUserInfoResponse;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeResponse;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoResponse;
import com.midador.lib.communication.beans.share.UploadSharingResponse;
import com.midador.lib.communication.beans.story.GetStoriesResponse;
import com.midador.lib.communication.beans.story.GetUserStoriesResponse;
import com.midador.lib.communication.beans.system.setting.SyncSystemSettingInfoResponse;
import com.midador.lib.communication.beans.tansport.NotImplemented;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.beans.token.DeviceTokenUpdateResponse;
import com.midador.lib.communication.beans.token.GetTokenInfoResponse;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.beans.traffic.GPSReportResponse;
import com.midador.lib.communication.crypto.ClassUtil;
import com.midador.lib.communication.crypto.CryptoUtil;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbFile;
import com.midador.lib.communication.proto.CotteePbLocation;
import com.midador.lib.communication.proto.CotteePbRadio;
import com.midador.routeman.storage.CacheManager;
import com.quaneren.utils.log.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * All members are static. The synchronized methods all lock TransferFactory.class, so building
 * request bytes, building responses and the synchronized bean converters run one at a time across
 * threads, and a slow reflective format or decrypt holds up the others.
 */
public class TransferFactory {
    /**
     * Log tag for every LogUtil call in this class: the prefix plus the simple class name gives
     * "RouteMan_TransferFactory".
     */
    public static String TAG = "RouteMan_" + TransferFactory.class.getSimpleName();
    /**
     * Lookup table from incoming frame type to the Response subclass that createResponse
     * instantiates. It is filled once in the static block below and only read afterwards. A second
     * put for the same key would silently replace the first. Each class must extend Response and
     * have a public no-argument constructor, or createResponse returns null for that frame.
     */
    static Map<CotteePbEnum.FrameHeadType, Class> responseClassMap = new HashMap<>();
    static {
        // Plain request-reply frames and unsolicited server pushes (the *_NOTIFY types) share this
        // one table, because createResponse dispatches on the header type alone and does not care
        // whether the frame answers a request.
        responseClassMap.put(CotteePbEnum.FrameHeadType.ADD_CONTACT_CONFIRM_RESPONSE, AddContactConfirmResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.ADD_CONTACT_RESPONSE, AddContactResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.CANCEL_APPEAL_INFO_RESPONSE, CancelAppealInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.CLIENT_SYNC_VERSION_RESPONSE, ClientSyncVersionResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.CREATE_GROUP_RESPONSE, CreateGroupResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.DELETE_CONTACT_RESPONSE, DeleteContactResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.FIND_GROUP_RESPONSE, FindGroupResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.FIND_USER_RESPONSE, FindUserResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_APPEAL_PROGRESS_RESPONSE, GetAppealProgressResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_GROUP_INFO_RESPONSE, GetGroupInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_TOKEN_INFO_RESPONSE, GetTokenInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_USER_INFO_RESPONSE, GetUserInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GPS_REPORT_RESPONSE, GPSReportResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GROUP_REQUEST_RESPONSE, GroupRequestResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.LOGIN_RESPONSE, LoginResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.LOGOUT_RESPONSE, LogoutResponse.class);
        // The notify types are keyed to push classes rather than *Response classes, but they still
        // need to extend Response, since createResponse casts every instance to it before calling
        // parse.
        responseClassMap.put(CotteePbEnum.FrameHeadType.LOGIN_DIFFERENT_DEVICE_NOTIFY, LoginFromDifferentDeviceNotifyPush.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.ENCOUNTER_NOTIFY, EncounterNotifyPush.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.COMMENT_NOTIFY, CommentNotifyPush.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.STORY_NOTIFY, StoryNotify.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.USER_RE_LOGIN_NOTIFY, UserReLoginNotifyPush.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REGISTER_USERINFO_RESPONSE, RegisterUserInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REGISTER_VERIFY_CODE_RESPONSE, RegisterVerifyCodeResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REGISTER_VERIFY_INFO_RESPONSE, RegisterVerifyInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REQ_AVATAR_FILE_INFO_RESPONSE, ReqAvatarFileInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REQ_FILE_RESPONSE, ReqFileResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REQ_RADIO_INFO_BY_LOCATION_RESPONSE, ReqRadioInfoByLocationResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REQ_RADIO_RESPONSE, ReqRadioResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SEND_APPEAL_INFO_RESPONSE, SendAppealInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SEND_MESSAGE_RESPONSE, SendMessageResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SYNC_CONTACT_INFOS_RESPONSE, SyncContactInfosResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SYNC_GROUP_INFOS_RESPONSE, SyncGroupInfosResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SYNC_MESSAGE_INFOS_RESPONSE, SyncMessageInfosResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SYNC_NOTIFY, SyncNotifyPush.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SYNC_REQUEST_INFOS_RESPONSE, SyncRequestInfosResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SYNC_SYSTEM_SETTING_INFO_RESPONSE, SyncSystemSettingInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.TRANSFER_RADIO_RESPONSE, TransferRadioResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_CONTACT_INFO_RESPONSE, UpdateContactInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_PERSONAL_INFO_RESPONSE, UpdatePersonalInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPLOAD_RADIO_INFO_BY_LOCATION_RESPONSE, UploadRadioInfoByLocationResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPLOAD_RADIO_INFO_RESPONSE, UploadRadioInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SYSTEM_SETTING_NOTIFY, SystemSettingNotifyPush.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SEND_PHOTO_INFO_RESPONSE, SendPhotoInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REQ_PHOTOS_IN_REGION_RESPONSE, ReqPhotosInRegionResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REQ_AROUND_PHOTOS_RESPONSE, ReqAroundPhotosResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SEND_PHOTO_FEEDBACK_RESPONSE, SendPhotoFeedbackResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPLOAD_AVATAR_FILE_INFO_RESPONSE, UploadAvatarFileInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_GROUP_DESCRIPTION_RESPONSE, UpdateGroupDescriptionResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_GROUP_SETTING_RESPONSE, UpdateGroupSettingResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_GROUP_BULLETIN_RESPONSE, UpdateGroupBulletinResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_GROUP_INFO_RESPONSE, UpdateGroupInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_GROUP_DISPLAY_NAME_RESPONSE, UpdateGroupDisplayNameResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.CONFIRM_GROUP_REQUEST_RESPONSE, ConfirmGroupRequestResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.LEAVE_GROUP_RESPONSE, LeaveGroupResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.KICK_MEMBER_RESPONSE, KickMemberResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_CHAT_SETTING_RESPONSE, UpdateChatSettingResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_GROUP_SETTING_RESPONSE, GetGroupSettingResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_PERSONAL_MODIFIABLE_INFO_RESOPNSE, GetPersonalModifiableInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_PERSONAL_SETTING_RESPONSE, GetPersonalSettingResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_PERSONAL_SETTING_RESPONSE, UpdatePersonalSettingResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.FIND_USER_BY_PHONE_NO_LIST_RESPONSE, FindUserByPhoneNoListResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.INVITE_TO_ROUTEMAN_BY_PHONEBOOK_RESPONSE, InviteToRouteManByPhoneBookResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.EMAIL_BINDING_RESPONSE, EmailBindingResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.PHONE_BINDING_RESPONSE, PhoneBindingResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.CHANGE_PASSWORD_RESPONSE, ChangePasswordResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_PASSWORD_RESPONSE, UpdatePasswordResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_USER_ACCOUNT_RESPONSE, UpdateUserAccountResponse.class);

        // Live-stream frames. Leaving any of these out makes createResponse throw NotImplemented
        // when such a frame arrives, because a lookup miss is checked before the try block.
        responseClassMap.put(CotteePbEnum.FrameHeadType.LIVE_STREAM_START_RESPONSE, LiveStreamStartResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.LIVE_STREAM_CLOSE_RESPONSE, LiveStreamCloseResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.DEMAND_LOCATION_RADIO_RESPONSE, DemandLocationRadioResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPLOAD_LIVE_RADIO_BY_LOCATION_RESPONSE, UploadLiveRadioByLocationResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.LIVE_INFO_CHANGE_NOTIFY, LiveInfoChangeNotify.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_LIVE_INFO_RESPONSE, GetLiveInfoResponse.class);

        // Post frames for the photowall feature, mapped to the classes in the post.rb package.
        responseClassMap.put(CotteePbEnum.FrameHeadType.DELETE_POST_RESPONSE, DeletePostResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REQ_POSTS_IN_REGION_RESPONSE, ReqPostsInRegionResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SEND_POST_FEEDBACK_RESPONSE, SendPostFeedbackResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REQ_AROUND_POSTS_RESPONSE, ReqAroundPostsResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REQ_DETAIL_POSTS_RESPONSE, ReqDetailPostResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.SEND_POST_RESPONSE, SendPostResponse.class);

        // App version, car, device-token, location and user-token replies. Keys are the enum
        // constants exactly as spelled in CotteePbEnum, so a new entry has to use that spelling.
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_APP_VERION_INFO_RESPONSE, GetAppVersionInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REGISTER_VERIFY_CAR_PLATE_NO_RESPONSE, RegisterVerifyCarPlateNoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.REGISTER_ADD_CAR_RESPONSE, RegisterAddCarResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_CAR_INFO_REPONSE, UpdateCarInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_CAR_CATEGORY_RESPONSE, GetCarCategoryResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_CAR_INFO_RESPONSE, GetCarInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_CAR_VOLUME_RESPONSE, GetCarVolumeResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.DEVICE_TOKEN_UPDATE_RESPONSE, DeviceTokenUpdateResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPDATE_LOCATION_INFO_RESPONSE, UpdateLocationInfoResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_USER_TOKEN_RESPONSE, GetUserTokenResponse.class);

        // Later additions, including two more pushes (POI_NOTIFY and NEARBY_USER_NOTIFY) that
        // reach createResponse the same way as the replies.
        responseClassMap.put(CotteePbEnum.FrameHeadType.AVALIABLE_CONTACTS_FOR_GROUP_RESPONSE, AvaliableContactsForGroupResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.COMPLAINT_REPORT_RESPONSE, ComplaintReportResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.POI_NOTIFY, PoiNotifyPush.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_STORIES_RESPONSE, GetStoriesResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.GET_USER_STORIES_RESPONSE, GetUserStoriesResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.UPLOAD_SHARING_RESPONSE, UploadSharingResponse.class);
        responseClassMap.put(CotteePbEnum.FrameHeadType.NEARBY_USER_NOTIFY, NearbyUserNotifyPush.class);
    }

    /**
     * Walks the object's fields through ClassUtil so its contents are formatted, presumably for
     * logging. It is called on a request before serialization and on a response after parsing, so
     * it sees the fully populated object in both cases.
     */
    private static void formatReflectMyself(ReflectMyself myself) {
        // A fresh empty HashSet is passed on every call, so nothing collected while walking one
        // object carries over to the next.
        ClassUtil.deepformatClass(4, myself.getClass().getSimpleName(), myself, new HashSet<>());
    }

    /**
     * Builds one complete outgoing frame: an encoded header followed by the payload. The header's
     * length field is computed from the payload after encryption, so it always equals the number
     * of payload bytes written. For example, if encryption returns 48 bytes, the header records 48
     * and the result is the header encoding followed by those 48 bytes. NotImplemented can come
     * from request.toBytes, and IOException from the stream writes.
     */
    public synchronized static byte[] createRequestBytes(Request request) throws NotImplemented, IOException {
        LogUtil.d(TAG, "createRequestBytes");
        // Formatting happens before toBytes, so it shows the request exactly as it is about to be
        // serialized.
        if (request instanceof ReflectMyself) {
            formatReflectMyself((ReflectMyself) request);
        }
        // Serialization is delegated to the request itself. From here on, the bytes are the only
        // thing this method works with.
        byte[] data = request.toBytes();
        try {
            // Encrypts at the AES_NONE level with the key held by CacheManager. The same level is
            // written into the header below, which is what decryptPayload on the receiving side
            // reads to choose how to undo it.
            data = CryptoUtil.encrypt(CotteePbEnum.CryptoLevel.AES_NONE, data, CacheManager.getSecretKey());
        } catch (IllegalBlockSizeException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (InvalidKeyException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (BadPaddingException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (NoSuchPaddingException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
        // ByteArrayOutputStream grows as needed, so the header and the payload can be written
        // without working out the total size in advance.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The frame type is derived from the request's own type through valueOf, so a request type
        // with no matching FrameHeadType fails here. The header length is taken from the possibly
        // encrypted data, not from the original serialization.
        FrameHeader frameHeader = new FrameHeader(CotteePbEnum.FrameHeadType.valueOf(request
                .getRequestType()), data.length, request.sequenceId, null);
        // The header's crypto byte is set to the protobuf number of AES_NONE. Any change to the
        // level passed to encrypt above needs the same change here, or the receiver will decrypt
        // with the wrong level.
        frameHeader.setCry((byte) CotteePbEnum.CryptoLevel.AES_NONE.getNumber());
        // The header comes first and the payload immediately after, with no separator. The
        // receiver relies on the length in the header to know where the payload ends.
        out.write(frameHeader.encoding());
        out.write(data);
        return out.toByteArray();
    }

    /**
     * Decodes one received frame into a Response. The header has already been parsed by the caller
     * and responseBuff holds only the payload. Only an unregistered frame type is thrown, as
     * NotImplemented. Every failure inside the try, including decryption, protobuf parsing,
     * reflection and any runtime exception from parse, is logged and turns into a null return, so
     * callers must check for null.
     */
    public synchronized static Response createResponse(FrameHeader frameHeader, byte[] responseBuff)
            throws NotImplemented {
        LogUtil.d(TAG, "createResponse - frameHeader:" + frameHeader);
        // The frame type selects the class; nothing in the payload is consulted for dispatch.
        CotteePbEnum.FrameHeadType frameType = frameHeader.getFrameType();
        // The raw buffer is dumped before decryption, so the log shows the bytes exactly as they
        // arrived on the wire.
        LogUtil.dump(TAG, frameHeader + "", responseBuff);
        Class cls = responseClassMap.get(frameType);
        // The lookup miss is thrown outside the try block, so it reaches the caller instead of
        // becoming a null return. The class to register belongs in responseClassMap above.
        if (cls == null)
            throw new NotImplemented("[E] " + frameType + " is not implemented, it must be added to mRespProtoMap");
        try {
            // Fails with NoSuchMethodException when there is no default constructor
            cls.getConstructor();
            Response response;
            // The instance is created before decryption, so a missing or unusable class is
            // detected without spending work on the payload.
            response = (Response) cls.newInstance();
            // Decryption must happen before parse because parse expects plain protobuf bytes. A
            // crypto level that decryptPayload does not handle passes the bytes through unchanged,
            // which usually shows up here as an InvalidProtocolBufferException.
            byte[] protoBytes = decryptPayload(frameHeader, responseBuff);
            response.parse(protoBytes);
            // The header is attached only after parsing succeeds, so parse cannot read it, and a
            // response that fails to parse never reaches the caller with a header.
            response.setFrameHeader(frameHeader);
            // Formatting runs last, when both the parsed fields and the header are in place.
            if (response instanceof ReflectMyself) {
                formatReflectMyself((ReflectMyself) response);
            }
            return response;
        } catch (InstantiationException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E] InstantiationException - " + e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E] IllegalAccessException - " + e.getMessage());
            return null;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E] InvalidProtocolBufferException - " + e.getMessage());
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E] " + cls + " must have a default constructor");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E] " + cls + " runtime error");
            return null;
        }
    }

    /**
     * Copies latitude and longitude straight into a new CoordinateBean, with no conversion or
     * range checking. Calling this from another synchronized static method of this class is fine,
     * because Java locks are reentrant.
     */
    public synchronized static CoordinateBean transBeanCoordinateFromProto(CotteePbLocation.CoordinateProto coordinateProto) {
        return new CoordinateBean(coordinateProto.getLatitude(), coordinateProto.getLongitude());
    }

    /**
     * All field copying is done by the FileContentBean constructor, which receives the whole
     * protobuf message.
     */
    public synchronized static FileContentBean transBeanFileContentFromProto(CotteePbFile.TransferFileContentProto fileContentProto) {
        return new FileContentBean(fileContentProto);
    }

    /**
     * Converts each RadioInfo into a RadioInfoBean and keeps the input order. An empty list gives
     * an empty ArrayList, and a null list throws NullPointerException in the for-each. Unlike its
     * neighbours this method does not take the class lock itself, though each coordinate
     * conversion it calls still locks briefly.
     */
    public static List<RadioInfoBean> transBeanFromRadioInfoList(List<CotteePbRadio.RadioInfo> radioInfoList) {
        List<RadioInfoBean> result = new ArrayList<>();
        // Only avatar, OSS file name, coordinate, duration, user id and nickname are copied. Any
        // other field on RadioInfo is dropped from the bean.
        for (CotteePbRadio.RadioInfo bean : radioInfoList) {
            RadioInfoBean info = new RadioInfoBean();
            info.setUserAvatar(bean.getUserAvatar());
            info.setOssFileName(bean.getOssFileName());
            info.setRadioCoordinate(transBeanCoordinateFromProto(bean.getRadioCoordinate()));
            info.setDuration(bean.getDuration());
            info.setUserId(bean.getUserId());
            info.setUserNickName(bean.getUserNickName());
            result.add(info);
        }
        return result;
    }

    /**
     * Builds a BeanRadioContent from the two parts of the protobuf message by reusing the
     * coordinate and file converters above, so the conversion rules for those parts live in one
     * place.
     */
    public synchronized static BeanRadioContent transBeanRadioContentFromProto(CotteePbRadio.TransferRadioContentProto radioContentProto) {
        CoordinateBean coordinateBean = transBeanCoordinateFromProto(radioContentProto.getCoordinate());
        FileContentBean fileContentBean = transBeanFileContentFromProto(radioContentProto.getFileContent());
        BeanRadioContent bean = new BeanRadioContent(coordinateBean, fileContentBean);
        return bean;
    }

    /**
     * Chooses how to undo the payload's encryption from the header's crypto byte. Only the three
     * handled levels are passed to CryptoUtil.decrypt. Any other value is logged and the payload
     * is returned as is, so the caller goes on to parse bytes that may still be encrypted.
     */
    private static byte[] decryptPayload(FrameHeader frameHeader, byte[] payload) {
        // getCry returns a signed byte, so header values from 128 to 255 read as negative numbers
        // here and always take the pass-through branch.
        byte cryptType = frameHeader.getCry();
        // Only crypto levels 0, 108 and 109 are decrypted; others pass through unchanged
        if (cryptType != 0 && cryptType != 108 && cryptType != 109) {
            // For example, a crypto byte of 5 logs "__decrypt unsupport cryption 5" and returns
            // the payload unchanged.
            LogUtil.e(TAG, "__decrypt unsupport cryption " + (int) cryptType);
            return payload;
        }
        // The byte widens to int for CryptoLevel.valueOf, and decryption uses the same
        // CacheManager key as encryption in createRequestBytes, so both ends of a frame depend on
        // that cached key being current.
        return CryptoUtil.decrypt(CotteePbEnum.CryptoLevel.valueOf(cryptType),
                payload, CacheManager.getSecretKey());
    }
}
