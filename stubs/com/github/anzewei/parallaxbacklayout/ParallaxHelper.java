// Stand-in for ParallaxBackLayout's ParallaxHelper: tracks the activity stack and each activity's swipe-back layout.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParallaxHelper implements Application.ActivityLifecycleCallbacks {
    private static final ParallaxHelper INSTANCE = new ParallaxHelper();

    private final List<Activity> activities = new ArrayList<>();
    private final Map<Activity, ParallaxBackLayout> layouts = new HashMap<>();

    public static ParallaxHelper getInstance() {
        return INSTANCE;
    }

    public static ParallaxBackLayout getParallaxBackLayout(Activity activity) {
        return getParallaxBackLayout(activity, false);
    }

    /** With create, wraps the activity's window in a layout whose edge comes from @ParallaxBack. */
    public static ParallaxBackLayout getParallaxBackLayout(Activity activity, boolean create) {
        ParallaxBackLayout layout = INSTANCE.layouts.get(activity);
        if (layout == null && create) {
            ParallaxBack back = activity.getClass().getAnnotation(ParallaxBack.class);
            int edge = (back == null ? ParallaxBack.Edge.LEFT : back.edge()).flag;
            layout = new ParallaxBackLayout(activity, edge);
            layout.attachToActivity();
            INSTANCE.layouts.put(activity, layout);
        }
        return layout;
    }

    /** The activity started before this one, or null when it is the first. */
    public static Activity getPreviousActivity(Activity activity) {
        int index = INSTANCE.activities.indexOf(activity);
        return index > 0 ? INSTANCE.activities.get(index - 1) : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // This stub only records the activity. The library's helper also wraps activities marked
        // @ParallaxBack in a swipe-back layout as they are created; here that waits for
        // getParallaxBackLayout with create set to true.
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        layouts.remove(activity);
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
}
