/*
 * Shared helpers for the comment screens: building and attaching the emotion keyboard fragment,
 * preparing a WebView for the JavaScript bridge, wiring comment icons in lists to open the
 * quick-comment screen, and posting a like to the server. The helpers keep no state and work only
 * on the arguments passed in, plus the login token for likes.
 */
package com.midador.routeman.activitys.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.story.StoryBean;
import com.midador.routeman.tile.TileHttpClient;
import com.midador.routeman.net.ServerUrls;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.utils.emotionkeyboard.fragment.BaseFragment;
import com.midador.routeman.utils.emotionkeyboard.fragment.EmotionMainFragment;
import com.midador.routeman.webbridge.JsBridge;
import com.quaneren.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentCommonLogic {
    private static final String TAG = "RouteMan_" + PostCommentCommonLogic.class.getSimpleName();

    /**
     * Builds the keyboard fragment with style flag 1 and no initial text. It hides the plus,
     * voice, page indicator and send controls while keeping thumb-up, binds the fragment to the
     * content and root views, and places it in the given container frame. The transaction is
     * committed, which schedules it rather than running it at once, so the returned fragment may
     * not have a view yet.
     */
    public static EmotionMainFragment createKeyboardFragment(ViewGroup root,
                                                             View contentView,
                                                             FragmentManager fragmentManager,
                                                             int frame,
                                                             boolean lockContentHeight) {
        Bundle bundle = new Bundle();
        bundle.putInt("EMOTION_STYLE_FLAG", 1);
        bundle.putString("EDIT_TEXT_CONTENT", null);

        // create the emotion main fragment and bind it to the webview
        EmotionMainFragment emotionFragment = (EmotionMainFragment) BaseFragment.newInstance(EmotionMainFragment.class, bundle);
        emotionFragment.bindToContentView(contentView);
        emotionFragment.setPlusButtonVisible(false);
        emotionFragment.setVoiceButtonVisible(false);
        emotionFragment.setEmotionPageIndicatorVisible(false);
        emotionFragment.setThumbupButtonVisible(true);
        emotionFragment.setSendButtonVisible(false);

        // bind the activity's rootview
        emotionFragment.bindToRootView(root);

        emotionFragment.setLockContentHeight(lockContentHeight);
        emotionFragment.setEMOTION_BIG1_TYPE_Enabled(false);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frame, emotionFragment);
        // Adding to the back stack lets a back press pop the fragment when the host passes back to
        // the default handling.
        transaction.addToBackStack(null);
        transaction.commit();

        return emotionFragment;
    }

    /**
     * Both comment activities call this before adding their "nativeBridge" interface and loading
     * the page.
     */
    public static void initWebView(WebView webView) {
        JsBridge.initWebView(webView);
    }

    /**
     * Attaches a click handler to a comment icon that opens the quick-comment screen for the item
     * in tag; the comment view is not used. A null icon or tag is logged and nothing else happens.
     */
    public static void initCommentListener(ImageView iv, TextView comment, final Object tag) {
        LogUtil.e(TAG, "initCommentListener for " + tag);
        if (iv == null || tag == null) {
            LogUtil.e(TAG, "initCommentListener invalid iv");
            return;
        }

        iv.setClickable(true);
        iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // On each click, a StoryBean tag gives its story id cast to int and a PostBean
                // gives its post id; any other type is logged and the click is ignored.
                int postId;
                if (tag instanceof StoryBean) {
                    postId = (int) ((StoryBean)tag).getStoryId();
                } else if (tag instanceof PostBean) {
                    postId = ((PostBean)tag).getPostId();
                } else {
                    LogUtil.e(TAG, "invalid tag in CommentClickListener.onClick");
                    return;
                }

                PostQuickCommentActivity.open(view.getContext(), postId);
            }
        });
    }

    /**
     * Removes the handler set by initCommentListener; a null icon is only logged.
     */
    public static void uninitCommentListener(ImageView iv) {
        LogUtil.e(TAG, "uninitCommentListener for " + iv);
        if (iv != null) {
            iv.setOnClickListener(null);
        } else {
            LogUtil.e(TAG, "uninitCommentListener invalid iv");
        }
    }

    /**
     * Posts a like for postId as a form carrying the login token and the id as "articleId";
     * without a token nothing is sent. The reply must be JSON whose "sc" is 0 for success, while
     * any other value, a null reply or unparseable JSON is only logged, and the caller gets no
     * result either way.
     */
    public static void sendLikeNotification(int postId) {
        LogUtil.d(TAG, "sendLikeNotification postId = " + postId);

        String userToken = LoginCredentialManager.getInstance().getUserToken();
        if( userToken == null) {
            LogUtil.e(TAG, "sendLikeNotification token is null");
            return;
        }

        Map<String, String> data = new HashMap<>();
        final String serverURL = ServerUrls.formatAddLikeUrl(postId);

        LogUtil.d(TAG, "sendLikeNotification serverURL = " + serverURL);

        data.put("token", userToken);
        data.put("articleId", "" + postId);

        String ret = TileHttpClient.postForm(serverURL, data, true);
        if( ret == null) {
            LogUtil.e(TAG, "sendLikeNotification token is null");
            return;
        }

        try {
            JSONObject content = new JSONObject(ret);
            // A missing or non-numeric "sc" throws JSONException, which is caught below.
            Integer sc = content.getInt("sc");

            LogUtil.d(TAG, "sendLikeNotification sc = " + sc);
            if (sc == null || sc != 0) {
                LogUtil.e(TAG, "sendLikeNotification sc = " + sc);
                return;
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }
}
