/*
 * Routes push setup and app usage signals through one lazily built singleton. initPush must come
 * first: it keeps the application context and creates the PushAgent. The sound, vibrate, enable,
 * disable and app-start calls check that agent for null and do nothing until it exists, while
 * cancelAllNotifications reads the context with no such check. The resume, pause, event and page
 * calls only write log lines, and setBadgeCount sends a broadcast on its own. The setters return
 * the manager so calls chain, e.g. getInstance().initPush(ctx).setSound(true).setVibrate(false).
 */
package com.midador.routeman.analytics;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quaneren.utils.log.LogUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;

/**
 * Umeng push for the notifications shown while the app is in the background, plus usage events and
 * the launcher badge. No analytics SDK is in the build, so events go to the log.
 */
public class PushManager {
    private static final String TAG = "RouteMan_" + PushManager.class.getSimpleName();
    /**
     * Created by the first getInstance call under the class lock and kept for the life of the
     * process.
     */
    private static PushManager instance;

    private Context context;
    /**
     * Null until initPush.
     */
    private PushAgent pushAgent;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Registers the device with the push service; the device token is only logged.
     */
    public PushManager initPush(Context context) {
        // Keeping the application context rather than the caller's lets the singleton outlive any
        // activity passed in.
        this.context = context.getApplicationContext();
        pushAgent = PushAgent.getInstance(this.context);
        // Registration is asynchronous; its outcome reaches only these callbacks, which log it and
        // keep nothing.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtil.d(TAG, "register deviceToken = " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.w(TAG, "register failure " + s + " " + s1);
            }
        });
        return this;
    }

    public PushManager setSound(boolean on) {
        if (pushAgent != null) {
            // true maps to the SDK's enable flag and false to its disable flag; setVibrate below
            // does the same for vibration.
            pushAgent.setNotificationPlaySound(on ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE
                    : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
        }
        return this;
    }

    public PushManager setVibrate(boolean on) {
        if (pushAgent != null) {
            pushAgent.setNotificationPlayVibrate(on ? MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE
                    : MsgConstant.NOTIFICATION_PLAY_SDK_DISABLE);
        }
        return this;
    }

    public PushManager enablePush(Context context) {
        LogUtil.d(TAG, "enablePush");
        if (pushAgent != null) {
            pushAgent.enable(logCallback("enable"));
        }
        return this;
    }

    public PushManager disablePush(Context context) {
        LogUtil.d(TAG, "disablePush");
        if (pushAgent != null) {
            pushAgent.disable(logCallback("disable"));
        }
        return this;
    }

    public void cancelAllNotifications() {
        // context is set only by initPush, so this call needs initPush to have run first.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Lets the push SDK count the app start; called from every activity's onCreate.
     */
    public void onAppStart(Context context) {
        if (pushAgent != null) {
            pushAgent.onAppStart();
        }
    }

    public void onResume(Context context) {
        LogUtil.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public void onPause(Context context) {
        LogUtil.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public void onEvent(Context context, String eventId) {
        LogUtil.d(TAG, "onEvent " + eventId);
    }

    public void onEvent(Context context, String eventId, String label) {
        LogUtil.d(TAG, "onEvent " + eventId + " " + label);
    }

    public void onPageStart(String page) {
        LogUtil.d(TAG, "onPageStart " + page);
    }

    public void onPageEnd(String page) {
        LogUtil.d(TAG, "onPageEnd " + page);
    }

    /**
     * Launchers that show an icon count listen for this broadcast.
     */
    public void setBadgeCount(Context context, int count) {
        // Any receiver of this action gets the count, the package and, when one is found, the
        // launch activity's class so it can match the icon.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A package without a launcher activity still sends the broadcast, only without the class
        // name.
        if (launch != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }

    /**
     * Tags each result line with the operation, e.g. "enable success", or "disable failure"
     * followed by the two failure strings.
     */
    private IUmengCallback logCallback(final String what) {
        return new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, what + " success");
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.w(TAG, what + " failure " + s + " " + s1);
            }
        };
    }
}
