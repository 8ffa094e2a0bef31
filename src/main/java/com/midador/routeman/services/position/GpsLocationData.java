/*
 * Carries a location and a distance in state machine callbacks to LocationService. The code and
 * text constructor arguments are not stored.
 */
package com.midador.routeman.services.position;

import com.tencent.map.geolocation.TencentLocation;

public class GpsLocationData {

    public GpsLocationData(TencentLocation location, double distance, int code, String text) {
        this.tencentLocation = location;
        this.distance = distance;
    }
    public TencentLocation tencentLocation;
    public double distance;
}
