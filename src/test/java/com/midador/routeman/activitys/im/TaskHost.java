package com.midador.routeman.activitys.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The device's activity stack for the group tests (as start.Host), with the parts these paths need: an activity's
 * result handed to the one that started it for a result, and an existing singleTask activity brought to the top (the
 * ones above it close) instead of a second instance.
 */
public class TaskHost {
    private final Application app;
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Object[]> callers = new IdentityHashMap<>(); // started -> {caller, intent, requestCode}
    final List<Intent> leftToSystem = new ArrayList<>();
    private long lastChange = System.currentTimeMillis();

    public TaskHost(Application app) {
        this.app = app;
    }

    public void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        start(main.setClassName(app, info.activityInfo.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        boolean clear = (intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || launchMode(intent) == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        if (clearTop) { // an instance already in the stack comes to the top: those above it close
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type) {
                    for (int j = stack.size() - 1; j > i; j--) stack.get(j).get().finish();
                    return;
                }
            }
        }
        ActivityController<? extends Activity> covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (covered != null) covered.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
        stack.add(c);
        c.setup();
        if (covered != null && requestCode >= 0) callers.put(c.get(), new Object[]{covered.get(), intent, requestCode});
        if (covered != null) covered.stop();
        if (clear) {
            for (ActivityController<? extends Activity> x : stack.subList(0, stack.size() - 1)) x.get().finish();
        }
        lastChange = System.currentTimeMillis();
    }

    private int launchMode(Intent intent) {
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            int requestCode = -1;
            if (top() != null) {
                ShadowActivity.IntentForResult r = shadowOf(top()).getNextStartedActivityForResult();
                if (r != null && r.intent == next) requestCode = r.requestCode;
            }
            if (next.getComponent() == null) {
                ComponentName cn = resolve(next);
                if (cn != null) next = new Intent(next).setComponent(cn);
            }
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("(host) left to the system: " + next + " (request " + requestCode + ")");
                leftToSystem.add(next);
            } else {
                start(next, requestCode);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            if (wasTop) c.pause().stop();
            Object[] caller = callers.remove(c.get());
            ShadowActivity sa = shadowOf(c.get());
            int resultCode = sa.getResultCode();
            Intent data = sa.getResultIntent();
            c.destroy();
            stack.remove(i);
            if (caller != null && stack.contains(controllerOf((Activity) caller[0])) && !((Activity) caller[0]).isFinishing()) {
                try {
                    shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], resultCode, data);
                        } catch (RuntimeException e) {
                    System.out.println("(host) result not delivered: " + e);
                }
            }
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume().topActivityResumed(true);
            lastChange = System.currentTimeMillis();
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == a) return c;
        return null;
    }

    private ComponentName resolve(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null || info.activityInfo == null ? null
                : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    public boolean run(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            step();
            if (done.getAsBoolean() && System.currentTimeMillis() - lastChange > 1000) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** Runs until done or maxMs, without waiting for a quiet second. */
    public boolean until(BooleanSupplier done, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            step();
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    public void click(String idOrText) {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
        View v = find(root, idOrText);
        if (v == null) throw new IllegalStateException("no view '" + idOrText + "' on " + top().getClass().getSimpleName()
                + (dialog() != null ? " (dialog shown)" : ""));
        v.performClick();
        step();
    }

    static View find(View v, String idOrText) {
        if (!v.isShown()) return null;
        if (v.getId() != View.NO_ID && idOrText.equals(idName(v)) || v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), idOrText);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
