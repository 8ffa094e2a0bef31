/*
 * Builds a SpannableString whose given range is clickable, coloured and optionally underlined, and
 * forwards clicks to a small callback interface. The clicks reach the span only when the TextView
 * displaying it has a movement method such as LinkMovementMethod.
 */
package com.midador.routeman.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class SpanUtils {

    /**
     * A callback without arguments, so the handler does not receive the clicked View.
     */
    public interface SpanClickListener {
        void onClick();
    }

    /**
     * 创建一个带有点击事件监听器的 SpannableString 对象。
     *
     * @param text     要设置样式的文本
     * @param color    文本颜色
     * @param underline 文本是否带下划线
     * @param start    样式起始位置
     * @param end      样式结束位置
     * @param listener 点击事件监听器
     * @return 带有点击事件监听器的 SpannableString 对象
     */
    public static SpannableString createClickableSpan(CharSequence text, final int color, final boolean underline,
                                                      int start, int end, final SpanClickListener listener) {
        SpannableString spannableString = new SpannableString(text);
        // A null listener leaves the range styled but makes clicks do nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Because this does not call the superclass, the default link colour and underline
                // are not applied. Underlining follows the flag, and colour comes only from the
                // ForegroundColorSpan.
                ds.setUnderlineText(underline);
            }
        };
        // Both spans cover the same half-open range [start, end). The indices must lie within the
        // text, or setSpan throws.
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
