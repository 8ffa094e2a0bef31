/*
 * Holds one location from a single-fix request, with the SDK error status and the name string
 * reported with it.
 */
package com.midador.routeman.services.position;

import com.tencent.map.geolocation.TencentLocation;

/**
 * LBS/GPS结果回报数据类
 */

public class LocationResult {

    public LocationResult(TencentLocation location, int status, String source) {
        this.location = location;
        this.status = status;
        this.source = source;
    }

    public TencentLocation location;
    public int status;
    public String source;

}
