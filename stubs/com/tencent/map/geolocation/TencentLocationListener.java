// Stand-in for the Tencent location SDK's TencentLocationListener.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    /** status 1 when the named provider was switched on, 0 when off. */
    void onStatusUpdate(String name, int status, String desc);
}
