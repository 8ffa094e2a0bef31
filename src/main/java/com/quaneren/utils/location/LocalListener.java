/*
 * Adapts the platform LocationListener to ResultsListener. It keeps the provider it was created
 * for, so fixes are reported together with that provider name. Each callback first forwards to the
 * optional ResultsListener and then logs through LogUtil.d, which prints only when the DEBUG level
 * is on.
 */
package com.quaneren.utils.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.quaneren.utils.log.LogUtil;

public class LocalListener implements LocationListener {
    private ResultsListener resultsListener = null;
    private String provider;

    public LocalListener(String provider, ResultsListener resultsListener) {
        this.resultsListener = resultsListener;
        this.provider = provider;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (resultsListener != null) {
            // The stored provider name is passed on, not the Location's own field, which lets
            // UtilLocation's GPS and network listeners be told apart.
            resultsListener.onLocationChanged(provider, location);
        }
        LogUtil.d("test", "onLocationChanged: provider = " + provider + ",  Location = " + location.toString());
    }

    @Override
    public void onProviderDisabled(String s) {
        if (resultsListener != null) {
            // Provider enable, disable and status events pass on the name the system supplies
            // rather than the stored one.
            resultsListener.onProviderDisabled(s);
        }
        LogUtil.d("test", "onProviderDisabled: provider = " + s);
    }

    @Override
    public void onProviderEnabled(String s) {
        if (resultsListener != null) {
            resultsListener.onProviderEnabled(s);
        }
        LogUtil.d("test", "onProviderEnabled: provider = " + s);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        if (resultsListener != null) {
            resultsListener.onStatusChanged(s, i, bundle);
        }
        LogUtil.d("test", "onStatusChanged: provider = " + s);
    }
}
