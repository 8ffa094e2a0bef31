/*
 * Press-and-hold voice button. A GoTouchListener feeds touch phases into an anonymous
 * GoTouchEvent, which switches label and background, starts, stops or cancels a RecordingSession,
 * and forwards the phase to an optional RecorderStatusView. The session reports back through
 * RecorderHandler, whose messages drive the countdown text, the duration check and hiding of the
 * status view. The shared recorder field is assigned on press and stopped either on release or by
 * the handler at the time limit.
 */
package com.quaneren.advancedviews.touchview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.audio.PlaybackController;
import com.midador.routeman.audio2.RecordingSession;
import com.midador.routeman.managers.recording.RecordingErrorText;
import com.quaneren.advancedviews.R;
import com.quaneren.advancedviews.view.RouteManToast;
import com.quaneren.utils.log.LogUtil;

public class InputMethodVoiceButton extends AppCompatTextView {
    private static String TAG = "RouteMan_"+ InputMethodVoiceButton.class.getSimpleName();

    private RecorderStatusView recorderStatusView = null;
    private static final String VOICE_TEXT_NOR="按住说话";
    private static final String VOICE_TEXT_REC="松开发送";
    private static final String VOICE_TEXT_CANCEL="取消发送";
    private static final String VOICE_TEXT_FAIL="录音失败：";
    private static final String VOICE_TEXT_AUTO_SEND="秒后自动发送";
    private static final String VOICE_TEXT_TOO_SHORT="说话时间太短";

    private OnVoiceEvent onVoiceEvent=null;

    /**
     * Limits are in milliseconds; progress compares elapsed time against them directly, while the
     * end check divides them by 1000 and compares seconds.
     */
    private static final int VOICE_MAX_DURATION = 60 * 1000;        // 最多60秒
    private static final int VOICE_PROMPT_DURATION = 50 * 1000;     // 最后10秒开始提示倒计时
    private static final int VOICE_MIN_DURATION = 1 * 1000;         // 最少1秒

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so session
     * messages are handled on that thread.
     */
    RecorderHandler mRecorderHandler =new RecorderHandler();
    private GoTouchEvent goTouchEvent;

    {goTouchEvent=new GoTouchEvent() {
        @Override
        public void onTouchEvent(View view, int evId, MotionEvent event, String action, Bundle bd) {
            switch (evId){
                case EV_ID_DOWN:
                    // When the permission check returns false the press ends here, before any UI
                    // change and before the status view is notified.
                    if(!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(InputMethodVoiceButton.getActivityFromView(view), PermissionsUtil.Permission.RECORD_AUDIO, 0)){
                        return;
                    }
                    setText(VOICE_TEXT_REC);
                    setBackgroundResource(R.drawable.shape_bg_reply_edittext_gray);
                    // A session that fails to attach or start is dropped to null so later phases
                    // skip it, yet onVoiceRecorderStart still fires.
                    try {
                        recorder= PlaybackController.self().attachClientHandler(mRecorderHandler);
                        recorder.startRecording();
                    }catch (Exception ex){
                        recorder=null;
                        LogUtil.e(TAG, Log.getStackTraceString(ex));
                    }
                    if(null!=onVoiceEvent)onVoiceEvent.onVoiceRecorderStart();
                    break;
                case EV_ID_NORMAL:
                    setText(VOICE_TEXT_REC);
                    setBackgroundResource(R.drawable.shape_bg_reply_edittext_gray);
                    break;
                // Release within the threshold only stops the session; any file result reaches the
                // host through RecorderHandler, not here.
                case EV_ID_OVER:
                    setText(VOICE_TEXT_NOR);
                    setBackgroundResource(R.drawable.shape_bg_reply_edittext);
                    if (null != recorder) {
                        recorder.stopRecording();
                    }
                    break;
                case EV_ID_CANCEL:
                    setText(VOICE_TEXT_NOR);
                    setBackgroundResource(R.drawable.shape_bg_reply_edittext);
                    if (null != recorder) {
                        recorder.cancelRecording();
                    }
                    RouteManToast.showShort(getContext(),VOICE_TEXT_CANCEL);
                    break;
                case EV_ID_WARNING:
                    setText(VOICE_TEXT_REC);
                    setBackgroundResource(R.drawable.shape_bg_reply_edittext_gray);
                    break;
            }
            if(null!=recorderStatusView)recorderStatusView.onTouchEvent( view,  evId, event, action, bd);
        }
    };}

    // 录音器
    private RecordingSession recorder=null;

    public InputMethodVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new GoTouchListener(goTouchEvent, null));
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity appears; it returns
     * null when the chain reaches a context that is not a wrapper.
     */
    public static Activity getActivityFromView(View view){
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    public RecorderStatusView getRecorderStatusView() {
        return recorderStatusView;
    }

    public void setOnVoiceEvent(OnVoiceEvent onVoiceEvent) {
        this.onVoiceEvent = onVoiceEvent;
    }

    public void setRecorderStatusView(RecorderStatusView recorderStatusView) {
        this.recorderStatusView = recorderStatusView;
    }

    /**
     * Dispatches on the Bundle's "cmd" int and ignores unknown commands. Every branch except early
     * progress dereferences recorderStatusView, so it must be set before recording starts.
     */
    private class RecorderHandler extends Handler{

        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            Bundle b = msg.getData();
            switch (b.getInt("cmd")){
                case 2001://录音失败
                    int errCode = b.getInt("msg");
                    String errMsg = RecordingErrorText.getErrorText(getContext(),errCode);
                    recorderStatusView.setCurrentMsg(VOICE_TEXT_FAIL + errMsg,null);
                    break;
                case 2002://录音结束
                    int duration=b.getInt("duration");
                    // Accepts 1 to 60 seconds inclusive; e.g. a reported duration of 0 shows the
                    // too-short toast and no file is delivered.
                    if(duration>=VOICE_MIN_DURATION/1000&&duration<=VOICE_MAX_DURATION/1000) {
                        if (null != onVoiceEvent) onVoiceEvent.onVoiceRecorderOver(b.getString("fileName"), b.getInt("duration"));
                    }else{
                        RouteManToast.showShort(getContext(),VOICE_TEXT_TOO_SHORT);
                    }
                    recorderStatusView.setVisibility(GONE);
                    break;
                case 2000://录音进度通知
                        // Elapsed is in milliseconds: from 60000 the session is stopped, and from
                        // 50000 the remaining whole seconds are shown, e.g. 53400 gives
                        // (60000-53400)/1000 = 6 by integer division.
                        int elapsed = b.getInt("msg");
                        if (elapsed >= VOICE_MAX_DURATION) {
                            if (null != recorder) recorder.stopRecording();
                            recorderStatusView.setVisibility(GONE);
                        } else if (elapsed >= VOICE_PROMPT_DURATION) {
                            recorderStatusView.setCurrentMsg((VOICE_MAX_DURATION - elapsed) / 1000 + VOICE_TEXT_AUTO_SEND, null);
                    }
                    break;
                case 2003://录音中断
                    //异常录音结束，不触发录音结束消息，直接隐藏录音界面
                    recorderStatusView.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Host callbacks: start fires on each press that passes the permission check, and over
     * delivers the file name and seconds only when the duration passes the range check.
     */
    public interface OnVoiceEvent{
        void onVoiceRecorderStart();
        void onVoiceRecorderOver(String filePath,int secondLong);
    }
}
