/*
 * Keeps the latest Tencent location fix in one shared instance and derives two flags from it
 * through LocationMonitor. Each obtain call first passes the speed to the monitor, then stores the
 * fix and asks the monitor for fix quality and motion, so the getters read the most recent fix.
 */
package com.midador.routeman.location2;

import com.tencent.map.geolocation.TencentLocation;

public class LocationHolder {
    private static LocationHolder instance;

    private static TencentLocation location;
    private boolean moving = false;
    private boolean goodFix;
    private final LocationMonitor monitor;

    private LocationHolder(TencentLocation location, double speed2) {
        this.monitor = LocationMonitor.getInstance();
        apply(location, speed2);
    }

    public static LocationHolder obtain(TencentLocation location, double speed) {
        if (instance == null) {
            instance = new LocationHolder(location, speed);
        } else {
            instance.apply(location, speed);
        }

        return instance;
    }

    /**
     * Speed goes to the monitor first: a speed of exactly zero clears the monitor's reference fix,
     * so this fix becomes the new reference instead of being compared with an older one.
     */
    private void apply(TencentLocation location, double speed) {
        monitor.onSpeed(speed);
        LocationHolder.location = location;

        updateFix();
        updateMotion();
    }

    private void updateFix() {
        this.goodFix = monitor.hasGoodFix(location);
    }

    private void updateMotion() {
        moving = monitor.onLocation(location);
    }

    public double getDirection() {
        return location.getDirection();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Scales by 3.6, the m/s-to-km/h factor: a speed of 10 gives 36.
     */
    public float getSpeedKmh() {
        return location.getSpeed() * 3.6f;
    }

    public boolean isGoodFix() {
        return goodFix;
    }

    public boolean isMoving() {
        return moving;
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getBearing() {
        return location.getBearing();
    }
}
