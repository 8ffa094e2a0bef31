/*
 * Sends group requests (create, join, confirm, kick, leave, edits, settings, sync) through
 * PushServiceHelper and routes the matching responses back to registered listeners. Creating a
 * manager registers it as a response handler. onResponse maps each known response type to a
 * message code and posts it to a handler on the main looper. handleMessage casts the message back
 * and calls the matching on…Response method, which derives success from the response flag and
 * calls the listener. Avatar uploads go through AvatarUploader, which reports on the same handler.
 */
package com.midador.routeman.group.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.base.GroupRequestInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.file.UploadAvatarFileInfoRequest;
import com.midador.lib.communication.beans.im.group.ConfirmGroupRequestRequest;
import com.midador.lib.communication.beans.im.group.ConfirmGroupRequestResponse;
import com.midador.lib.communication.beans.im.group.CreateGroupRequest;
import com.midador.lib.communication.beans.im.group.CreateGroupResponse;
import com.midador.lib.communication.beans.im.group.GetGroupSettingRequest;
import com.midador.lib.communication.beans.im.group.GetGroupSettingResponse;
import com.midador.lib.communication.beans.im.group.GroupRequestRequest;
import com.midador.lib.communication.beans.im.group.GroupRequestResponse;
import com.midador.lib.communication.beans.im.group.GroupSettingBean;
import com.midador.lib.communication.beans.im.group.KickMemberRequest;
import com.midador.lib.communication.beans.im.group.KickMemberResponse;
import com.midador.lib.communication.beans.im.group.LeaveGroupRequest;
import com.midador.lib.communication.beans.im.group.LeaveGroupResponse;
import com.midador.lib.communication.beans.im.group.SyncGroupInfosRequest;
import com.midador.lib.communication.beans.im.group.SyncGroupInfosResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupBulletinRequest;
import com.midador.lib.communication.beans.im.group.UpdateGroupBulletinResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupDescriptionRequest;
import com.midador.lib.communication.beans.im.group.UpdateGroupDescriptionResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupDisplayNameRequest;
import com.midador.lib.communication.beans.im.group.UpdateGroupDisplayNameResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupInfoRequest;
import com.midador.lib.communication.beans.im.group.UpdateGroupInfoResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupSettingRequest;
import com.midador.lib.communication.beans.im.group.UpdateGroupSettingResponse;
import com.midador.lib.communication.beans.personal.setting.UpdateChatSettingRequest;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.ResponseRouter.GroupResponseHandler;
import com.midador.routeman.views.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupManager implements GroupResponseHandler {

    /**
     * One slot per kind of result; each set call replaces the previous listener, and a null slot
     * means responses of that kind are handled but not reported.
     */
    private GroupRequestListener groupRequestListener;
    private CreateGroupListener createGroupListener;
    private UpdateGroupListener groupUpdateListener;
    private SyncGroupListener syncGroupListener;
    private GetGroupSettingListener getGroupSettingListener;
    private ConfirmGroupRequestListener confirmGroupRequestListener;
    private KickMemberListener kickMemberListener;

    /**
     * Bound to the main looper so every response and avatar result reaches listeners on the main
     * thread.
     */
    private GroupMessageHandler handler = new GroupMessageHandler(Looper.getMainLooper());
    /**
     * Field initializers run in order, so handler already exists when it is given to the uploader;
     * swapping these two lines would pass null.
     */
    private AvatarUploader avatarUploader = new AvatarUploader(handler);

    /**
     * The manager stays registered with PushServiceHelper until release is called.
     */
    public GroupManager() {

        PushServiceHelper.addResponseHandler(this);
    }

    /**
     * Each has…Listener check guards one callback, so a response that arrives with no listener
     * registered is dropped without error.
     */
    private boolean hasConfirmGroupRequestListener() {

        return confirmGroupRequestListener != null;
    }

    private boolean hasGetGroupSettingListener() {

        return getGroupSettingListener != null;
    }

    private boolean hasGroupRequestListener() {

        return groupRequestListener != null;
    }

    private boolean hasKickMemberListener() {

        return kickMemberListener != null;
    }

    private boolean hasSyncGroupListener() {

        return syncGroupListener != null;
    }

    private boolean hasGroupUpdateListener() {

        return groupUpdateListener != null;
    }

    /**
     * The whole list goes out as one GroupRequestRequest; the result comes back through
     * groupRequestListener.
     */
    public void sendGroupRequest(List<GroupRequestInfoBean> groupRequestInfoBeans) {

        GroupRequestRequest request = new GroupRequestRequest(groupRequestInfoBeans);
        PushServiceHelper.sendRequest(request);
    }

    /**
     * The result arrives later through groupUpdateListener via onUpdateGroupDescriptionResponse.
     */
    public void updateGroupDescription(int groupId, String groupDescription) {

        UpdateGroupDescriptionRequest request = new UpdateGroupDescriptionRequest(null, 0, groupId,
                groupDescription);
        PushServiceHelper.sendRequest(request);
    }

    /**
     * The result arrives later through groupUpdateListener via onUpdateGroupDisplayNameResponse.
     */
    public void updateGroupDisplayName(int groupId, String displayName) {

        UpdateGroupDisplayNameRequest request = new UpdateGroupDisplayNameRequest(null, 0, groupId,
                displayName);
        PushServiceHelper.sendRequest(request);
    }

    /**
     * Clearing a slot does not stop the response from being received, only from being reported.
     */
    public void unregisterGetGroupSettingListener() {

        getGroupSettingListener = null;
    }

    public void unregisterGroupRequestListener() {

        groupRequestListener = null;
    }

    public void unregisterSyncGroupListener() {

        syncGroupListener = null;
    }

    public void unregisterGroupUpdateListener() {

        groupUpdateListener = null;
    }

    /**
     * Sends the locally stored version map from AppPrefs; the reply reaches syncGroupListener with
     * group infos and version infos.
     */
    public void syncGroupInfos() {
        VersionBean versionBean = new VersionBean(AppPrefs.getVersionMap());
        SyncGroupInfosRequest request = new SyncGroupInfosRequest(null, versionBean);
        PushServiceHelper.sendRequest(request);
    }

    /**
     * The leave result is reported through groupUpdateListener rather than a listener of its own.
     */
    public void leaveGroup(int groupId) {

        LeaveGroupRequest leaveGroupRequest = new LeaveGroupRequest(null, 0, groupId);
        PushServiceHelper.sendRequest(leaveGroupRequest);
    }

    public void unregisterConfirmGroupRequestListener() {

        this.confirmGroupRequestListener = null;
    }

    public void unregisterCreateGroupListener() {

        createGroupListener = null;
    }

    /**
     * The result arrives through groupUpdateListener via onUpdateGroupBulletinResponse.
     */
    public void updateGroupBulletin(int groupId, String groupBulletin) {

        UpdateGroupBulletinRequest request = new UpdateGroupBulletinRequest(null, 0, groupId,
                groupBulletin);
        PushServiceHelper.sendRequest(request);
    }

    /**
     * Public, unlike the other has… checks.
     */
    public boolean hasCreateGroupListener() {

        return createGroupListener != null;
    }

    /**
     * isAccept chooses ACCEPT_FOR_REQUEST or REJECT_FOR_REQUEST; the result goes to
     * confirmGroupRequestListener.
     */
    public void confirmGroupRequest(int groupId, int requestUserId, boolean isAccept) {

        CotteePbEnum.RespondToRequest respondToRequest1 = isAccept ? CotteePbEnum.RespondToRequest.ACCEPT_FOR_REQUEST : CotteePbEnum.RespondToRequest.REJECT_FOR_REQUEST;
        ConfirmGroupRequestRequest request = new ConfirmGroupRequestRequest(null, 0,
                groupId, requestUserId, respondToRequest1);
        PushServiceHelper.sendRequest(request);
    }

    /**
     * Joins up to five trimmed display names with the delimiter, in list order; for " Ann", "Bob
     * ", "Cy" the result is "Ann、Bob、Cy".
     */
    public String formatMemberNames(List<GroupMemberBean> groupMemberBeans) {

        // Caps the count at 5. A list of 8 gives 5 and a list of 3 gives 3. An empty list gives 0,
        // and the loop never runs, so the result is an empty string.
        int maxDisplayMemberNameNumber = groupMemberBeans.size() > 5 ? 5 : groupMemberBeans.size();
        StringBuilder memberNames = new StringBuilder();
        int displayCount = 0;
        String delimiter = "、";

        for (GroupMemberBean groupMemberBean : groupMemberBeans) {

            // This branch is also taken when earlier names trimmed to empty, so the result never
            // starts with a delimiter.
            if (memberNames.length() == 0) {

                memberNames = new StringBuilder(groupMemberBean.getDisplayName().trim());
            } else {

                //we do not want delimiter be appended at the end.
                memberNames.append(delimiter);
                memberNames.append(groupMemberBean.getDisplayName().trim());
            }

            ++displayCount;

            // Empty trimmed names still count toward the cap, so fewer than five names may be
            // shown.
            if (displayCount == maxDisplayMemberNameNumber) {

                break;
            }
        }

        return memberNames.toString();
    }

    /**
     * Private groups are created with no GroupPropertyBean.
     */
    public void createPrivateGroup(String groupName, List<GroupMemberBean> groupMemberBeans) {

        createGroup(groupName, CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE, null, groupMemberBeans);
    }

    public void createPublicGroup(String groupName, GroupPropertyBean groupPropertyBean, List<GroupMemberBean> groupMemberBeans) {

        createGroup(groupName, CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC, groupPropertyBean, groupMemberBeans);
    }

    /**
     * The logged-in user is sent as president; the reply reaches createGroupListener.
     */
    private void createGroup(String groupName, CotteePbEnum.GroupType groupType, GroupPropertyBean groupPropertyBean, List<GroupMemberBean> groupMemberBeans) {

        int president = RouteManApplication.getLoginUserId();
        CreateGroupRequest request = new CreateGroupRequest(null, 0, president, groupName,
                groupType, groupPropertyBean, groupMemberBeans);
        PushServiceHelper.sendRequest(request);
    }

    public void getGroupSetting(int groupId) {

        GetGroupSettingRequest request = new GetGroupSettingRequest(null, 0, groupId);
        PushServiceHelper.sendRequest(request);
    }

    /**
     * Builds one JOIN_GROUP_REQUEST stamped with the current time and the logged-in user's id,
     * nickname and gender. It is sent as a one-item list in the same request type that
     * sendGroupRequest uses.
     */
    public void requestJoinGroup(int groupId, String reason) {

        int requestUserId = RouteManApplication.getLoginUserId();
        GroupRequestInfoBean groupRequestInfoBean = new GroupRequestInfoBean(groupId, requestUserId,
                CotteePbEnum.GroupRequestType.JOIN_GROUP_REQUEST, reason, System.currentTimeMillis(),
                RouteManApplication.getUserNickName(), RouteManApplication.getUserGender());
        List<GroupRequestInfoBean> groupRequestInfoBeanList=new ArrayList<>();
        groupRequestInfoBeanList.add(groupRequestInfoBean);
        GroupRequestRequest request = new GroupRequestRequest(groupRequestInfoBeanList);
        PushServiceHelper.sendRequest(request);
    }

    /**
     * The result reaches kickMemberListener.
     */
    public void kickMember(int groupId, int memberUserId) {

        KickMemberRequest request = new KickMemberRequest(null, 0, groupId, memberUserId);
        PushServiceHelper.sendRequest(request);
    }

    public void updateGroupInfo(int groupId, String groupName,
                                Integer groupPresidentId, GroupPropertyBean groupPropertyBean) {

        UpdateGroupInfoRequest request = new UpdateGroupInfoRequest(null, 0,
                groupId, groupName, groupPresidentId, groupPropertyBean);

        PushServiceHelper.sendRequest(request);
    }

    /**
     * The result arrives through groupUpdateListener via onUpdateGroupSettingResponse.
     */
    public void updateGroupSetting(int groupId, GroupSettingBean groupSettingBean) {

        UpdateGroupSettingRequest request = new UpdateGroupSettingRequest(null, 0, groupId,
                groupSettingBean);
        PushServiceHelper.sendRequest(request);
    }

    // upload the group avatar file
    public void uploadGroupAvatar(GroupInfoBean groupInfo, String groupAvatarPath) {

        // The outcome comes back as message 1012 or 1013 on handler and ends in
        // onGroupAvatarUploaded.
        avatarUploader.uploadAvatar(groupInfo, groupAvatarPath);
    }

    /**
     * onResponse has no branch for this request's reply, so no listener here is told its result.
     */
    public void updateChatSetting(ChatSettingBean chatSettingBean) {

        UpdateChatSettingRequest request = new UpdateChatSettingRequest(null, 0, chatSettingBean);
        PushServiceHelper.sendRequest(request);
    }

    public void setGroupRequestListener(GroupRequestListener groupRequestListener) {

        this.groupRequestListener = groupRequestListener;
    }

    public void setCreateGroupListener(CreateGroupListener createGroupListener) {

        this.createGroupListener = createGroupListener;
    }

    public void setGroupUpdateListener(UpdateGroupListener groupUpdateListener) {

        this.groupUpdateListener = groupUpdateListener;
    }

    public void setSyncGroupListener(SyncGroupListener syncGroupListener) {

        this.syncGroupListener = syncGroupListener;
    }

    public void setGetGroupSettingListener(GetGroupSettingListener getGroupSettingListener) {

        this.getGroupSettingListener = getGroupSettingListener;
    }

    public void setConfirmGroupRequestListener(ConfirmGroupRequestListener confirmGroupRequestListener) {

        this.confirmGroupRequestListener = confirmGroupRequestListener;
    }

    public void setKickMemberListener(KickMemberListener kickMemberListener) {

        this.kickMemberListener = kickMemberListener;
    }

    /**
     * Each on…Response method below runs on the main thread from handleMessage and does nothing
     * when its listener slot is empty.
     */
    private void onKickMemberResponse(KickMemberResponse response) {

        if (hasKickMemberListener()) {

            RMessageBean rMessageBean = response.getrMessage();
            // Success is the flag number passed through CommonUtils.isUnder10000; the server
            // message text is forwarded unchanged.
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            kickMemberListener.onKickMemberResult(success, rMessageBean.getMsg());
        }
    }

    private void onConfirmGroupRequestResponse(ConfirmGroupRequestResponse response) {

        if (hasConfirmGroupRequestListener()) {

            RMessageBean rMessageBean = response.getrMessage();
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            confirmGroupRequestListener.onConfirmGroupRequestResult(success, rMessageBean.getMsg());
        }
    }

    private void onGetGroupSettingResponse(GetGroupSettingResponse response) {

        if (hasGetGroupSettingListener()) {

            RMessageBean rMessageBean = response.getrMessage();
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            // The group setting from the response is passed whether or not success is true.
            getGroupSettingListener.onGetGroupSettingResult(success, rMessageBean.getMsg(), response.getGroupSetting());
        }
    }

    private void onLeaveGroupResponse(LeaveGroupResponse response) {

        if (hasGroupUpdateListener()) {

            RMessageBean rMessageBean = response.getrMessage();
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            // The response object itself is passed so the listener can tell a leave result from
            // the update results that share this callback.
            groupUpdateListener.onUpdateGroupResult(success, rMessageBean.getMsg(), response);
        }
    }

    private void onSyncGroupInfosResponse(SyncGroupInfosResponse response) {

        if (hasSyncGroupListener()) {

            // Both lists are passed as the response holds them, together with the derived success.
            List<GroupInfoBean> groupInfoBeans = response.getGroupInfos();
            List<GroupVersionInfoBean> groupVersionInfoBeans = response.getGroupVersionInfos();
            boolean success = CommonUtils.isUnder10000(response.getrMessage().getFlag().getNumber());
            syncGroupListener.onSyncGroupResult(success, groupInfoBeans, groupVersionInfoBeans);
        }
    }

    /**
     * The file name sent is the remote path that AvatarUploader stored in groupAvatar before
     * uploading.
     */
    private void uploadGroupAvatarFile(GroupInfoBean groupInfoBean) {

        int groupId = groupInfoBean.getGroupId();
        String fileName = groupInfoBean.getGroupAvatar();
        UploadAvatarFileInfoRequest r = new UploadAvatarFileInfoRequest(null, 0, groupId,
                CotteePbEnum.AvatarType.GROUP_AVATAR, fileName);
        PushServiceHelper.sendRequest(r);
    }

    /**
     * On success the avatar info request is sent first, even when no update listener is
     * registered. On failure only the listener, if any, hears about it.
     */
    private void onGroupAvatarUploaded(boolean success, GroupInfoBean groupInfo) {

        if (success) {

            uploadGroupAvatarFile(groupInfo);
        }

        if (hasGroupUpdateListener()) {

            groupUpdateListener.onUpdateGroupAvatarResult(success, groupInfo);
        }
    }

    //on create group respond
    private void onCreateGroupResponse(CreateGroupResponse response) {

        if (hasCreateGroupListener()) {

            RMessageBean rMessageBean = response.getrMessage();

            // A flag number of 5 also shows the server message as a toast; the listener is still
            // called afterwards in every case.
            if (rMessageBean.getFlag().getNumber() == 5) {
                ToastUtil.showToast(rMessageBean.getMsg());
            }

            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            createGroupListener.onCreateGroupResult(success, response.getGroupId(), rMessageBean.getMsg());
        }
    }

    private void onGroupRequestResponse(GroupRequestResponse response) {

        if (hasGroupRequestListener()) {

            RMessageBean rMessageBean = response.getrMessage();
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            // Besides the derived success, the raw flag number is passed as the listener's second
            // argument.
            groupRequestListener.onGroupRequestResult(success,rMessageBean.getFlag().getNumber(), rMessageBean.getMsg());
        }
    }

    /**
     * The setting, display name, info, description and bulletin handlers share this form, each
     * passing its own response so the listener can tell them apart.
     */
    private void onUpdateGroupSettingResponse(UpdateGroupSettingResponse response) {

        if (hasGroupUpdateListener()) {

            RMessageBean rMessageBean = response.getrMessage();
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            groupUpdateListener.onUpdateGroupResult(success, rMessageBean.getMsg(), response);
        }
    }

    private void onUpdateGroupDisplayNameResponse(UpdateGroupDisplayNameResponse response) {

        if (hasGroupUpdateListener()) {

            RMessageBean rMessageBean = response.getrMessage();
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            groupUpdateListener.onUpdateGroupResult(success, rMessageBean.getMsg(), response);
        }
    }

    private void onUpdateGroupInfoResponse(UpdateGroupInfoResponse response) {

        if (hasGroupUpdateListener()) {

            RMessageBean rMessageBean = response.getrMessage();
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            groupUpdateListener.onUpdateGroupResult(success, rMessageBean.getMsg(), response);
        }
    }

    private void onUpdateGroupDescriptionResponse(UpdateGroupDescriptionResponse response) {

        if (hasGroupUpdateListener()) {

            RMessageBean rMessageBean = response.getrMessage();
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            groupUpdateListener.onUpdateGroupResult(success, rMessageBean.getMsg(), response);
        }
    }

    private void onUpdateGroupBulletinResponse(UpdateGroupBulletinResponse response) {

        if (hasGroupUpdateListener()) {
            RMessageBean rMessageBean = response.getrMessage();
            boolean success = CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber());
            groupUpdateListener.onUpdateGroupResult(success, rMessageBean.getMsg(), response);
        }
    }

    // unregister handler
    public void release() {

        PushServiceHelper.removeResponseHandler(this);
        unregisterCreateGroupListener();
        unregisterGroupRequestListener();
        unregisterGroupUpdateListener();
        unregisterSyncGroupListener();
        unregisterGetGroupSettingListener();
        unregisterConfirmGroupRequestListener();
    }

    @Override
    public void onResponse(Response response) {

        // The codes 1000 to 1011 posted here must match the cases in GroupMessageHandler.
        // AvatarUploader uses 1012 and 1013 on the same handler, so new codes must avoid all
        // fourteen.
        if (response instanceof ConfirmGroupRequestResponse) {

            handler.obtainMessage(1000, response).sendToTarget();
        } else if (response instanceof CreateGroupResponse) {

            handler.obtainMessage(1001, response).sendToTarget();
        } else if (response instanceof GetGroupSettingResponse) {

            handler.obtainMessage(1002, response).sendToTarget();
        } else if (response instanceof GroupRequestResponse) {

            handler.obtainMessage(1003, response).sendToTarget();
        } else if (response instanceof KickMemberResponse) {

            handler.obtainMessage(1004, response).sendToTarget();
        } else if (response instanceof LeaveGroupResponse) {

            handler.obtainMessage(1005, response).sendToTarget();
        } else if (response instanceof SyncGroupInfosResponse) {

            handler.obtainMessage(1006, response).sendToTarget();
        } else if (response instanceof UpdateGroupBulletinResponse) {

            handler.obtainMessage(1007, response).sendToTarget();
        } else if (response instanceof UpdateGroupDescriptionResponse) {

            handler.obtainMessage(1008, response).sendToTarget();
        } else if (response instanceof UpdateGroupDisplayNameResponse) {

            handler.obtainMessage(1009, response).sendToTarget();
        } else if (response instanceof UpdateGroupInfoResponse) {

            handler.obtainMessage(1010, response).sendToTarget();
        } else if (response instanceof UpdateGroupSettingResponse) {

            handler.obtainMessage(1011, response).sendToTarget();
        }
    }

    /**
     * Turns posted messages back into typed calls on the enclosing manager, using its listener
     * slots at the moment the message is handled.
     */
    private class GroupMessageHandler extends Handler {

        GroupMessageHandler(Looper looper) {

            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Each case casts msg.obj to the type that was posted with that code, so a code posted
            // with a different object type would throw ClassCastException.
            switch (msg.what) {

                case 1000:
                    onConfirmGroupRequestResponse((ConfirmGroupRequestResponse) msg.obj);
                    break;

                case 1001:
                    onCreateGroupResponse((CreateGroupResponse) msg.obj);
                    break;

                case 1002:
                    onGetGroupSettingResponse((GetGroupSettingResponse) msg.obj);
                    break;

                case 1003:
                    onGroupRequestResponse((GroupRequestResponse) msg.obj);
                    break;

                case 1004:
                    onKickMemberResponse((KickMemberResponse) msg.obj);
                    break;

                case 1005:
                    onLeaveGroupResponse((LeaveGroupResponse) msg.obj);
                    break;

                case 1006:
                    onSyncGroupInfosResponse((SyncGroupInfosResponse) msg.obj);
                    break;

                case 1007:
                    onUpdateGroupBulletinResponse((UpdateGroupBulletinResponse) msg.obj);
                    break;

                case 1008:
                    onUpdateGroupDescriptionResponse((UpdateGroupDescriptionResponse) msg.obj);
                    break;

                case 1009:
                    onUpdateGroupDisplayNameResponse((UpdateGroupDisplayNameResponse) msg.obj);
                    break;

                case 1010:
                    onUpdateGroupInfoResponse((UpdateGroupInfoResponse) msg.obj);
                    break;

                case 1011:
                    onUpdateGroupSettingResponse((UpdateGroupSettingResponse) msg.obj);
                    break;

                case 1012:
                    onGroupAvatarUploaded(true, (GroupInfoBean) msg.obj);
                    break;

                case 1013:
                    onGroupAvatarUploaded(false, (GroupInfoBean) msg.obj);
                    break;

                // Unknown codes are ignored.
                default:
                    break;
            }
        }
    }
}
