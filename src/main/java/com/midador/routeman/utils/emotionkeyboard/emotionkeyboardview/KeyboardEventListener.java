/*
 * Declares the callback contract for keyboard views, which report either entered text together
 * with its EditText, or a numbered event from a child view with its touch event, a string and an
 * extras Bundle.
 */
package com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public interface KeyboardEventListener {

    /**
     * Interface fields are implicitly public static final, and these codes run from 1 to 10
     * without gaps or repeats.
     */
    final int EV_ID_SEND = 1;
    final int EV_ID_CAMERA = 2;        // 调出拍照
    final int EV_ID_PHOTO = 3;            // 调出相册
    final int EV_ID_KEYBOARD_HIGHT_EXPEND = 4;  // 键盘区域高度增加
    final int EV_ID_KEYBOARD_HIGHT_CLOSE = 5;  // 键盘区域高度还原
    final int EV_ID_BIG_EMOTION_CLICK = 6;  // 大表情按钮被点击
    final int EV_ID_VOICE_RECORDER = 7;  // 录音按钮被点击
    final int EV_ID_VOICE_RECORDER_START = 8;  // 录音按钮按下
    final int EV_ID_THUMBUP_DO = 9;  // 点赞按钮被点击
    final int EV_ID_THUMBUP_UNDO = 10;  // 点赞改变按钮被点击

    final String KEY_DURATION = "KEY_DURATION";

    void onKeyEvent(String text, EditText editText);

    /**
     * The what argument is matched against the EV_ID_ codes above.
     */
    void onKeyEvent(View child, int what, MotionEvent event, String local, Bundle extras);
}
