/*
 * Handles a tap on a push notification. onMessage reads the "body" extra, clears every
 * notification through PushManager and logs the body. It then hands the body to openPage, which
 * reads the integer at extra.page in the JSON, maps it to one of the PUSH_PAGE_* keys and passes
 * that key to MainBgVActivity.open.
 */
package com.midador.routeman.activitys.push;

import android.content.Intent;
import android.os.Bundle;

import com.midador.routeman.R;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.analytics.PushManager;
import com.quaneren.utils.log.LogUtil;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push点击 activity
 */

public class PushActivity extends UmengNotifyClickActivity {

	private static final String logTag = "RouteMan_" + PushActivity.class.getSimpleName();

	public static final String PUSH_PAGE_ENCOUNTER = "PUSH_PAGE_ENCOUNTER";
	public static final String PUSH_PAGE_RADIO = "PUSH_PAGE_RADIO";
	public static final String PUSH_PAGE_POSTWALL = "PUSH_PAGE_POSTWALL";
	public static final String PUSH_PAGE_POI_WARNING = "PUSH_PAGE_POI_WARNING";
	public static final String PUSH_PAGE_MSG = "PUSH_PAGE_MSG";

	/**
	 * Returns 0 when the body is not valid JSON, has no "extra" object, or "extra.page" is not an
	 * int. For example, {"extra":{"page":3}} yields 3.
	 */
	private int parsePageType(final String body) {
		int pageType = 0;
		try {
			JSONObject message = new JSONObject(body);
			JSONObject extra = message.getJSONObject("extra");
			pageType = extra.getInt("page");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pageType;
	}

	private void openPage(String body) {
		int pageType = parsePageType(body);

		String page = "";
		switch (pageType) {
			case 1:
				page = PUSH_PAGE_ENCOUNTER;
				break;
			case 2:
				page = PUSH_PAGE_RADIO;
				break;
			case 3:
				page = PUSH_PAGE_POSTWALL;
				break;
			case 4:
				page = PUSH_PAGE_POI_WARNING;
				break;
			// Code 0 covers parse failures as well as an explicit 0. Together with default, any
			// unknown code, such as 7, falls back to the message page.
			case 0:
			default:
				page = PUSH_PAGE_MSG;
		}
		MainBgVActivity.open(this, page);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mipush);
	}

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		String body = intent.getStringExtra("body");
		// Every notification is cleared, not only the one that was tapped.
		PushManager.getInstance().cancelAllNotifications();
		LogUtil.d(logTag, body);

		openPage(body);
	}
}
