// Stand-in part of the Tencent location SDK: a TencentLocation over an android.location.Location (no address data).
package com.tencent.map.geolocation;

import android.location.Location;

final class LocationFix implements TencentLocation {
    private final Location location;

    LocationFix(Location location) {
        this.location = location;
    }

    @Override
    public double getLatitude() {
        return location.getLatitude();
    }

    @Override
    public double getLongitude() {
        return location.getLongitude();
    }

    @Override
    public double getAltitude() {
        return location.getAltitude();
    }

    @Override
    public float getAccuracy() {
        return location.getAccuracy();
    }

    @Override
    public float getSpeed() {
        return location.getSpeed();
    }

    @Override
    public float getBearing() {
        return location.getBearing();
    }

    @Override
    public double getDirection() {
        return location.getBearing();
    }

    @Override
    public long getTime() {
        return location.getTime();
    }

    @Override
    public String getProvider() {
        return location.getProvider();
    }

    /** Satellites in use, as reported by the GPS provider, capped to the SDK's 0-4 scale. */
    @Override
    public int getGPSRssi() {
        return location.getExtras() == null ? 0 : Math.min(4, location.getExtras().getInt("satellites", 0));
    }

    /**
     * Every address getter here returns an empty string whatever request level was set, whereas
     * the Tencent SDK fills in the nation, province, city, district and place name when the
     * request level asks for address detail.
     */
    @Override
    public String getNation() {
        return "";
    }

    @Override
    public String getProvince() {
        return "";
    }

    @Override
    public String getCity() {
        return "";
    }

    @Override
    public String getDistrict() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }
}
