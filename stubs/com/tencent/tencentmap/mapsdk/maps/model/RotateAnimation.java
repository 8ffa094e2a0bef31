// Stand-in for the Tencent map SDK's marker RotateAnimation: turns a marker from one angle to another.
package com.tencent.tencentmap.mapsdk.maps.model;

public class RotateAnimation extends Animation {
    private final float toDegree;

    /**
     * fromDegree and the three pivot values are ignored, and only toDegree is kept; the SDK's
     * animation turns the marker from fromDegree about the pivot.
     */
    public RotateAnimation(float fromDegree, float toDegree, float pivotX, float pivotY, float pivotZ) {
        this.toDegree = toDegree;
    }

    @Override
    void applyEnd(Marker marker) {
        marker.setRotation(toDegree);
    }
}
