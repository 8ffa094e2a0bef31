/*
 * Location callbacks that mirror LocationListener with the provider name added, plus
 * onInitGetLastLocation for the cached fix reported before live updates.
 */
package com.quaneren.utils.location;

import android.location.Location;
import android.os.Bundle;

public interface ResultsListener {
    public void onLocationChanged(String provider, Location location);
    public void onProviderDisabled(String provider);
    public void onProviderEnabled(String provider);
    public void onStatusChanged(String provider, int status, Bundle bundle);
    public void onInitGetLastLocation(String provider, Location location);
}
