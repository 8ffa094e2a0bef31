/*
 * Keeps the push service supplied with token info as a singleton. Once the host is ready, it
 * listens for token responses and socket-open events. While started, it sends a token info request
 * on start, on each alarm and on demand, subject to two cooldowns. The alarm fires thirty minutes
 * after it is set and the receiver re-arms it, so requests repeat for as long as the service is
 * started. attach must run before start or stop, because it supplies the context, the alarm
 * manager and the receiver. All reads and writes of the enabled flag and the time fields happen in
 * runnables posted to the service handler.
 */
package com.midador.routeman.services.host;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;

import com.midador.lib.communication.beans.token.GetTokenInfoRequest;
import com.midador.lib.communication.beans.token.GetTokenInfoResponse;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.SyncPoster;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;

public class TokenInfoService extends TrebleManager {

    private static final String TAG = "RouteMan_" + TokenInfoService.class.getSimpleName();
    private boolean enabled = false;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private BroadcastReceiver receiver;
    /**
     * Wall-clock time of the last accepted token response, or -1 before any. It arms the
     * fifteen-minute response cooldown.
     */
    private long lastResponseTime = -1l;
    /**
     * Wall-clock time of the last conditional attempt that got past the request cooldown, or -1
     * before any.
     */
    private long lastRequestTime = -1l;
    private long requestCooldownMillis = 10000l;

    private static TokenInfoService instance = null;


    /**
     * Passes a null context to the base class; attach supplies the real one later. The lifecycle
     * callback is registered under the key "" + this, and only event -1 leads anywhere.
     */
    private TokenInfoService() {
        super(null, "");
        PushServiceHelper.addLifecycleCallback("" + this, new EventCallback() {

            @Override
            public String getName() {
                return "" + this + " | " + TokenInfoService.this;
            }

            @Override
            public void onCallback(int event, long subEvent, long val, Object data) {

                switch (event) {
                    // host is ready
                    case -1:
                        onHostReady();
                        break;
                }
            }
        });
    }

    /**
     * Creates the single instance lazily under the class lock, so the constructor and its
     * lifecycle registration run at most once.
     */
    public static TokenInfoService self() {
        synchronized (TokenInfoService.class) {
            synchronized (TokenInfoService.class) {
                if (instance == null) {
                    instance = new TokenInfoService();
                }
                return instance;
            }
        }
    }

    @Override
    public void connectToHost() {
    }

    @Override
    public void disconnectFromHost() {
    }

    @Override
    public void processRequest(Message msg) {

    }

    /**
     * Subscribes to events 232 and 65581 and moves each callback onto the service handler before
     * acting on it. The handlers therefore run on the same thread as start, stop and the alarm
     * path.
     */
    private void onHostReady() {
        LogUtil.v(TAG, "__processIRMArchHost_READY");

        PushServiceHelper.sendRequestWithArgs("" + this, new int[]{232,
                65581}, new EventCallback() {
            @Override
            public String getName() {
                return "" + this + " | " + TokenInfoService.this;
            }

            @Override
            public void onCallback(int event, long subEvent, long val, final Object data) {
                try {
                    SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {

                        @Override
                        public void runSafely() {
                            switch (event) {
                                // token info response
                                case 232:
                                    handleTokenResponse(data);
                                    // The event is passed on to guests even when the response was
                                    // ignored above.
                                    notifyGuest(event, subEvent, val, data);
                                    break;
                                // push socket opened
                                case 65581:
                                    // A socket open sends the request directly, skipping the
                                    // enabled flag and both cooldowns.
                                    handleSocketOpen();
                                    break;
                            }
                        }

                        private void handleSocketOpen() {
                            LogUtil.d(TAG, "__processMSG_SOCKET_OPEN");
                            sendGetTokenInfoRequest();
                        }

                        private void handleTokenResponse(Object respData) {
                            final GetTokenInfoResponse resp = (GetTokenInfoResponse) respData;

                            // A response whose flag number fails isUnder10000 records no time, so
                            // it does not start the response cooldown.
                            if (!CommonUtils.isUnder10000(resp.getrMessageBean().getFlag().getNumber()))
                                return;

                            lastResponseTime = System.currentTimeMillis();
                        }
                    });
                } catch (IOException e) {
                    LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Registers the receiver for the same action that the alarm broadcast carries, then sets the
     * first alarm.
     */
    private void registerReceiverAndAlarm() {
        LogUtil.d(TAG, "__regRecvAndAlarm");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.midador.routeman.module.vitamin.fileserver.token");
        getContext().registerReceiver(receiver, filter);

        startOneTimeAlarm();
    }

    private void sendGetTokenInfoRequest() {
        LogUtil.d(TAG, "__sendGetTokenInfoRequest Enabled = " + enabled);

        GetTokenInfoRequest req = new GetTokenInfoRequest(null, 0);
        PushServiceHelper.sendRequest(req);
    }

    /**
     * Sends only when enabled and both cooldowns allow it. Example with requestCooldownMillis
     * 10000: a first call at T sees lastRequestTime -1 and passes; a call at T+4000 has delta
     * 4000, so it is dropped and logs 6000. lastRequestTime is updated before the response check,
     * so an attempt dropped by the response cooldown still restarts the ten-second window.
     */
    private void sendGetTokenInfoRequestWithCond() {

        LogUtil.d(TAG, "__sendGetTokenInfoRequestWithCond Enabled = " + enabled);

        if (!enabled)
            return;


        long delta = System.currentTimeMillis() - lastRequestTime;
        if (lastRequestTime > -1 && delta < requestCooldownMillis) {
            LogUtil.w(TAG, "sendGetTokenInfoRequest request limit - cool down until " + (requestCooldownMillis - delta) + " milliseconds later");
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        delta = System.currentTimeMillis() - lastResponseTime;
        // 1000 * 60 * 15 is 900000 ms. The lastResponseTime > 0 test keeps the initial -1 from
        // matching, so this check never blocks until a response has been accepted.
        if (lastResponseTime > 0 && delta < 1000 * 60 * 15) {
            LogUtil.w(TAG, "sendGetTokenInfoRequest resp limit - cool down until " + (1000 * 60 * 30 - delta) + " milliseconds later");
            return;
        }

        sendGetTokenInfoRequest();
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT gives an equal PendingIntent on every call. A new
     * alarm therefore replaces the pending one, and stop can cancel it.
     */
    private void startOneTimeAlarm() {
        Intent intent = new Intent("com.midador.routeman.module.vitamin.fileserver.token");
        pendingIntent = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtil.d(TAG, "__startOneTimeAlarm AlarmPendingIntent = " + pendingIntent);
        // def is 1800000 ms on the elapsed-realtime clock, which keeps counting during sleep; the
        // wakeup type lets the alarm wake the device.
        long def = 1000 * 60 * 30;
        long current = SystemClock.elapsedRealtime();
        long time = current + def;

        // Uses the most exact call the SDK level offers: from M the alarm may also fire in idle
        // mode, from KitKat it is exact, and before that plain set is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pendingIntent);
        }
    }


    public void start() {

        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {

                @Override
                public void runSafely() {
                    LogUtil.d(TAG, "start");
                    // enabled must be true before the conditional send below, or that send is
                    // skipped.
                    enabled = true;
                    sendGetTokenInfoRequestWithCond();
                    registerReceiverAndAlarm();
                }
            });
        } catch (IOException e) {
            LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * Expects a prior start, because the receiver must already be registered for
     * unregisterReceiver to succeed.
     */
    public void stop() {

        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {

                @Override
                public void runSafely() {
                    LogUtil.d(TAG, "stop");
                    enabled = false;
                    getContext().unregisterReceiver(receiver);
                    alarmManager.cancel(pendingIntent);
                }
            });
        } catch (IOException e) {
            LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * Runs the same conditional send as the alarm path, so nothing is sent unless the service is
     * started and outside both cooldowns.
     */
    public void requestTokenInfo() {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {

                @Override
                public void runSafely() {
                    LogUtil.d(TAG, "sendGetTokenInfoRequest Enabled = " + enabled);

                    sendGetTokenInfoRequestWithCond();
                }
            });
        } catch (IOException e) {
            LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * Must run before start. It stores the context and builds the receiver that start registers.
     */
    public void attach(Context context) {
        setContext(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {

                        @Override
                        public void runSafely() {
                            // Each broadcast tries a conditional send and then re-arms the alarm,
                            // which keeps the thirty-minute cycle going until stop cancels it.
                            LogUtil.d(TAG, receiver + " - onReceive");
                            sendGetTokenInfoRequestWithCond();
                            startOneTimeAlarm();
                        }
                    });
                } catch (IOException e) {
                    LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
                }
            }
        };
    }


}
