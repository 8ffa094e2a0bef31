/*
 * Runs one logged-in session through Host against LocalServers and watches the server's own user
 * objects by reflection, under the server object's lock. GPS fixes are fed in through the shadow
 * LocationManager while host.run lets the app work. Closing the server end of the socket forces a
 * reconnect. Idling the main looper for the sync period fires the periodic sync. The
 * bindRealServices property is set for the run, and the finally block clears it and stops the
 * servers.
 */
package com.midador.routeman.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.midador.routeman.contact.MapHomeTest;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.start.Host;

import localserver.LocalServers;
import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The background work of a user logged in from the launcher, against the local servers: the GPS report of a drive,
 * a new login after the server drops the connection, and the periodic sync bringing a contact made on the server
 * meanwhile (no push for it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.services.background", shadows = ShadowInetAddresses.class)
public class BackgroundJobsTest {
    /**
     * Holds the servers' data folder, which is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalServers servers;

    /**
     * Scans the server's private users map for the user whose private phone field matches, holding
     * the server object's monitor while it iterates. It returns null if no user matches.
     */
    private Object user(String phone) throws Exception {
        synchronized (servers.server) {
            for (Object u : ((Map<?, ?>) MapHomeTest.field(servers.server, "users")).values()) {
                java.lang.reflect.Field f = u.getClass().getDeclaredField("phone");
                f.setAccessible(true);
                if (phone.equals(f.get(u))) return u;
            }
        }
        return null;
    }

    /**
     * Reads a private field under the server's lock and wraps reflection failures in an unchecked
     * exception, so the conditions passed to host.run need no checked handling.
     */
    private Object field(Object o, String name) {
        synchronized (servers.server) {
            try {
                return MapHomeTest.field(o, name);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Any failure in the lookup counts as no contact, so the polling condition keeps waiting
     * instead of throwing.
     */
    private static boolean hasContact(int id) {
        try {
            return ContactProvider.getInstance().getContactInfoByUserId(id) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void gpsReportReconnectAndPeriodicSync() throws Exception {
        // Set before the host starts so that bound services run for real, and cleared in the
        // finally block so later tests in the JVM don't inherit it.
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        servers = new LocalServers(0, 0, tmp.newFolder());
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // The app takes the server address from these config settings, so they are set before
            // the host starts and logs in.
            AppPrefs.putConfigSetting("IP", "127.0.0.1");
            AppPrefs.saveConfigInt("PORT", servers.server.port());
            Class<?>[] reg = {LocalServers.class, String.class, String.class};
            // Both users are registered on the server. Only the first logs in; the second is the
            // contact linked to it later.
            MapHomeTest.call("register", reg, servers, "13800000001", "secret1");
            MapHomeTest.call("register", reg, servers, "13800000002", "secret1");
            Host host = new Host(app);
            MapHomeTest.logIn(host, servers, "13800000001");
            Object a = user("13800000001"), b = user("13800000002");

            // a drive east at 20 m/s, one fix a second: the trip's GPS report reaches the server
            double lat = 39.91, lng = 116.42;
            // This is the server's live track list for the first user. The loop stops as soon as
            // any report has landed, after at most 40 fixes.
            List<?> track = (List<?>) field(a, "track");
            for (int i = 0; i < 40 && track.isEmpty(); i++) {
                // Moves 20 m east for each fix. A degree of longitude spans about 111320 m times
                // cos(latitude); at 39.91° that is about 85,390 m, so each step adds about
                // 0.000234°.
                lng += 20.0 / (111320.0 * Math.cos(Math.toRadians(lat)));
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(lat);
                fix.setLongitude(lng);
                fix.setAccuracy(5f);
                fix.setSpeed(20f);
                fix.setBearing(90f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                android.os.Bundle extras = new android.os.Bundle();
                // Some location code reads satellite count from the fix extras, so it is set for
                // it here.
                extras.putInt("satellites", 8); // the GPS chip's satellites in use
                fix.setExtras(extras);
                shadowOf(lm).simulateLocation(fix);
                // Each fix is followed by one second of running, matching one fix per second; the
                // always-false condition makes the run last the full second.
                host.run(() -> false, 1000);
            }
            assertFalse(track.isEmpty());

            // the server drops the connection: the app connects and logs in again by itself
            Object conn = field(a, "conn");
            ((Socket) field(conn, "socket")).close();
            // Passes only when the server holds a connection object for the user that differs from
            // the closed one, and the push service reports connected again.
            assertTrue(host.run(() -> field(a, "conn") != null && field(a, "conn") != conn && PushServiceHelper.isConnected(), 30000));

            // a contact made on the server, its push held back: the periodic sync brings it once its period has passed
            Method link = servers.server.getClass().getDeclaredMethod("link", a.getClass(), a.getClass());
            link.setAccessible(true);
            synchronized (servers.server) {
                link.invoke(servers.server, a, b);
                ((java.util.Set<?>) field(servers.server, "dirty")).clear(); // its SYNC_NOTIFY push held back
            }
            int idB = (Integer) field(b, "id");
            Object conn2 = field(a, "conn");
            // One second of running shows that the contact has not reached the app by any other
            // path before the sync period.
            host.run(() -> false, 1000);
            assertFalse(hasContact(idB));
            // Advances the main looper by the sync period from the system settings, in seconds,
            // with 480 used when the setting is missing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(AppPrefs.getSysSetting("SYS_CLIENT_SYNC_PERIOD", "480"))));
            assertTrue(host.run(() -> hasContact(idB), 10000));
            // The connection is still the same, so the contact arrived through the periodic sync
            // and not through a new login.
            assertSame(conn2, field(a, "conn"));
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            servers.stop();
        }
    }
}
