/*
 * A dialog-list adapter that installs an emotion delegate when it is constructed. Each dialog's
 * message text is then set from SpanStringUtils.getEmotionContentDefut for that TextView and text,
 * instead of as the raw string.
 */
package com.midador.routeman.chat.adapter;

import android.widget.TextView;

import com.midador.routeman.utils.emotionkeyboard.utils.SpanStringUtils;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;

/**
 *  表情处理
 */
public class EmotionDialogsAdapter<DIALOG extends IDialog> extends DialogsListAdapter<DIALOG>{
    public EmotionDialogsAdapter(int itemLayoutId, ImageLoader imageLoader) {
        super(itemLayoutId,imageLoader);
        setEmotionDelegate(new EmotionDelegate() {
            @Override
            public void setEmotionMsg(TextView tvContent, String text) {
                tvContent.setText(SpanStringUtils.getEmotionContentDefut(tvContent,text));
            }
        });
    }
}
