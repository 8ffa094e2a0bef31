/*
 * Renders messages sent by the current user: it accepts every item the base delegate accepts that
 * is not incoming. It binds the content, then shows a progress view while sending is ongoing or a
 * status view when sending failed. The avatar always comes from the logged-in user's profile, and
 * audio playback uses the right-side animation.
 */
package com.midador.routeman.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.routeman.R;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.voice.VoiceAnimationHelper;
import com.midador.routeman.utils.image.AvatarLoader;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 发送消息
 */

public class SendMessageDelegate extends BaseChatMsgDelegate {
    private Context context;
    private LruCache<Integer, Bitmap> imageCache;
    private Handler uiHandler;

    public SendMessageDelegate(Context context, OnChatItemClickListener clickListener, LruCache<Integer, Bitmap> imageCache, LruCache<Long, Bitmap> audioBitmapCache, Handler uiHandler) {
        super(context, clickListener, audioBitmapCache, uiHandler);
        this.context = context;
        this.imageCache = imageCache;
        this.uiHandler = uiHandler;
    }

    /**
     * Both indicator views are cleared before each bind, so a recycled row never keeps an earlier
     * message's indicator.
     */
    private void resetStatusViews(ViewHolder holder) {
        holder.getView(R.id.chatMsgProgress).setVisibility(View.GONE);
        holder.getView(R.id.chatMsgStatus).setVisibility(View.GONE);
    }

    @Override
    public boolean isForViewType(ChatMsgItem chatMsgItem, int position) {
        return super.isForViewType(chatMsgItem, position) && !chatMsgItem.isComing();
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
        super.convert(holder, chatMsgItem, position);

        MessageDataBean messageDataBean = chatMsgItem.getMessageData();
        bindContent(chatMsgItem, holder);
        bindStatus(messageDataBean, holder);
    }

    /**
     * Ongoing is checked before failed, so a message reporting both shows only progress. Any other
     * status leaves both views hidden.
     */
    private void bindStatus(MessageDataBean messageDataBean, ViewHolder holder) {
        resetStatusViews(holder);
        if (messageDataBean.isStatusOngoing()) {// ongoing
            holder.getView(R.id.chatMsgProgress).setVisibility(View.VISIBLE);
        } else if (messageDataBean.isStatusFail()) {
            holder.getView(R.id.chatMsgStatus).setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示用户图像
     *
     * @param chatMsgItem
     * @param holder
     */
    @Override
    protected void onBind(final ChatMsgItem chatMsgItem, final ViewHolder holder) {
        // Builds a new UserInfoBean from the logged-in user's proto on every bind; the delegate
        // does not keep one.
        UserInfoBean selfInfo = new UserInfoBean(LoginCredentialManager.getInstance().getUserInfoBean().transBeanToProto());
        AvatarLoader.getInstance().loadAvatarWithCache(
                context, holder.getView(R.id.chatMsgHeader), selfInfo, imageCache, uiHandler);
    }

    /**
     * 语音播放动画处理
     *
     * @param position
     * @param voiceAnimationHelper
     * @param holder
     */
    @Override
    protected void onAudioPlaying(int position, VoiceAnimationHelper voiceAnimationHelper, ViewHolder holder) {
        voiceAnimationHelper.startRightAnimation(position, holder);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_chatmsg_send;
    }
}
