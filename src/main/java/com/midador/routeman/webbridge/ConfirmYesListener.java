/*
 * Handles the confirm button. It calls the page's onNativeEvent with 'y', code 0 and the original
 * request JSON as a quoted string; it differs from the cancel listener only in that flag.
 */
package com.midador.routeman.webbridge;

import android.content.DialogInterface;
import android.os.Build;
import android.webkit.WebView;

import org.json.JSONObject;

class ConfirmYesListener implements DialogInterface.OnClickListener
{
    final ConfirmRunnable confirmRunnable;

    ConfirmYesListener(ConfirmRunnable confirmRunnable)
    {
        this.confirmRunnable = confirmRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 只有在SDK版本 >= 19的情况下进行通信
            return;
        }

        WebView webView = confirmRunnable.jsBridge.getWebView();
        if (webView == null)
        {
            return;
        }

        // JSONObject.quote escapes quotes and backslashes, so the raw JSON becomes one valid
        // JavaScript string argument; for example {"message":"ok"} becomes "{\"message\":\"ok\"}".
        String jsString = String.format("onNativeEvent('confirm', 'y', 0, %s);", JSONObject.quote(confirmRunnable.json));
        webView.evaluateJavascript(jsString, null);
    }
}
