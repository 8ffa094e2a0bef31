/*
 * Builds the service URLs the app calls, each from a base address held in a static field of a
 * nested class, plus a path and the current user token. The comment and notification bases start
 * from AppPrefs system settings with built-in defaults, and the shop base is fixed. When debug
 * logging is on, the outer static initializer replaces all three with values read by
 * CommentDebugUtil. The format methods join base and path with joinUrl, fill in the token from
 * LoginCredentialManager and log the result.
 */
package com.midador.routeman.net;

import android.util.Log;

import com.midador.routeman.activitys.comment.CommentDebugUtil;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.session.LoginCredentialManager;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;

public class ServerUrls {
    private final static String logTag = "RouteMan_"
            + ServerUrls.class.getSimpleName();

    /**
     * AppPrefs is read once, when this nested class is first initialized; a later change to the
     * setting is not seen unless url is reassigned.
     */
    public static class CommentServer {
        public static String url = AppPrefs.getSysSetting(
                "SYS_COMMENT_SERVER",
                "http://demo.app.example:8686/comment/");

        static {
            LogUtil.d(logTag, "COMMENT_SERVER host = " + url);
        }

    }

    public static class NotificationServer {
        public static String url = AppPrefs.getSysSetting(
                "SYS_NOTIFICATION_SERVER",
                "http://demo.app.example:8484/notification/");

        static {
            LogUtil.d(logTag, "NOTIFICATION_SERVER host = " + url);
        }

    }

    public static class ShopServer {
        public static String url = "http://shop.app.example:8086/shoppingmall";

        static {
            LogUtil.d(logTag, "SHOPPING_SERVER host = " + url);
        }
    }

    static {
        if (LogUtil.isDebugOn()) {
            loadCommentDebugServer();
            loadNotificationDebugServer();
            loadShoppingDebugServer();
        }
    }

    /**
     * Touching CommentServer.url first initializes the nested class, so its AppPrefs value is read
     * and then replaced. On an IOException that value stays and a warning is logged.
     */
    private static void loadCommentDebugServer() {
        try {
            CommentServer.url = CommentDebugUtil.readCommentDebugServer();
            LogUtil.d(logTag, "overwrite COMMENT_SERVER with "
                    + CommentServer.url);
        } catch (IOException e) {
            LogUtil.w(logTag, Log.getStackTraceString(e));
        }
    }

    private static void loadNotificationDebugServer() {
        try {
            NotificationServer.url = CommentDebugUtil
                    .readNotificationDebugServer();
            LogUtil.d(logTag, "overwrite NOTIFICATION_SERVER with "
                    + NotificationServer.url);
        } catch (IOException e) {
            LogUtil.w(logTag, Log.getStackTraceString(e));
        }
    }

    private static void loadShoppingDebugServer() {
        try {
            ShopServer.url = CommentDebugUtil
                    .readShoppingDebugServer();
            LogUtil.d(logTag, "overwrite __overwiteShoppingDebugServer with "
                    + ShopServer.url);
        } catch (IOException e) {
            LogUtil.w(logTag, Log.getStackTraceString(e));
        }
    }

    public static String formatNotificationSummaryUrl() {
        String template = joinUrl(NotificationServer.url,
                "/notify/getNotificationSummaryForMobile?token=%s");
        // The token is read on every call, so a URL built before a login change carries the old
        // token.
        String url = String.format(template, LoginCredentialManager.getInstance()
                .getUserToken());
        // the template is logged so that the user token stays out of the log
        LogUtil.d(logTag, "formatNOTIFICATION_SERVER_GetNotificationSummary url = " + template);
        return url;
    }

    public static String formatNotificationListUrl() {
        String template = joinUrl(NotificationServer.url,
                "/html/notify/listNotificationsForClient?token=%s");
        String url = String.format(template,
                LoginCredentialManager.getInstance().getUserToken());
        LogUtil.d(logTag, "formatNOTIFICATION_SERVER_ListNotification url = " + template);
        return url;
    }

    public static String formatShoppingUrl() {
        String url = joinUrl(ShopServer.url, "mobile/index.html");
        url = String.format(url, LoginCredentialManager.getInstance()
                .getUserToken());
        LogUtil.d(logTag, "formatSHOPPING_SERVER url = " + url);
        return url;

    }

    public static String formatRenderCommentsUrl(int postId,
                                                 boolean quickReply) {
        // Non-positive ids give an empty string rather than a URL, which callers have to check
        // for.
        if (postId <= 0) {
            LogUtil.e(logTag, "inalid postid " + postId);
            return "";
        }

        String template = joinUrl(CommentServer.url,
                "/html/renderCommentsForMobile?token=%s&articleId=%d");
        String url = String.format(template, LoginCredentialManager.getInstance()
                .getUserToken(),
                postId);
        // The flag is appended after formatting, e.g. postId 42 with quickReply true ends in
        // "&articleId=42&quickReply=1".
        if (quickReply) {
            url += "&quickReply=1";
        }

        LogUtil.d(logTag, "formatCOMMENT_SERVER_RenderComments url = " + template);
        return url;
    }

    public static String formatAddLikeUrl(int postId) {
        String template = joinUrl(CommentServer.url,
                "/addLikeNoftificationForMobile?token=%s");
        String url = String.format(template, LoginCredentialManager.getInstance()
                .getUserToken());
        LogUtil.d(logTag, "formatCOMMENT_SERVER_AddLikeNotification url = " + template);
        return url;
    }

    /**
     * Leaves one slash at the seam by trimming one trailing slash from head and one leading slash
     * from tail. "a/" with "/b" gives "a/b", as do "a" with "b". Only one slash is trimmed per
     * side, so "a//" with "b" gives "a//b".
     */
    private static String joinUrl(String head, String tail) {
        if (head.endsWith("/")) {
            head = head.substring(0, head.length() - 1);
        }

        if (tail.startsWith("/")) {
            tail = tail.substring(1);
        }

        return head + "/" + tail;
    }
}
