/*
 * Builds and sends one analytics event on whatever thread runs it. When forceSend is set it first
 * probes the network and may overwrite subCode. It then decides whether to send, either from a
 * positive flags value or from the reporter's sample rate. Finally it merges SDK, app and device
 * fields into the params map and hands it to ReportController.reporter.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

final class ReportTask
implements Runnable
{
	private String eventName;
	private int code;
	private int subCode;
	private String message;
	private Map params;
	private Map extras;
	private boolean forceSend = false;
	private int flags;

	ReportTask(String eventName, int code, int subCode, String message, Map params, Map extras, boolean forceSend, int flags)
	{
		this.eventName = eventName;
		this.code = code;
		this.subCode = subCode;
		this.message = message;
		this.params = params;
		this.extras = extras;
		this.forceSend = forceSend;
		this.flags = flags;
	}
	public final void run()
	{
		try
		{
			String errorMsg = this.message;
			// The probe only runs when forceSend is true; the first failing check decides subCode,
			// and a disabled network skips the other checks.
			if (this.forceSend)
			{
				if (ReportController.isNetworkDisabled())
					this.subCode = -288;
				else
				{
					ReportController.refreshNetworkState();
					if (!ReportController.isNetworkAvailable())
						this.subCode = -4;
					else if (!NetworkChecker.ping())
						this.subCode = -3;
				}
				// Also matches a subCode of -3 passed in by the caller, not only one set by the
				// probe above.
				if (this.subCode == -3) 
				{
					errorMsg = "ping failed, " + this.message;
				}
			}
			boolean reportEnabled = false;
			int flag = this.flags;
			// A positive flags value skips sampling, and that same value is written as B31.
			if (this.flags > 0)
				reportEnabled = true;
			else
			{
				flag = ReportController.reporter.getSampleRate(this.eventName, this.code, this.subCode, this.params);
				reportEnabled = ReportController.reporter.shouldReport(flag);
			}
			if (reportEnabled)
			{
				// Rewrites the caller's extras map in place: B83 and B84 must be numeric strings,
				// which are formatted as times, and B44, B49 and B47 are encoded. A non-numeric
				// value throws, and the catch below drops the whole report.
				if (this.extras != null)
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
				// When params is supplied, the caller's own map receives every field added below.
				Map customParams =this.params;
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
				// The detail fields, including extras, network name, error text and device data,
				// are added only when the access_report_detail config reads 1.
				if (ReportController.reporter.getConfigInt("access_report_detail", 0, 1, 1) == 1)
				{
					if (extras != null)
						customParams.putAll(extras);
					customParams.put("B6", ReportController.getNetworkName() + "");
					// The error text is left out for subCode -4 or when it is empty.
					if ((this.subCode != -4) && (!TextUtils.isEmpty(errorMsg)))
						customParams.put("B8", errorMsg);
					customParams.put("D1", SdkInfo.getDeviceModel());
					customParams.put("D2", SdkInfo.getOsVersion() + "");
					customParams.put("D3", SdkInfo.appVersion + "");
				}
				// The second argument is true only when subCode is 0.
				ReportController.reporter.report(this.eventName, this.subCode == 0, customParams, false, true);
				return;
			}
		} catch (Throwable localThrowable) {
		}
	}
}
