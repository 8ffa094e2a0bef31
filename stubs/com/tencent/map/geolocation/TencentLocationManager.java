// Stand-in for the Tencent location SDK's TencentLocationManager: positions from Android's LocationManager.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixes come from the enabled GPS and network providers. requestLocationUpdates and
 * requestSingleFreshLocation return 0 when listening started, 1 when no provider can be used
 * (none enabled, or no location permission).
 */
public final class TencentLocationManager {
    private static TencentLocationManager instance;

    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        return listen(request, listener, looper, false);
    }

    /** One fix, delivered on looper; listening stops after it. */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return listen(request, listener, looper, true);
    }

    public synchronized void removeUpdates(TencentLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null) {
            locationManager.removeUpdates(androidListener);
        }
    }

    private synchronized int listen(TencentLocationRequest request, final TencentLocationListener listener,
            Looper looper, final boolean once) {
        removeUpdates(listener);
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (once) {
                    removeUpdates(listener);
                }
                // Every fix is delivered with ERROR_OK and the reason "OK", so listeners here
                // never see a failed fix. The Tencent SDK instead reports failures through a
                // nonzero error code in this same callback.
                listener.onLocationChanged(new LocationFix(location), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onStatusUpdate(provider, 1, provider + " on");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onStatusUpdate(provider, 0, provider + " off");
            }
        };
        boolean listening = false;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            if (!LocationManager.GPS_PROVIDER.equals(provider) && !LocationManager.NETWORK_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, androidListener, looper);
                listening = true;
            } catch (SecurityException e) {
                // no location permission for this provider
            }
        }
        if (!listening) {
            return 1;
        }
        listeners.put(listener, androidListener);
        return 0;
    }
}
