/*
 * Starts Bugly crash reporting with the app ID and debug logging off, then tags reports with the
 * device UUID so crashes from one device can be grouped.
 */
package com.midador.routeman.crash;

import android.content.Context;

import com.midador.routeman.helper.CommonUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 封装CrashReporter
 */
public class CrashReporter {

    public static void initCrashReporting(Context context) {
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
        CrashReport.setUserId(CommonUtils.getDeviceUuid(context));
    }
}
