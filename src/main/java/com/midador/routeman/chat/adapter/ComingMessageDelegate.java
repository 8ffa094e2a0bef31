/*
 * Renders incoming chat messages that come from neither the assistant nor the system source. It
 * fills the base layout and then adds the sender name, the unread-audio marker and the download
 * progress. The chat target decides how a row is drawn. For a group, the sender's name and avatar
 * come from the group's cached member list. Otherwise the target object supplies the avatar
 * itself. convert runs the base binding first, then the name, the unread marker and the content or
 * progress step, in that order.
 */
package com.midador.routeman.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.voice.VoiceAnimationHelper;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.utils.image.AvatarLoader;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 接收消息
 */

public class ComingMessageDelegate extends BaseChatMsgDelegate {

    private Context context;
    private LruCache<Integer, Bitmap> imageCache;
    private Handler uiHandler;
    /**
     * Null or any type other than GroupInfoBean, UserInfoBean, ContactInfoBean or ContactProfile
     * gets no avatar, and only the group type shows sender names.
     */
    private Object chatTarget;

    public ComingMessageDelegate(Context context, OnChatItemClickListener clickListener, LruCache<Integer, Bitmap> imageCache, LruCache<Long, Bitmap> audioBitmapCache, Handler uiHandler, Object chatTarget) {
        super(context, clickListener, audioBitmapCache, uiHandler);
        this.context = context;
        this.imageCache = imageCache;
        this.uiHandler = uiHandler;
        this.chatTarget = chatTarget;
    }

    /**
     * Uses the ContactProfile.loadUniqueId result for the sender id when it is non-empty.
     * Otherwise it falls back to the trimmed display name of the matching group member. If no
     * member matches, the original null or empty result is returned unchanged.
     */
    private String resolveSenderName(ChatMsgItem chatMsgItem) {
        String senderName = ContactProfile.loadUniqueId(chatMsgItem.getMessageData().getFromUserID());

        if (senderName == null || senderName.isEmpty()) {
            GroupMemberBean senderMember = findGroupMember(chatMsgItem);
            if (senderMember != null) {
                senderName = senderMember.getDisplayName().trim();
            }
        } else {
            senderName = senderName.trim();
        }
        return senderName;
    }


    /**
     * Shows the name label only for a group target whose chat setting explicitly enables screen
     * names and only when the sender name resolves to non-null. The setting is checked for null
     * before unboxing. Every other case sets the label to GONE, so a recycled row never keeps an
     * old name. An empty resolved name still shows an empty label.
     */
    private void bindImage(final ChatMsgItem chatMsgItem, final ViewHolder holder) {
        //is group?
        if (chatTarget == null || !(chatTarget instanceof GroupInfoBean)) {
            holder.getView(R.id.chatMsgGroupName).setVisibility(View.GONE);
            return;
        }
        GroupInfoBean groupInfo = (GroupInfoBean) chatTarget;
        //do we show names?
        if (groupInfo.getChatSetting() == null || groupInfo.getChatSetting().isDisplayScreenNames() == null ||
                !groupInfo.getChatSetting().isDisplayScreenNames() || resolveSenderName(chatMsgItem) == null) {
            holder.getView(R.id.chatMsgGroupName).setVisibility(View.GONE);
            return;
        }

        String senderName = resolveSenderName(chatMsgItem);
        if (senderName == null) {
            holder.getView(R.id.chatMsgGroupName).setVisibility(View.GONE);
            return;
        }

        holder.getView(R.id.chatMsgGroupName).setVisibility(View.VISIBLE);
        holder.setText(R.id.chatMsgGroupName, senderName);
    }


    /**
     * 设置语音内容
     *
     * @param chatMsgItem
     */
    private void bindAudio(final ChatMsgItem chatMsgItem,ViewHolder holder) {
        // Audio and picture messages whose status is ongoing or unset show only the progress view,
        // with all content hidden. Every other message hides the progress view and binds its
        // content.
        if(
                (chatMsgItem.getMessageData().getMsgContentType().equals(CotteePbEnum.MsgContentType.AUDIO)
                        || chatMsgItem.getMessageData().getMsgContentType().equals(CotteePbEnum.MsgContentType.PICTURE))
                && (chatMsgItem.getMessageData().isStatusOngoing() || chatMsgItem.getMessageData().isStatusUnset())
                ) {
            // audio/image files is transfering(downloading)
            hideAllContent(holder);
            holder.getView(R.id.chatMsgProgress).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.chatMsgProgress).setVisibility(View.GONE);
            bindContent(chatMsgItem, holder);
        }
    }

    /**
     * The marker is set in every branch, so a recycled row never inherits another message's state.
     * It shows only for audio messages that MessageProvider has not marked as read.
     */
    private void bindAudioIcon(ChatMsgItem chatMsgItem,ViewHolder holder){
        // show unread icon
        if (chatMsgItem.getMessageData().getMsgContentType() == CotteePbEnum.MsgContentType.AUDIO) {
            if (!MessageProvider.getInstance().isMessageRead(chatMsgItem.getMessageData().getId())) {
                holder.getView(R.id.chatMsgContentAudio).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.chatMsgContentAudio).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.chatMsgContentAudio).setVisibility(View.GONE);
        }
    }


    /**
     * Requires base acceptance, an incoming item, and a source type that is neither ASSISTANT nor
     * SYSTEM, so this delegate does not draw incoming assistant or system messages.
     */
    @Override
    public boolean isForViewType(ChatMsgItem chatMsgItem, int position) {
        return super.isForViewType(chatMsgItem, position) &&
                !CotteePbEnum.MsgSourceType.ASSISTANT.equals(chatMsgItem.getMessageData().getMsgSourceType()) &&
                !CotteePbEnum.MsgSourceType.SYSTEM.equals(chatMsgItem.getMessageData().getMsgSourceType()) && chatMsgItem.isComing();
    }

    /**
     * 重写convert()方法，用于填充具体数据
     *
     * @param holder
     * @param chatMsgItem
     * @param position
     */
    @Override
    public void convert(ViewHolder holder, ChatMsgItem chatMsgItem, int position) {
        // bindAudio runs last because it decides the final content state: it either hides all
        // content for a pending download or binds the content.
        super.convert(holder, chatMsgItem, position);
        bindImage(chatMsgItem, holder);
        bindAudioIcon(chatMsgItem,holder);
        bindAudio(chatMsgItem,holder);
    }


    /**
     * 设置头像
     *
     * @param chatMsgItem
     * @param holder
     */
    @Override
    protected void onBind(final ChatMsgItem chatMsgItem, final ViewHolder holder) {
        // For a group, the avatar comes from the sender's cached member entry, which is null if
        // the sender is not in the list. For one-to-one chats it comes from the target itself. A
        // null target or any other type leaves the avatar view untouched.
        if (chatTarget == null) {
            return;
        }

        if (chatTarget instanceof GroupInfoBean) {//from group
            GroupMemberBean fromMemberBean = findGroupMember(chatMsgItem);
            AvatarLoader.getInstance().loadAvatarWithCache(context, holder.getView(R.id.chatMsgHeader), fromMemberBean, imageCache, uiHandler);
        } else if (chatTarget instanceof UserInfoBean ||//1v1
                chatTarget instanceof ContactInfoBean ||
                chatTarget instanceof ContactProfile
        ) {
            AvatarLoader.getInstance().loadAvatarWithCache(context, holder.getView(R.id.chatMsgHeader), chatTarget, imageCache, uiHandler);
        }
    }

    /**
     * Only swaps the reference; rows already bound keep their old name and avatar until they are
     * bound again.
     */
    public void setChatTarget(Object chatTarget) {
        this.chatTarget = chatTarget;
    }

    /**
     * find cached groupMember from this groupInfo by id
     * @param chatMsgItem
     * @return
     */
    private GroupMemberBean findGroupMember(ChatMsgItem chatMsgItem) {
        // Scans the group's cached member list for the first member whose user id equals the
        // sender id. Returns null for a non-group target or when no member matches.
        GroupMemberBean groupMemberBean = null;
        int fromUserId = chatMsgItem.getMessageData().getFromUserID();

        if (chatTarget != null && chatTarget instanceof GroupInfoBean) {
            GroupInfoBean groupInfoBean = (GroupInfoBean) chatTarget;
            List<GroupMemberBean> cachedGroupMemberList = groupInfoBean.getGroupMemberList();
            for (GroupMemberBean groupMember : cachedGroupMemberList) {
                if (groupMember.getUserId() == fromUserId) {
                    groupMemberBean = groupMember;
                    break;
                }
            }
        }

        return groupMemberBean;
    }

    /**
     * 语音播放动画效果处理
     *
     * @param position
     * @param voiceAnimationHelper
     * @param holder
     */
    @Override
    protected void onAudioPlaying(int position, VoiceAnimationHelper voiceAnimationHelper, ViewHolder holder) {
        // Incoming rows use the left-side voice animation; the send delegate uses the right-side
        // one.
        voiceAnimationHelper.startLeftAnimation(position, holder);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_chatmsg_coming;
    }
}
