// Stand-in for external.debug.monitor.DebugMonitor (a LeakCanary-like debug monitor): logs activities still held after they were destroyed.
package external.debug.monitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class DebugMonitor {
    private static final String TAG = "DebugMonitor";
    private static final long CHECK_DELAY_MS = 5000;

    private DebugMonitor() {
    }

    /** True in the monitor's own ":monitor" process, where the app should not start. */
    public static boolean isMonitorProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName != null && info.processName.endsWith(":monitor");
            }
        }
        return false;
    }

    /** Watches destroyed activities; one still reachable after a GC some seconds later is logged as a leak. */
    public static void install(Application application) {
        final Handler handler = new Handler(Looper.getMainLooper());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                final WeakReference<Activity> ref = new WeakReference<>(activity);
                final String name = activity.getClass().getName();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Runtime.getRuntime().gc();
                        if (ref.get() != null) {
                            Log.w(TAG, "Possible leak: " + name + " is still reachable after onDestroy");
                        }
                    }
                }, CHECK_DELAY_MS);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
