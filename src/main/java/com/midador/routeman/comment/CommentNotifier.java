/*
 * Fetches a comment-notification summary from the server inside a posted SafeRunnable, retrying
 * the form post up to three times, and parses the reply's data object into a CommentNotifyInfo.
 * The parsed info goes to guests through notifyGuest. It is also saved to the COMMENT_NOTIFY
 * preferences when getCallbackCount() returns 0. One shared instance comes from self().
 */
package com.midador.routeman.comment;

import android.util.Log;

import com.midador.lib.communication.beans.tansport.Response;
import com.midador.routeman.net.ServerUrls;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.prefs2.UserKey;
import com.midador.routeman.tile.TileHttpClient;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.services.SafeRunnable;
import com.quaneren.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentNotifier extends TrebleManager {
    private static final String TAG = "RouteMan_" + CommentNotifier.class.getSimpleName();
    static CommentNotifier instance = null;

    private CommentNotifier() {
        super(null, CommentNotifier.class.getSimpleName());
    }

    /**
     * Creates the instance lazily on the first call; the class lock makes concurrent first calls
     * share one instance.
     */
    public static CommentNotifier self() {
        synchronized (CommentNotifier.class) {
            synchronized (CommentNotifier.class){
                if (instance==null){
                    instance = new CommentNotifier();
                }
            }
            return instance;
        }
    }

    /**
     * The request and parsing run inside the SafeRunnable posted to getServiceHandler(), not in
     * this call itself.
     */
    public void processCommentNotify(final Response response) {
        getServiceHandler().post(new SafeRunnable() {
            // Reads count and userAvatar from the top-level data object. A missing key or a body
            // that is not JSON makes the org.json getters throw JSONException, which runSafely
            // catches and logs.
            private CommentNotifyInfo parseCommentNotify(String value) throws JSONException {
                JSONObject jsonObject = new JSONObject(value);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject == null) {
                    return null;
                }

                int count = dataObject.getInt("count");
                String userAvatar = dataObject.getString("userAvatar");

                CommentNotifyInfo commentNotifyInfo = new CommentNotifyInfo();
                commentNotifyInfo.setCount(count);
                commentNotifyInfo.setUserAvatar(userAvatar);

                return commentNotifyInfo;
            }

            @Override
            public void runSafely() {
                LogUtil.d(TAG, "handleCommentNotifyResponse");
                Map<String, String> map = new HashMap<>();
                // The user's token is the only form field sent.
                map.put("token", LoginCredentialManager.getInstance().getUserToken());

                // up to three attempts until a response is received
                int n = 3;
                String value = null;
                // Example: if the first post returns null and the second returns a body, the loop
                // breaks with n at 2 and that body is parsed. Three nulls leave value null, and
                // nothing is notified or saved.
                while (n > 0) {
                    value = TileHttpClient.postForm(ServerUrls.formatNotificationSummaryUrl(), map, false);
                    LogUtil.d(TAG, "result " + value);
                    if (value != null) {
                        break;
                    }
                    n--;
                }

                try {
                    if (value != null) {
                        CommentNotifyInfo commentNotifyInfo = parseCommentNotify(value);
                        if (commentNotifyInfo != null) {
                            // Guests get event 20 with both numeric arguments 0 and the parsed
                            // info as the object.
                            notifyGuest(20, 0, 0, commentNotifyInfo);
                            // Preferences are written only when getCallbackCount() returns 0:
                            // hasNotification is set to true, with the count and avatar stored
                            // beside it.
                            if (getCallbackCount() == 0) {
                                PrefsManager.getInstance().saveValueByKey(ServiceType.COMMENT_NOTIFY, UserKey.hasNotification, true);
                                PrefsManager.getInstance().saveValueByKey(ServiceType.COMMENT_NOTIFY, UserKey.count, commentNotifyInfo.getCount());
                                PrefsManager.getInstance().saveValueByKey(ServiceType.COMMENT_NOTIFY, UserKey.avatar, commentNotifyInfo.getUserAvatar());
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    LogUtil.e(TAG, Log.getStackTraceString(jsonException));
                }
            }
        });
    }

    @Override
    public void connectToHost() {

    }
}
