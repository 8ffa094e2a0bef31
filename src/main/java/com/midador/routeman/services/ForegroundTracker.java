/*
 * Tracks which activities exist and which are resumed, and treats the most recently resumed one as
 * the foreground activity. Every pause or resume posts a delayed message through a Handler. Only
 * the last message posted within 500 ms reaches notifyForeground, which tells the listener about a
 * change only when the resumed list and the inForeground flag disagree. As the LoginUi
 * implementation, it navigates from the current foreground activity to the main, guide or login
 * screens. It picks the target by the activity's type and the InstallManager first-open flags, and
 * ignores activities rejected by shouldSkipActivity.
 */
package com.midador.routeman.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.login.LoginActivity;
import com.midador.routeman.activitys.login.LoginBgVActivity;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.activitys.login.MaskGuideActivity;
import com.midador.routeman.activitys.login.StartActivity;
import com.midador.routeman.install.InstallManager;
import com.midador.routeman.login.LoginUi;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks, LoginUi {

    private static String tag = "RouteMan_" + ForegroundTracker.class.getSimpleName();
    /**
     * Used only for its package name, which shouldSkipActivity matches against activity class
     * names.
     */
    private final RouteManApplication application;
    private ForegroundListener listener;
    /**
     * This is the last state reported to the listener, and only notifyForeground changes it, so it
     * stays frozen while no listener is set.
     */
    private boolean inForeground = false;
    /**
     * Ordered by resume time: entries are added in onActivityResumed and removed in
     * onActivityPaused, so the last entry is the activity resumed most recently and not yet
     * paused.
     */
    private List<Activity> resumedActivities = new ArrayList<>();
    private List<Activity> createdActivities = new ArrayList<>();

    ForegroundTracker(RouteManApplication app) {
        application = app;
    }

    /**
     * Returns null when nothing is resumed. Example: A resumed gives [A]; A paused, then B
     * resumed, gives [B], so the result is B.
     */
    public synchronized Activity getForegroundActivity() {
        return resumedActivities.size() == 0 ? null
                : resumedActivities.get(resumedActivities.size() - 1);
    }

    public boolean hasResumedActivity() {
        return resumedActivities.size() > 0;
    }

    public void finishCreatedActivities() {
        if (createdActivities.isEmpty()) {
            return;
        }

        for (Activity ach : createdActivities) {
            ach.finish();
        }

    }


    /**
     * After this call, notifyForeground returns before touching inForeground, so transitions that
     * happen meanwhile are not recorded and a later listener is compared against the old state.
     */
    public void clearListener() {
        listener = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities.add(activity);
        LogUtil.d(tag, "onActivityCreated: " + activity.getClass() + "(Recs) " + resumedActivities.size() + ")");

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities.remove(activity);
        LogUtil.d(tag, "onActivityDestroyed: " + activity.getClass() + "(Recs) "  + resumedActivities.size() + ")");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities.remove(activity);
        LogUtil.d(tag, "onActivityPaused: " +  activity.getClass() + "(" + resumedActivities.size() + ")");
        scheduleForegroundNotify(false);
        LogUtil.pend(tag);

    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivities.add(activity);
        LogUtil.d(tag,  "onActivityResumed: " +  activity.getClass() + "(" + resumedActivities.size() + ")");
        scheduleForegroundNotify(true);
        LogUtil.pend(tag);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.d(tag,  "onActivitySaveInstanceState: " +  activity.getClass() + "(Recs) "  + resumedActivities.size() + ")");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.d(tag,  "onActivityStarted: " +  activity.getClass() + "(Recs) "  + resumedActivities.size() + ")");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.d(tag,  "onActivityStopped: " +  activity.getClass() + "(Recs) "  + resumedActivities.size() + ")" + ", foreground = " + hasResumedActivity());
    }

    /**
     * The Handler is built with no Looper argument while the tracker is being constructed. Its
     * messages therefore run on the Looper of the constructing thread, which must have one or
     * construction throws.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0x10 is the only message code used, and msg.obj holds the boxed direction passed to
            // scheduleForegroundNotify.
            if (msg.what == 0x10) {
                notifyForeground((boolean) msg.obj);
            }
        }
    };

    // Debounces pause/resume transitions so switching between activities does not toggle the state
    private void scheduleForegroundNotify(boolean force) {
        if (handler.hasMessages(0x10)) {
            handler.removeMessages(0x10);
        }
        // Example: A pauses at t=0 and posts false for t=500. B resumes at t=100, cancels that
        // message and posts true for t=600. At t=600 inForeground is already true, so the listener
        // hears nothing.
        handler.sendMessageDelayed(handler.obtainMessage(0x10, force), 500);

    }

    public void setListener(ForegroundListener _listener) {
        listener = _listener;
    }

    /**
     * force gives the direction to check rather than overriding anything: true can only report
     * entering and false can only report leaving. If the list changed before the message ran, for
     * example true was posted but every activity has paused since, no call is made.
     */
    private void notifyForeground(boolean force) {
        if (listener == null) {
            return;
        }

        LogUtil.d(tag,  "notifyApplicationInForeground " + force);
        if (force) {
            if (!inForeground && hasResumedActivity()) {
                listener.onEnterForeground();
                inForeground = true;
            }
        } else {
            if (inForeground && !hasResumedActivity()) {
                listener.onEnterBackground();
                inForeground = false;
            }
        }
    }

    /**
     * Does nothing unless a foreground activity exists that is not skipped. From LoginActivity it
     * opens MaskGuideActivity on the first guide open and MainActivity otherwise. From
     * StartActivity, outside the first app open, it opens MainBgVActivity. Any other activity type
     * is left alone.
     */
    @Override
    public void showMainUi() {
        Activity fga = getForegroundActivity();
        if (fga == null) {
            return;
        }

        if (shouldSkipActivity(fga)) {
            return;
        }

        LogUtil.d(tag, "gotoMainUI isApplicationInForeground:" + hasResumedActivity() + " ForegroundActivity:" + fga);
        if ((fga instanceof StartActivity) && InstallManager.getInstance().isFirstOpenOfApp()) {
            return;
        }

        if (fga instanceof LoginActivity) {
            if (hasResumedActivity()) {
                Intent intent;
                Class mainUI = InstallManager.getInstance().isFirstOpenOfGuide() ? MaskGuideActivity.class
                        : MainActivity.class;
                intent = new Intent(fga, mainUI);
                // NEW_TASK combined with CLEAR_TASK starts the target as the root of a fresh task,
                // which removes the login screen and everything else from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                LogUtil.d(tag, "gotoMainUI take effect");
                fga.startActivity(intent);
            }
        } else if (fga instanceof StartActivity && hasResumedActivity()) {
            MainBgVActivity.open(fga);
        }
    }

    /**
     * Does nothing when there is no foreground activity that is not skipped, when StartActivity is
     * showing during the first app open, or when LoginActivity is already in front. reson is
     * passed unchanged to whichever screen is opened.
     */
    @Override
    public void showLoginUi(int reson) {
        Activity fga = getForegroundActivity();
        if (fga == null) {
            return;
        }

        if (shouldSkipActivity(fga)) {
            return;
        }

        LogUtil.d(tag, "gotoLoginUI" + " isApplicationInForeground:" + hasResumedActivity() + " ForegroundActivity:" + fga + " isFirstOpenOfApp:" + InstallManager.getInstance().isFirstOpenOfApp());

        if ((fga instanceof StartActivity) && InstallManager.getInstance().isFirstOpenOfApp()) {
            return;
        }

        if (hasResumedActivity()) {
            if (fga instanceof LoginActivity) {
                LogUtil.d(tag, "gotoLoginUI no action.");
                return;
            }

            LogUtil.d(tag, "gotoLoginUI take effect");
            if (fga instanceof StartActivity) {
                // The flag is marked before the screen opens, so only the first login from
                // StartActivity uses LoginActivity and later ones use LoginBgVActivity.
                if (InstallManager.getInstance().isFirstOpenOfLogin()) {
                    InstallManager.getInstance().markFirstOpenOfLogin();
                    LoginActivity.open(fga, reson);
                } else {
                    LoginBgVActivity.open(fga, reson);
                }
            } else {
                LoginActivity.open(fga, reson);
            }

        }


    }

    /**
     * Returns true in four cases: null; a class whose fully qualified name does not begin with the
     * application's package name, such as an activity shipped by a library; an activity that is
     * not a BaseActivity; and a BaseActivity whose isExemptActivity is true.
     */
    private boolean shouldSkipActivity(Activity activity) {
        if(activity == null) return true;

        if(!activity.getClass().getName().startsWith(application.getPackageName())) return true;

        if(!(activity instanceof BaseActivity)){
            return true;
        }
        boolean exempted = ((BaseActivity)activity).isExemptActivity();
        LogUtil.b(tag, exempted, "__exemptActivity exempted activity = " + activity);
        return exempted;
    }

    /**
     * onEnterForeground and onEnterBackground are called only when inForeground flips, so the
     * calls alternate and never repeat back to back. They run on the tracker Handler's thread.
     */
    public interface ForegroundListener {
        void onEnterForeground();

        void onEnterBackground();
    }
}
