/*
 * Entry point for analytics events, wrapping each one in a task and posting it to the SDK handler
 * so that building and sending run off the caller's stack.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

import android.os.Handler;

import java.util.Map;

public final class Reporter
{
  private static Handler mainHandler = SdkInfo.getHandler();

  public static void report(String eventName, int eventCode, int stage, String errorMsg, Map<String, String> extraInfo, Map<String, String> extras, boolean forceSend)
  {
    // Posts unconditionally; sampling happens later, inside the task.
    mainHandler.post(new ReportTaskNoExtra(eventName, eventCode, stage, errorMsg, extraInfo, extras, forceSend));
  }

  public static boolean reportIfEnabled(String eventName, int code, int subCode, String message, Map<String, String> params, Map<String, String> extras, boolean forceSend, int flags)
  {
    // Samples once here; the task is then given flags 1, so it skips its own sampling. The return
    // value tells the caller whether the task was posted.
    boolean enabled = ReportController.reporter.shouldReport(1);
    if (enabled)
    {
      mainHandler.post(new ReportTask(eventName, code, subCode, message, params, extras, forceSend, 1));
      return true;
    }
    return enabled;
  }
}
