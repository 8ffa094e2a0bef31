/*
 * Keeps locally stored contacts, groups, requests, messages and system settings in step with the
 * server by comparing per-category version numbers. requestSync sends the stored versions to the
 * server, and syncByVersion takes the server's versions and sends one sync request for each
 * category that is behind. The on*Response handlers apply each reply to the local repositories and
 * preferences, then store the reply's latest version under that category's key. The localVersion
 * field remembers which stored version each category was last requested from, so one stored
 * version is not requested twice. isAlreadySynced lets a caller tell when a reply is no newer than
 * what is already stored.
 */
package com.midador.routeman.sync;

import android.util.Log;

import com.midador.lib.communication.ClientSocket;
import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.ClientSyncVersionRequest;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.GroupBulletinBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.lib.communication.beans.base.RequestVersionInfoBean;
import com.midador.lib.communication.beans.base.SyncRequestInfosRequest;
import com.midador.lib.communication.beans.base.SyncRequestInfosResponse;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.im.contact.SyncContactInfosRequest;
import com.midador.lib.communication.beans.im.contact.SyncContactInfosResponse;
import com.midador.lib.communication.beans.im.group.SyncGroupInfosRequest;
import com.midador.lib.communication.beans.im.group.SyncGroupInfosResponse;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.beans.im.message.SyncMessageInfosRequest;
import com.midador.lib.communication.beans.im.message.SyncMessageInfosResponse;
import com.midador.lib.communication.beans.oss.OssPrefixInfoBean;
import com.midador.lib.communication.beans.oss.OssSettingInfoBean;
import com.midador.lib.communication.beans.system.setting.SyncSystemSettingInfoRequest;
import com.midador.lib.communication.beans.system.setting.SyncSystemSettingInfoResponse;
import com.midador.lib.communication.beans.system.setting.SystemSettingInfoBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.beans.token.GetTokenInfoRequest;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.net.ServerUrls;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.BeanUpdater;
import com.midador.routeman.prefs.CarInfoRepository;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.error.DataException;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.group.api.GroupMemberLimit;
import com.midador.routeman.location.LocationReporter;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.services.RouteManApplication;
import com.quaneren.utils.log.LogUtil;

import java.util.List;

public class SyncManager {
    private static final String LOG_TAG = "RouteMan_" + SyncManager.class.getSimpleName();
    private ClientSocket socket;
    /**
     * Last stored version a sync request was sent from, per category; -1 means that category has
     * not been requested since construction.
     */
    private VersionBean localVersion;

    public SyncManager(ClientSocket socket) {
        this.socket = socket;
        // All five categories start at -1, which isVersionChanged treats as changed, so the first
        // syncByVersion call can request every category that is behind.
        this.localVersion = new VersionBean(-1, -1, -1, -1, -1);
    }

    /**
     * Sends a group sync only when the stored group version differs from the one last requested
     * and is below the server's. Example: stored 5, last requested -1, remote 8 gives a request,
     * and localVersion becomes 5; a second call with stored 5 is skipped; once the reply stores 8,
     * the call is skipped because 8 is not below 8.
     */
    private void requestGroupSync(VersionBean version, VersionBean remoteVersion){
        if (!isVersionChanged(version.getGroupVersion(), localVersion.getGroupVersion())
                || !isVersionBehind(version.getGroupVersion(), remoteVersion.getGroupVersion()))
            return;
        // Recorded before sending, so repeated syncByVersion calls with the same stored version do
        // not resend while the reply is still pending.
        localVersion.setGroupVersion(version.getGroupVersion());
        sendRequest(new SyncGroupInfosRequest(null, version));
    }

    /**
     * Same gate as the group sync, applied to the message version.
     */
    private void requestMessageSync(VersionBean version, VersionBean remoteVersion) {
        if (!isVersionChanged(version.getMessageVersion(), localVersion.getMessageVersion())
                || !isVersionBehind(version.getMessageVersion(), remoteVersion.getMessageVersion()))
            return;
        localVersion.setMessageVersion(version.getMessageVersion());
        sendRequest(new SyncMessageInfosRequest(null, Server.getReqIdentifyKey(), version));
    }

    /**
     * Same gate as the group sync, applied to the friend/group request version.
     */
    private void requestRequestSync(VersionBean version, VersionBean remoteVersion){
        if (!isVersionChanged(version.getRequestVersion(), localVersion.getRequestVersion())
                || !isVersionBehind(version.getRequestVersion(), remoteVersion.getRequestVersion()))
            return;
        localVersion.setRequestVersion(version.getRequestVersion());
        sendRequest(new SyncRequestInfosRequest(null, Server.getReqIdentifyKey(), version));
    }

    /**
     * Compares the app version code saved in preferences with the installed one. When it is
     * missing, empty or different, the system-setting version in the shared working copy is set to
     * 0, so all settings are fetched again after an app update. Example: stored 12, remote 12,
     * after an update the value becomes 0, 0 is below 12, and a request is sent with 0.
     */
    private void checkSystemSettingVersion(VersionBean version, VersionBean remoteVersion) {
        final String prefsVersionCode = AppPrefs.getSysSetting("VERSION_CODE", null);
        final String appVersionCode = CommonUtils.getVersionCode(RouteManApplication.getAppContext());

        LogUtil.d(LOG_TAG, "stored version code: " + prefsVersionCode + " current version code: " + appVersionCode);

        if(prefsVersionCode == null || prefsVersionCode.isEmpty() || !prefsVersionCode.equals(appVersionCode)) {

            LogUtil.d(LOG_TAG, "reset system setting version to 0");
            // Only the in-memory bean passed by syncByVersion is changed here, not the stored
            // version map.
            version.setSystemSettingVersion(0);

            // Saving the new code right away means the reset happens once per change of installed
            // version.
            AppPrefs.putSysSetting("VERSION_CODE", CommonUtils.getVersionCode(RouteManApplication.getAppContext()));
        }

        // Normal version gate, now applied to the possibly reset value.
        if (!isVersionChanged(version.getSystemSettingVersion(), localVersion.getSystemSettingVersion())
                || !isVersionBehind(version.getSystemSettingVersion(), remoteVersion.getSystemSettingVersion()))
            return;
        localVersion.setSystemSettingVersion(version.getSystemSettingVersion());
        sendRequest(new SyncSystemSettingInfoRequest(null, Server.getReqIdentifyKey(), version));
    }

    /**
     * Uses only the first entry of the member list. It updates the member row that matches both
     * the group id and that user id. Any exception, including an empty member list, is caught and
     * printed.
     */
    private void updateMemberAvatar(GroupInfoBean gi) {
        try {
            BeanUpdater.getInstance().updateByCondition(
                    GroupMemberBean.class,
                    new Object[]{ GroupMemberBean.COND.GroupId, gi.getGroupId(), GroupMemberBean.COND.UserId, gi.getGroupMemberList().get(0).getUserId()},
                    new Object[]{ "userAvatar", gi.getGroupMemberList().get(0).getUserAvatar()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like updateMemberAvatar, but writes both the avatar and the display name of the first listed
     * member.
     */
    private void updateMemberNameAndAvatar(GroupInfoBean gi) {
        try {
            BeanUpdater.getInstance().updateByCondition(
                    GroupMemberBean.class,
                    new Object[]{ GroupMemberBean.COND.GroupId, gi.getGroupId(), GroupMemberBean.COND.UserId, gi.getGroupMemberList().get(0).getUserId()},
                    new Object[]{ "userAvatar", gi.getGroupMemberList().get(0).getUserAvatar(), "displayName", gi.getGroupMemberList().get(0).getDisplayName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the display name of the first listed member, matched by group id and user id.
     */
    private void updateMemberDisplayName(GroupInfoBean gi) {
        try {
            BeanUpdater.getInstance().updateByCondition(
                    GroupMemberBean.class,
                    new Object[]{ GroupMemberBean.COND.GroupId, gi.getGroupId(), GroupMemberBean.COND.UserId, gi.getGroupMemberList().get(0).getUserId()},
                    new Object[]{ "displayName", gi.getGroupMemberList().get(0).getDisplayName()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For an unknown group, the whole group bean is saved and no join request is confirmed. For a
     * known group, each listed member who is not yet stored is added.
     */
    private void handleMemberJoin(GroupInfoBean gi) {
        if (!GroupRepository.getInstance().hasGroup(gi.getGroupId()))
            GroupRepository.getInstance().saveGroup(gi);
        else
            for (GroupMemberBean gm : gi.getGroupMemberList()) {
                // Members already stored are skipped, so a repeated join change adds nobody twice.
                if (GroupRepository.getInstance().isGroupMember(gi.getGroupId(), gm.getUserId()))
                    continue;

                try {
                    GroupRepository.getInstance().addGroupMember(gi.getGroupId(), gm);
                } catch (RouteException e) {
                    e.printStackTrace();
                }

                // In public and system groups, a stored membership marks that user's pending join
                // request as confirmed. This still runs when addGroupMember threw.
                if (gi.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC) || gi.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM))
                    confirmMemberJoin(gm.getUserId(), gi.getGroupId());
            }
    }

    /**
     * Removes only the first listed member from the group.
     */
    private void handleMemberLeave(GroupInfoBean gi) {
        try {
            GroupRepository.getInstance().removeGroupMember(gi.getGroupId(), gi.getGroupMemberList().get(0).getUserId());
        } catch (RouteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request carries every stored category version, read fresh from preferences.
     */
    public void requestSync() {
        VersionBean version = new VersionBean(AppPrefs.getVersionMap());
        sendRequest(new ClientSyncVersionRequest(null, Server.getReqIdentifyKey(), version));
    }

    /**
     * Builds one working copy of the stored versions and passes it to each check in turn.
     * checkSystemSettingVersion runs last and may lower only the system-setting field of that
     * copy.
     */
    public void syncByVersion(VersionBean remoteVersion) {
        VersionBean version = new VersionBean(AppPrefs.getVersionMap());

        requestContactSync(version, remoteVersion);
        requestGroupSync(version, remoteVersion);
        requestRequestSync(version, remoteVersion);
        requestMessageSync(version, remoteVersion);
        checkSystemSettingVersion(version, remoteVersion);
    }

    /**
     * An invite counts as confirmed once the current user is a member of the target group. A join
     * counts as confirmed once the peer user is a member. Every other request type is reported as
     * not confirmed.
     */
    private boolean isRequestConfirmed(RequestInfoBean request) {
        boolean isConfirmed = false;

        switch (request.getRequestVersionInfoType()) {
            case GROUP_INVITE_MEMBER:
                if (GroupRepository.getInstance().isGroupMember(request.getGroupId(), LoginCredentialManager.getInstance().getUserId()))
                    isConfirmed = true;
                break;
            case GROUP_MEMBER_JOIN:
                if (GroupRepository.getInstance().isGroupMember(request.getGroupId(), request.getPeerUserId()))
                    isConfirmed = true;
                break;
            default:
                break;
        }
        return isConfirmed;
    }

    /**
     * A null bean stores nothing; the period is saved as its string form.
     */
    private void saveGpsReportPeriod(SystemSettingInfoBean si) {
        if (si == null) return;

        AppPrefs.putSysSetting("SYS_GPS_REPORT_PERIOD", String.valueOf(si.getGpsReportPeriod()));
    }

    /**
     * Inserts the group if it is new, otherwise replaces the stored copy. For public and system
     * groups the current user's membership is then checked, and the user's pending invite to the
     * group is marked confirmed.
     */
    private void handleGroupChange(GroupInfoBean gi) {
        if (!GroupRepository.getInstance().hasGroup(gi.getGroupId())) {
            GroupRepository.getInstance().saveGroup(gi);
        } else {
            GroupRepository.getInstance().replaceGroup(gi);
        }

        if (gi.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC) || gi.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM))
            if (GroupRepository.getInstance().isGroupMember(gi.getGroupId(), LoginCredentialManager.getInstance().getUserId()))
                confirmGroupInvite(LoginCredentialManager.getInstance().getUserId(), gi.getGroupId());
    }

    /**
     * A failed lookup is printed and treated the same as having no pending invite.
     */
    private void confirmGroupInvite(int userId, int groupId) {
        RequestInfoBean request = null;

        try {
            request = ContactProvider.getInstance().getOngoingGroupInviteRequest(userId, groupId);
        } catch (RouteException e) {
            e.printStackTrace();
        }

        if (request != null)
            confirmRequest(request);
    }

    /**
     * The remark and profile updates are inside the try block, so they are skipped when
     * replaceContactInfo throws.
     */
    private void saveContact(ContactInfoBean contact) {
        try {
            ContactProvider.getInstance().replaceContactInfo(contact);

            ContactProfile.setRemark(contact.getContactUserInfo().getUserId(), contact.getRemarkName());
            ContactProfile.saveUserInfo(contact.getContactUserInfo());
        } catch (RouteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The avatar is written as a name/value pair on the group row matched by group id.
     */
    private void handleGroupAvatarChange(GroupInfoBean gi) {
        updateGroupFields(gi, new Object[]{ "groupAvatar", gi.getGroupAvatar() });
    }

    /**
     * Same gate as the group sync, applied to the contact version.
     */
    private void requestContactSync(VersionBean version, VersionBean remoteVersion) {
        if (!isVersionChanged(version.getContactVersion(), localVersion.getContactVersion())
                || !isVersionBehind(version.getContactVersion(), remoteVersion.getContactVersion()))
            return;
        localVersion.setContactVersion(version.getContactVersion());
        sendRequest(new SyncContactInfosRequest(null, Server.getReqIdentifyKey(), version));
    }

    /**
     * Replaces each group without the hasGroup check used in handleGroupChange.
     */
    private void saveGroups(List<GroupInfoBean> groupInfos) {
        for (GroupInfoBean gi : groupInfos) {
            GroupRepository.getInstance().replaceGroup(gi);
        }
    }

    /**
     * A null bean stores nothing; the distance is saved as its string form.
     */
    private void saveGpsPeriodDistance(SystemSettingInfoBean si) {
        if (si == null) return;

        AppPrefs.putSysSetting("SYS_GPS_REPORT_DISTANCE", String.valueOf(si.getGpsReportDistance()));
    }

    /**
     * A failed lookup is printed and treated the same as having no pending join request.
     */
    private void confirmMemberJoin(int userId, int groupId) {
        RequestInfoBean request = null;

        try {
            request = ContactProvider.getInstance().getOngoingGroupJoinRequest(userId, groupId);
        } catch (RouteException e) {
            e.printStackTrace();
        }

        if (request != null)
            confirmRequest(request);
    }

    /**
     * Only the mute flag is written, to the chat-setting row whose target id is the contact's user
     * id. A missing chat setting makes the call throw, and the catch prints it.
     */
    private void updateContactChatSetting(ContactInfoBean contact) {
        try {
            BeanUpdater.getInstance().updateByCondition(ChatSettingBean.class,
                    new Object[] { ChatSettingBean.COND.TargeId, contact.getContactUserInfo().getUserId() },
                    new Object[] {
                            "isMute", contact.getChatSetting().isMute() }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies each contact change by its type. Types not listed are ignored.
     */
    private void handleContactVersionChanges(List<ContactVersionInfoBean> cvis) {
        for (ContactVersionInfoBean cvi : cvis) {
            CotteePbEnum.ContactVersionInfoType contactVersionInfoType = cvi.getContactVersionInfoType();
            ContactInfoBean contact = cvi.getContactInfo();

            switch (contactVersionInfoType) {
                case CHANGE_ADD:
                    handleContactAdd(contact);
                    break;
                case CHANGE_DELETE:
                    handleContactDelete(contact);
                    break;
                case CHANGE_MODIFY:
                    handleContactModify(contact);
                    break;
                case CONTACT_AVATAR_CHANGE:
                    updateContactAvatar(contact);
                    break;
                case CONTACT_CHAT_SETTING_CHANGE:
                    updateContactChatSetting(contact);
                    break;
                default:
                    break;
            }
        }
    }

    private void updateContactAvatar(ContactInfoBean contact) {
        try {
            BeanUpdater.getInstance().updateByCondition(UserInfoBean.class,
                    new Object[] { UserInfoBean.COND.UserId, contact.getContactUserInfo().getUserId() },
                    new Object[] {
                            "avatar", contact.getContactUserInfo().getAvatar() }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores each synced message. While the message manager is busy, messages tied to its last
     * sync id are marked as checked before they are saved.
     */
    public void onMessageSyncResponse(SyncMessageInfosResponse response){
        List<MessageDataBean> messageBeans = response.getMessageDataList();

        for (MessageDataBean mb : messageBeans) {
            // The && binds tighter than ||, so the test is (group or system source and lastSyncId
            // equals the recipient) or lastSyncId equals the sender. Example: a contact message
            // whose sender id equals lastSyncId is marked too.
            if (MessageManager2.getInstance().isBusy())
                if ((mb.getMsgSourceType() == CotteePbEnum.MsgSourceType.GROUP || mb.getMsgSourceType() == CotteePbEnum.MsgSourceType.SYSTEM) &&
                        MessageManager2.getInstance().getLastSyncId() == mb.getToUserId() ||
                        MessageManager2.getInstance().getLastSyncId() == mb.getFromUserID())
                    mb.setChecked(true); // treat as already seen

            // A failed save is logged and the loop goes on, so one bad message does not stop the
            // rest.
            try {
                MessageProvider.getInstance().saveOrUpdateMessage(1, mb);
            } catch (DataException e) {
                LogUtil.e(LOG_TAG, Log.getStackTraceString(e));
            }
            // The null check comes first because equals is called on the source type.
            if(mb.getMsgSourceType() != null) {
                if(mb.getMsgSourceType().equals(CotteePbEnum.MsgSourceType.CONTACT)) {
                    ContactProfile.setNickName(mb.getFromUserID(), mb.getFromUserDisplayName());
                }
            }
        }

        // The latest version is saved even if some messages failed to save, and isAlreadySynced
        // compares against this value.
        AppPrefs.putVersion("KEY_VERSION_MESSAGE", response.getLatestMsgVersion().getMessageVersion());
    }

    /**
     * Writes the mute and show-screen-names flags to the chat-setting row keyed by group id.
     */
    private void updateGroupChatSetting(GroupInfoBean gi) {
        try {
            BeanUpdater.getInstance().updateByCondition(ChatSettingBean.class,
                    new Object[] { ChatSettingBean.COND.TargeId, gi.getGroupId() },
                    new Object[] {
                            "isMute", gi.getChatSetting().isMute(),
                            "isDisplayScreenNames", gi.getChatSetting().isDisplayScreenNames() }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null description is skipped, so the stored text is not overwritten with null.
     */
    private void updateGroupDescription(GroupInfoBean gi) {
        if (gi.getStrDescription() != null)
            updateGroupFields(gi, new Object[] { "strDescription", gi.getStrDescription() });
    }

    /**
     * Unlike saveContact, the remark and profile are updated even when replaceContactInfo throws.
     */
    private void handleContactModify(ContactInfoBean contact) {
        try {
            ContactProvider.getInstance().replaceContactInfo(contact);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        ContactProfile.setRemark(contact.getContactUserInfo().getUserId(), contact.getRemarkName());
        ContactProfile.saveUserInfo(contact.getContactUserInfo());
    }

    /**
     * With no socket the request is dropped silently. The request* callers have already recorded
     * localVersion by then, so that stored version is not requested again.
     */
    private void sendRequest(Request request) {
        if (socket != null)
            socket.sendRequest(request);
    }

    /**
     * Applies each group change by its type. MEMBER_CHANGE updates both the name and the avatar,
     * and types not listed are ignored.
     */
    private void handleGroupVersionChanges(List<GroupVersionInfoBean> gvis) {
        for (GroupVersionInfoBean gvi : gvis) {
            CotteePbEnum.GroupVersionInfoType groupVersionInfoType = gvi.getGroupVersionInfoType();
            GroupInfoBean gi = gvi.getGroupinfo();

            switch (groupVersionInfoType) {
                case BULLETIN_CHANGE:
                    updateBulletin(gi);
                    break;
                case DESCRIPTION_CHANGE:
                    updateGroupDescription(gi);
                    break;
                case GROUP_CHANGE:
                    handleGroupChange(gi);
                    break;
                case GROUP_AVATAR_CHANGE:
                    handleGroupAvatarChange(gi);
                    break;
                case GROUP_CHAT_SETTING_CHANGE:
                    updateGroupChatSetting(gi);
                    break;
                case MEMBER_AVATAR_CHANGE:
                    updateMemberAvatar(gi);
                    break;
                case MEMBER_JOIN:
                    handleMemberJoin(gi);
                    break;
                case MEMBER_CHANGE:
                    updateMemberNameAndAvatar(gi);
                    break;
                case MEMBER_LEAVE:
                    handleMemberLeave(gi);
                    break;
                case MEMBER_CHANGE_DISPALY_NAME:
                    updateMemberDisplayName(gi);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes the contact, its car info and the messages owned by that user id. The first two
     * steps catch their own errors, so a failure in one does not stop the steps after it.
     */
    private void handleContactDelete(ContactInfoBean contact) {
        try {
            ContactProvider.getInstance().removeContactByUserId(contact.getContactUserInfo().getUserId());
        } catch (RouteException e) {
            e.printStackTrace();
        }
        try {
            CarInfoRepository.getInstance().deleteCarInfo(contact.getContactUserInfo().getUserId());
        } catch (RouteException e) {
            e.printStackTrace();
        }
        MessageProvider.getInstance().deleteMessagesByOwnerId(contact.getContactUserInfo().getUserId());
    }

    /**
     * The change list is applied before the full contact list is saved. A contact that appears in
     * both ends up holding the full-list record.
     */
    public void onContactSyncResponse(SyncContactInfosResponse response) {
        handleContactVersionChanges(response.getContactVersionInfoBeans());
        saveContacts(response.getContactInfoBeans());

        AppPrefs.putVersion("KEY_VERSION_CONTACT", response.getLatestContactVersionBean().getContactVersion());
    }

    /**
     * Copies the change type onto each request, sets its status from the current group membership,
     * and replaces the stored copy. Example: a GROUP_MEMBER_JOIN request whose peer is already a
     * member is stored as CONFIRMED.
     */
    public void onRequestSyncResponse(SyncRequestInfosResponse response) {
        for (RequestVersionInfoBean rvi : response.getRequestVersionInfos()) {
            RequestInfoBean request = rvi.getRequestInfo();
            request.setRequestVersionInfoType(rvi.getRequestVersionInfoType());
            request.setStatus(isRequestConfirmed(request) ? RequestInfoBean.STATUS.CONFIRMED : RequestInfoBean.STATUS.PENDING);
            ContactProvider.getInstance().replaceRequest(request);
        }

        AppPrefs.putVersion("KEY_VERSION_REQUEST", response.getLatestRequestVersion().getRequestVersion());
    }

    /**
     * Full group records are saved first, and the change list is then applied on top of them. A
     * null list is skipped.
     */
    public void onGroupSyncResponse(SyncGroupInfosResponse response) {
        if (response.getGroupInfos() != null)
            saveGroups(response.getGroupInfos());
        if (response.getGroupVersionInfos() != null)
            handleGroupVersionChanges(response.getGroupVersionInfos());

        AppPrefs.putVersion("KEY_VERSION_GROUP", response.getLatestGroupVersion().getGroupVersion());
    }

    /**
     * Returns without saving the version when the version info, its type or its settings bean is
     * null.
     */
    public void onSystemSettingSyncResponse(SyncSystemSettingInfoResponse response) {
        if (response.getSystemSettingVersionInfo() == null)
            return;

        CotteePbEnum.SystemSettingVersionInfoType systemSettingVersionInfoType = response.getSystemSettingVersionInfo().getSystemSettingVersionInfoType();

        if (systemSettingVersionInfoType == null)
            return;

        SystemSettingInfoBean si = response.getSystemSettingVersionInfo().getSystemSettingInfoBean();

        if (si == null)
            return;

        switch (systemSettingVersionInfoType) {
            // Applies every setting, then starts location reporting with the upload period from
            // the same bean.
            case ALL_SETTING:
                applySystemSettings(si);
                LocationReporter.self().startReporting(si.getUserLocaitonUploadPeriod(), SyncManager.class.getSimpleName());
                break;
            case OSS_SETTING:
                applyOssSettings(si.getOssSettingInfoBean());
                break;
            case GPS_REPORT_PERIOD:
                saveGpsReportPeriod(si);
                break;
            case GPS_PERIOD_DISTANCE:
                saveGpsPeriodDistance(si);
                break;
            default:
                break;
        }

        AppPrefs.putVersion("KEY_VERSION_SYSTEM_SETTING", response.getLatestSystemSettingVersion().getSystemSettingVersion());
    }

    /**
     * Writes the server-sent settings to preferences, updates the group size limits and the
     * in-memory server URLs, then saves the GPS and OSS values through the shared helpers.
     */
    private void applySystemSettings(SystemSettingInfoBean systemSettingInfoBean) {
        if(systemSettingInfoBean == null) return;

        AppPrefs.putSysSetting("SYS_CLIENT_SYNC_PERIOD",             String.valueOf(systemSettingInfoBean.getClientSyncPeriod()));
        AppPrefs.putSysSetting("SYS_HEARTBEAT_PERIOD",               String.valueOf(systemSettingInfoBean.getHeartBeatPeriod()));
        AppPrefs.putSysSetting("SYS_ENCOUNTER_REST_API",             String.valueOf(systemSettingInfoBean.getEncounterRestApi()));
        AppPrefs.putSysSetting("SYS_POI_REST_API",                   String.valueOf(systemSettingInfoBean.getPoiRestApi()));
        AppPrefs.putSysSetting("SYS_POI_WEB_SERVER",                 String.valueOf(systemSettingInfoBean.getPoiWebServer()));
        AppPrefs.putSysSetting("SYS_USER_LOCATION_UPLOAD_PERIOD",    String.valueOf(""+systemSettingInfoBean.getUserLocaitonUploadPeriod()));
        AppPrefs.putSysSetting("SYS_COMMENT_SERVER",                 systemSettingInfoBean.getCommentWebServer());
        AppPrefs.putSysSetting("SYS_NOTIFICATION_SERVER",            systemSettingInfoBean.getNotificationWebServer());

        GroupMemberLimit.setPrivateMemberLimit(systemSettingInfoBean.getRestrictedPrivateGroupMemberCount());
        GroupMemberLimit.setPublicMemberLimit(systemSettingInfoBean.getRestrictedPublicGroupMemberCount());

        // Sets the static URL fields directly, so the new hosts take effect in this process
        // without rereading preferences.
        ServerUrls.NotificationServer.url = systemSettingInfoBean.getNotificationWebServer();
        LogUtil.d(LOG_TAG, "MidadorServerConfig.NOTIFICATION_SERVER.HOST = " + ServerUrls.NotificationServer.url);
        ServerUrls.CommentServer.url = systemSettingInfoBean.getCommentWebServer();
        LogUtil.d(LOG_TAG, "MidadorServerConfig.COMMENT_SERVER.HOST =" + ServerUrls.CommentServer.url);

        saveGpsReportPeriod(systemSettingInfoBean);
        saveGpsPeriodDistance(systemSettingInfoBean);
        applyOssSettings(systemSettingInfoBean.getOssSettingInfoBean());
    }

    /**
     * A null bean changes nothing. The end point and bucket are stored, and a token is requested,
     * before the prefix check, so they are applied even when no prefixes are sent.
     */
    private void applyOssSettings(OssSettingInfoBean ossSettingInfoBean){
        if(ossSettingInfoBean == null) return;

        AppPrefs.putSysSetting("OSS_END_POINT",      ossSettingInfoBean.getEndPoint());
        AppPrefs.putSysSetting("OSS_BUCKET_NAME",    ossSettingInfoBean.getBucketName());
        sendRequest(new GetTokenInfoRequest(null, 0)); // the OSS client is built with the end point on a token

        OssPrefixInfoBean ossPrefixInfoBean =  ossSettingInfoBean.getOssPrefixInfoBean();

        // Without a prefix bean, the previously stored prefixes stay as they were.
        if(ossPrefixInfoBean == null) return;

        AppPrefs.putSysSetting("OSS_PREFIX_APPEAL",          ossPrefixInfoBean.getAppeal());
        AppPrefs.putSysSetting("OSS_PREFIX_AVATAR_CONTACT",  ossPrefixInfoBean.getAvatarContact());
        AppPrefs.putSysSetting("OSS_PREFIX_AVATAR_GROUP",    ossPrefixInfoBean.getAvatarGroup());
        AppPrefs.putSysSetting("OSS_PREFIX_MESSAGE_CONTACT", ossPrefixInfoBean.getMessageContact());
        AppPrefs.putSysSetting("OSS_PREFIX_MESSAGE_GROUP",   ossPrefixInfoBean.getMessageGroup());
        AppPrefs.putSysSetting("OSS_PREFIX_RADIO",           ossPrefixInfoBean.getRadio());
    }

    /**
     * The status is set on the passed object before the store is updated, so the object reads
     * CONFIRMED even if the update fails.
     */
    private void confirmRequest(RequestInfoBean request) {
        request.setStatus(RequestInfoBean.STATUS.CONFIRMED);
        try {
            ContactProvider.getInstance().updateRequest(request);
        } catch (RouteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bulletin text and its update time to the bulletin row keyed by group id.
     */
    private void updateBulletin(GroupInfoBean gi) {
        try {
            BeanUpdater.getInstance().updateByCondition(GroupBulletinBean.class,
                    new Object[] { GroupBulletinBean.COND.GroupId, gi.getGroupId() },
                    new Object[] { "bulletin", gi.getBulletin().getBulletin(),
                            "updateTime", gi.getBulletin().getUpdateTime() }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The values array holds field-name and value pairs, and the target type is the runtime class
     * of the bean passed in. Failures, including a missing row type, are caught and printed.
     */
    private void updateGroupFields(GroupInfoBean gi, Object[] values) {
        try {
            BeanUpdater.getInstance().updateByCondition(
                    gi.getClass(),
                    new Object[] { GroupInfoBean.COND.GroupId, gi.getGroupId() },
                    values
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pending CONTACT_ADD request from this peer is confirmed even when saving the contact
     * failed.
     */
    private void handleContactAdd(ContactInfoBean contact) {
        try {
            ContactProvider.getInstance().replaceContactInfo(contact);
            ContactProfile.setRemark(contact.getContactUserInfo().getUserId(), contact.getRemarkName());
            ContactProfile.saveUserInfo(contact.getContactUserInfo());
        } catch (RouteException e) {
            e.printStackTrace();
        }

        confirmContactRequest(contact.getContactUserInfo().getUserId());
    }

    /**
     * Looks up the pending contact-add request from the peer and marks it CONFIRMED. This is the
     * same steps as confirmRequest, written inline.
     */
    private void confirmContactRequest(int userId) {
        RequestInfoBean request = null;

        try {
            request = ContactProvider.getInstance().getOngoingRequestByPeerUserId(userId, CotteePbEnum.RequestVersionInfoType.CONTACT_ADD);
        } catch (RouteException e) {
            e.printStackTrace();
        }

        if (request != null) {
            request.setStatus(RequestInfoBean.STATUS.CONFIRMED);
            try {
                ContactProvider.getInstance().updateRequest(request);
            } catch (RouteException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveContacts(List<ContactInfoBean> contacts) {
        for (ContactInfoBean cb : contacts) {
            saveContact(cb);
        }
    }

    /**
     * Compares the stored version of the reply's category with the reply's latest version, and
     * reports synced when the stored one is equal or higher. Example: stored group version 8 and a
     * reply latest of 8 give true. Reply types not listed give false.
     */
    public boolean isAlreadySynced(Response response) {
        boolean isSynced = false;
        VersionBean version = new VersionBean(AppPrefs.getVersionMap());

        if (response instanceof SyncGroupInfosResponse)
            if (version.getGroupVersion() >= ((SyncGroupInfosResponse) response).getLatestGroupVersion().getGroupVersion())
                isSynced = true;
        if (response instanceof SyncRequestInfosResponse)
            if (version.getRequestVersion() >= ((SyncRequestInfosResponse) response).getLatestRequestVersion().getRequestVersion())
                isSynced = true;
        if (response instanceof SyncContactInfosResponse)
            if (version.getContactVersion() >= ((SyncContactInfosResponse) response).getLatestContactVersionBean().getContactVersion())
                isSynced = true;
        if (response instanceof SyncMessageInfosResponse)
            if(version.getMessageVersion() >= ((SyncMessageInfosResponse)response).getLatestMsgVersion().getMessageVersion())
                isSynced = true;
        if (response instanceof SyncSystemSettingInfoResponse)
            if (version.getSystemSettingVersion() >= ((SyncSystemSettingInfoResponse) response).getLatestSystemSettingVersion().getSystemSettingVersion()) {
                isSynced = true;
            }
        return isSynced;
    }

    /**
     * Strictly less, so equal versions do not count as behind.
     */
    private boolean isVersionBehind(int localVersion, int remoteVersion) {
        return localVersion < remoteVersion;
    }

    /**
     * -1 marks a category that has never been requested. Example: new 5, old -1 gives true; new 5,
     * old 5 gives false; new 6, old 5 gives true.
     */
    private boolean isVersionChanged(int newVersion, int oldVersion) {
        return oldVersion == -1 || newVersion != oldVersion;
    }
}
