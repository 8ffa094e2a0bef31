/*
 * Sets up the device side: location permissions, an enabled GPS provider, the map key in the
 * application meta-data, and a LocationService bound in process. It then starts MainActivity and
 * finds its MapFragment's map view. driveTo repeatedly feeds a GPS fix and advances the looper
 * until the map shows a single marker at that position. The test drives to two positions and
 * requires the same marker object both times, which proves the marker is moved rather than
 * replaced.
 */
package com.midador.routeman.contact;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.services.position.LocationService;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home map (MainActivity's MapFragment, under the app's own RouteManApplication): a position
 * the device's LocationManager reports reaches the map through LocationService and puts the
 * user's marker there; a new position moves the same marker.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentLocationTest {

    /** The device reports this position every two seconds until the self marker shows it; returns the marker. */
    private static Marker driveTo(LocationManager locationManager, TextureMapView mapView, LatLng position)
            throws InterruptedException {
        // At most 100 rounds, each a 100 ms sleep plus 2 s of looper time. If no round matches,
        // the method returns null, which the test turns into an assertNotNull failure.
        for (int i = 0; i < 100; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(position.latitude);
            fix.setLongitude(position.longitude);
            fix.setAccuracy(5f);
            // Fresh wall-clock and elapsed-realtime stamps each round, so every fix is newer than
            // the last one reported.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            // The fix is injected before sleeping and idling, so any pacing or polling has a new
            // position to pick up.
            shadowOf(locationManager).simulateLocation(fix);
            // PositionTracker paces its requests by wall-clock time, its poll messages by the looper clock.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            List<Marker> markers = mapView.getMap().getScreenMarkers();
            // Requires exactly one screen marker: a second marker added for the new position would
            // never match, and the loop would end with null.
            if (markers.size() == 1 && position.equals(markers.get(0).getPosition())) {
                return markers.get(0);
            }
        }
        return null;
    }

    @Test
    public void selfMarkerIsPlacedAndFollowsTheDevicePosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without these permissions and an enabled GPS provider, the LocationManager would deliver
        // no fixes to the app.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // PositionTracker reads the map key from the application's meta-data.
        Bundle meta = new Bundle();
        meta.putString("TencentMapSDK", "test-key");
        // Writes the meta-data straight into the shadow package manager's package info, where
        // application meta-data lookups find it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // The host's part: the location service binds as on a device.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                service.onBind(new Intent()));
        // The client is connected to the bound service before MainActivity is built.
        LocationClient.self().connectToHost();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapFragment mapFragment = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MapFragment) {
                mapFragment = (MapFragment) fragment;
            }
        }
        TextureMapView mapView = mapFragment.getView().findViewById(R.id.textureMapView);

        Marker self = driveTo(locationManager, mapView, new LatLng(39.9042, 116.4074));
        assertNotNull(self);
        // The second position differs by 0.0058 in latitude and 0.0126 in longitude; assertSame
        // requires the identical Marker object.
        assertSame(self, driveTo(locationManager, mapView, new LatLng(39.9100, 116.4200)));
    }
}
