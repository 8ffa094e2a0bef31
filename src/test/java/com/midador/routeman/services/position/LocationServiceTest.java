/*
 * Checks that a location service stops getting and asking for positions once it is destroyed. The
 * test grants both location permissions, enables the GPS provider and puts a metadata entry into
 * the app's package info, then creates the service. It registers a guest callback that counts
 * deliveries in a one-element array, which fixReached also reads. fixReached feeds simulated fixes
 * until that count moves or twenty rounds pass. After destroy, the test resets the count and
 * broadcasts screen-on, then expects no fix and no registered update listener.
 */
package com.midador.routeman.services.position;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.location2.LocationMonitor;
import com.midador.routeman.motion.detect.TripRecorder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * instrumentedPackages gives it a sandbox of its own, so the location singletons it creates stay out of the other
 * tests' sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.services.position")
public class LocationServiceTest {

    /** The device reports a position every two seconds, up to twenty times, until a fix reached the service's guest. */
    private static boolean fixReached(LocationManager locationManager, int[] fixes) throws InterruptedException {
        // The loop ends as soon as the callback bumps fixes[0]. With no delivery it runs all
        // twenty rounds, which is forty seconds of looper time.
        for (int i = 0; i < 20 && fixes[0] == 0; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9042);
            // Longitude moves 0.001 per round (round 3 adds 0.003), so no two rounds report the
            // same point.
            fix.setLongitude(116.4074 + i * 0.001);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(fix);
            // The real 100 ms sleep lets threads outside the main looper run before the looper
            // clock is moved on two seconds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        return fixes[0] > 0;
    }

    /**
     * A destroyed service is let go by the shared monitor and trip recorder, and gets no more positions, not even
     * once the screen comes on, and asks for none.
     */
    @Test
    public void destroyedServiceGetsNoMorePositions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Bundle meta = new Bundle();
        meta.putString("TencentMapSDK", "test-key");
        // The entry goes into the package info the package manager returns, and it is set before
        // the service is created.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;

        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create();
        // The array lets the anonymous callback change a count that both the test and fixReached
        // can see.
        final int[] fixes = {0};
        controller.get().addGuestCallback("test", 786490, new EventCallback() {
            @Override
            public String getName() {
                return "test";
            }

            @Override
            public void onCallback(int event, long param32, long param64, Object data) {
                // The count rises on every call, whatever the event value.
                fixes[0]++;
            }
        });
        // This positive run proves the setup delivers fixes. Without it, the false result after
        // destroy could come from a broken setup.
        assertTrue(fixReached(locationManager, fixes));

        controller.destroy();
        // These lines read the private listener fields of the shared singletons. Null means
        // destroy unregistered the service from both.
        assertNull(ReflectionHelpers.getField(LocationMonitor.getInstance(), "listener"));
        assertNull(ReflectionHelpers.getField(TripRecorder.getInstance(), "listener"));
        // The count is reset so that only deliveries after destroy are counted.
        fixes[0] = 0;
        // Screen-on is sent before any new fix, so anything that would restart updates on that
        // event has run first.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(fixReached(locationManager, fixes));
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
