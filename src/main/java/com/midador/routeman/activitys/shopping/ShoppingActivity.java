/*
 * Integer codes that the shopping page's JSON uses to choose WeChat Pay or Alipay.
 */
package com.midador.routeman.activitys.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.net.ServerUrls;
import com.midador.routeman.payment.PaymentCallback;
import com.midador.routeman.payment.PaymentTask;
import com.midador.routeman.pay.alipay.AlipayPayer;
import com.midador.routeman.pay.wechat.WeChatPayer;
import com.midador.routeman.webbridge.JsBridge;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;

/**
 * Shows the shopping web page in a WebView and connects it to the native title bar, the back key
 * and the two payment singletons. onCreate sets up the title, creates the main-thread Handler,
 * builds the WebviewLogic bridge (exposed to JavaScript as "nativeBridge") and then registers
 * payment listeners. The order matters because both later steps capture the Handler. Page requests
 * arrive through IWebViewDemand and are replayed on the main thread. Native events go back to the
 * page as onNativeEvent(name, n1, n2, obj) JavaScript calls, which need evaluateJavascript and
 * therefore KitKat or later.
 */
@ParallaxBack(edge = ParallaxBack.Edge.TOP)
public class ShoppingActivity extends BaseActivity {
    private WebviewLogic webviewLogic;
    private WebView webView;
    /**
     * Created in onCreate without a Looper argument, so it binds to the main thread; every WebView
     * and Title change below is posted through it.
     */
    private Handler mainHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping;
    }

    private void initWebView() {
        LogUtil.d(TAG, "__iniWebView");
        webView = (WebView) findViewById(R.id.webView);

        JsBridge.initWebView(webView);
        webviewLogic = new WebviewLogic(this,
                webView,
                mainHandler,
                new WebviewLogic.IWebViewDemand() {
                    @Override
                    public void doEvent(final String msg, final int nv1, final int nv2, final Object obj) {
                        // JavascriptInterface methods run on a WebView background thread, so the
                        // view work is posted to the main thread before touching Title or
                        // finishing.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d(TAG, "doEvent message = " + msg);
                                if (msg.equals(WebviewLogic.IWebViewDemand.CHANGE_TITLE)) {
                                    Title title = (Title) findViewById(R.id.title);
                                    if (title != null) {
                                        // obj is the title string that WebviewLogic.setTitle
                                        // passes for CHANGE_TITLE.
                                        title.setTitleNameStr(obj.toString());
                                    }
                                } else if (msg.equals(WebviewLogic.IWebViewDemand.SET_BUTTON_VISIBILITY)) {
                                    Title title = (Title) findViewById(R.id.title);
                                    if (title != null) {
                                        // nv1 of 1 shows the button; any other value uses GONE, so
                                        // the hidden button also gives up its space in the bar.
                                        title.getButton(2).view.setVisibility(nv1 == 1?View.VISIBLE:View.GONE);
                                    }
                                } else if (msg.equals(WebviewLogic.IWebViewDemand.FINISH)) {
                                    finish();
                                } else {
                                    LogUtil.d(TAG, "unknown webview demand: " + msg);
                                }
                            }
                        });
                    }
                });

        // The interface is added before the first load so the page can reach window.nativeBridge
        // from the start.
        webView.addJavascriptInterface(webviewLogic, "nativeBridge");
        String urlToShoppingWebview = ServerUrls.formatShoppingUrl();
        final String bootUrl = "file:///android_asset/html/bootstrap/comment_bootstrap.html";
        // Both the remote shop URL and the local bootstrap asset are handed to JsBridge.loadURL,
        // which decides how they are used.
        webviewLogic.loadURL(urlToShoppingWebview, bootUrl);
    }

    /**
     * Gives both payer singletons this activity and a listener. Each listener reports the result
     * code to the page as a payment_done event on the main thread.
     */
    private void initPayment() {
        // WeChatPayer, singleton
        WeChatPayer.getInstance().init(this);
        int retCode = WeChatPayer.getInstance().registerApp(WeChatPayer.APP_ID);
        // The WeChat listener is installed only when registerApp returns 0. Otherwise WeChat
        // results are not forwarded, but Alipay setup below still runs.
        if (retCode == 0) {
            PaymentTask payer = WeChatPayer.getInstance();
            payer.setActivity(this);
            payer.setListener(new PaymentCallback() {
                @Override
                public void onDone(final int result) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(TAG, "WXPay done");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // For example, result 0 produces onNativeEvent('payment_done', 0,
                                // 0, null); and the page reads the result from the second
                                // argument.
                                String callback = String.format("onNativeEvent('payment_done', %d, 0, null);", result);
                                webView.evaluateJavascript(callback, null);
                            } else {
                                LogUtil.e(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
                            }
                        }
                    });
                }
            });
        } else {
            LogUtil.e(TAG, "__initPayment error: registerApp");
        }

        // AlipayPayer, singleton
        PaymentTask payer = AlipayPayer.getInstance();
        // The singleton keeps this activity and listener until another caller sets new ones, so a
        // newer ShoppingActivity replaces them.
        payer.setActivity(this);
        payer.setListener(new PaymentCallback() {
            @Override
            public void onDone(final int result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "AliPay done");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String callback = String.format("onNativeEvent('payment_done', %d, 0, null);", result);
                            webView.evaluateJavascript(callback, null);
                        } else {
                            LogUtil.e(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets a light title bar with a back button at position 1. Tapping it sends go_back to the
     * page instead of closing, so the page can step back in its own history or call finish through
     * the bridge.
     */
    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.storetitle));
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setShowDivider(false);

        Title.ButtonInfo buttonGoBack = new Title.ButtonInfo(true, 1);
        buttonGoBack.iconResId = R.drawable.selector_btn_titleback;
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
               @Override
               public void onClick(final int position, final Title.TitleButton view) {
                   if (position == 1) {
                        String callback = String.format("onNativeEvent('go_back', 0, 0, null);");
                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                           webView.evaluateJavascript(callback, null);
                       } else {
                           LogUtil.e(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
                       }
                   }
               }
           }
        );
        title.setButtonInfo(buttonGoBack);
    }

    /**
     * Takes no extras, so the page always starts from ServerUrls.formatShoppingUrl.
     */
    public static void open(Context ctx) {
        ctx.startActivity(new Intent(ctx, ShoppingActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarView();

        initTitle();

        // Must exist before initWebView and initPayment, because their callbacks capture it.
        mainHandler = new Handler();

        initWebView();
        initPayment();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to the page as a go_back event. On pre-KitKat devices the
        // activity closes directly, since the page cannot be called. Returning true stops the
        // default handling from also closing the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            String callback = String.format("onNativeEvent('go_back', 0, 0, null);");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(callback, null);
            } else {
                finish();
                LogUtil.e(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
    }
}
