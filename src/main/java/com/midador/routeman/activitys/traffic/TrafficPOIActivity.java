/*
 * Shows a traffic POI map by stacking two web views: a bundled local page shown first, and a
 * network map page loaded with the user's token. Each network load arms a three-second timer; when
 * it fires, the page is reloaded on the main thread if it is not at full progress or an error was
 * flagged, so retries repeat until a clean load. A clean finish cancels the timer, asks for one
 * fresh location to centre the map through JavaScript, and reveals the network view while the
 * local one fades out. The networkError flag and pageTimer link these steps, and uiHandler must
 * exist before loading starts.
 */
package com.midador.routeman.activitys.traffic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.location.LocationReporter;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs2.NotifyKey;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.services.position.LocationResult;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficPOIActivity extends BaseActivity {
    private WebView networkWebView;
    private WebView localWebView;
    /**
     * Default map address, replaced in onCreate when the server setting is present.
     */
    private String poiUrl = "https://poi.mapservice.example:8282/poi/html/map";
    /**
     * Created in onCreate; timer and web view callbacks post their work here so WebView calls run
     * on the main thread.
     */
    private Handler uiHandler = null;
    /**
     * Holds at most one pending timeout; initImmersionBar cancels and drops it before a new one is
     * made.
     */
    private Timer pageTimer = null;
    /**
     * Set by the network view's error callbacks and cleared at the start of each load, so it
     * describes only the current attempt.
     */
    private boolean networkError = false;

    /**
     * Despite its name, cancels and discards the pending page timeout; it does nothing when no
     * timer exists.
     */
    private void initImmersionBar() {
        LogUtil.d(TAG, "__cancelTimer");
        if (pageTimer != null) {
            pageTimer.cancel();
            pageTimer.purge();
            pageTimer = null;
        }
    }

    /**
     * Despite its name, makes the network view visible and fades the local view away over 1500 ms.
     */
    private void destroyImmersionBar() {
        LogUtil.d(TAG, "__flipWebview");
        networkWebView.setVisibility(View.VISIBLE);
        fadeOut(localWebView);
    }

    /**
     * Sets up the local view first and then the network view, whose setup begins loading and arms
     * the timeout.
     */
    private void initSlideCallback() {
        LogUtil.d(TAG, "__iniWebView");
        initLocalWebView();
        initNetworkWebView();
    }

    /**
     * Shows a bundled asset page with JavaScript on while the network page is still loading.
     */
    private void initLocalWebView() {
        LogUtil.d(TAG, "__initWebviewForLocalHtml");
        localWebView = (WebView) findViewById(R.id.trafficPOIWebViewForLocalURL);
        localWebView.getSettings().setJavaScriptEnabled(true);
        localWebView.loadUrl("file:///android_asset/html/traffic_poi.html");
    }

    private void initNetworkWebView() {
        LogUtil.d(TAG, "__initWebviewForNetworkHtml");
        networkWebView = (WebView) findViewById(R.id.trafficPOIWebViewForNetworkURL);
        networkWebView.getSettings().setJavaScriptEnabled(true);
        configureWebView(this.networkWebView);
        // setMixedContentMode exists only from Lollipop, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            );
        }
        networkWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress check and flag are read on the main thread through the handler
                // rather than directly in the callback.
                uiHandler.post(new SafeRunnable() {

                    @Override
                    public void runSafely() {
                        LogUtil.d(TAG, "onPageFinished progress = " + networkWebView.getProgress() + ", mWebviewForNetworkHtmlError = " + networkError);
                        // Only a full, error-free load counts; otherwise the timer stays armed and
                        // the timeout retries the load.
                        if (networkWebView.getProgress() == 100 && !networkError) {
                            // The timer is cancelled first so the timeout cannot reload a good
                            // page; then the map is centred and the views are swapped.
                            initImmersionBar();
                            moveToCurrentPosition();
                            destroyImmersionBar();
                        }
                    }
                });
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d(TAG, "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                LogUtil.e(TAG, "onReceivedHttpError request = " + request + " errorResponse = " + errorResponse);
                // Marks this attempt failed so the timeout reloads it even if progress later
                // reaches 100.
                networkError = true;
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.e(TAG, "onReceivedError request = " + request + " error = " + error);
                networkError = true;
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the request on any certificate error instead of proceeding.
                handler.cancel() ;
            }
        });
        loadNetworkPage();
    }

    private void loadNetworkPage() {
        LogUtil.d(TAG, "__loadWebviewForNetworkHtml");
        // Clears the previous attempt's error before starting a new one.
        networkError = false;
        String token = LoginCredentialManager.getInstance().getUserToken();
        // Builds poiUrl + "?token=T&time=N"; N is the current milliseconds, so each reload
        // requests a different URL.
        networkWebView.loadUrl(this.poiUrl + "?token=" + token + "&time=" + System.currentTimeMillis());
        // Every load, first or retry, re-arms the three-second timeout.
        resetPageTimer();
    }

    /**
     * Launches this screen from any context.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, TrafficPOIActivity.class));
    }

    private void moveToCurrentPosition() {
        LogUtil.d(TAG, "__moveToCurrentPosition");
        // Asks once for a fresh location, tagged with this class's simple name.
        LocationClient.self().requestSingleFreshLocation(
                TrafficPOIActivity.class.getSimpleName(),
                new EventCallback() {
                    @Override
                    public String getName() {
                        return LocationReporter.class.getSimpleName();
                    }

                    @Override
                    public void onCallback(int e, long errCode, long eventID, Object msg) {
                        LogUtil.d(TAG, "onCallback o = " + msg);
                        // Only event code 786490 is handled, with the payload cast to
                        // LocationResult; other codes and a null result are ignored.
                        switch (e) {
                            case 786490:
                                final LocationResult locationResult = (LocationResult) msg;
                                if (locationResult == null) {
                                    break;
                                }
                                // Posts to the main thread before touching the web view.
                                uiHandler.post(new SafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        // evaluateJavascript exists only from KitKat; otherwise
                                        // the failure is logged with both conditions.
                                        if (networkWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                                            // Longitude comes first; for longitude 116.4 and
                                            // latitude 39.9 this gives "setMapCenter(116.400000,
                                            // 39.900000)".
                                            String funcCall =String.format(
                                                    "setMapCenter(%f, %f)",
                                                    locationResult.location.getLongitude(),
                                                    locationResult.location.getLatitude());
                                            // The script's return value is not used.
                                            networkWebView.evaluateJavascript(funcCall, new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String s) {

                                                }
                                            });
                                        } else {
                                            LogUtil.e(TAG, "failed to set map center" + (networkWebView != null) + "," + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT));
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
        );


    }

    /**
     * Runs on the main thread when the timer fires; below KitKat or with a missing view it
     * returns, so no retry happens there.
     */
    private void onPageTimeout() {
        LogUtil.d(TAG, "__onPageTimeout");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || null == localWebView) {
            return;
        }

        if (null == networkWebView) {
            return;
        }

        // Reloads while the page is unfinished or failed; loadNetworkPage re-arms the timer,
        // giving a retry every three seconds until a clean load.
        if (networkWebView.getProgress() < 100 || networkError) {
            loadNetworkPage();
        }
    }

    /**
     * Cancels any earlier timer first so only one timeout is ever pending.
     */
    private void resetPageTimer() {
        LogUtil.d(TAG, "__resetPageTimoutTimer");
        this.initImmersionBar();
        this.pageTimer = new Timer();
        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the work is handed to the
                // handler.
                uiHandler.post(new SafeRunnable() {

                    @Override
                    public void runSafely() {
                        onPageTimeout();
                    }
                });
            }
        };
        // One-shot timeout three seconds after the load starts.
        this.pageTimer.schedule(task, 3000);
    }

    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.traffic_poi));
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setShowDivider(false);
        // Button id 1 is the back button; the click listener below finishes the activity for that
        // id.
        Title.ButtonInfo back = new Title.ButtonInfo(true, 1);
        back.iconResId = R.drawable.selector_btn_titleback;
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int whichButton, Title.TitleButton button) {
                if (whichButton == 1)
                    finish();
            }
        });
        title.setButtonInfo(back);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the status bar, disables back handling and sets the title before any web view is
        // created.
        setStatusBarView();
        this.disableBack();
        this.initTitle();
        // clear notify
        PrefsManager.getInstance().saveValueByKey(
                ServiceType.POI_NOTIFY,
                NotifyKey.notified,
                0
        );

        // A server-provided address, when present, overrides the default one.
        String tmp = AppPrefs.getSysSetting("SYS_POI_REST_API", null);
        if (null != tmp) {
            this.poiUrl = tmp;
            LogUtil.d(TAG, "onCreate use url indicated by server " + this.poiUrl);
        } else {
            LogUtil.d(TAG, "onCreate use default url = " + this.poiUrl);
        }

        // Must be created before initSlideCallback, because loading posts to this handler from the
        // web view and the timer.
        uiHandler = new Handler();
        this.initSlideCallback();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // Cancels the pending timeout so no reload is scheduled after the screen is gone.
        this.initImmersionBar();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.traffic_poi_map;
    }

    /**
     * Applies viewport, zoom, layout and DOM storage settings to the network view.
     */
    private void configureWebView(WebView wv) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setDomStorageEnabled(true);
        //Set the webview scrollbar style and let it not occupy the display space inside the webview.
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.setScrollbarFadingEnabled(true);

        // hardware layer from KITKAT on, software layer below
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Fades from full to zero opacity over 1500 ms; without setting GONE at the end, the view
     * would be drawn at full opacity again once the animation ends.
     */
    private void fadeOut(final View view) {
        LogUtil.d(TAG, "__fadeOut");
        final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1500);
        animation.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }
}
