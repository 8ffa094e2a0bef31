package com.midador.routeman.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.comment.PostCommentActivity;
import com.midador.routeman.activitys.comment.PostQuickCommentActivity;
import com.midador.routeman.activitys.notification.NotificationActivity;
import com.midador.routeman.activitys.shopping.ShoppingActivity;
import com.midador.routeman.activitys.traffic.TrafficPOIActivity;
import com.midador.routeman.net.ServerUrls;
import com.midador.routeman.contact.PostSwitcherJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pages the screens load from the app's assets: each screen's WebView loads its page, each bridge call in the page
 * is a @JavascriptInterface method of the object the screen registers as nativeBridge, and each function the screen
 * calls in the page is defined there. A sandbox of its own (instrumentedPackages), so the main screen's threads and
 * singletons stay out of the other tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.webbridge")
public class AssetPagesTest {

    @Test
    public void commentBootstrapPageLoadsAndHandsOnTheServerPage() throws Exception {
        Intent post = new Intent().putExtra("postId", 7);
        for (Class<? extends Activity> type : new Class[] {ShoppingActivity.class, NotificationActivity.class,
                PostCommentActivity.class, PostQuickCommentActivity.class}) {
            Activity a = Robolectric.buildActivity(type, new Intent(post).setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
            WebView web = a.findViewById(type == ShoppingActivity.class ? R.id.webView : R.id.webview);
            String page = loaded(web, "html/bootstrap/comment_bootstrap.html");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the server page is handed on after 500 ms
            String js = shadowOf(web).getLastEvaluatedJavascript();
            assertTrue(type.getSimpleName() + ": " + js, js.startsWith("loadURL(") && js.contains("token="));
            assertCallsDefined(page, js);
        }
    }

    @Test
    public void mapPhotoWallSwitchersLoadAndTalkToTheMap() throws Exception {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView plain = a.findViewById(R.id.wb_post_switcher), notice = a.findViewById(R.id.wb_post_switcher_plus_notification);
        String plainPage = loaded(plain, "html/post/postwall_switcher.html");
        String noticePage = loaded(notice, "html/post/postwall_switcher_with_notification.html");

        // The switch pressed: the page calls enablePost from the WebView's thread, which waits for the map's answer.
        PostSwitcherJsBridge bridge = (PostSwitcherJsBridge) shadowOf(plain).getJavascriptInterface("nativeBridge");
        Thread js = new Thread(() -> bridge.enablePost(""));
        js.start();
        while (js.isAlive()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        bridge.syncPostSwitcherState("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.fl_choosePhotoWall).isShown());
        assertEquals("setPostSwitcher(true);", shadowOf(plain).getLastEvaluatedJavascript());
        assertCallsDefined(plainPage, shadowOf(plain).getLastEvaluatedJavascript());
        assertCallsDefined(noticePage, shadowOf(notice).getLastEvaluatedJavascript());
    }

    @Test
    public void shopPageKeepsLinksOfItsOwnHostAndOpensOthersOutside() {
        Activity a = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webView);
        String shop = ServerUrls.formatShoppingUrl();
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(shop)));
        web.loadUrl(shop);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(shop + "#cart")));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://other.example/")));
        Intent outside = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/", outside.getDataString());
    }

    @Test
    public void trafficPoiPageLoads() throws Exception {
        Activity a = Robolectric.buildActivity(TrafficPOIActivity.class).setup().get();
        loaded(a.findViewById(R.id.trafficPOIWebViewForLocalURL), "html/traffic_poi.html");
        // With no address from the server yet, the page that gets the user's token is asked for over TLS.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.trafficPOIWebViewForNetworkURL)).getLastLoadedUrl().startsWith("https://"));
    }

    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    /** The page the WebView loaded, from the assets, with each of its bridge calls checked against the bridge. */
    static String loaded(WebView web, String path) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/" + path, shadow.getLastLoadedUrl());
        String page;
        try (InputStream in = web.getContext().getAssets().open(path)) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Object bridge = shadow.getJavascriptInterface("nativeBridge");
        Matcher m = Pattern.compile("nativeBridge\\.(\\w+)\\(").matcher(page);
        while (m.find()) {
            assertNotNull(path + " calls nativeBridge, which the screen does not register", bridge);
            Method method = bridge.getClass().getMethod(m.group(1), String.class);
            assertNotNull(path + ": " + m.group(1), method.getAnnotation(JavascriptInterface.class));
        }
        return page;
    }

    /** Each function the app calls in the page (e.g. "loadURL(...);") is defined there. */
    static void assertCallsDefined(String page, String js) {
        Matcher m = Pattern.compile("(?:^|;)\\s*(\\w+)\\(").matcher(js);
        while (m.find()) assertTrue(m.group(1), page.contains("function " + m.group(1) + "("));
    }
}
