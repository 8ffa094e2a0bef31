/*
 * Sends one analytics event like ReportTask, but with no caller-supplied flags. When forceSend is
 * set it probes the network first and may overwrite subCode. It then asks the reporter's sample
 * rate whether to send, and merges SDK, app and device fields into params before reporting.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class ReportTaskNoExtra
implements Runnable
{
	private String eventName;
	private int code;
	private int subCode;
	private String message;
	private Map params;
	private Map extras;
	private boolean forceSend;
	ReportTaskNoExtra(String eventName,int code,int subCode,String message,Map params, Map extras,boolean forceSend)
	{
		this.forceSend = false;
		this.eventName = eventName;
		this.code = code;
		this.subCode = subCode;
		this.message = message;
		this.params = params;
		this.extras = extras;
		this.forceSend = forceSend;
	}
	public final void run()
	{
		try
		{
			String errorMsg = message;
			// Probe order: a disabled network gives -288; otherwise network state is refreshed,
			// and no network gives -4 while a failed ping gives -3.
			if (forceSend)
			{
				if (ReportController.isNetworkDisabled())
					subCode = -288;
				else
				{
					ReportController.refreshNetworkState();
					if (!ReportController.isNetworkAvailable())
						subCode = -4;
					else if (!NetworkChecker.ping())
						subCode = -3;
				}
				if (subCode == -3) 
				{
					errorMsg = "ping failed, " + message;
				}
			}
			// flag starts at 0, so the sampling branch below is always taken and its rate becomes
			// B31.
			int flag = 0;
			boolean reportEnabled = false;
			if (flag > 0)
				reportEnabled = true;
			else
			{
				flag = ReportController.reporter.getSampleRate(eventName, code, subCode, params);
				reportEnabled = ReportController.reporter.shouldReport(flag);
			}
			if (reportEnabled)
			{
				// B83/B84 are parsed as long timestamps and formatted; B44/B49/B47 are encoded.
				// The caller's map is changed in place, and a parse failure ends in the silent
				// catch.
				if (extras != null)
				{
					if (extras.containsKey("B83"))
						extras.put("B83", StringUtils2.formatTime(Long.parseLong((String)extras.get("B83")), "yyyy-MM-dd HH:mm:ss.SSS"));
					if (extras.containsKey("B84"))
						extras.put("B84", StringUtils2.formatTime(Long.parseLong((String)extras.get("B84")), "yyyy-MM-dd HH:mm:ss.SSS"));
					if (extras.containsKey("B44"))
						extras.put("B44", StringUtils2.encode((String)extras.get("B44")));
					if (extras.containsKey("B49"))
						extras.put("B49", StringUtils2.encode((String)extras.get("B49")));
					if (extras.containsKey("B47"))
						extras.put("B47", StringUtils2.encode((String)extras.get("B47")));
				}
				// A non-null params map is filled directly, so the caller sees the added keys.
				Map customParams =params;
				if (params == null)
					customParams = new HashMap();
				customParams.put("B31", flag + "");
				customParams.put("B7", subCode + "");
				customParams.put("B1", SdkInfo.getAppId() + "");
				customParams.put("B2", SdkInfo.sdkVersion + "");
				customParams.put("B30", SdkInfo.getPlatform() + "");
				customParams.put("B3", code + "");
				String appName = SdkInfo.getAppName();
				if (!TextUtils.isEmpty(appName))
					customParams.put("B4", appName);
				customParams.put("B5", DeviceInfo.getNetworkType() + "");
				String deviceInfo = ReportController.getDeviceInfo();
				if (!TextUtils.isEmpty(deviceInfo))
					customParams.put("B29", deviceInfo);
				// Everything in this block depends on the access_report_detail config value being
				// 1.
				if (ReportController.reporter.getConfigInt("access_report_detail", 0, 1, 1) == 1)
				{
					if (extras != null)
						customParams.putAll(extras);
					customParams.put("B6", ReportController.getNetworkName() + "");
					if ((subCode != -4) && (!TextUtils.isEmpty(errorMsg)))
						customParams.put("B8", errorMsg);
					customParams.put("D1", SdkInfo.getDeviceModel());
					customParams.put("D2", SdkInfo.getOsVersion() + "");
					customParams.put("D3", SdkInfo.appVersion + "");
				}
				// Success is reported as subCode == 0, after any probe has overwritten subCode.
				ReportController.reporter.report(eventName, subCode == 0, customParams, false, true);
				return;
			}
		} catch (Throwable localThrowable) {
		}
	}
}
