/*
 * Holds the methods the shopping page calls from JavaScript. Each takes one string, usually a JSON
 * object, and returns a string. Parse errors are logged and give null or "0" instead of an
 * exception. Title, button and finish requests go to the host's IWebViewDemand listener. Payment
 * calls go to the WeChat and Alipay payer singletons, and storeGet/storePut keep key/value strings
 * in the SHOPPING preference area. The Handler used by pay is inherited from JsBridge.
 */
package com.midador.routeman.activitys.shopping;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.pay.alipay.AlipayPayer;
import com.midador.routeman.pay.wechat.WeChatPayer;
import com.midador.routeman.webbridge.JsBridge;
import com.quaneren.utils.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class WebviewLogic extends JsBridge {
    private static final String TAG2 = "WebviewLogic";

    /**
     * Host callback for UI changes. msg is one of the three constants; nv1 carries 1 or 0 for
     * visibility and obj carries the title string. Calls arrive on the JavaScript thread, so the
     * host must switch to the main thread itself.
     */
    public interface IWebViewDemand {
        static final String SET_BUTTON_VISIBILITY = "set_button_visibility";
        static final String CHANGE_TITLE = "change_title";
        static final String FINISH = "finish";
        void doEvent(final String msg, final int nv1, final int nv2, final Object obj);
    }

    private IWebViewDemand demandListener;

    public WebviewLogic(Context ctx,
                        WebView webView,
                        Handler handler,
                        IWebViewDemand demandListener) {
        super(ctx, webView, handler, null);
        this.demandListener = demandListener;
    }

    @JavascriptInterface
    public String finish(final String args) {
        LogUtil.d(TAG2, "finish");
        demandListener.doEvent(IWebViewDemand.FINISH, 0, 0, null);
        return "";
    }

    /**
     * Given {"paymentMethod":2}, returns AlipayPayer's consumeParams map serialized as a JSON
     * object string; code 1 uses WeChatPayer instead. Unknown codes and bad JSON return null.
     */
    @JavascriptInterface
    public String getAndClearPaymentResult(final String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            int paymentMethod = jsonObject.getInt("paymentMethod");
            if (paymentMethod == PaymentConst.WECHAT_PAY) {
                Map<String, String> params = WeChatPayer.getInstance().consumeParams();
                JSONObject jsonParams = new JSONObject(params);
                return jsonParams.toString();
            } else if (paymentMethod == PaymentConst.ALI_PAY) {
                Map<String, String> params = AlipayPayer.getInstance().consumeParams();
                JSONObject jsonParams = new JSONObject(params);
                return jsonParams.toString();
            }
            return null;
        } catch (JSONException e) {
            LogUtil.e(TAG2, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Returns "1" or "0" as a string. WeChat counts as supported only when isSupported() returns
     * exactly 1, and Alipay is always reported supported. Other codes or bad JSON give "0".
     */
    @JavascriptInterface
    public String isPaymentSupport(final String args) {
        try {
            LogUtil.d(TAG2, "isPaymentSupport args  = " + args);
            JSONObject jsonObject = new JSONObject(args);
            Integer paymentMethod = jsonObject.getInt("paymentMethod");
            if (PaymentConst.WECHAT_PAY == paymentMethod) {
                int supported = WeChatPayer.getInstance().isSupported();
                return (supported == 1) ? "1" : "0";
            } else if (PaymentConst.ALI_PAY == paymentMethod) {
                return "1";
            } else {
                LogUtil.e(TAG2, "invalid payment");
                return "0";
            }
        } catch (JSONException e) {
            LogUtil.e(TAG2, Log.getStackTraceString(e));
            return "0";
        }
    }

    /**
     * Returns "" at once and does the work on the handler's thread, so the page learns the outcome
     * only from the later payment_done event. Expected input: {"orderId":...,
     * "payment":{"provision":"{\"prepayId\":...}"}, "paymentMethod":{"code":1}}.
     */
    @JavascriptInterface
    public String pay(final String args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d(TAG2, "args  = " + args);
                    JSONObject jsonObject = new JSONObject(args);
                    String orderId = jsonObject.getString("orderId");
                    JSONObject payment = jsonObject.getJSONObject("payment");
                    JSONObject paymentMethod = jsonObject.getJSONObject("paymentMethod");
                    String provision = payment.getString("provision"); // json
                    // provision is JSON encoded as a string inside the outer JSON, hence the
                    // second parse to reach prepayId.
                    JSONObject provisionObj = new JSONObject(provision);
                    String prepayId = provisionObj.getString("prepayId");
                    // orderId, payment and code must all be present or the JSONException path
                    // skips payment; only prepayId is passed to the payers.
                    int code = paymentMethod.getInt("code");
                    if (PaymentConst.WECHAT_PAY == code) {
                        if (WeChatPayer.getInstance().pay(prepayId) != 0) {
                            return;
                        }
                    } else if (PaymentConst.ALI_PAY == code) {
                        AlipayPayer.getInstance().pay(prepayId);
                        return;
                    } else  {
                        LogUtil.e(TAG2, "invalid payment");
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG2, Log.getStackTraceString(e));
                }
            }
        });
        return "";
    }

    /**
     * Only the "myorder" button is handled, and any other name returns "" with no effect.
     * visibility "visible" sends nv1 = 1 and any other value sends 0, which the activity renders
     * as GONE.
     */
    @JavascriptInterface
    public String setButtonVisibility(final String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String button = jsonObject.getString("button");
            if (!"myorder".equals(button)) {
                return "";
            }
            String visibility = jsonObject.getString("visibility");
            if ("visible".equals(visibility)) {
                demandListener.doEvent(IWebViewDemand.SET_BUTTON_VISIBILITY, 1, 0, null);
            } else {
                demandListener.doEvent(IWebViewDemand.SET_BUTTON_VISIBILITY, 0, 0, null);
            }
            return "";
        } catch (JSONException e) {
            LogUtil.e(TAG2, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Expects {"title":"..."}; the string is passed as obj, and the activity applies it on the
     * main thread.
     */
    @JavascriptInterface
    public String setTitle(final String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            final String title = jsonObject.getString("title");
            demandListener.doEvent(IWebViewDemand.CHANGE_TITLE, 0, 0, title);
            return "";
        } catch (JSONException e) {
            LogUtil.e(TAG2, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * args is the raw key, not JSON. A null or empty key returns "" without reading prefs, and a
     * missing entry also yields the "" default.
     */
    @JavascriptInterface
    public String storeGet(final String args) {
        if (args == null || "".equals(args)) {
            return "";
        }
        return PrefsManager.getInstance().getStringValue(ServiceType.SHOPPING, args, "");
    }

    /**
     * Expects {"key":...,"val":...}; an empty key is ignored. getString throws when val is absent,
     * so a value is saved only when both fields exist.
     */
    @JavascriptInterface
    public String storePut(final String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            final String key = jsonObject.getString("key");
            if (key == null || "".equals(key)) {
                return "";
            }
            String val = jsonObject.getString("val");
            val = val == null ? "" : val;
            PrefsManager.getInstance().saveValue(ServiceType.SHOPPING, key, val);
            return "";
        } catch (JSONException e) {
            LogUtil.e(TAG2, Log.getStackTraceString(e));
            return null;
        }
    }
}
