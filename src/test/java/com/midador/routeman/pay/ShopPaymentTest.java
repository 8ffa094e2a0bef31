package com.midador.routeman.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.shopping.ShoppingActivity;
import com.midador.routeman.activitys.shopping.WebviewLogic;
import com.midador.routeman.services.RouteManApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The shop page pays through the native bridge; the payment ends unpaid and the page is told so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopPaymentTest {

    @Test
    public void eachOfferedPaymentFromTheShopPageEndsUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(RouteManApplication.class, "appContext", app);
        ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        WebviewLogic bridge = (WebviewLogic) shadowOf(webView).getJavascriptInterface("nativeBridge");

        // The page offers the kinds the device has: WeChat is not installed, Alipay needs no app.
        assertEquals("0", bridge.isPaymentSupport("{\"paymentMethod\":1}"));
        assertEquals("1", bridge.isPaymentSupport("{\"paymentMethod\":2}"));
        // Mistake: an order without its payment part is dropped before any payment starts; the page hears nothing.
        assertEquals("", bridge.pay("{\"orderId\":\"o0\",\"paymentMethod\":{\"code\":2}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        assertEquals("", bridge.pay("{\"orderId\":\"o1\",\"paymentMethod\":{\"code\":2},"
                + "\"payment\":{\"provision\":\"{\\\"prepayId\\\":\\\"app_id=2021000000000000&biz_content=x&sign=y\\\"}\"}}"));
        long end = System.currentTimeMillis() + 60000;
        while (!"onNativeEvent('payment_done', 2, 0, null);".equals(shadowOf(webView).getLastEvaluatedJavascript())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JSONObject result = new JSONObject(bridge.getAndClearPaymentResult("{\"paymentMethod\":2}"));
        // Alipay's own status: 9000 alone means paid. (Robolectric's clock starts 0.1 s after boot, so the SDK
        // turns the order away as a repeated request before it would go to the network.)
        assertNotEquals("9000", result.getString("resultStatus"));
    }
}
