/*
 * Converts between the *Persist records and the communication beans built from them, in both
 * directions. The deepCopy* methods read a persisted record into a bean the caller supplies,
 * building nested beans for child records. The shallowCopy*ToPersist methods write back only flat
 * columns, with includeIdField deciding whether the id is copied. Enum fields are stored as
 * numbers through getNumber() and rebuilt with valueOf or forNumber. Most methods do nothing when
 * either argument is null, and they catch and log every exception, so a failure part-way leaves
 * the target partly filled. The class holds no state apart from its log tag.
 */
package com.midador.routeman.prefs;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.ContactGroupInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.GroupBulletinBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.lib.communication.beans.base.UserDetailInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.quaneren.utils.log.LogUtil;
import com.green.dao.CarInfoBeanPersist;
import com.green.dao.ChatSettingBeanPersist;
import com.green.dao.ContactGroupInfoBeanPersist;
import com.green.dao.ContactInfoBeanPersist;
import com.green.dao.GroupBulletinBeanPersist;
import com.green.dao.GroupInfoBeanPersist;
import com.green.dao.GroupMemberBeanPersist;
import com.green.dao.GroupPropertyBeanPersist;
import com.green.dao.MessageDataBeanPersist;
import com.green.dao.RequestInfoBeanPersist;
import com.green.dao.UserDetailInfoBeanPersist;
import com.green.dao.UserInfoBeanPersist;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeepCopyUtil {

    /**
     * Log tag shared by every method here: the "RouteMan_" prefix followed by the class's simple
     * name, "DeepCopyUtil".
     */
    private static final String TAG = "RouteMan_" + DeepCopyUtil.class.getSimpleName();

    /**
     * Copies the id and remark name, then builds a fresh bean for each child record (chat setting,
     * contact group, user info) through the matching deepCopy method. A child whose persisted
     * record is null is skipped, so the bean keeps whatever value it already held for that child.
     */
    public static void deepCopyContactInfo(ContactInfoBeanPersist a, ContactInfoBean  b){
        if (a != null && b != null) {
            try{
                b.setId(a.getId());
                b.setRemarkName(a.getRemarkName());

                LogUtil.d(TAG, "a.getChatSettingBeanPersist():" + a.getChatSettingBeanPersist());
                // The child bean is only created and set when the persisted child exists; compare
                // deepCopyGroupInfo, which always sets a new child bean, even an empty one.
                if (a.getChatSettingBeanPersist() != null) {
                    ChatSettingBean chatSettingBean = new ChatSettingBean();
                    deepCopyChatSetting(a.getChatSettingBeanPersist(), chatSettingBean);
                    b.setChatSetting(chatSettingBean);
                }

                LogUtil.d(TAG, "a.getContactGroupInfoBeanPersist():" + a.getContactGroupInfoBeanPersist());
                if (a.getContactGroupInfoBeanPersist() != null) {
                    ContactGroupInfoBean contactGroupInfoBean = new ContactGroupInfoBean();
                    deepCopyContactGroupInfo(a.getContactGroupInfoBeanPersist(), contactGroupInfoBean);
                    b.setContactGroupInfo(contactGroupInfoBean);
                }

                LogUtil.d(TAG, "a.getUserInfoBeanPersist():" + a.getUserInfoBeanPersist());
                if (a.getUserInfoBeanPersist() != null) {
                    UserInfoBean userInfoBean = new UserInfoBean();
                    deepCopyUserInfo(a.getUserInfoBeanPersist(), userInfoBean);
                    b.setContactUserInfo(userInfoBean);
                }

            }catch (Exception e){
                // Each child copy catches its own exceptions, so this catch only sees failures
                // from the getters and setters called directly in this method. Any step after the
                // failing one is skipped.
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" +  e.getMessage());
            }
        }
    }

    /**
     * Returns a new list with one bean per persisted message, in the same order; an empty input
     * gives an empty list. A null list throws at the loop. A null element makes
     * deepCopyMessageData do nothing, so an empty MessageDataBean is added in its place.
     */
    public static List<MessageDataBean> toMessageDataBeans(List<MessageDataBeanPersist> messageDataBeanPersists) {
        List<MessageDataBean> messageDataBeans = new ArrayList<MessageDataBean>();
        for (MessageDataBeanPersist messageDataBeanPersist : messageDataBeanPersists) {
            MessageDataBean messageDataBean = new MessageDataBean();
            deepCopyMessageData(messageDataBeanPersist, messageDataBean);
            messageDataBeans.add(messageDataBean);
        }
        return messageDataBeans;
    }

    /**
     * Same pattern as toMessageDataBeans: a new list in input order, a throw on a null list, and
     * an empty RequestInfoBean for each null element.
     */
    public static List<RequestInfoBean> toRequestInfoBeans(List<RequestInfoBeanPersist> requestInfoBeanPersists){
        List<RequestInfoBean> requestInfoBeans = new ArrayList<RequestInfoBean>();
        for (RequestInfoBeanPersist requestInfoBeanPersist : requestInfoBeanPersists) {
            RequestInfoBean requestInfoBean = new RequestInfoBean();
            deepCopyRequestInfo(requestInfoBeanPersist, requestInfoBean);
            requestInfoBeans.add(requestInfoBean);
        }
        return requestInfoBeans;
    }

    /**
     * Appends one copied member per persisted member to b without clearing b first. The single try
     * wraps the whole loop, so an exception stops the loop, and members appended before it stay in
     * b.
     */
    private static void deepCopyGroupMemberList(List<GroupMemberBeanPersist> a, List<GroupMemberBean> b){
        if (a != null && b != null) {
            try {
                LogUtil.d(TAG, "deepCopyGroupMemberListP2B a.size = " + a.size() + ",b.size = " + b.size());
                for (GroupMemberBeanPersist aPojo : a) {
                    // A null element throws here, before deepCopyGroupMember is reached, and that
                    // ends the loop.
                    LogUtil.d(TAG, "deepCopyGroupMemberListP2B copying id = " + aPojo.getId());
                    GroupMemberBean gmInfoBean = new GroupMemberBean();
                    deepCopyGroupMember(aPojo, gmInfoBean);
                    b.add(gmInfoBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Copies the flat user fields, then builds a UserDetailInfoBean only when a persisted detail
     * record exists.
     */
    public static void deepCopyUserInfo(UserInfoBeanPersist a, UserInfoBean b){
        if (a != null && b != null) {
            try {
                b.setId(a.getId());
                // The enum conversion runs right after the id. If it throws, the try skips every
                // later field, including the detail bean, and b keeps only the new id.
                b.setUserAuthorizedType(CotteePbEnum.UserAuthorizedType.valueOf(a.getUserAuthorizedType()));
                b.setRegisterTime(a.getRegisterTime());
                b.setAvatar(a.getAvatar());
                b.setEmail(a.getEmail());
                b.setNickName(a.getNickName());
                b.setPhoneNo(a.getPhoneNo());
                b.setUniqueuserId(a.getUniqueuserId());
                b.setUserId(a.getUserId());
                LogUtil.d(TAG, "a.getUserDetailInfoBeanPersist():" + a.getUserDetailInfoBeanPersist());
                if (a.getUserDetailInfoBeanPersist() != null) {
                    UserDetailInfoBean userDetailInfoBean = new UserDetailInfoBean();
                    deepCopyUserDetailInfo(a.getUserDetailInfoBeanPersist(), userDetailInfoBean);
                    b.setUserDetailInfoBean(userDetailInfoBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Copies the id, then the gender, converted from its stored form, then the text and date
     * fields. If the gender conversion fails, b gets the id but none of the later fields.
     */
    public static void deepCopyUserDetailInfo(UserDetailInfoBeanPersist a, UserDetailInfoBean b){
        if(a != null && b != null) {
            try {
                b.setId(a.getId());
                b.setGender(CotteePbEnum.Gender.valueOf(a.getGender()));
                b.setBirthday(a.getBirthday());
                b.setCity(a.getCity());
                b.setPersonalSignature(a.getPersonalSignature());
                b.setProvince(a.getProvince());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Copies id, rank and group name unchanged, nulls included.
     */
    public static void deepCopyContactGroupInfo(ContactGroupInfoBeanPersist a, ContactGroupInfoBean b){
        if(a != null && b != null) {
            try {
                b.setId(a.getId());
                b.setRank(a.getRank());
                b.setGroupName(a.getGroupName());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Each field is copied only when non-null, so a null column leaves b's existing value in place
     * instead of overwriting it. The chat type is rebuilt from its stored number with
     * ChatType.valueOf.
     */
    public static void deepCopyChatSetting(ChatSettingBeanPersist a, ChatSettingBean b){
        if (a != null && b != null) {
            try {
                if(a.getId()!=null) b.setId(a.getId());
                if(a.getTargeId()!=null) b.setTargeId(a.getTargeId());
                if(a.getChatType()!=null) b.setChatType(CotteePbBaseDefine.ChatSetting.ChatType.valueOf(a.getChatType()));
                if(a.getIsMute()!=null) b.setMute(a.getIsMute());
                if(a.getIsDisplayScreenNames()!=null) b.setDisplayScreenNames(a.getIsDisplayScreenNames());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Reverse of deepCopyChatSetting. With includeIdField false, b keeps its current id. The chat
     * type is stored as getNumber(), and every other field is copied only when non-null. The bean
     * getter getTargetId feeds the persisted setter setTargeId.
     */
    public static void shallowCopyChatSettingToPersist(ChatSettingBean a, ChatSettingBeanPersist b, boolean includeIdField){
        if (a != null && b != null) {
            try {
                if(includeIdField) b.setId(a.getId());
                if(a.getTargetId() != null) b.setTargeId(a.getTargetId());
                if(a.getChatType()!=null) b.setChatType(a.getChatType().getNumber());
                if(a.isMute()!=null) b.setIsMute(a.isMute());
                if(a.isDisplayScreenNames()!=null) b.setIsDisplayScreenNames(a.isDisplayScreenNames());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Copies every message column. The three enum columns are rebuilt with forNumber from the
     * numbers written by shallowCopyMessageDataToPersist.
     */
    public static void deepCopyMessageData(MessageDataBeanPersist a, MessageDataBean b){
        if (a != null && b != null) {
            try {
                b.setId(a.getId());
                b.setMessageId(a.getMessageId());
                b.setSequenceId(a.getSequenceId());
                // A null stored number yields a null enum instead of failing. The same guard is
                // used for the source type and the reference type below.
                b.setMsgContentType(a.getMsgContentType()!=null ? CotteePbEnum.MsgContentType.forNumber(a.getMsgContentType()):null);
                b.setContentOrFileName(a.getContentOrFileName());
                b.setCreateTime(a.getCreateTime());
                b.setFromUserID(a.getFromUserID());
                b.setToUserId(a.getToUserId());
                b.setMsgSourceType(a.getMsgSourceType()!=null ? CotteePbEnum.MsgSourceType.forNumber(a.getMsgSourceType()) : null);
                b.setFromUserDisplayName(a.getFromUserDisplayName());
                b.setDuration(a.getDuration());
                b.setStatus(a.getStatus());
                b.setLocalPath(a.getLocalPath());
                b.setOwnerId(a.getOwnerId());
                b.setChecked(a.getIsChecked());
                b.setMsgReferenceType(a.getMsgReferenceType()!=null ? CotteePbEnum.MsgReferenceType.forNumber(a.getMsgReferenceType()) : null);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Mirror of deepCopyMessageData: each enum is written as getNumber(), or null when unset, so
     * the two methods round-trip the same columns. With includeIdField false, b's id is left
     * untouched.
     */
    public static void shallowCopyMessageDataToPersist(MessageDataBean a, MessageDataBeanPersist b, boolean includeIdField){
        if (a != null && b != null) {
            try{
                LogUtil.d(TAG, "DeepCopyUtil::shallowCopyMessageDataBeanB2P.");
                if(includeIdField) b.setId(a.getId());
                b.setMessageId(a.getMessageId());
                b.setSequenceId(a.getSequenceId());
                b.setMsgContentType(a.getMsgContentType()!=null ? a.getMsgContentType().getNumber(): null);
                b.setContentOrFileName(a.getContentOrFileName());
                b.setCreateTime(a.getCreateTime());
                b.setFromUserID(a.getFromUserID());
                b.setToUserId(a.getToUserId());
                b.setMsgSourceType(a.getMsgSourceType()!=null ? a.getMsgSourceType().getNumber(): null);
                b.setFromUserDisplayName(a.getFromUserDisplayName());
                b.setDuration(a.getDuration());
                b.setStatus(a.getStatus());
                b.setLocalPath(a.getLocalPath());
                b.setOwnerId(a.getOwnerId());
                b.setIsChecked(a.isChecked());
                b.setMsgReferenceType(a.getMsgReferenceType()!=null? a.getMsgReferenceType().getNumber() : null);
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Writes only the flat group columns. The member list, property, bulletin and chat setting are
     * not written by this method.
     */
    public static void shallowCopyGroupInfoToPersist(GroupInfoBean a, GroupInfoBeanPersist b, boolean includeIdField){

        if (a != null && b != null) {
            try{
                LogUtil.d(TAG, "DeepCopyUtil::shallowCopyGroupInfoBeanB2P.");
                if(includeIdField) b.setId(a.getId());

                b.setGroupId(a.getGroupId());
                // There is no null check on the group type. When it is null, getNumber() throws,
                // and the name, owner, avatar, counts, description and avatar path are all
                // skipped; only the id and groupId have been written by then.
                b.setGroupType(a.getGroupType().getNumber());
                b.setGroupName(a.getGroupName());
                b.setGroupOwnerId(a.getGroupOwnerId());

                b.setGroupAvatar(a.getGroupAvatar());

                b.setGroupMemberCount(a.getGroupMemberCount());
                b.setStrDescription(a.getStrDescription());

                b.setMaxGroupMemberCount(a.getMaxGroupMemberCount());

                b.setGroupAvatarPath(a.getGroupAvatarPath());
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Writes the group id, bulletin text and update time. The id is written only when
     * includeIdField is true.
     */
    public static void shallowCopyGroupBulletinToPersist(GroupBulletinBean a, GroupBulletinBeanPersist b, boolean includeIdField){
        if (a != null && b != null) {
            try{
                if(includeIdField) b.setId(a.getId());
                b.setGroupId(a.getGroupId());
                b.setBulletin(a.getBulletin());
                b.setUpdateTime(a.getUpdateTime());
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Copies the car and location fields as they are, nulls included. The restricted gender is the
     * only field guarded, so a null gender leaves b's stored number unchanged.
     */
    public static void shallowCopyGroupPropertyToPersist(GroupPropertyBean a, GroupPropertyBeanPersist b, boolean includeIdField){
        if (a != null && b != null) {
            try{
                if(includeIdField) b.setId(a.getId());
                b.setCarBrandId(a.getCarBrandId());
                b.setCarCategoryId(a.getCarCategoryId());
                b.setGroupLocationLevel1(a.getGroupLocationLevel1());
                b.setGroupLocationLevel2(a.getGroupLocationLevel2());
                if(a.getRestrictedGender()!=null) b.setRestrictedGender(a.getRestrictedGender().getNumber());
                b.setCarBrandDisplayName(a.getCarBrandDisplayName());
                b.setCarCategoryDisplayName(a.getCarCategoryDisplayName());
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Appends one GroupInfoBean per persisted group without clearing b. A null element makes
     * deepCopyGroupInfo do nothing, so an empty bean is appended for it.
     */
    public static void deepCopyGroupInfoList(List<GroupInfoBeanPersist> a, List<GroupInfoBean> b){
        if (a != null && b != null) {
            try{
                for(GroupInfoBeanPersist aPojo : a) {
                    GroupInfoBean bItem = new GroupInfoBean();
                    deepCopyGroupInfo(aPojo, bItem);
                    b.add(bItem);
                }
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Builds a full group bean: the flat columns, a member list with duplicates removed, and the
     * property, bulletin and chat-setting children. Because one try covers every step, a failure
     * leaves the fields before it set and the rest unset.
     */
    public static void deepCopyGroupInfo(GroupInfoBeanPersist a, GroupInfoBean b){
        if (a != null && b != null) {
            try {
                LogUtil.d(TAG,"DeepCopyUtil::deepCopyGroupInfoBeanP2B.");

                b.setId(a.getId());
                b.setGroupId(a.getGroupId());
                // If this conversion throws, only the id and groupId have been copied, and the
                // members, children and all later fields are skipped.
                b.setGroupType(CotteePbEnum.GroupType.valueOf(a.getGroupType()));
                b.setGroupName(a.getGroupName());
                b.setGroupOwnerId(a.getGroupOwnerId());

                // Members are copied into a fresh list first and then passed through
                // distinctGroupMembers. For example, persisted member ids 5, 7, 5 become a list
                // holding 5 and 7.
                if (a.getGroupMemberList() != null) {
                    List<GroupMemberBean> groupMemberList = new ArrayList<GroupMemberBean>();
                    deepCopyGroupMemberList(a.getGroupMemberList(), groupMemberList);
                    b.setGroupMemberList(distinctGroupMembers(groupMemberList));

                }

                // A new property bean is always set, and the bulletin and chat setting below are
                // handled the same way. When the persisted child is null, the copy does nothing,
                // so b gets an empty bean instead of null.
                GroupPropertyBean groupProperty = new GroupPropertyBean();
                deepCopyGroupProperty(a.getGroupPropertyBeanPersist(), groupProperty);
                b.setGroupProperty(groupProperty);

                b.setGroupAvatar(a.getGroupAvatar());

                b.setGroupMemberCount(a.getGroupMemberCount());
                b.setStrDescription(a.getStrDescription());

                GroupBulletinBean groupBulletinBean = new GroupBulletinBean();
                deepCopyGroupBulletin(a.getGroupBulletinBeanPersist(), groupBulletinBean);
                b.setBulletin(groupBulletinBean);

                ChatSettingBean chatSettingBean = new ChatSettingBean();
                deepCopyChatSetting(a.getChatSettingBeanPersist(), chatSettingBean);
                b.setChatSetting(chatSettingBean);

                b.setMaxGroupMemberCount(a.getMaxGroupMemberCount());

                b.setGroupAvatarPath(a.getGroupAvatarPath());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    // Keeps only the first member for each id, in list order.
    private static List<GroupMemberBean> distinctGroupMembers(List<GroupMemberBean> groupMemberBeans) {
        // Example: members whose ids are 3, null, 3, null come out as the 3 and the first null,
        // since a HashSet stores null once. A null element throws, and the members kept so far are
        // returned.
        List<GroupMemberBean> deDupGroupMemberBeans = new ArrayList<GroupMemberBean>();
        try {
            // The set holds getId() values, so members are matched on that id.
            Set<Long> userIds = new HashSet<Long>();
            for (GroupMemberBean groupMemberBean : groupMemberBeans) {
                if(!userIds.contains(groupMemberBean.getId())) {
                    userIds.add(groupMemberBean.getId());
                    deDupGroupMemberBeans.add(groupMemberBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E]" + e.getMessage());
        }
        return deDupGroupMemberBeans;
    }

    /**
     * Copies the group id, bulletin text and update time. The bulletin id is not set here,
     * although shallowCopyGroupBulletinToPersist can write it.
     */
    protected static void deepCopyGroupBulletin(GroupBulletinBeanPersist a, GroupBulletinBean b){
        if (a != null && b != null) {
            try{
                b.setGroupId(a.getGroupId());
                b.setBulletin(a.getBulletin());
                b.setUpdateTime(a.getUpdateTime());
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * The null check sits inside the try, and a null argument is logged instead of silently
     * ignored. Each field is copied only when non-null, so b's defaults survive missing columns.
     */
    private static void deepCopyGroupProperty(GroupPropertyBeanPersist a, GroupPropertyBean b){
        try {
            LogUtil.d(TAG, "deepCopyGroupPropertyP2B.");
            if (a != null && b != null) {
                if(a.getCarBrandId() != null) b.setCarBrandId(a.getCarBrandId());
                if(a.getCarCategoryId() != null) b.setCarCategoryId(a.getCarCategoryId());
                if(a.getGroupLocationLevel1() != null) b.setGroupLocationLevel1(a.getGroupLocationLevel1());
                if(a.getGroupLocationLevel2() != null) b.setGroupLocationLevel2(a.getGroupLocationLevel2());
                // The restricted gender is stored as a number and rebuilt with Gender.valueOf, the
                // same conversion deepCopyUserDetailInfo uses.
                if(a.getRestrictedGender()!=null) b.setRestrictedGender(CotteePbEnum.Gender.valueOf(a.getRestrictedGender()));
                if(a.getCarBrandDisplayName() != null) b.setCarBrandDisplayName(a.getCarBrandDisplayName());
                if(a.getCarCategoryDisplayName() != null) b.setCarCategoryDisplayName(a.getCarCategoryDisplayName());
            }else {
                LogUtil.d(TAG, "deepCopyGroupPropertyP2B. a == null");
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.d(TAG, "[E]" + e.getMessage());
        }
    }

    /**
     * Copies the member columns unchanged. Called once per element by deepCopyGroupMemberList.
     */
    public static void deepCopyGroupMember(GroupMemberBeanPersist a, GroupMemberBean b) {
        if (a != null && b != null) {
            try{
                b.setId(a.getId());
                b.setGroupId(a.getGroupId());
                b.setUserId(a.getUserId());
                b.setDisplayName(a.getDisplayName());
                b.setUserAvatar(a.getUserAvatar());
                b.setUserAvatarPath(a.getUserAvatarPath());
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Unlike deepCopyGroupMember, this method does not write the group id, so b keeps the groupId
     * it already has. With includeIdField false, the id is kept as well.
     */
    public static void shallowCopyGroupMemberToPersist(GroupMemberBean a, GroupMemberBeanPersist b, boolean includeIdField){
        if (a != null && b != null) {
            try{
                if(includeIdField) b.setId(a.getId());
                b.setUserId(a.getUserId());
                b.setDisplayName(a.getDisplayName());
                b.setUserAvatar(a.getUserAvatar());
                b.setUserAvatarPath(a.getUserAvatarPath());
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Copies the request columns and rebuilds the status and the version-info type from their
     * stored values. A failure in either conversion skips every field after it.
     */
    public static void deepCopyRequestInfo(RequestInfoBeanPersist a, RequestInfoBean b){
        if (a != null && b != null) {
            try{
                b.setId(a.getId());
                b.setUserId(a.getUserId());
                b.setPeerUserId(a.getPeerUserId());
                b.setGroupId(a.getGroupId());
                b.setRequestMessage(a.getRequestMessage());
                b.setRequestTime(a.getRequestTime());
                b.setGroupName(a.getGroupName());
                // The status is rebuilt by RequestInfoBean.STATUS.parse from the value written by
                // shallowCopyRequestInfoToPersist, which is the constant's ordinal.
                b.setStatus(RequestInfoBean.STATUS.parse(a.getStatus()));
                b.setUserName(a.getUserName());
                // The bean's avatar comes from the persisted avatar-path column, and the reverse
                // copy writes it back to that same column.
                b.setUserAvatar(a.getUserAvatarPath());
                b.setChecked(a.getIsChecked());
                b.setRequestVersionInfoType(CotteePbEnum.RequestVersionInfoType.valueOf(a.getType()));
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, "[E]" + e.getMessage());
            }
        }
    }

    /**
     * Writes the request columns back. The status and the version-info type have no null check, so
     * a null value throws and the user name, avatar and checked flag are not written.
     */
    public static void shallowCopyRequestInfoToPersist(RequestInfoBean a, RequestInfoBeanPersist b, boolean includeIdField){
        if (a != null && b != null) {
            try{
                if(includeIdField) b.setId(a.getId());
                b.setUserId(a.getUserId());
                b.setPeerUserId(a.getPeerUserId());
                b.setGroupId(a.getGroupId());
                b.setRequestMessage(a.getRequestMessage());
                b.setRequestTime(a.getRequestTime());
                b.setGroupName(a.getGroupName());
                // The status is stored as its ordinal, so reordering the STATUS constants would
                // change the meaning of rows already stored.
                b.setStatus(a.getStatus().ordinal());
                b.setType(a.getRequestVersionInfoType().getNumber());
                b.setUserName(a.getUserName());
                b.setUserAvatarPath(a.getUserAvatar());
                b.setIsChecked(a.isChecked());
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Unlike the other copiers, this one has no null check and no try block, so a null a or b
     * throws to the caller. Only the id (when includeIdField is true) and the remark name are
     * written.
     */
    public static void shallowCopyContactInfoToPersist(ContactInfoBean a, ContactInfoBeanPersist b, boolean includeIdField){
        if(includeIdField) b.setId(a.getId());
        b.setRemarkName(a.getRemarkName());
    }

    /**
     * Writes every car column. The id is written only when includeIdField is true, and null values
     * are copied as they are.
     */
    public static void shallowCopyCarInfoToPersist(CarInfoBean a, CarInfoBeanPersist b, boolean includeIdField){
        if (a != null && b != null) {
            try{
                if(includeIdField) b.setId(a.getId());


                b.setUserId(a.getUserId());
                b.setCarId(a.getCarId());
                b.setCarPlateNo(a.getCarPlateNo());
                b.setCarVin(a.getCarVin());
                b.setCarBrandId(a.getCarBrandId());
                b.setCarCategoryId(a.getCarCategoryId());
                b.setCarVolume(a.getCarVolume());
                b.setCarAge(a.getCarAge());
                b.setCarRegisterTime(a.getCarRegisterTime());
                b.setUserRegisterTime(a.getUserRegisterTime());
                b.setCarBrandDisplayName(a.getCarBrandDisplayName());
                b.setCarCategoryDisplayName(a.getCarCategoryDisplayName());

            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Mirror of shallowCopyCarInfoToPersist for reading: it always copies the id, then the same
     * car columns, nulls included.
     */
    public static void deepCopyCarInfo(CarInfoBeanPersist a, CarInfoBean b){
        if (a != null && b != null) {
            try{
                b.setId(a.getId());

                b.setUserId(a.getUserId());
                b.setCarId(a.getCarId());
                b.setCarPlateNo(a.getCarPlateNo());
                b.setCarVin(a.getCarVin());
                b.setCarBrandId(a.getCarBrandId());
                b.setCarCategoryId(a.getCarCategoryId());
                b.setCarVolume(a.getCarVolume());
                b.setCarAge(a.getCarAge());
                b.setCarRegisterTime(a.getCarRegisterTime());
                b.setUserRegisterTime(a.getUserRegisterTime());
                b.setCarBrandDisplayName(a.getCarBrandDisplayName());
                b.setCarCategoryDisplayName(a.getCarCategoryDisplayName());
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.d(TAG, e.getMessage());
            }
        }
    }

}
