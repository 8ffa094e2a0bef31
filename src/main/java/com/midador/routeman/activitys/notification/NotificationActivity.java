/*
 * Shows the notification list page in a WebView under a light title bar with a back button.
 * onCreate first sets up the status bar and title, then creates the UI Handler, and only then
 * builds the web view. That order matters because the Handler is passed into the bridge.
 * WebviewLogic is exposed to page scripts as "nativeBridge" and gets a full-screen callback. That
 * callback hides or restores the title and status bar view and swaps the window's full-screen
 * flags.
 */
package com.midador.routeman.activitys.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.comment.IFullScreenController;
import com.midador.routeman.net.ServerUrls;
import com.midador.routeman.webbridge.JsBridge;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;

@ParallaxBack(edge = ParallaxBack.Edge.TOP)
public class NotificationActivity extends BaseActivity {

    private static final String TAG = "RouteMan_" + NotificationActivity.class.getSimpleName();
    private Handler uiHandler = null;
    private WebView webView;

    /**
     * Gives a WebView a shared configuration: JavaScript on, cross-origin access from file URLs
     * off, app cache on with default cache mode, and no overscroll effect or scroll bars.
     */
    public static void __initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    private void initImmersionBar() {
        getIntent();
        webView = findViewById(R.id.webview);
        __initWebView(webView);
        // uiHandler must already be assigned, which onCreate does just before calling this method;
        // otherwise the bridge would receive null.
        JsBridge jsBridge = new WebviewLogic(this, webView, uiHandler, new IFullScreenController() {
            @Override
            public void setFullScreen(boolean isFullScreen) {
                RelativeLayout layout = findViewById(R.id.title);
                if (isFullScreen) {
                    layout.setVisibility(View.GONE);
                    findViewById(R.id.status_bar_view).setVisibility(View.GONE);
                    // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN are always set and cleared as
                    // a pair, so only one of them is active on the window at any time.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    // Hides the status bar in full-screen mode; the else branch restores it with
                    // setStatusBarView.
                    disableStatusBar();
                } else {
                    layout.setVisibility(View.VISIBLE);
                    findViewById(R.id.status_bar_view).setVisibility(View.VISIBLE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setStatusBarView();
                }
                // Forces a relayout so the web view expands into the space freed by the hidden
                // title, or shrinks back when the title returns.
                webView.requestLayout();
            }
        });

        // Makes the bridge's @JavascriptInterface methods callable from page scripts under the
        // name nativeBridge; this must happen before the page loads.
        webView.addJavascriptInterface(jsBridge, "nativeBridge");
        // Gives the bridge both the notification list URL from ServerUrls and the bundled
        // bootstrap page.
        jsBridge.loadURL(ServerUrls.formatNotificationListUrl(), "file:///android_asset/html/bootstrap/comment_bootstrap.html");
    }

    private void destroyImmersionBar() {
        Title title = findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.message));
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setShowDivider(true);
        // Button id 1 is the back arrow; the listener below finishes the activity only for that
        // id.
        title.setButtonInfo(new Title.ButtonInfo(true, 1,
                R.drawable.selector_btn_titleback, null));
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int buttonId, Title.TitleButton button) {
                if (buttonId == 1) {
                    finish();
                }
            }
        });
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        context.startActivity(intent);
        // The fade transition is applied only when the caller is a BaseActivity; other contexts
        // start this screen without it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).fadeAnim();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        setDblClickEnabled(true);
        setStatusBarView();
        destroyImmersionBar();
        // Created in onCreate on the main thread, so it posts to the UI looper; it must exist
        // before initImmersionBar hands it to the bridge.
        uiHandler = new Handler();
        initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "onPause");

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }
}
