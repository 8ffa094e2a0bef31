// Stand-in for the Umeng push SDK's PushAgent: the push service is not rebuilt, so registering and switching push on
// or off never succeed by themselves (each answers onFailure), and the notification settings change nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "no push service");
    }

    public void enable(IUmengCallback callback) {
        callback.onFailure("-1", "no push service");
    }

    public void disable(IUmengCallback callback) {
        callback.onFailure("-1", "no push service");
    }

    /**
     * Does nothing, unlike Umeng, where this call records the app start for its push statistics.
     */
    public void onAppStart() {
    }

    public void setNotificationPlaySound(int value) {
    }

    public void setNotificationPlayVibrate(int value) {
    }
}
