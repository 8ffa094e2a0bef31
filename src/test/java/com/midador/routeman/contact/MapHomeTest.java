/*
 * Runs the home map against in-process LocalServers with a logged-in user and checks, in order:
 * the own marker, zoom, traffic, re-centring, nearby markers, the long-press test menu, and the
 * file server screen. Two reflection helpers drive the app's startup code: call invokes static
 * methods of StartApp, and field reads private fields. logIn and peerAt are public or package
 * helpers that MapRadioTest reuses. The steps share one map and one login, and later steps rely on
 * the own position set first. The finally block always clears the real-services property and stops
 * the servers.
 */
package com.midador.routeman.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.personal.location.UpdateLocationInfoRequest;
import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.debug.FileServerAdminActiviy;
import com.midador.routeman.activitys.login.MaskGuideActivity;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.start.Host;
import com.quaneren.utils.log.LogUtil;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import localserver.LocalServers;
import localserver.ShadowInetAddresses;
import localserver.SocketServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.file.Files;

/**
 * The home map of a user logged in from the launcher, positions fed through the device's location service, against
 * the local servers, with second accounts over raw sockets: zoom, traffic, the locate button after a map move, the
 * nearby users' markers, the long-press test menu and its file server screen. One sandbox of its own
 * (instrumentedPackages), as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.contact", shadows = ShadowInetAddresses.class)
public class MapHomeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both fields are assigned at the start of mapHomeJobs and read by driveTo, so driveTo must
     * not run before that.
     */
    private Host host;
    private Application app;

    /**
     * Looks up a static method of StartApp by exact parameter types and invokes it with a null
     * receiver. setAccessible allows non-public methods, and a failure inside the method surfaces
     * as an InvocationTargetException.
     */
    public static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = Class.forName("com.midador.routeman.start.StartApp").getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    /**
     * getDeclaredField on the runtime class finds only fields declared in that exact class: a
     * field inherited from a superclass throws NoSuchFieldException.
     */
    public static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The user's way in: privacy dialog, guide, login (StartApp's steps), mask guide; returns the main screen. */
    public static MainActivity logIn(Host host, LocalServers servers, String phone) throws Exception {
        // Launch shows the privacy dialog; the test waits up to 10000 for it and then presses the
        // agree label by its localized string.
        host.launch();
        host.run(() -> host.dialog() != null, 10000);
        host.click(RuntimeEnvironment.getApplication().getString(R.string.com_agree));
        ViewPager pager = host.top().findViewById(R.id.guide_viewPager);
        // Jumps straight to the last guide page without animation, so the experience button is the
        // one present.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        host.click("btn_experience");
        // Logs in with the same password used at registration; the phone selects which registered
        // account.
        call("login", new Class<?>[]{Host.class, String.class, String.class}, host, phone, "secret1");
        // The mask guide does not always appear, so it is dismissed only when it is on top.
        if (host.top() instanceof MaskGuideActivity) host.click("btn_ok");
        assertTrue(host.run(() -> host.top() instanceof MainActivity, 10000));
        return (MainActivity) host.top();
    }

    /** A second user over a raw socket: logs in and reports its position. */
    static void peerAt(LocalServers servers, String phone, double lat, double lng) throws Exception {
        // Each peer opens its own socket, closed when the block ends. The 10 s read timeout makes
        // a missing answer fail instead of hanging.
        try (Socket s = new Socket("127.0.0.1", servers.server.port())) {
            s.setSoTimeout(10000);
            Class<?>[] t = {Socket.class, Request.class};
            // The login must come first on the same socket, since the location update that follows
            // is sent on that logged-in connection.
            call("call", t, s, new LoginRequest(null, phone, "secret1", CotteePbEnum.UserIdType.PHONE, "1.3.2", "peer", "raw", 0));
            call("call", t, s, new UpdateLocationInfoRequest(null, 0, new LocationBean("中国", "北京市", "北京市", ""), new CoordinateBean(lat, lng)));
        }
    }

    private Marker driveTo(MapFragment map, LatLng to) throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Each pass feeds a freshly stamped fix and reads the private selfMarker; host.run repeats
        // until the marker sits exactly at the target or 30000 runs out.
        host.run(() -> {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(to.latitude);
            fix.setLongitude(to.longitude);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            try {
                Marker m = (Marker) field(map, "selfMarker");
                return m != null && to.equals(m.getPosition());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 30000);
        // Read again after the wait, so a timeout returns null or a marker at another position,
        // not an exception.
        return (Marker) field(map, "selfMarker");
    }

    @Test
    public void mapHomeJobs() throws Exception {
        // Set before anything starts and cleared in finally, so the setting does not leak into
        // other tests in the same JVM.
        System.setProperty("robolectric.bindRealServices", "true");
        app = RuntimeEnvironment.getApplication();
        LocalServers servers = new LocalServers(0, 0, tmp.newFolder());
        try {
            LogUtil.DEBUG_BACKDOOR.getParentFile().mkdirs();
            // The file is created and then reloadDebugMap is called, so the switch takes effect
            // for this run.
            LogUtil.DEBUG_BACKDOOR.createNewFile(); // the debug switch, which the long-press menu needs
            LogUtil.reloadDebugMap();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // Points the client at the local server; the port is whatever free port LocalServers
            // picked for the 0 argument.
            AppPrefs.putConfigSetting("IP", "127.0.0.1");
            AppPrefs.saveConfigInt("PORT", servers.server.port());
            Class<?>[] reg = {LocalServers.class, String.class, String.class};
            // All three accounts exist before login: the first logs in through the UI, the other
            // two connect later through peerAt.
            call("register", reg, servers, "13800000001", "secret1");
            call("register", reg, servers, "13800000002", "secret1");
            call("register", reg, servers, "13800000003", "secret1");
            host = new Host(app);
            MainActivity main = logIn(host, servers, "13800000001");
            MapFragment map = null;
            // Keeps the last MapFragment found; all later steps use its view and map.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MapFragment) map = (MapFragment) f;
            View root = map.getView();
            TencentMap tencentMap = ((TextureMapView) root.findViewById(R.id.textureMapView)).getMap();

            // the own position (the marker placed and moved by fixes: MapFragmentLocationTest)
            assertNotNull(driveTo(map, new LatLng(39.9100, 116.4200)));

            // zoom in and out
            float z0 = tencentMap.getCameraPosition().zoom;
            host.click("mapZoomMax");
            assertTrue(tencentMap.getCameraPosition().zoom > z0);
            host.click("mapZoomMin");
            // One zoom step in and one out must return to the starting zoom within 0.01.
            assertEquals(z0, tencentMap.getCameraPosition().zoom, 0.01f);

            // traffic on and off
            host.click("mapCheckBoxTraffic");
            // Reads TencentMap's private trafficEnabled flag, so each tap must toggle the map
            // state itself, not just the checkbox.
            assertTrue((Boolean) field(tencentMap, "trafficEnabled"));
            host.click("mapCheckBoxTraffic");
            assertFalse((Boolean) field(tencentMap, "trafficEnabled"));

            // locate: after the map was moved away, a tap re-centres on the own position
            tencentMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.80, 116.30), 12f));
            host.run(() -> true, 1200);
            host.click("mapLocal");
            host.run(() -> true, 1200);
            // The target must equal the fix from driveTo (39.9100, 116.4200) to within 1e-6, not
            // the moved-to 39.80, 116.30.
            assertEquals(39.9100, tencentMap.getCameraPosition().target.latitude, 1e-6);
            assertEquals(116.4200, tencentMap.getCameraPosition().target.longitude, 1e-6);

            // nearby users: B near A gets a marker on the next camera move; C, far away, none
            peerAt(servers, "13800000002", 39.9105, 116.4205);
            peerAt(servers, "13800000003", 31.2304, 121.4737);
            // The zoom step moves the camera, which is when the existing comment says nearby
            // markers are fetched.
            host.click("mapZoomMin");
            // tags counts only markers with a Long tag, so the own marker is excluded and exactly
            // 1 means B alone.
            assertTrue(host.run(() -> tags(tencentMap) == 1, 10000));

            // the long-press shows the test button; its menu opens the file server screen
            View test = root.findViewById(R.id.testButton);
            // The test button starts hidden, so the later isShown can only come from the long
            // press.
            assertFalse(test.isShown());
            View mapView = root.findViewById(R.id.textureMapView);
            long t = SystemClock.uptimeMillis();
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
            // Keeps the finger down until the button shows or 3000 passes; the UP reuses downTime
            // t, so both events form one gesture.
            host.run(() -> test.isShown(), 3000);
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300, 400, 0));
            assertTrue(test.isShown());
            host.click("testButton");
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // Calls the menu's click listener directly with the file server item instead of
            // touching the popup's views.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuTestFileserver));
            assertTrue(host.run(() -> host.top() instanceof FileServerAdminActiviy, 5000));

            // file server screen: an empty remote name starts nothing; a named one goes up and comes down
            Activity fs = host.top();
            // Written to the app's cache directory and passed to the screen as a plain path.
            File local = new File(app.getCacheDir(), "debug-upload.txt");
            Files.writeString(local.toPath(), "hello file store");
            ((EditText) fs.findViewById(R.id.ul_local)).setText(local.getPath());
            // ul_remote is still empty here, and progress staying 0 shows no upload started.
            fs.findViewById(R.id.ul_btn).performClick();
            ProgressBar ul = fs.findViewById(R.id.ul_prog), dl = fs.findViewById(R.id.dl_prog);
            // The condition is never true, so the full 1000 passes before progress is read.
            host.run(() -> false, 1000);
            assertEquals(0, ul.getProgress());
            ((EditText) fs.findViewById(R.id.ul_remote)).setText("debug/one.txt");
            fs.findViewById(R.id.ul_btn).performClick();
            assertTrue(host.run(() -> ul.getProgress() == 100, 10000));
            // Reads the uploaded bytes back from the server's store to check the content arrived
            // intact, not just that progress reached 100.
            assertEquals("hello file store", new String(servers.store.read(SocketServer.BUCKET, "debug/one.txt")));
            ((EditText) fs.findViewById(R.id.dl_remote)).setText("debug/one.txt");
            // Downloads the object just uploaded; only dl_prog reaching 100 is checked.
            fs.findViewById(R.id.dl_btn).performClick();
            assertTrue(host.run(() -> dl.getProgress() == 100, 10000));
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            // Stops the servers even when a step fails, so their ports and threads do not outlive
            // the test.
            servers.stop();
        }
    }

    /** The nearby markers on the map: those tagged with a user id. */
    private static int tags(TencentMap map) {
        int n = 0;
        // Only markers tagged with a Long count; untagged markers and other tag types are ignored.
        for (Marker m : map.getScreenMarkers()) if (m.getTag() instanceof Long) n++;
        return n;
    }
}
