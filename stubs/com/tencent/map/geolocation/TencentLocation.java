// Stand-in for the Tencent location SDK's TencentLocation: one position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    float getSpeed();

    float getBearing();

    /** Heading in degrees. */
    double getDirection();

    long getTime();

    String getProvider();

    /** GPS signal level; 0 when unknown. */
    int getGPSRssi();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getName();
}
