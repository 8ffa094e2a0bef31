/*
 * Holds the shared binding for ordinary chat bubbles: item type 0 with a message id that
 * MessageProvider has not marked as an event. convert stores the holder on the item, runs the
 * onBind hook for subclasses, and then wires click and long-click listeners that forward to the
 * OnChatItemClickListener. bindContent is protected and is not called in this class. It hides
 * every content view and then shows exactly one branch by content type: an emotion image from the
 * assets, an audio bubble sized by duration, a picture from the shared cache or Glide, or
 * emoji-spanned text. getItemViewLayoutId returns 0, so a subclass supplies a layout that must
 * contain every view id used here.
 */
package com.midador.routeman.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.helper.BitmapUtils;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.voice.VoiceAnimationHelper;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.utils.emotionkeyboard.utils.EmotionUtils;
import com.midador.routeman.utils.emotionkeyboard.utils.SpanStringUtils;
import com.midador.routeman.utils.image.GlideHelper;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;

public class BaseChatMsgDelegate implements ItemViewDelegate<ChatMsgItem> {
    private static final String TAG = "RouteMan_" + BaseChatMsgDelegate.class.getSimpleName();

    //logic related
    private OnChatItemClickListener listener;
    /**
     * There is one player per delegate, shared by every row it binds; bindAudio stops it before
     * passing it to onAudioPlaying.
     */
    private VoiceAnimationHelper voicePlayer;
    private WindowManager windowManager;
    private Context context;

    //ui related optimize
    private LruCache<Long, Bitmap> bitmapCache;

    /**
     * The mainHandler argument is not stored. bitmapCache is shared with the adapter and the other
     * delegate and is keyed by message id.
     */
    public BaseChatMsgDelegate(Context ctx, OnChatItemClickListener l, LruCache<Long, Bitmap> bitmapCache, Handler mainHandler) {
        this.context = ctx;
        this.listener = l;
        // getSystemService may return null here; setAudioWidth guards for that case.
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.bitmapCache = bitmapCache;
        this.voicePlayer = new VoiceAnimationHelper(context);
    }

    /**
     * 显示语音
     */
    private void bindAudio(final ChatMsgItem item, final ViewHolder holder) {
        // The selected item is the one whose audio should play: current playback is stopped first,
        // and then the subclass hook receives the duration and the shared player.
        if (item.isSelected()) {
            holder.getView(R.id.fl_voice_anim).setVisibility(View.VISIBLE);
            stopVoice();
            onAudioPlaying(item.getMessageData().getDuration(), voicePlayer, holder);
        } else {
            holder.getView(R.id.fl_voice_anim).setVisibility(View.GONE);
        }
    }

    //展示图片
    private void bindImage(final ChatMsgItem item, final ViewHolder holder) {
        // 显示图片
        final MessageDataBean messageData = item.getMessageData();
        // Tagging the image view with this message lets the asynchronous Glide callback check
        // whether a recycled holder still shows the same message before it paints.
        holder.getView(R.id.chatMsgContentImage).setTag(messageData);
        // On a cache hit the processed bitmap is shown immediately and the v_replace placeholder,
        // made visible by bindContent, is hidden again.
        if (bitmapCache.get(messageData.getId()) != null && holder.getView(R.id.chatMsgContentImage).getTag().equals(messageData)) {
            holder.setImageBitmap(R.id.chatMsgContentImage, bitmapCache.get(messageData.getId()));
            holder.getView(R.id.v_replace).setVisibility(View.GONE);
        } else {
            // With no local path nothing is loaded, and the placeholder stays visible.
            if (messageData.getLocalPath() == null)
                return;

            // The Glide load is skipped when CommonUtils reports the context as unusable.
            if (CommonUtils.isContextInvalid(context))
                return;

            GlideHelper.with(context)
                    .asBitmap().load(messageData.getLocalPath()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The bitmap is rounded with radius 12 plus a shadow before caching, so cache
                    // hits skip this work. The result is cached even if the view has since been
                    // rebound, so a later bind of this message hits the cache.
                    Bitmap saveBmp = BitmapUtils.toRoundedBitmapWithShadow(context, resource, 12);
                    bitmapCache.put(messageData.getId(), saveBmp);
                    // The image is painted only if the holder is still tagged with this message;
                    // otherwise a scrolled-away row would show the wrong picture.
                    if (holder.getView(R.id.chatMsgContentImage).getTag().equals(messageData)) {
                        holder.setImageBitmap(R.id.chatMsgContentImage, bitmapCache.get(messageData.getId()));
                        holder.getView(R.id.v_replace).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewLayoutId() {
        // A layout id of 0 means this class has no layout of its own; subclasses override it.
        return 0;
    }

    @Override
    public boolean isForViewType(ChatMsgItem item, int position) {
        // This is EventMsgDelegate's test with hasEvent negated, so a type-0 message with an id
        // never matches both delegates.
        return (item.getMsgItemType() == 0) && item.getMessageData() != null && item.getMessageData().getId() != null && !MessageProvider.getInstance().hasEvent(item.getMessageData().getId());
    }

    /**
     * 消息的内容
     */
    protected void bindContent(ChatMsgItem item, ViewHolder holder) {
        MessageDataBean messageDataBean = item.getMessageData();
        // Recycled holders may still show views from a different content type, so everything is
        // hidden before one branch turns its views back on.
        hideAllContent(holder);
        if (messageDataBean.getMsgContentType() == CotteePbEnum.MsgContentType.EMOTION) {
            // An empty path means the content is not an emotion reference, and the raw content is
            // shown as plain text instead.
            String phrase = EmotionUtils.spliteEmotionStringToGetPath(messageDataBean.getContentOrFileName());
            if (!phrase.equals("")) {
                holder.getView(R.id.chatMsgContentEmotion).setVisibility(View.VISIBLE);
                try {
                    // The asset is decoded on the binding thread; an IOException is only printed,
                    // leaving the emotion view visible but with its old or empty image.
                    holder.setImageBitmap(R.id.chatMsgContentEmotion, BitmapFactory.decodeStream(context.getAssets().open(phrase)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                holder.getView(R.id.chatMsgContent).setVisibility(View.VISIBLE);
                holder.getView(R.id.chatMsgContentText).setVisibility(View.VISIBLE);
                holder.setText(R.id.chatMsgContentText, messageDataBean.getContentOrFileName());
            }

        } else if (messageDataBean.getMsgContentType() == CotteePbEnum.MsgContentType.AUDIO) { //音频显示
            holder.getView(R.id.chatMsgAudio).setVisibility(View.VISIBLE);
            holder.getView(R.id.chatVoiceDuration).setVisibility(View.VISIBLE);
            holder.setText(R.id.chatVoiceTime, String.valueOf(messageDataBean.getDuration()));//展示音频时长
            setAudioWidth(holder, messageDataBean.getDuration());
            // The duration label and width are set before bindAudio, which decides only whether
            // the playing animation shows.
            bindAudio(item, holder);
        } else if (messageDataBean.getMsgContentType() == CotteePbEnum.MsgContentType.PICTURE) { // 显示图片
            holder.getView(R.id.v_replace).setVisibility(View.VISIBLE);
            holder.getView(R.id.chatMsgContentImage).setVisibility(View.VISIBLE);
            bindImage(item, holder);
        } else  //其它消息类型一律按照文本消息显示
        {
            // Any content type not handled above falls back to text, with emotion codes converted
            // to image spans.
            holder.getView(R.id.chatMsgContent).setVisibility(View.VISIBLE);
            holder.getView(R.id.chatMsgContentText).setVisibility(View.VISIBLE);
            holder.setText(R.id.chatMsgContentText, SpanStringUtils.getEmotionContentDefut(holder.getView(R.id.chatMsgContentText), messageDataBean.getContentOrFileName()));
        }
    }

    @Override
    public void convert(ViewHolder holder, final ChatMsgItem item, final int position) {
        // Without message data nothing is bound and no listeners are attached.
        if (item.getMessageData() == null)
            return;

        //保存holder
        item.setTag(holder);
        onBind(item, holder);
        bindClickListeners(holder, position, item);
    }

    /**
     * 隐藏所有视图
     */
    protected void hideAllContent(ViewHolder holder) {
        holder.getView(R.id.chatMsgAudio).setVisibility(View.GONE);
        holder.getView(R.id.chatVoiceDuration).setVisibility(View.GONE);
        holder.getView(R.id.chatMsgContent).setVisibility(View.GONE);
        holder.getView(R.id.chatMsgContentEmotion).setVisibility(View.GONE);
        holder.getView(R.id.chatMsgContentText).setVisibility(View.GONE);
        holder.getView(R.id.chatMsgContentImage).setVisibility(View.GONE);
        holder.getView(R.id.v_replace).setVisibility(View.GONE);
        holder.getView(R.id.fl_voice_anim).setVisibility(View.GONE);
    }

    /**
     * 设置音频显示长度
     */
    private void setAudioWidth(ViewHolder holder, float timeLen) {
        // If windowManager is null the metrics stay at their default, widthPixels is 0, and the
        // bubble width becomes 0.
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null)
            windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The minimum width is W/25, and the maximum is 4W/25.
        float miniWidth = screenWidth * 1.0f / 5.0f / 5.0f;
        float maxWidth = screenWidth * 4.0f / 5.0f / 5.0f;
        // 长度随时长线性增加,以60秒为上限
        float ratio = (maxWidth - miniWidth) * 2.0f / 5.0f * timeLen / 60.0f;
        float mTreasureWidth = (miniWidth + ratio) * 5.0f * 5.0f / 4.0f;
        holder.getView(R.id.chatMsgAudio).getLayoutParams().width = (int) mTreasureWidth;
    }

    /**
     * 设置每项的单击事件监听
     */
    private void bindClickListeners(final ViewHolder holder, final int position, final ChatMsgItem item) {
        // One listener object serves all six views. The position is captured at bind time, so it
        // reflects where the row was when it was bound.
        View.OnClickListener vl = new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, v, position, item);
                }
            }
        };
        holder.getView(R.id.ll_chatmsg).setOnClickListener(vl);
        holder.getView(R.id.chatMsgContentImage).setOnClickListener(vl);
        holder.getView(R.id.chatMsgAudio).setOnClickListener(vl);
        holder.getView(R.id.chatMsgContent).setOnClickListener(vl);
        holder.getView(R.id.chatMsgStatus).setOnClickListener(vl);
        holder.getView(R.id.chatMsgHeader).setOnClickListener(vl);

        //显示建被添加长按事件
        holder.getView(R.id.chatMsgContentText).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, v, position, item);
                }
                return false;
            }
        });

        holder.getView(R.id.chatMsgAudio).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, v, position, item);
                }
                return false;
            }
        });

        holder.getView(R.id.chatMsgContentImage).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, v, position, item);
                }
                return false;
            }
        });

        holder.getView(R.id.chatMsgContentEmotion).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder, v, position, item);
                }
                return false;
            }
        });
    }

    /**
     * stopVoice stops the shared player, which halts whatever any row was playing, not just this
     * row.
     */
    private void stopVoice() {
        voicePlayer.stop();
    }

    /// /////////////////////////////////////////////////// 给子类覆写方法 ///////////////////////////////

    /**
     * 视图 绑定,子类可以添加自己的视图绑定操作
     */
    protected void onBind(ChatMsgItem item, ViewHolder holder) {
    }

    /**
     * 音频正在播放,子类可以添加自己的音频播放处理
     *
     * @param duration 音频时长
     */
    protected void onAudioPlaying(int duration, VoiceAnimationHelper voicePlayer, ViewHolder holder) {
    }
}
