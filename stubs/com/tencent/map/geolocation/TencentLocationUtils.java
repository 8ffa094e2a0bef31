// Stand-in for the Tencent location SDK's TencentLocationUtils.
package com.tencent.map.geolocation;

import android.location.Location;

public final class TencentLocationUtils {

    private TencentLocationUtils() {
    }

    /** Distance in metres on the WGS84 ellipsoid. */
    public static double distanceBetween(TencentLocation a, TencentLocation b) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }
}
