/*
 * Turns bracketed tags such as [smile] in a string into inline images sized to a TextView's font.
 * getEmotionContent finds each tag with a regex and maps it to a file name and asset path through
 * EmotionUtils. It then decodes and scales the PNG and sets an ImageSpan over the tag's
 * characters. getEmotionContentDefut calls it for classic emotions.
 */
package com.midador.routeman.utils.emotionkeyboard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将文字转换成表情的工具类
 */
public class SpanStringUtils {

    /**
     * 不同表情类型的通用方法
     *  @param spanType        表情类型
     * @param context         上下文
     * @param textView        TextView
     * @param originalText    需要加载的表情内容
     */
    public static SpannableString getEmotionContent(int spanType, final Context context, TextView textView, String originalText) {

        /**
         *  SpannableString:可变换字符序列，它是charsequence的一个子类，在简单字符序列的基础上增加了Span，也就是说
         *  我们通过它可以设置一些特殊字符的样式，并且继承不会改变字符在原字符序列的位置，同时它也是一个CharSequence
         *
         * 可以通过在原有序列的位置新增插入或者移除特殊的span，此span可能是一种前景色，下划线，或超链接对象等
         */
        SpannableString spannableString = new SpannableString(originalText);
        /**
         * 正则表达式
         * \[ 表示[
         * ([\u4e00-\u9fa5\\w])+ 表示的是汉字和字母
         * \] 表示 ]
         */
        String zhengze = "\\[([\u4e00-\u9fa5\\w])+\\]";
        //Pattern类基于正则表达式来解析Unicode流和对象字符序列。
        Pattern pattern = Pattern.compile(zhengze);
        //创建给定输入模式和输入序列的匹配器
        Matcher matcher = pattern.matcher(spannableString);
        //matcher.find()每次向下匹配，true表示匹配到，false表示没有找到。
        while (matcher.find()) {
            //符合正则表达式的字符对象,也就是EditText中之前[xx]这个代码
            String key = matcher.group();
            //起始位置
            int start = matcher.start();
            //结束的位置
            int end = start + key.length();
            //对不同表情的处理
            if(spanType == EmotionUtils.EMOTION_EMOJI_TYPE){ //emoji表情
                // System emoji entries live in the classic map, so the emoji type looks them up
                // there; the reassignment carries over to the following matches.
                spanType = EmotionUtils.EMOTION_CLASSIC_TYPE;
            }
            // Looked up with the brackets included, e.g. "[smile]".
            String filename = EmotionUtils.getFileNameByTag(spanType, key);
            try {
                InputStream inputStream = context.getAssets().open(EmotionUtils.getEmotionPath(spanType, filename));
                //图片的大小为字体的大小1.3倍
                int strSize = (int)textView.getTextSize();
                // Integer math: a 40px font gives 40*13/10 = 52, so the image is 52x52.
                int w = strSize * 13/10;
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // Scaled to a square, whatever the aspect ratio of the source image.
                Bitmap bm  = Bitmap.createScaledBitmap(bitmap,w,w,true);
                ImageSpan imageSpan = new ImageSpan(context, bm);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                // A tag whose asset cannot be opened stays plain text, and the loop goes on to the
                // next match.
                e.printStackTrace();
            }
        }
        // Writes the whole text to standard output on each call.
        System.out.println(spannableString);
        return spannableString;
    }

    /**
     * 加载经典表情
     *
     * @param textView
     * @param originalText
     * @return
     */
    public static SpannableString getEmotionContentDefut(TextView textView, String originalText) {
        //经典表情
        int spanType = EmotionUtils.EMOTION_CLASSIC_TYPE;
        // Takes the context from the TextView itself.
        return getEmotionContent(spanType, textView.getContext(), textView, originalText);
    }

}
