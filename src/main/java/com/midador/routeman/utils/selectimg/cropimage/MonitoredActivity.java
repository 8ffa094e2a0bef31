/*
 * Activity base class that forwards create, destroy, start and stop to each registered
 * ActivityLifecycleListener, in list order. Each notification is sent after the matching super
 * call, so listeners see the activity after the platform has processed that step.
 */
package com.midador.routeman.utils.selectimg.cropimage;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {
    /**
     * The iteration order of this list is the order in which listeners are notified.
     */
    private final ArrayList<ActivityLifecycleListener> listeners =
            new ArrayList<ActivityLifecycleListener>();

    public interface ActivityLifecycleListener {
        public void onActivityCreated(MonitoredActivity activity);

        public void onActivityDestroyed(MonitoredActivity activity);

        public void onActivityStarted(MonitoredActivity activity);

        public void onActivityStopped(MonitoredActivity activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStopped(this);
        }
    }
}
