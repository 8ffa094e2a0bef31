/*
 * Turns sync results and send errors into local text notices. Contact and group sync responses are
 * walked entry by entry, and each relevant change picks a localized string; group notices choose a
 * private or public wording by group type. postEventMessage builds a sync text bean through
 * MessageBuilder and hands it to MessageManager2.receiveMessage. Group notices go to the group id
 * as recipient and contact notices to the contact's user id. Sync notices take the version time,
 * while group creation, send errors and foreigner notices use the current clock.
 */
package com.midador.routeman.chat.message;

import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.im.contact.SyncContactInfosResponse;
import com.midador.lib.communication.beans.im.group.SyncGroupInfosResponse;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.beans.im.message.SendMessageResponse;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.services.RouteManApplication;

import java.util.List;

public class SyncEventNotifier {
    static {
        String logTag = "RouteMan_" + MessageUtil.class.getSimpleName();
    }

    /**
     * handler contact sync
     * */

    public static void handleContactSync(SyncContactInfosResponse syncContactInfosResponse){
        // A null list returns at once; only CHANGE_ADD entries post a notice, sent to the added
        // contact's user id with status 0 and the version time.
        List<ContactVersionInfoBean> contactVersionInfoBeans = syncContactInfosResponse.getContactVersionInfoBeans();
        if (contactVersionInfoBeans == null){
            return;
        }
        for (ContactVersionInfoBean contactVersionInfoBean : contactVersionInfoBeans) {
            switch (contactVersionInfoBean.getContactVersionInfoType()){
                case CHANGE_ADD:
                    postEventMessage(RouteManApplication.getAppContext().getString(R.string.msg_event_add_contact_success)
                    ,contactVersionInfoBean.getContactInfo().getContactUserInfo().getUserId(),CotteePbEnum.MsgSourceType.CONTACT,0L,contactVersionInfoBean.getVersionInfoTime());
                    break;
            }
        }

    }


    private static void notifyMemberLeave(GroupVersionInfoBean versionInfoBean){
        GroupInfoBean groupInfoBean = versionInfoBean.getGroupinfo();
        // The first entry of the member list is taken as the member who left, so the list must
        // hold at least one member; if that member is the logged-in user, a self-kick notice is
        // posted instead.
        if (groupInfoBean.getGroupMemberList().get(0).getUserId() == LoginCredentialManager.getInstance().getUserId()){
            notifySelfKick(versionInfoBean);
        }else {
            // The private wording is used unless the group type is PUBLIC or SYSTEM, which both
            // take the public string; the same rule picks the text in every group notice here.
            String content = !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                    && !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)
                    ? RouteManApplication.getAppContext().getString(R.string.msg_event_pri_member_leave) : RouteManApplication.getAppContext().getString(R.string.msg_event_pub_member_leave);
            postMemberEvent(versionInfoBean,content);
        }
    }

    private static void notifySelfJoin(GroupVersionInfoBean versionInfoBean){
        GroupInfoBean groupInfoBean = versionInfoBean.getGroupinfo();
        // Unlike member notices, no member name is prefixed; the bare string goes straight to the
        // group with status 0.
        String content = !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                && !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)
                ? RouteManApplication.getAppContext().getString(R.string.msg_event_pri_self_join) : RouteManApplication.getAppContext().getString(R.string.msg_event_pub_self_join);
        postEventMessage(content,groupInfoBean.getGroupId(), CotteePbEnum.MsgSourceType.GROUP,0L,versionInfoBean.getVersionInfoTime());
    }

    private static void notifySelfKick(GroupVersionInfoBean versionInfoBean){
        GroupInfoBean groupInfoBean = versionInfoBean.getGroupinfo();
        // Reached only from notifyMemberLeave when the leaving member is the logged-in user; it is
        // posted to the group like the other notices.
        String content = !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                && !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)
                ? RouteManApplication.getAppContext().getString(R.string.msg_event_pri_self_kick) : RouteManApplication.getAppContext().getString(R.string.msg_event_pub_self_kick);
        postEventMessage(content,groupInfoBean.getGroupId(), CotteePbEnum.MsgSourceType.GROUP,0L,versionInfoBean.getVersionInfoTime());

    }


    /**
     * syncGroupInfo
     *
     * */

    public static void handleGroupSync(SyncGroupInfosResponse syncGroupInfosResponse){
        List<GroupVersionInfoBean> groupVersionInfos = syncGroupInfosResponse.getGroupVersionInfos();
        if (groupVersionInfos == null){
            return;
        }
        for (GroupVersionInfoBean groupVersionInfo : groupVersionInfos) {
            switch (groupVersionInfo.getGroupVersionInfoType()){
                case GROUP_CHANGE:
                    // Since && binds tighter than ||, a self-join notice is posted when the group
                    // is unknown locally and not owned by the logged-in user, or when it is known
                    // locally but lacks that user as a member; an unknown group owned by the user
                    // posts nothing.
                    if (!GroupRepository.getInstance().hasGroup(groupVersionInfo.getGroupinfo().getGroupId())
                            && groupVersionInfo.getGroupinfo().getGroupOwnerId() != LoginCredentialManager.getInstance().getUserId()
                            || GroupRepository.getInstance().hasGroup(groupVersionInfo.getGroupinfo().getGroupId())
                            && !GroupRepository.getInstance().isGroupMember(groupVersionInfo.getGroupinfo().getGroupId(),LoginCredentialManager.getInstance().getUserId())){
                        notifySelfJoin(groupVersionInfo);
                    }
                    break;
                case MEMBER_JOIN:
                    notifyMemberJoin(groupVersionInfo);
                    break;
                case MEMBER_LEAVE:
                    notifyMemberLeave(groupVersionInfo);
                    break;
                default:
                    break;
            }
        }
    }

    public static void notifyGroupCreated(GroupInfoBean groupInfoBean){
        // Takes only the group info and no version record, so the notice is stamped with
        // System.currentTimeMillis.
        String content = !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                && !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)
                ? RouteManApplication.getAppContext().getString(R.string.msg_event_create_pri_group) : RouteManApplication.getAppContext().getString(R.string.msg_event_create_pub_group);
        postEventMessage(content,groupInfoBean.getGroupId(),CotteePbEnum.MsgSourceType.GROUP,0L,System.currentTimeMillis());
    }

    private static void notifyMemberJoin(GroupVersionInfoBean versionInfoBean){
        GroupInfoBean groupInfoBean = versionInfoBean.getGroupinfo();
        // Mirrors notifyMemberLeave: if the first listed member is the logged-in user, a self-join
        // notice replaces the member-join notice.
        if (groupInfoBean.getGroupMemberList().get(0).getUserId() == LoginCredentialManager.getInstance().getUserId()){
            notifySelfJoin(versionInfoBean);
        }else {
            String content = !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                    && !groupInfoBean.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)
                    ? RouteManApplication.getAppContext().getString(R.string.msg_event_pri_member_join) : RouteManApplication.getAppContext().getString(R.string.msg_event_pub_member_join);
            postMemberEvent(versionInfoBean,content);
        }
    }

    private static void postMemberEvent(GroupVersionInfoBean versionInfoBean , String text){
        GroupInfoBean groupInfoBean = versionInfoBean.getGroupinfo();
        // Wraps the first member's trimmed display name in the localized quotation strings, then
        // adds a space and the event text. Example: the name " x " gives left quote + "x" + right
        // quote + " " + text.
        String content = RouteManApplication.getAppContext().getString(R.string.left_quotation)
                + ((GroupMemberBean) groupInfoBean.getGroupMemberList().get(0)).getDisplayName().trim()
                + RouteManApplication.getAppContext().getString(R.string.right_quotation) + " " + text;
        postEventMessage(content, groupInfoBean.getGroupId(), CotteePbEnum.MsgSourceType.GROUP, 0L, versionInfoBean.getVersionInfoTime());
    }

    private static void postEventMessage(String contentOrNote,int sourceId,CotteePbEnum.MsgSourceType sourceType,long status,long timestamp){
        // Every notice passes through here, so each one gets a fresh sequence id from
        // createSyncTextMessage before it reaches MessageManager2.receiveMessage.
        MessageDataBean messageDataBean = MessageBuilder.createSyncTextMessage(contentOrNote, sourceId,sourceType,status,timestamp);
        MessageManager2.getInstance().receiveMessage(messageDataBean);
    }


    /**
     * handle send message response
     *
     * */
    public static void handleSendResponse(SendMessageResponse response,int sourceId, long status){
        // Returns with no notice when CommonUtils.isUnder10000 holds for the flag's number; only
        // other flag numbers reach the checks below.
        if (CommonUtils.isUnder10000(response.getrMessage().getFlag().getNumber())){
            return;
        }
        CotteePbEnum.RmessageFlag rmessageFlag = response.getrMessage().getFlag();
        String rmsg = response.getrMessage().getMsg();
        // A missing contact relationship posts a contact notice with the caller's status;
        // otherwise, the response text is compared with a localized string to detect the
        // not-in-group case.
        if (rmessageFlag != null && rmessageFlag.equals(CotteePbEnum.RmessageFlag.CONTACT_RELATIONSHIP_NOT_EXIST)){
            postEventMessage(RouteManApplication.getAppContext().getString(R.string.msg_event_relationship_not_exist),sourceId, CotteePbEnum.MsgSourceType.CONTACT,status,System.currentTimeMillis());
        }else if(rmsg != null && rmsg.equals(RouteManApplication.getAppContext().getString(R.string.msg_event_not_in_group_response))){
            GroupInfoBean groupInfoBean = null;
            try {
                // A lookup error is printed and handled like a missing group: nothing is posted.
                groupInfoBean = GroupRepository.getInstance().getGroupInfo((long)sourceId);
            } catch (RouteException e) {
                e.printStackTrace();
            }
            if (groupInfoBean == null || groupInfoBean.getGroupType() == null){
                return;
            }
            CotteePbEnum.GroupType type = groupInfoBean.getGroupType();
            int contentId = !type.equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                    && !type.equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)
                    ? R.string.msg_event_not_in_group_pri : R.string.msg_event_not_in_group_pub;
            //not public
            if (!type.equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)){
                status = 0;
            }
            postEventMessage(RouteManApplication.getAppContext().getString(contentId),sourceId, CotteePbEnum.MsgSourceType.GROUP,status,System.currentTimeMillis());
        }
    }

    public static void notifyForeignerEvent(int friendId){
        // Posts a contact notice to friendId with the fixed status 4096 and the current time.
        postEventMessage(RouteManApplication.getAppContext().getString(R.string.chat_foreigner_event),
                friendId,
                CotteePbEnum.MsgSourceType.CONTACT,
                4096L,
                System.currentTimeMillis());
    }
}
