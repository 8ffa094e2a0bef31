/*
 * Connects a comment page in a WebView with a native input panel held by an EmotionMainFragment,
 * and passes events both ways. Native to page: keyboard events from the fragment's listener, and
 * deletePhotos, become onNativeEvent(...) calls run through evaluateJavascript. Page to native:
 * the page's script calls the @JavascriptInterface methods, and most of them post their view work
 * to handler and return an empty string at once, before that work has run. A sent comment goes in
 * two steps: appendToken stores the text in submitContext and fires a 'submit' event, and the page
 * then reads and resets that text with getAndClearSubmitContext.
 */
package com.midador.routeman.activitys.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.midador.routeman.activitys.common.OSSImageSliderActivity;
import com.midador.routeman.module.event.EventDispatcher;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview.KeyboardEventListener;
import com.midador.routeman.utils.emotionkeyboard.fragment.EmotionMainFragment;
import com.midador.routeman.webbridge.JsBridge;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewLogic extends JsBridge {
    private static final String LOG_TAG = WebviewLogic.class.getSimpleName();
    private EmotionMainFragment emotionFragment;
    private InputMethodManager inputMethodManager;

    // 提交的评论内容，供 JS 取走
    private String submitContext = "";

    /**
     * The input method manager is fetched once here for showKeyboard and hideKeyboard;
     * openNotification then hooks the listener into the fragment, so key events reach this bridge
     * as soon as it is built.
     */
    public WebviewLogic(Context context, WebView webView, Handler handler, EmotionMainFragment fragment, IFullScreenController fullScreenController) {
        super(context, webView, handler, fullScreenController);
        this.emotionFragment = fragment;
        this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        openNotification();
    }

    /**
     * Maps fragment event ids to actions: id 1 sends the edited text through appendToken, ids 9
     * and 10 tell the page that a thumb-up was set or cleared, and every other listed id is only
     * logged; ids outside the switch have no effect.
     */
    private KeyboardEventListener keyboardListener = new KeyboardEventListener() {
        @Override
        public void onKeyEvent(View v, int eventId, MotionEvent event, String edit, Bundle bundle) {
            switch (eventId) {
                case 1:
					LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_SEND");
                    appendToken(edit);
                    break;
                case 6:
					LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_BIG_EMOTION_CLICK");
                    break;
                case 2:
					LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_CAMERA");
                    break;
                case 5:
					LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_KEYBOARD_HIGHT_CLOSE");
                    break;
                case 4:
					LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_KEYBOARD_HIGHT_EXPEND");
                    break;
                case 3:
					LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_PHOTO");
                    break;
                case 9:
                    // evaluateJavascript exists only from KitKat (API 19); on older systems the
                    // event is logged as an error and the page is not told.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        String js_code = "onNativeEvent('thumbup', 1, 0, null);";
                        webView.evaluateJavascript(js_code, null);
                    }else{
                        Log.e(LOG_TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT 412");
                    }
                    LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_THUMBUP_DO");
                    break;
                case 10:
					LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_THUMBUP_UNDO");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        String js_code = "onNativeEvent('thumbup', 0, 0, null);";
                        webView.evaluateJavascript(js_code, null);
                    }else{
                        Log.e(LOG_TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
                    }
                    break;
                case 7:
					LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_VOICE_RECORDER");
                    break;
                case 8:
					LogUtil.d(LOG_TAG, "KeyboardEventListener.EV_ID_VOICE_RECORDER_START");
                    break;
            }
        }

        @Override
        public void onKeyEvent(String text, EditText et) {
			LogUtil.d(LOG_TAG, "onKeyEvent");
        }
    };

    /**
     * Registers keyboardListener with the fragment; the focus listener set here does nothing when
     * focus changes.
     */
    private void openNotification() {
        emotionFragment.setKeyboardEventListener(keyboardListener);
        emotionFragment.setInputFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * Sends one 'post_delete' event per index, in list order: [0, 2] gives
     * onNativeEvent('post_delete', 0, -1, null) and then the same call with 2. An empty list sends
     * nothing, and on systems older than KitKat the method returns at once.
     */
    public void deletePhotos(ArrayList<Integer> indexes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        for (Integer index : indexes) {
            String code = String.format("onNativeEvent('post_delete', %d, -1, null);", index);
            webView.evaluateJavascript(code, null);
        }
    }

    /**
     * The text is stored before 'submit' fires so the page finds it when it calls
     * getAndClearSubmitContext in response; below KitKat the text is neither stored nor announced.
     */
    private void appendToken(String commentContent) {
        LogUtil.d(LOG_TAG, "onClick commentContent = " + commentContent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            submitContext = commentContent;
            String js_code = "onNativeEvent('submit', 0, 0, null);";
            webView.evaluateJavascript(js_code, null);
        } else {
            Log.e(LOG_TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
        }
    }

    // JS methods

    @JavascriptInterface
    public String enablePostDeletion(final String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "enablePostDeletion");
                // The call is ignored unless the bridge was built with a PostCommentActivity as
                // its context.
                if(context instanceof PostCommentActivity){
                    ((PostCommentActivity) context).enablePostDeletion();
                }
            }
        });
        return "";
    }

    @JavascriptInterface
    public String enableInput(final String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null input view is skipped; disableInput follows the same pattern with false.
                View v = emotionFragment.getInputView();
                if(v != null){
                    v.setEnabled(true);
                }
            }
        });
        return "";
    }

    @JavascriptInterface
    public String disableInput(final String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                View v = emotionFragment.getInputView();
                if(v != null){
                    v.setEnabled(false);
                }
            }
        });
        return "";
    }
    /**
     * JS 获取提交的context
     */
    @JavascriptInterface
    public String getAndClearSubmitContext(String args){
        // Reads and empties the pending text in one call, so each sent comment is handed to the
        // page once and a second call returns an empty string; this runs on the calling thread,
        // not through handler.
        String submitContext = this.submitContext;
        this.submitContext = "";
        return submitContext;
    }

    @Override
    @JavascriptInterface
    public String getInput(String args){
        // Returns the live text of the input field, or an empty string when the input view is not
        // an EditText, which includes a null view.
        View v = emotionFragment.getInputView();
        if(v instanceof EditText){
            return ((EditText) v).getText().toString();
        }
        return "";
    }


    @JavascriptInterface
    public String showKeyboard(String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "showKeyboard");
                // The emotion panel is closed first; the input view is then focused, since
                // showSoftInput acts on the view that has focus.
                emotionFragment.hideEmotionPanel();
                View v = emotionFragment.getInputView();
                v.requestFocus();
                inputMethodManager.showSoftInput(v, 0);
            }
        });
        return "";
    }

    @JavascriptInterface
    public String hideKeyboard(String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "hideKeyboard");
                emotionFragment.hideEmotionPanel();
                View v = emotionFragment.getInputView();
                // hideSoftInputFromWindow works on the window token of the input view, so it
                // closes the keyboard for that whole window.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        return "";
    }

    @JavascriptInterface
    public String clearInput(String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "clearInput");
            }
        });
        return "";
    }

    @JavascriptInterface
    public String hideInputPanel(String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "hideInputPanel");
                // GONE takes the whole panel out of the layout, not just out of sight;
                // showInputPanel sets it VISIBLE again, and both do nothing when the fragment has
                // no view.
                if(emotionFragment.getView() != null){
                    emotionFragment.getView().setVisibility(View.GONE);
                }
            }
        });
        return "";
    }

    @JavascriptInterface
    public String showInputPanel(String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "showInputPanel");
                if(emotionFragment.getView() != null){
                    emotionFragment.getView().setVisibility(View.VISIBLE);
                }
            }
        });
        return "";
    }

    @JavascriptInterface
    public String spreadThumbup(final String jsonText){
        LogUtil.d(LOG_TAG, "spreadThumbup jsonText = " + jsonText);

        // The JSON is parsed on the handler's thread; text that fails to parse is printed and no
        // event is sent. A valid object goes to the shared EventDispatcher as a POST event with
        // the SPREAD_THUMB_UP action, both passed by their enum ordinals.
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                JSONObject extra = null;
                try {
                    extra = new JSONObject(jsonText);
                    EventDispatcher.getInstance().notifyEvent(
                            EventDispatcher.EventType.POST.ordinal(),
                            EventDispatcher.PostAction.SPREAD_THUMB_UP.ordinal(),
                            0,
                            extra
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        return "";
    }

    @JavascriptInterface
    public String setInputText(final String text){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "setInputText text = " + text);
                View v = emotionFragment.getInputView();
                if(v instanceof EditText){
                    ((EditText) v).setText(text);
                }
            }
        });
        return "";
    }


    @JavascriptInterface
    public String setInputHint(final String hint){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "setInputHint hint = " + hint);
                emotionFragment.setInputHint(hint);
            }
        });
        return "";
    }


    @JavascriptInterface
    public String setFullScreen(final boolean full){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "setFullScreen full = " + full + ", controller = " + fullScreenController);
                // With no controller the request is only logged.
                if(fullScreenController != null){
                    fullScreenController.setFullScreen(full);
                }
            }
        });
        return "";
    }

    @JavascriptInterface
    public String onCommentNotification(final String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "onCommentNotification args = " + args);
                JSONObject object = null;
                try {
                    // Expects an object such as {'event':'totalComment','data':{...}}; optString
                    // gives an empty string for a missing event, so only 'totalComment' is acted
                    // on, and a missing or non-object 'data' throws a JSONException, which is
                    // printed and dropped.
                    object = new JSONObject(args);
                    String notificationName = object.optString("event");
                    if("totalComment".equals(notificationName)){
                        __processTotalComment(object.getJSONObject("data"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        return "";
    }

    @JavascriptInterface
    public String thumbup(final int args){
        LogUtil.d(LOG_TAG, "thumbup alreadyLike = " + args);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only 1 marks the thumb-up as done; 0 and any other value clear it.
                if(args == 1){
                    emotionFragment.setThumnupDo();
                }else{
                    emotionFragment.setThumnupUndo();
                }
            }
        });
        return "";
    }

    @JavascriptInterface
    public String showPhotos(final String args){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "showPost args = " + args);
                // context must be an Activity here, since the slider is started for a result with
                // request code 79 and gets the args string unchanged.
                OSSImageSliderActivity.openForResult((Activity) context, args, 79);
            }
        });
        return "";
    }

    /**
     * Forwards the 'data' object of a totalComment notification to the EventDispatcher as a
     * COMMENT event with the TOTAL_COUNT action; onCommentNotification does not use the returned
     * empty string.
     */
    public String __processTotalComment(JSONObject totalComment){
        EventDispatcher.getInstance().notifyEvent(
                EventDispatcher.EventType.COMMENT.ordinal(),
                EventDispatcher.CountAction.TOTAL_COUNT.ordinal(),
                0,
                totalComment
        );
        return "";
    }


}
