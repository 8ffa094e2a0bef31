/*
 * Sends a heartbeat request through PushServiceHelper every 162 seconds while the push socket is
 * open, using a one-shot wakeup alarm that re-arms itself on each firing. start() subscribes to
 * lifecycle events; event -1 makes registerSocketCallback subscribe to socket events, and these
 * call startAlarm or stopAlarm. startAlarm registers the broadcast receiver and then schedules the
 * alarm; each broadcast sends one heartbeat and schedules the next. The receiver and PendingIntent
 * are built once in the constructor and shared by every start, fire and cancel. stop() cancels
 * callbacks under the same trace id string and tears down the alarm.
 */
package com.midador.routeman.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;

import com.midador.lib.communication.beans.heartbeat.HeartbeatRequest;
import com.midador.lib.communication.constants.Server;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.services.PushServiceHelper;
import com.quaneren.utils.log.LogUtil;

public class HeartbeatScheduler {
    private Context context;

    private String logTag = "RouteMan_" + HeartbeatScheduler.class.getSimpleName();

    /**
     * Looked up once in the constructor; scheduleAlarm uses it without a null check, while
     * stopAlarm checks it.
     */
    private final AlarmManager mAlarmManager;
    private BroadcastReceiver mHBAlarmReceiver;
    private PendingIntent mHBAlarmIntent;

    /**
     * The PendingIntent built in the constructor and the filter registered in startAlarm both use
     * this action, so they must stay identical for the alarm to reach the receiver.
     */
    private String mHBAlarmAction = "com.midador.routeman.module.vitamin.heartbeat.action";

    /**
     * The alarm is cancelled before the receiver is unregistered, so no further broadcast is aimed
     * at it. unregisterReceiver throws IllegalArgumentException when the receiver is not
     * registered, for example on a close event with no earlier open, or on stop() after a close;
     * the catch only logs that case.
     */
    private void stopAlarm() {

        LogUtil.d(logTag, "__stopAlarm");

        if (mAlarmManager != null)
            mAlarmManager.cancel(mHBAlarmIntent);
        try {
            context.unregisterReceiver(mHBAlarmReceiver);
        } catch (Exception e) {
            LogUtil.w(logTag, "" + e);
        }
    }

    private void sendHeartbeat() {

        LogUtil.d(logTag, "__heartbeatRequest");

        // Each heartbeat is a new HeartbeatRequest with a null first argument and the key from
        // Server.getReqIdentifyKey(), read fresh on every send.
        PushServiceHelper.sendRequest(
                
                new HeartbeatRequest(null, Server.getReqIdentifyKey())
        );
    }

    private void registerSocketCallback() {
        LogUtil.v(logTag, "__registerSocketCallback");

        // The trace id is this object's toString(), the same string that start() uses and that
        // stop() passes to cancelTrace.
        PushServiceHelper.sendRequestWithArgs("" + this,
                new int[]{
                        65581,
                        65584,
                        65583
                },
                new EventCallback() {
                    @Override
                    public String getName() {
                        return this + " | " + HeartbeatScheduler.this;
                    }

                    @Override
                    public void onCallback(int eventId, long arg1, long arg2, Object o) {
                        // As this switch shows, 65581 leads to starting the alarm, and both 65583
                        // and 65584 lead to stopping it. Any other id is ignored.
                        switch (eventId) {
                            case 65581:
                                onSocketOpen();
                                break;
                            case 65583:
                                onSocketClosed();
                                break;
                            case 65584:
                                onSocketClosed();
                                break;
                        }
                    }

                    private void onSocketOpen() {
                        LogUtil.d(logTag, "__processMSG_SOCKET_OPEN");
                        startAlarm();
                    }

                    private void onSocketClosed() {
                        LogUtil.d(logTag, "__processMSG_SOCKET_CLOSED");
                        stopAlarm();
                    }

                }
        );

    }

    /**
     * The receiver must be registered before scheduleAlarm runs, or the first broadcast would
     * arrive with nobody listening.
     */
    private void startAlarm() {
        LogUtil.d(logTag, "__startAlarm");

        IntentFilter hbAlarmFilter = new IntentFilter();
        hbAlarmFilter.addAction(mHBAlarmAction);
        context.registerReceiver(mHBAlarmReceiver, hbAlarmFilter);

        scheduleAlarm();
    }

    /*
     * Schedule only 1 alarm each time. When alarm goes off, we handle it, and
     * schedule for a new one.
     */
    private void scheduleAlarm() {

        // The deadline is 162000 ms (2 min 42 s) after now on the elapsed-realtime clock. That
        // clock keeps counting during deep sleep and ignores wall-clock changes, and the WAKEUP
        // type wakes the device to deliver.
        long alarmTime = SystemClock.elapsedRealtime() + 162000L;

        // On API 23+ the alarm fires exactly even in Doze idle; on API 19–22 setExact keeps it
        // exact; before API 19 plain set() was already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime,
                    mHBAlarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    alarmTime, mHBAlarmIntent);
        } else {
            mAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, mHBAlarmIntent);
        }

    }

    public HeartbeatScheduler(Context context) {

        this.context = context;
        mAlarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        // The receiver sends a heartbeat and then re-arms, so there is never more than one alarm
        // pending. Because every schedule reuses the same PendingIntent, a new alarm replaces any
        // earlier one for it.
        mHBAlarmReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.d(logTag, this + " - onReceive");
                sendHeartbeat();
                scheduleAlarm();
            }
        };

        Intent intent = new Intent(mHBAlarmAction);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every build,
        // which is what lets cancel() in stopAlarm match the scheduled alarm.
        mHBAlarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void start() {
        LogUtil.d(logTag, "start");

        // Only lifecycle event -1 is handled, and it only subscribes to socket events. The alarm
        // itself starts later, on a socket-open event.
        PushServiceHelper.addLifecycleCallback("" + this, new EventCallback() {
            @Override
            public String getName() {
                return this + " | " + HeartbeatScheduler.this;
            }

            @Override
            public void onCallback(int eventId, long arg1, long arg2, Object o) {
                switch (eventId) {
                    case -1:
                        registerSocketCallback();
                        break;

                }
            }
        });
    }

    /**
     * Callbacks are cancelled first, so no open event can restart the alarm after stopAlarm has
     * torn it down.
     */
    public void stop() {
        LogUtil.d(logTag, "stop");
        PushServiceHelper.cancelTrace("" + this);
        stopAlarm();
    }

}
