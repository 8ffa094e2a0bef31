/*
 * Simulates the activity stack on top of Robolectric. step() takes the intents the app has queued,
 * launches the in-app ones through start() and keeps the others in leftToSystem, then closes
 * finishing activities from the top down and resumes whichever one is uncovered. run() repeats
 * step() with 50 ms sleeps until a condition holds and the stack has been quiet for a second, and
 * click() acts on the top window and then steps once. The stack, the callers map and lastChange
 * are shared by start() and step(). The constructor must run on the main thread before the app's
 * worker threads decode images, and launch() is the usual first call.
 */
package com.midador.routeman.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The device's part that Robolectric leaves out of a start: the activity stack. Robolectric records the activities the
 * app starts; the host launches each in turn (pausing and stopping the one below, clearing the task for NEW_TASK |
 * CLEAR_TASK, bringing an open singleTask or CLEAR_TOP activity to the top), closes finished ones (with deliverResults,
 * handing a result to the activity that started one for it), and runs the main looper on the clock while the app's
 * threads work. Services the app binds are bound for real by Robolectric itself (robolectric.bindRealServices). As a
 * device does, it gives the top activity's window focus, and it has native graphics loaded on the main thread before
 * the app's threads decode (external storage is mounted by Device, before the app starts).
 */
public class Host {
    /**
     * Gives the package manager, the package name and the queue of started intents that every step
     * reads.
     */
    private final Application app;
    /**
     * Bottom first, with the top activity last. Only start() adds to it and only step() removes
     * from it, so its order is the task's order.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Keyed by identity, so two activities that compare equal never share an entry. An entry is
     * added only for a matched for-result start and is removed when the started activity is
     * closed.
     */
    private final Map<Activity, Object[]> callers = new IdentityHashMap<>(); // started -> {caller, its intent}
    /** Whether a finished activity's result goes to the one that started it for it (tests that hand it on set none). */
    public boolean deliverResults;
    /** The intents for activities outside the app (a picker, the camera), left to the system. */
    public final List<Intent> leftToSystem = new ArrayList<>();
    /**
     * The time of the last push or pop. run() counts its quiet second from here, so even a run()
     * made right after construction waits about a second.
     */
    private long lastChange = System.currentTimeMillis();

    public Host(Application app) {
        this.app = app;
        // Native graphics look up their java.nio classes on the first decode; done first on one of the app's worker
        // threads that lookup was seen to fail and abort the JVM ("JniConstants: Class not found: java/nio/ShortBuffer").
        // Decoding once here, on the main thread, does it first. In LEGACY graphics mode (Linux Arm) this is a shadow
        // decode, and no native code runs at all.
        try {
            // Written to the app's cache directory and deleted afterwards, because
            // BitmapFactory.decodeFile needs a path.
            File png = File.createTempFile("host", ".png", app.getCacheDir());
            Files.write(png.toPath(), Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
            BitmapFactory.decodeFile(png.getPath());
            png.delete();
        } catch (IOException e) {
            // If the write fails, no Host is made, so the app never runs without the main-thread
            // decode having happened.
            throw new IllegalStateException(e);
        }
    }

    /** The launcher's start: the activity the manifest names for ACTION_MAIN + CATEGORY_LAUNCHER, in a new task. */
    public void launch() {
        // setPackage limits resolution to the app's own activities, so resolveActivity returns the
        // app's launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // NEW_TASK alone does not clear anything in start(); only NEW_TASK together with
        // CLEAR_TASK does. The null caller means nothing receives a result.
        start(main.setClassName(app, info.activityInfo.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null);
    }

    /**
     * Null when the stack is empty, for example after step() has closed the last activity.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activities of the task, bottom first. */
    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) list.add(c.get());
        return list;
    }

    /** The dialog shown over the top activity, if any. */
    public Dialog dialog() {
        // Robolectric reports only the most recently shown dialog. Once that one is dismissed,
        // this returns null even if an earlier dialog is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Object[] caller) {
        Class<? extends Activity> type;
        try {
            // The component must name a class on the test classpath. step() calls this only with a
            // component set.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Both flags must be set. NEW_TASK alone, as launch() uses it, keeps the activities below.
        boolean clear = (intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityInfo info;
        try {
            info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Example: the stack is [A, B, C] and A is started with CLEAR_TOP. B and C are told to
        // finish and no new A is made; the next step() closes them and resumes A. Without a match,
        // the start continues as a plain push.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = stack.size() - 1; i >= 0; i--) { // the open one comes to the top: those above it close
                // The class must match exactly; a subclass of the requested type does not count.
                if (stack.get(i).get().getClass() != type) continue;
                // Only finish() is called here. Teardown and the resume of the survivor happen in
                // step()'s closing loop.
                for (int j = stack.size() - 1; j > i; j--) stack.get(j).get().finish();
                return;
            }
        }
        ActivityController<? extends Activity> covered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The order follows a device: the covered activity loses focus and pauses before the new
        // one is created, and it stops only after the new one is set up and focused.
        if (covered != null) covered.windowFocusChanged(false).pause();
        // setup() takes the new activity through its lifecycle up to resumed and visible, and the
        // focus call then makes its window the focused one.
        stack.add(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        // top() is now the new activity, so the caller recorded by step() will receive that
        // activity's result.
        if (caller != null) callers.put(top(), caller);
        if (covered != null) covered.stop();
        if (clear) {
            // Everything below the new activity is only marked as finishing. step() destroys those
            // activities without pausing or stopping them, since none of them is the top.
            for (ActivityController<? extends Activity> c : stack.subList(0, stack.size() - 1)) c.get().finish();
        }
        lastChange = System.currentTimeMillis();
    }

    /** One round: due messages, the activities the app started, the finished ones closed. */
    private void step() {
        // Advances the main looper's clock by 50 ms and runs what falls due. Because run() sleeps
        // 50 ms between steps, the clock roughly keeps pace with real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next;
        // Takes every intent queued since the last step, until the queue is empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // A for-result start is matched by identity: the top activity's next for-result record
            // must hold the very intent object just taken, otherwise the start counts as a plain
            // one. With deliverResults off, no caller is ever recorded.
            ShadowActivity.IntentForResult r =
                    deliverResults && top() != null ? shadowOf(top()).getNextStartedActivityForResult() : null;
            Object[] caller = r != null && r.intent == next ? new Object[]{top(), next} : null;
            // An implicit intent is resolved through the package manager, and a copy gets the
            // component so the app's intent object is left as it was.
            if (next.getComponent() == null) next = new Intent(next).setComponent(resolve(next));
            // An intent that cannot be resolved, or that resolves to another package, is kept for
            // the test to inspect instead of being launched.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("(host) left to the system: " + next);
                leftToSystem.add(next);
            } else {
                start(next, caller);
            }
        }
        // Closing runs top-down so that indices stay valid as entries are removed. Several
        // activities can close in one pass, for example all those below a CLEAR_TASK start.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            // Only the top activity is still resumed; those below were paused and stopped when
            // they were covered.
            if (wasTop) c.pause().stop();
            c.destroy();
            stack.remove(i);
            // A result is handed over only while the caller is still on the stack.
            Object[] caller = callers.remove(c.get());
            if (caller != null && activities().contains(caller[0])) {
                // Gives the caller the finished activity's result code and data, together with the
                // intent that started it, as a device does through onActivityResult.
                shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(c.get()).getResultCode(),
                        shadowOf(c.get()).getResultIntent());
            }
            // Example: the stack is [A, B] and B has finished. B is paused, stopped and destroyed,
            // then A is restarted and resumed and regains focus.
            if (wasTop && !stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume().topActivityResumed(true).windowFocusChanged(true);
            }
            lastChange = System.currentTimeMillis();
        }
    }

    private ComponentName resolve(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Null when nothing handles the intent; step() then leaves it to the system.
        return info == null || info.activityInfo == null ? null
                : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * Runs the app until done holds and no activity has come or gone for a second, or until maxMs. The main looper's
     * clock moves with real time, so the app's delayed messages and its socket thread's answers both come through.
     */
    public boolean run(BooleanSupplier done, long maxMs) {
        // A wall-clock deadline, so maxMs bounds the whole call including the final check.
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            step();
            // Success needs done plus more than a second with no push or pop, so a chain of starts
            // and finishes settles first. For example, a done that is always true still returns
            // only after about a second of quiet.
            if (done.getAsBoolean() && System.currentTimeMillis() - lastChange > 1000) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller, and the run counts as not done.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // At the deadline the quiet second is no longer required; only done decides the result.
        return done.getAsBoolean();
    }

    /** A click on the shown view of the top window (dialog or activity) with this id name or text. */
    public void click(String idOrText) {
        // A showing dialog is searched instead of the activity, because it covers the activity.
        // top() must not be null here.
        View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
        View v = find(root, idOrText);
        if (v == null) throw new IllegalStateException("no view '" + idOrText + "' on " + top().getClass().getSimpleName());
        v.performClick();
        // One step lets the click's posted messages and any activity it starts be handled before
        // returning; longer effects need run().
        step();
    }

    /**
     * Depth-first search with children in order, where the first match wins. A view that is not
     * shown hides its whole subtree, and contentEquals lets styled text match its plain content.
     */
    private static View find(View v, String idOrText) {
        if (!v.isShown()) return null;
        if (idOrText.equals(idName(v)) || v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), idOrText);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Returns the resource entry name, for example btn_login for R.id.btn_login. A generated id
     * has no entry, so the lookup's exception becomes null. StartApp.describe uses this too.
     */
    static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
