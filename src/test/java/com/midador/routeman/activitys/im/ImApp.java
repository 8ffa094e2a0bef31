/*
 * Builds one running app-plus-servers fixture for the IM tests. The constructor starts
 * LocalServers on the given folder, registers the four phone users through short-lived Peers,
 * grants permissions and points the app's settings at the local server. Tests then call login()
 * before any screen helper, because tab, fragment, click, toast and the others all act on
 * host.top() and assume the main screen or a screen opened from it. Each helper that clicks hands
 * control back to host.run, so the app can react before the test inspects views. Cached peers and
 * the servers are released together by close(), normally through try-with-resources.
 */
package com.midador.routeman.activitys.im;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.login.LoginActivity;
import com.midador.routeman.activitys.login.MaskGuideActivity;
import com.midador.routeman.activitys.postwall.AlbumPickTest;
import com.midador.routeman.adapter.ContactAdapter.ContactItem;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.start.Host;
import com.midador.routeman.start.StartApp;
import com.midador.routeman.widgets.Title;

import localserver.LocalServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The replacement servers with users A (the app's), B, C and D registered, and the app started from its launcher
 * as a returning user's device (privacy and guide agreed before), logged in as A on its login screen. The other
 * users act through {@link Peer}s.
 */
public class ImApp implements Closeable {
    /**
     * Phone numbers serve as account names, and every user shares PASSWORD; these same strings key
     * the ids map and peer().
     */
    public static final String A = "13800000001", B = "13800000002", C = "13800000003", D = "13800000004", PASSWORD = "secret1";
    /**
     * Owns the servers' data folder for this run, and is stopped only in close().
     */
    public final LocalServers servers;
    public final Application app = RuntimeEnvironment.getApplication();
    public final Host host = new Host(app);
    /**
     * Filled in the constructor from each user's login result, so ids are known before the app
     * ever starts.
     */
    public final Map<String, Integer> ids = new HashMap<>();
    /**
     * Lazily filled by peer(); these sockets stay open until close().
     */
    private final Map<String, Peer> peers = new HashMap<>();

    /**
     * Every user exists on the server before the app is launched, so the app never sees a
     * registration flow.
     */
    public ImApp(File data) throws Exception {
        // Set before anything starts and cleared again in close(), so it does not leak into later
        // tests in the same JVM.
        System.setProperty("robolectric.bindRealServices", "true");
        // The port is never fixed here; port() reads back the one the server actually listens on.
        servers = new LocalServers(0, 0, data);
        for (String phone : new String[]{A, B, C, D}) {
            // Each registration uses a throwaway Peer closed at the end of the loop body; the
            // sockets that peer() hands out are separate ones.
            try (Peer p = new Peer(port())) {
                p.register(phone, PASSWORD, servers.smsLog);
                ids.put(phone, p.login(phone, PASSWORD).id);
                // Only A gets a car, and it is added before the app ever logs in as A.
                if (phone.equals(A)) p.addCar();
            }
        }
        // Granted up front for the voice and photo steps the tests drive.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The app connects to loopback on this run's port; both are written before launch so the
        // app's first connection uses them.
        AppPrefs.putConfigSetting("IP", "127.0.0.1");
        AppPrefs.saveConfigInt("PORT", port());
        // commit() writes synchronously, so the cleared first-open flags are stored before
        // host.launch() reads them.
        app.getSharedPreferences("install_manager", 0).edit().putBoolean("app_first_open", false)
                .putBoolean("guide_first_open", false).commit();
    }

    public int port() {
        return servers.server.port();
    }

    /**
     * Unboxing the map value means an unregistered phone throws NullPointerException instead of
     * returning a number.
     */
    public int id(String phone) {
        return ids.get(phone);
    }

    /** The user's own socket, logged in (one per user, closed with the servers). */
    public Peer peer(String phone) throws Exception {
        Peer p = peers.get(phone);
        // The first call opens and logs in a new socket; later calls return the same Peer, so its
        // received messages accumulate on one connection.
        if (p == null) peers.put(phone, p = new Peer(port()).login(phone, PASSWORD));
        return p;
    }

    /** Launches the app and logs in as A on its login screen; returns at the main screen. */
    public ImApp login() {
        host.launch();
        // The start screen reaches login asynchronously, so the fields are only looked up once
        // loginReady holds.
        check(() -> StartApp.loginReady(host), "login screen");
        ((EditText) host.top().findViewById(R.id.et_account_input)).setText(A);
        ((EditText) host.top().findViewById(R.id.et_pwd_input)).setText(PASSWORD);
        host.click("btn_login");
        // Leaving LoginActivity is awaited first, because the mask guide may or may not be shown
        // in between; when it is, it is accepted before the main screen is awaited.
        check(() -> !(host.top() instanceof LoginActivity), "login");
        if (host.top() instanceof MaskGuideActivity) host.click("btn_ok");
        check(() -> host.top() instanceof MainActivity, "main screen");
        return this;
    }

    /** Runs the app until the condition holds (at most 10 s), or fails naming what was awaited. */
    public void check(BooleanSupplier done, String what) {
        // host.run returns false when the condition is still false after 10000 ms; the message
        // then names the top screen, for example "not reached: login (on LoginActivity)".
        if (!host.run(done, 10000)) throw new AssertionError("not reached: " + what + " (on " + host.top().getClass().getSimpleName() + ")");
    }

    public Activity top() {
        return host.top();
    }

    /**
     * The cast throws ClassCastException unless the main screen is on top, so callers go back with
     * backToMain() first.
     */
    public void tab(String tag) {
        ((MainActivity) host.top()).tab.getTabButton(tag).performClick();
        host.run(() -> true, 200);
    }

    public Fragment fragment(String tag) {
        // Returns null when no fragment has the tag, and throws when the top activity is not a
        // FragmentActivity.
        return ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Presses a button of the title bar in this view. */
    public void title(View root, int index) {
        ((Title) root.findViewById(R.id.title)).getButton(index).view.performClick();
        host.run(() -> true, 200);
    }

    public void click(int id) {
        host.top().findViewById(id).performClick();
        host.run(() -> true, 200);
    }

    /** The text of the last toast shown (the app's toasts carry it in a view of their own). */
    public String toast() {
        java.util.List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
        // Takes the newest toast; when it has no custom view, or that view lacks tv_toastContent,
        // the text falls back to ShadowToast's latest-toast text.
        View v = shown.isEmpty() ? null : shown.get(shown.size() - 1).getView();
        android.widget.TextView t = v == null ? null : v.findViewById(R.id.tv_toastContent);
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Lays the top window out at a phone's size, so list rows exist. */
    public void layout() {
        View decor = host.top().getWindow().getDecorView();
        // Both specs are EXACTLY, so the window is measured at exactly 720 by 1280; until this
        // runs, list views have no child views and getChildAt(0) returns null.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** The contact rows' names, in order. */
    public List<String> contactNames() {
        // The adapter is read directly rather than its child views, so no layout() is needed here.
        ListAdapter rows = ((ListView) fragment("contact").getView().findViewById(R.id.contactList)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only rows whose item is a ContactItem of type 1 count; any other item in the adapter
            // is skipped.
            if (rows.getItem(i) instanceof ContactItem && ((ContactItem) rows.getItem(i)).type == 1) names.add(((ContactItem) rows.getItem(i)).name);
        }
        return names;
    }

    /** Opens the contacts tab's row of this user: the contact's detail screen. */
    public Activity openContact(int userId) {
        ListView list = fragment("contact").getView().findViewById(R.id.contactList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Matches the row by its rank field against the user id; the loop does not stop at the
            // first match, so every matching row is clicked.
            if (item instanceof ContactItem && ((ContactItem) item).type == 1 && ((ContactItem) item).rank == userId) list.performItemClick(null, i, 0);
        }
        // The click starts the detail screen asynchronously, so it is awaited before being
        // returned.
        check(() -> top() instanceof ImContactDetailActivity, "detail");
        return top();
    }

    /** The contact's settings screen, from its detail. */
    public Activity contactSettings(int userId) {
        // Opens the detail screen first, then presses its title button 2.
        title(openContact(userId).getWindow().getDecorView(), 2);
        check(() -> top() instanceof ImContactDetailSettingActivity, "settings");
        return top();
    }

    /** Picks this solid-coloured photo in the album of the chat's plus panel (the device's part: its MediaStore
     * row, and the picker's result handed back). */
    public void sendPhoto(Activity chat, int color) throws Exception {
        // One file per colour in the app's external files folder; Color.RED (0xFFFF0000, that is
        // -65536) gives "photo-65536.jpg".
        File f = new File(app.getExternalFilesDir(null), "photo" + color + ".jpg");
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (OutputStream o = new FileOutputStream(f)) {
            // A real, non-empty JPEG is written, so the size reported by Album and the upload on
            // the server have content.
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Album.query reads this static, so it must be set before the picker queries MediaStore.
        Album.path = f.getPath();
        // Robolectric creates the Album instance itself and registers it under MediaStore's
        // authority, so the picker's queries reach it.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        click(R.id.keyboard_bar_plus);
        click(R.id.keyboard_bar_photo);
        // Waits until any activity other than the chat is on top; that activity is taken as the
        // picker.
        check(() -> top() != chat, "album");
        Activity picker = top();
        // Without a layout the picker's RecyclerView has no child for the first photo.
        layout();
        // The picker's own root is the first child of android.R.id.content; its child 0 is the
        // photo list and child 1 the bar that holds the button clicked below.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((RecyclerView) root.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // apply
        // Robolectric does not deliver a finished activity's result by itself, so the picker's
        // result code and intent are handed to the chat as the answer to the picker's starting
        // intent.
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        check(() -> top() == chat, "back in the chat");
    }

    /** The device's album as MediaStore lists it: one photo. */
    public static class Album extends AlbumPickTest.MediaRows {
        /**
         * Static because Robolectric, not the test, creates the provider instance.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Values follow the projection's order: id 1, MIME type, byte size, then path;
            // MatrixCursor.addRow throws if the projection does not have exactly four columns.
            cursor.addRow(new Object[]{1L, "image/jpeg", new File(path).length(), path});
            return cursor;
        }
    }

    /** Back to the main screen. */
    public void backToMain() {
        // Finishes whatever is on top, one activity at a time, running the host after each finish
        // until MainActivity surfaces.
        while (!(host.top() instanceof MainActivity)) {
            host.top().finish();
            host.run(() -> true, 100);
        }
    }

    @Override
    public void close() throws java.io.IOException {
        // Each peer is closed on its own and its failure is ignored, so one broken socket does not
        // stop the rest or the servers from closing.
        for (Peer p : peers.values()) {
            try {
                p.close();
            } catch (Exception ignored) {
            }
        }
        System.clearProperty("robolectric.bindRealServices");
        servers.stop();
    }
}
