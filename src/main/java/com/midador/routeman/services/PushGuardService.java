/*
 * Keeps a push-related process alive by listening for one custom broadcast action and restarting
 * the push service through PushServiceHelper when that broadcast carries request=1. onCreate
 * registers pushReceiver, and onDestroy unregisters it and then broadcasts a second custom action
 * with the same request=1 extra. The remaining lifecycle callbacks only log, and binding is
 * refused.
 */
package com.midador.routeman.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.quaneren.utils.log.LogUtil;

public class PushGuardService extends Service {
    public static final String TAG = "RouteMan_" + PushGuardService.class.getSimpleName();

    @Override
    public void onStart(Intent aFlags, int startId) {
        LogUtil.d(TAG, "PushGuardService.onStart, startId=" + startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind, so this service runs only when it is started.
        return null;
    }

    /**
     * Reacts only when the "request" extra equals 1. A broadcast without the extra reads the
     * default -1 and is ignored.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int message = intent.getIntExtra("request", -1);
            if (message == 1) {
                PushServiceHelper.startPushService(context, "收到消息监听服务进程被关闭的广播");
            }
        }
    };

    /**
     * pushReceiver is registered for the custom guard action held in filter_push, through the
     * service's own context.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        IntentFilter filter_push = new IntentFilter();
        filter_push.addAction("com.llymm.receiverAdvan.PUSH_GUARD_SERVICE");
        this.registerReceiver(pushReceiver, filter_push);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "创建PushGuardService");

        registerReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "消毁PushGuardService");

        // The receiver is removed before the shutdown broadcast goes out.
        if (pushReceiver != null) unregisterReceiver(pushReceiver);

        // Announces this service's shutdown with request=1, the value the matching receiver side
        // checks for.
        Intent intent = new Intent("com.llymm.receiverAdvan.PUSH_SERVICE");
        intent.putExtra("request", 1);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            LogUtil.d(TAG, "PushGuardService：onStartCommand,错误intene=null");
        } else {
            LogUtil.d(TAG, "PushGuardService：onStartCommand, flags=" + flags + ",startId=" + startId
                    + ",fromWhere=" + intent.getStringExtra("fromWhere"));
        }

        // Returns Service's default start mode, which governs whether the system recreates the
        // service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.d(TAG, "PushGuardService：onTaskRemoved");
    }
}
