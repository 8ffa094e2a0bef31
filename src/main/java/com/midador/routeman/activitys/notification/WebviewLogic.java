/*
 * Extends JsBridge for the notification page with two script-callable methods, hideInputPanel and
 * showInputPanel. Both only log their call and return an empty string.
 */
package com.midador.routeman.activitys.notification;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.midador.routeman.activitys.comment.IFullScreenController;
import com.midador.routeman.webbridge.JsBridge;
import com.quaneren.utils.log.LogUtil;

public class WebviewLogic extends JsBridge {
    private static final String TAG = "WebviewLogic";

    public WebviewLogic(Context context, WebView webView, Handler uiHandler, IFullScreenController fullScreenController) {
        super(context, webView, uiHandler, fullScreenController);
    }

    /**
     * Callable from page scripts through nativeBridge; the param is ignored and the script always
     * receives "".
     */
    @JavascriptInterface
    public String hideInputPanel(String param) {
        LogUtil.d(TAG, "hideInputPanel");
        return "";
    }

    @JavascriptInterface
    public String showInputPanel(String param) {
        LogUtil.d(TAG, "showInputPanel");
        return "";
    }
}
