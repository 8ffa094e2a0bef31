/*
 * Connects web pages in a WebView to native app services through methods annotated for JavaScript,
 * and sets up WebViews with a client that proxies flagged requests and keeps navigation on one
 * host. Page script runs these methods off the UI thread, so any that touch UI (toast, progress
 * dialog, confirm) post their work to the handler given at construction. The data and
 * documentReady strings are shared slots: a page stores them with setData and setDocumentReady and
 * reads them back with the getters. loadURL records the current URL and either loads it with the
 * user token appended, or loads the given data and then, half a second later, asks the page's own
 * loadURL function to open the tokenized URL.
 */
package com.midador.routeman.webbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.midador.routeman.activitys.comment.IFullScreenController;
import com.midador.routeman.activitys.comment.PostCommentActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.notification.NotificationActivity;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.utils.emotionkeyboard.fragment.EmotionMainFragment;
import com.midador.routeman.utils.emotionkeyboard.utils.EmotionUtils;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.views.WaitingDialog;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Log tag used by every log call here, including the static proxy methods.
     */
    private final static String TAG = "a";

    /**
     * Starts empty, so getData returns "" rather than null until a page calls setData; setData may
     * still store null.
     */
    protected String data = "";
    protected String documentReady = "";

    protected Context context;
    /**
     * Bridge methods run on a WebView background thread, so every UI change is posted through this
     * handler instead of running directly.
     */
    protected Handler handler;
    protected WebView webView;
    protected WaitingDialog progressDialog;

    private EmotionMainFragment emotionFragment;
    protected IFullScreenController fullScreenController;

    /**
     * Read when the delayed script in loadURL runs, not when it is scheduled, so a second loadURL
     * within the delay makes the first script use the newer URL.
     */
    private String currentUrl;

    public JsBridge(Context context, WebView webView, Handler hd, IFullScreenController fullScreenController) {
        this.context = context;
        handler = hd;
        this.webView = webView;
        this.fullScreenController = fullScreenController;
        // One dialog is created per bridge, so showProgress and hideProgress always act on the
        // same instance.
        initProgress(context);
    }

    /**
     * 跨域访问URL
     */
    private static WebResourceResponse interceptCrossOrigin(WebResourceRequest request)
    {
        // WebResourceRequest needs Lollipop; returning null lets the WebView load the request
        // itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return null;
        }

        String urlString = request.getUrl().toString();
        // The flag must follow an ampersand: "a.png?x=1&crossOrigin=1" is proxied, but
        // "a.png?crossOrigin=1" is not.
        if (urlString.indexOf("&crossOrigin=1") >= 0)
        {
            return processCrossOrigin(request);
        }

        return null;
    }

    public static void initWebView(WebView webView){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebViewClient(new WebViewClient() {
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Non-null only for flagged URLs on Lollipop and above; every other request takes
                // the default path.
                WebResourceResponse response = interceptCrossOrigin(request);
                if (response != null)
                {
                    return response;
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A page of another host opens outside, as in the app's web views without a client, so that it
                // gets neither nativeBridge nor the user's token.
                String current = view.getUrl();
                // With no current URL or a local file page, every link loads in place; otherwise a
                // link loads in place only when its host equals the current page's host.
                if (current == null || current.startsWith("file:")
                        || TextUtils.equals(Uri.parse(current).getHost(), request.getUrl().getHost())) {
                    return false;
                }
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
        });
    }

    @JavascriptInterface
    public String alert(final String message)
    {
        // Returns at once; the toast appears later on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(message);
            }
        });
        return "";
    }

    @JavascriptInterface
    public String confirm(final String json) {
        LogUtil.d(TAG, "confirm start");

        // H5传进来的JSON数据，格式为:
        //    {
        //      message: "Your ... will be ..."
        //    }
        // 其中message为弹框的消息文字

        JSONObject json2;
        // A bad argument returns "301" and a missing or non-string message returns "309"; the raw
        // json goes to ConfirmRunnable along with the message.
        try {
            json2 = new JSONObject(json);
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();

            // JSON参数解析错误
            return "" + 301;
        }

        String message;
        try {
            message = json2.getString("message");
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();

            // 获取确认框的消息错误
            return "" + 309;
        }

        // 在主线程中运行
        handler.post(new ConfirmRunnable(this, message, json));

        // "0" only means the dialog was queued; the user's answer is not part of this return
        // value.
        return "" + 0;
    }

    @JavascriptInterface
    public String copyToClipboard(String data)
    {
        Log.d(TAG, "copyToClipboard data = " + data);

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and each call replaces the current primary clip.
        ClipData clip = ClipData.newPlainText(null, data);
        clipboard.setPrimaryClip(clip);

        return "";
    }

    @JavascriptInterface
    public String getBase64Emoji(String emojiName)
    {
        LogUtil.d(TAG, "getBase64Emoji emojiName = " + emojiName);

        byte[] emojiBytes = EmotionUtils.getEmojiBytePathByCHS(context, 0, emojiName);
        // Null and empty bytes both give "", so the page sees the same result for a missing emoji
        // and an empty one.
        if (emojiBytes == null || emojiBytes.length == 0) {
            return "";
        }

        // DEFAULT breaks the output into lines, so the returned string can contain newlines.
        return android.util.Base64.encodeToString(emojiBytes, Base64.DEFAULT);
    }

    @JavascriptInterface
    public String getData(String data)
    {
        // The argument is ignored; the value last stored by setData is returned.
        Log.d(TAG, "getData data = " + this.data);

        return this.data;
    }

    @JavascriptInterface
    public String getDocumentReady(String data)
    {
        Log.d(TAG, "getDocumentReady DocumentReady = " + documentReady);

        return documentReady;
    }

    @JavascriptInterface
    public String getInput(String data) {
        // Returns "" when there is no fragment or its input view is not an EditText.
        if (emotionFragment == null) {
            return "";
        }
        View contentView = emotionFragment.getInputView();
        if (contentView instanceof EditText) {
            String inputString = ((EditText) contentView).getText().toString();
            return inputString;
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getUserId(String data)
    {
        LogUtil.d(TAG, "getUserId");

        // Concatenating with "" turns the id into a string for the page.
        return "" + LoginCredentialManager.getInstance().getUserId();
    }

    @JavascriptInterface
    public String getUserToken(String data) {
        return LoginCredentialManager.getInstance().getUserToken();
    }

    public WebView getWebView()
    {
        return webView;
    }

    @JavascriptInterface
    public String hideProgress(String data)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed on the handler's thread, as dialogs must be changed from the UI
                // thread.
                progressDialog.dismiss();
            }
        });

        return "";
    }

    public void loadURL(String url, String data)
    {
        Log.d(TAG, "loadURL mWebView = " + webView);
        if (webView == null)
        {
            return;
        }

        currentUrl = url;

        // With no data, the URL itself is loaded with the token appended; otherwise the data is
        // loaded first and the page is told the real URL afterwards.
        if (data == null) {
            webView.loadUrl(appendToken(currentUrl));
        } else {
            webView.loadUrl(data);

            // evaluateJavascript exists only from KitKat; below it, only the data page loads and
            // the target URL is never passed on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                handler.postDelayed(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        String jsString;
                        // The token is appended only if the URL lacks "token=", e.g.
                        // "page.html?a=1" becomes "page.html?a=1&token=T"; quote turns it into a
                        // JavaScript string literal.
                        if (currentUrl.indexOf("token=") < 0) {
                            jsString = String.format("loadURL(%s);", JSONObject.quote(appendToken(currentUrl)));
                        } else {
                            jsString = String.format("loadURL(%s);", JSONObject.quote(currentUrl));
                        }
                        webView.evaluateJavascript(jsString, null);
                    }
                }, 500);
            }
        }
    }

    @JavascriptInterface
    public String log(String data)
    {
        Log.d(TAG, "WEB LOG:" + data);

        return "";
    }

    @JavascriptInterface
    public String openUI(String json)
    {
        LogUtil.d(TAG, "openUI args = " + json);

        try {
            JSONObject jsonObj = new JSONObject(json);

            String uiName = jsonObj.getString("ui");
            if("commentUI".equals(uiName))
            {
                // getInt also accepts a numeric string such as "12"; a missing or non-numeric
                // value falls into the catch below.
                int postId = jsonObj.getInt("data");
                openComment(postId);
            }else if("notificationUI".equals(uiName)){
                // Unknown ui names are ignored, and JSON errors are only printed; either way the
                // page gets "".
                openNotification();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    @JavascriptInterface
    public String setData(String data)
    {
        Log.d(TAG, "setData data = " + data);

        // One slot is shared by every page loaded through this bridge, so each set overwrites the
        // previous value.
        this.data = data;

        return "";
    }

    @JavascriptInterface
    public String setDocumentReady(String data)
    {
        Log.d(TAG, "setDocumentReady data = " + data);

        documentReady = data;

        return "";
    }

    public void setWebView(WebView mWebView)
    {
        this.webView = mWebView;
    }

    @JavascriptInterface
    public String showContact(String id)
    {
        // A null or non-numeric id throws NumberFormatException out of this method instead of
        // returning.
        int cid = Integer.parseInt(id);
        ImContactDetailActivity.open(context, cid);
        return "";
    }

    @JavascriptInterface
    public String showProgress(String timeout)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Null or empty shows the dialog with no timeout; otherwise the string is parsed
                // as an int, and a non-numeric value throws on the handler's thread.
                if (timeout == null || "".equals(timeout) )
                {
                    progressDialog.show();
                }
                else
                {
                    int sec = Integer.parseInt(timeout);
                    progressDialog.showWithTimeout(sec);
                }
            }
        });

        return "";
    }

    @JavascriptInterface
    public String signOSS(String args)
    {
        Log.d(TAG, "signOSS oss = " + args);

        try {
            return TransferManager.getInstance().getPresignedUrl(args);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the argument comes back unchanged rather than a signed URL.
            return args;
        }

    }

    /**
     * 处理跨域访问
     */
    private static WebResourceResponse processCrossOrigin(WebResourceRequest request)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            LogUtil.e(TAG, "__processCrossOrigin error, version < LOLLIPOP");
            return null;
        }

        String urlString = request.getUrl().toString();
        // The flag is removed before connecting, so "x.png?a=1&crossOrigin=1" is fetched as
        // "x.png?a=1".
        urlString = urlString.replace("&crossOrigin=1", "");

        LogUtil.e(TAG, "__processCrossOrigin connecting to " + urlString);

        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            if (HttpURLConnection.HTTP_OK != responseCode)
            {
                // Any status other than 200 returns null, so the WebView loads the flagged URL
                // itself.
                return null;
            }

            Map<String, List<String>> responseCookies = urlConnection.getHeaderFields();

            Map<String, String> h5CookieMap = new HashMap<>();

            for (String key : responseCookies.keySet())
            {
                // Only the first value of each header is kept; the status line appears under a
                // null key, which HashMap accepts.
                h5CookieMap.put(key, responseCookies.get(key).get(0));
            }

            // With no Content-Type header the body is labelled image/jpeg, and UTF-8 is set as the
            // encoding whatever the server sent.
            String contentType = responseCookies.get("Content-Type") == null ? "image/jpeg" : responseCookies.get("Content-Type").get(0);
            WebResourceResponse resourceResponse = new WebResourceResponse(contentType, "UTF-8", urlConnection.getInputStream());
            // Added after the copy, so it replaces any value the server sent for this header.
            h5CookieMap.put("Access-Control-Allow-Origin", "*");
            resourceResponse.setResponseHeaders(h5CookieMap);

            return resourceResponse;
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }

        // Every failure is logged and falls back to the WebView's normal load.
        return null;
    }

    private void initProgress(Context context)
    {
        progressDialog = WaitingDialog.createWaitingDialog(context);
        // Back press cannot close the dialog, so it stays until hideProgress runs or a timeout
        // passes.
        progressDialog.setBackPressEnabled(false);
    }

    private String appendToken(String url){
        String realUrl ;
        // Only a "?" after index 0 counts as an existing query: "a?b=1" gets "&token=", "a" gets
        // "?token=", and "?b=1" gets a second "?".
        if(url.indexOf("?")>0){
            realUrl = url+"&token="+ LoginCredentialManager.getInstance().getUserToken();
        }else{
            realUrl = url+"?token="+ LoginCredentialManager.getInstance().getUserToken();
        }
        return realUrl;
    }

    private void openComment(int postId){
        // The cast throws ClassCastException if the bridge was built with a non-Activity context.
        Activity activity = (Activity) context;
        PostCommentActivity.open(activity, postId);
    }

    private void openNotification(){
        NotificationActivity.open(context);
    }
}
