/*
 * Builds chat list conversations from message beans in three forms: owner or assistant messages,
 * one-to-one contact chats and group chats. Each form turns the message into a Message2 preview,
 * replacing audio and picture content with localized labels. It reads the unread count from
 * MessageProvider by the message's owner ID and, for contact and group chats, takes the mute flag
 * from their chat settings. Callers reach it through a lazily created shared instance.
 */
package com.midador.routeman.chat.model;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.assistant.AssistantUtils;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.services.RouteManApplication;

import java.util.ArrayList;
import java.util.Date;

public class ConversationFactory {
    private static final String TAG = "RouteMan_" + ConversationFactory.class.getSimpleName();

    private static ConversationFactory instance = null;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ConversationFactory getInstance() {
        if (instance == null)
            instance = new ConversationFactory();
        return instance;
    }

    private Message2 toMessage(MessageDataBean msg) {
        // The preview has no sender; the message ID becomes the preview ID, and the creation time
        // is read as epoch milliseconds by Date.
        return new Message2(String.valueOf(msg.getMessageId()), null, getMessageText(msg), new Date(msg.getCreateTime()));
    }

    private String getMessageText(MessageDataBean msg) {
        // Must not return null, because isEmpty is called on it.
        String text = msg.getContentOrFileName();
        // Empty text stays empty, which lets toGroupMessage skip sender lookup for empty previews.
        if (!text.isEmpty()) {
            if (msg.getMsgContentType().equals(CotteePbEnum.MsgContentType.AUDIO)) {
                text = RouteManApplication.getAppContext().getResources().getString(R.string.chat_audio);
            } else if (msg.getMsgContentType().equals(CotteePbEnum.MsgContentType.PICTURE)) {
                text = RouteManApplication.getAppContext().getResources().getString(R.string.chat_picture);
            }
        }
        return text;
    }

    private Message2 toGroupMessage(MessageDataBean msg, GroupInfoBean group) {
        String groupContactMemberName = null;
        String text = getMessageText(msg);

        // A sender name is looked up only when the group is known, the sender is not the logged-in
        // user and there is preview text, so own messages show no name.
        if (group != null && msg.getFromUserID() != RouteManApplication.getLoginUserId() && !text.isEmpty()) {
            groupContactMemberName = ContactProfile.loadUniqueId(msg.getFromUserID());
            // Falls back to scanning the group members when the profile yields null or an empty
            // string; if no member ID matches, the name stays null.
            if (groupContactMemberName == null || groupContactMemberName.isEmpty()) {
                for (Object obj : group.getGroupMemberList()) {
                    GroupMemberBean g = (GroupMemberBean)obj;
                    if (g.getUserId() == msg.getFromUserID()) {
                        groupContactMemberName = g.getDisplayName().trim();
                        break;
                    }
                }
            } else {
                groupContactMemberName = groupContactMemberName.trim();
            }
        }

        // The User is keyed by the message ID, not the sender ID.
        User user = new User(String.valueOf(msg.getMessageId()), groupContactMemberName, null);

        return new Message2(String.valueOf(msg.getMessageId()), user, text, new Date(msg.getCreateTime()));
    }

    public Conversation createConversation(MessageDataBean msg) {
        // When the sender is the owner, for example fromUserID 42 and ownerId 42, the dialog is
        // named after the sender and the preview comes from AssistantUtils; otherwise the
        // assistant name and a plain preview are used.
        String dialogName = (msg.getFromUserID() == msg.getOwnerId()) ? msg.getFromUserDisplayName() : AssistantUtils.getAssistantName();
        Message2 lastMessage = (msg.getFromUserID() == msg.getOwnerId()) ? AssistantUtils.toAssistantMessage(msg) : toMessage(msg);
        return new Conversation(
                String.valueOf(msg.getOwnerId()),
                dialogName,
                null,
                new ArrayList<>(),
                lastMessage,
                MessageProvider.getInstance().getUncheckedCountByOwnerId(msg.getOwnerId()),
                msg,
                msg.getMsgSourceType(),
                AssistantUtils.isAssistantEnabled()
            );
    }

    public Conversation createContactConversation(MessageDataBean msg, Object contactObject) {
        UserInfoBean contactUser = null;
        ContactInfoBean contactInfo = null;
        ContactProfile contactProfile = null;

        // Any other object type leaves all three references null, giving an empty name.
        if (contactObject instanceof ContactInfoBean) {
            contactInfo = (ContactInfoBean)contactObject;
            contactUser = contactInfo.getContactUserInfo();
        } else if (contactObject instanceof UserInfoBean) {
            contactUser = (UserInfoBean)contactObject;
        } else if (contactObject instanceof ContactProfile) {
            contactProfile = (ContactProfile)contactObject;
        }

        // A ContactInfoBean's remark name wins; a null or empty remark falls back to the contact
        // user's nickname.
        String contactName = (null != contactInfo) ? contactInfo.getRemarkName() : "";
        if ((null == contactName || contactName.isEmpty()) && contactUser != null) {
            contactName = contactUser.getNickName();
        } else if (contactProfile != null){
            contactName = ContactProfile.loadUniqueId(contactProfile.getId().intValue());
            // Only a null result falls back to the email; an empty unique ID is kept.
            if (contactName == null) {
                contactName = contactProfile.getEmail();
            }
        }

        Conversation cvstn = new Conversation(
                String.valueOf(msg.getOwnerId()),
                contactName,
                null,
                new ArrayList<>(),
                toMessage(msg),
                MessageProvider.getInstance().getUncheckedCountByOwnerId(msg.getOwnerId()),
                msg,
                contactObject,
                isMuted(contactObject)
            );

        return cvstn;
    }

    public Conversation createGroupConversation(MessageDataBean msg, GroupInfoBean group) {
        Conversation cvsgrp = new Conversation(
                String.valueOf(msg.getOwnerId()),
                (null != group) ? group.getGroupName() : "",
                null,
                null,
                toGroupMessage(msg, group),
                MessageProvider.getInstance().getUncheckedCountByOwnerId(msg.getOwnerId()),
                msg,
                group,
                isMuted(group)
            );

        return cvsgrp;
    }

    private boolean isMuted(Object obj) {
        // Objects that are neither ContactInfoBean nor GroupInfoBean are checked against this
        // fresh bean, so their result depends on its default isMute value.
        ChatSettingBean chatSetting = new ChatSettingBean();
        if (obj instanceof ContactInfoBean)
            chatSetting = ((ContactInfoBean) obj).getChatSetting();
        else if (obj instanceof GroupInfoBean)
            chatSetting = ((GroupInfoBean) obj).getChatSetting();
        // A null setting or a null isMute value counts as not muted; only an explicit true mutes.
        return ((chatSetting != null)
                && (chatSetting.isMute() != null)
                && (chatSetting.isMute().booleanValue())
        );
    }
}
