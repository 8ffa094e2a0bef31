// Stand-in for the Tencent location SDK's TencentLocationRequest: how often fixes are wanted.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    private long interval = 10000;
    private int requestLevel;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /** How much address detail is wanted; the stand-in has no address data, so it is only kept. */
    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
