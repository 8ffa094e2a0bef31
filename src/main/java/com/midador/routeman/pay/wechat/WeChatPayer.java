/*
 * Sends WeChat Pay requests through a WeChat OpenSDK IWXAPI held by a singleton. init must run
 * before the other methods: while api is still null, registerApp returns 64, pay returns 85 and
 * isSupported throws NullPointerException. registerApp also replaces the static APP_ID.
 */
package com.midador.routeman.pay.wechat;

import android.content.Context;

import com.midador.routeman.payment.PaymentTask;
import com.quaneren.utils.log.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatPayer extends PaymentTask {
	
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String TAG5 = "RouteMan_" + WeChatPayer.class.getSimpleName();
	private static WeChatPayer instance = null;
	private IWXAPI api;

	private WeChatPayer() {
		LogUtil.d(TAG5, "WXPay");
	}
	
	public static WeChatPayer getInstance() {
        synchronized (WeChatPayer.class) {
            synchronized (WeChatPayer.class) {
                if (instance == null) {
                    instance = new WeChatPayer();
                }
            }
            return instance;
        }
	}
	
	public synchronized void init(Context context) {
		api = WXAPIFactory.createWXAPI(context, null);
	}
	
	/*
	 * return: 0 on success, 40 if registration failed, 64 on exception
	 */
	public int registerApp(String appId) {
		try {
			LogUtil.d(TAG5, "registerApp");
			APP_ID = appId;
			// A false result returns 40, which the log reads as WeChat not being installed.
			boolean result = api.registerApp(APP_ID);
			if (!result) {
				LogUtil.d(TAG5, "registerApp: wechat not installed. result = " + result);
				return 40;
			}
			LogUtil.d(TAG5, "registerApp: wechat installed. result = " + result);
			return 0;
		}
		catch (Exception e) {
			LogUtil.d(TAG5, "registerApp: exception = " + e);
			return 64;
		}
	}

	public int isSupported() {
		int result = api.isWXAppInstalled() ? 1 : 0;
		LogUtil.d(TAG5, "isSupported = " + (result != 0));
		return result;
	}

	public int pay(String json) {
		LogUtil.d(TAG5, "pay");
		try {
			// Every key read below is required: a missing one makes getString throw JSONException,
			// which is caught, so pay returns 85 and nothing is sent.
			JSONObject jObj = new JSONObject(json);
			
			PayReq req = new PayReq();
			req.appId = jObj.getString("appid");
			req.partnerId = jObj.getString("partnerid");
			req.prepayId = jObj.getString("prepayid");
			req.packageValue = jObj.getString("package");
			req.nonceStr = jObj.getString("noncestr");
			req.timeStamp = jObj.getString("timestamp");
			req.sign = jObj.getString("sign");
			
			// 0 only means the request was passed to sendReq, whose boolean result is not checked.
			api.sendReq(req);
			return 0;
		}
		catch (Exception e) {
			LogUtil.e(TAG5, "pay exception: " + e);
		}
		return 85;
	}
}
