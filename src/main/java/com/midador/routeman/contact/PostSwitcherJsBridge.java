/*
 * Exposes methods that page JavaScript calls on the WebView, and each one forwards to the hosting
 * MapFragment by posting work to the handler. Most calls post and return an empty string at once.
 * enablePost and disablePost instead wait on a WaitLock handed to the posted SafeRunnable, and
 * then return a status string whose default is "0".
 */
package com.midador.routeman.contact;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.midador.routeman.activitys.comment.IFullScreenController;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.midador.routeman.webbridge.JsBridge;
import com.quaneren.utils.log.LogUtil;

/**
 * Web端调用JS方法封装
 * 注意：js调用之后会在子线程中执行，界面操作通过handler投递执行
 *
 */

public class PostSwitcherJsBridge extends JsBridge {
    private static final String TAG3 = "f";

    /**
     * Fragment whose UI methods every bridge call ends up invoking; its context is also what the
     * base bridge is built with.
     */
    private final MapFragment host;

    public PostSwitcherJsBridge(MapFragment host, WebView webView, Handler handler, IFullScreenController haltListener) {
        super(host.getContext(), webView, handler, haltListener);
        this.host = host;
    }

    @JavascriptInterface
    public String syncPostSwitcherState(String args) {
        // Posting moves the refresh onto the handler's thread; the args string is ignored here and
        // in the other show and hide calls.
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                host.refreshPostSwitchers();
            }
        });
        return "";
    }

    @JavascriptInterface
    public String enablePost(final String args) {
        // A one-element array lets the anonymous runnable set the result that is read after
        // waitFor returns.
        final String[] rt = {"0"};
        WaitLock waitLock = new WaitLock();
        handler.post(new SafeRunnable(waitLock) {
            @Override
            public void runSafely() {
                // A failed connection check or a failed location-permission check sets "24",
                // otherwise "0" stays; the photo wall is opened in every case, even after a failed
                // check.
                if (!ConnectionChecker.checkConnected()) {
                    rt[0] = "24";
                } else if (!host.checkLocationPermission()) {
                    rt[0] = "24";
                }
                LogUtil.d(TAG3, "enablePost args = " + args);
                host.openPhotoWall();
            }
        });
        // Blocks the calling JavaScript thread on the lock given to the runnable, so the status is
        // read only after that wait ends.
        waitLock.waitFor();
        return rt[0];
    }

    @JavascriptInterface
    public String hidePostSwitcherWithNotification(String args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.hidePostSwitcherWithNotification();
            }
        });
        return "";
    }

    @JavascriptInterface
    public String hidePostSwitcher(String args) {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                host.hidePostSwitcher();
            }
        });
        return "";
    }

    @JavascriptInterface
    public String showPostSwitcher(String args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                host.showPostSwitcher();
            }
        });
        return "";
    }

    @JavascriptInterface
    public String showPostSwitcherWithNotification(String args) {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                host.showPostSwitcherWithNotification();
            }
        });
        return "";
    }

    @JavascriptInterface
    public String disablePost(final String args) {
        final String[] rt = {"0"};
        WaitLock waitLock = new WaitLock();
        // Nothing in the posted work changes rt[0], so this call returns "0" once the wait ends.
        handler.post(new SafeRunnable(waitLock) {
            @Override
            public void runSafely() {
                LogUtil.d(TAG3, "disablePost args = " + args);
                host.releaseImmersionBar();
            }
        });
        waitLock.waitFor();
        return rt[0];
    }
}
