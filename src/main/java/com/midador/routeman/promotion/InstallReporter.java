/*
 * Builds a form-encoded body from the app key, device id, package name and version name, and POSTs
 * it to a server URL read from system settings. Each report() call starts its own named thread, so
 * the caller never waits on the network and concurrent calls run independently. The outcome goes
 * to the ReportCallback passed to the constructor.
 */
package com.midador.routeman.promotion;

import android.content.Context;

import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.prefs.AppPrefs;
import com.quaneren.utils.log.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports this install (app key, device id, package and version) to the promotion server with one
 * HTTP POST on a worker thread. The callback runs on that thread: success only on HTTP 200.
 */
public class InstallReporter {
    private static final String TAG = "RouteMan_" + InstallReporter.class.getSimpleName();

    public interface ReportCallback {
        void onFailure();

        void onSuccess();
    }

    private final ReportCallback callback;

    public InstallReporter(ReportCallback callback) {
        this.callback = callback;
    }

    public void report(final Context context, final String appKey) {
        // The URL is read on the calling thread at every report(), so a changed
        // SYS_PROMOTION_SERVER setting applies to the next report. The second argument is the
        // default handed to AppPrefs.getSysSetting.
        final String url = AppPrefs.getSysSetting("SYS_PROMOTION_SERVER",
                "http://demo.app.example:8686/promotion/install");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Each value is URL-encoded as UTF-8 so an '&' or '=' inside a value cannot
                    // split the form fields. A null from any getter makes URLEncoder.encode throw,
                    // which lands in the catch and reports failure.
                    String body = "appKey=" + URLEncoder.encode(appKey, "UTF-8")
                            + "&deviceId=" + URLEncoder.encode(CommonUtils.getDeviceUuid(context), "UTF-8")
                            + "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                            + "&version=" + URLEncoder.encode(CommonUtils.getVersionName(context), "UTF-8");
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Both timeouts are 10 seconds, so an unreachable or silent server ends in
                    // onFailure instead of holding the thread indefinitely.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    // setDoOutput(true) must come before getOutputStream(); with POST it sends the
                    // body as the request entity.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // Any status other than 200, such as 201 or 500, counts as failure.
                    int code = connection.getResponseCode();
                    LogUtil.d(TAG, "report " + url + " -> " + code);
                    if (code == HttpURLConnection.HTTP_OK) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    // Any exception from encoding, connecting, writing or reading is logged and
                    // turned into onFailure.
                    LogUtil.w(TAG, "report " + url + " " + e);
                    callback.onFailure();
                } finally {
                    // connection stays null if the URL is malformed or openConnection fails. In
                    // every other case, disconnect releases it.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, TAG).start();
    }
}
