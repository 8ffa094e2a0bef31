// Stand-in for the Tencent map SDK's marker TranslateAnimation: moves a marker to a coordinate.
package com.tencent.tencentmap.mapsdk.maps.model;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    void applyEnd(Marker marker) {
        marker.setPosition(target);
    }
}
