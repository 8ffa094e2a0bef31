// Stand-in for the Tencent map SDK's UiSettings: which gestures the map view follows.
package com.tencent.tencentmap.mapsdk.maps;

public final class UiSettings {
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    /**
     * Only stored: no gesture code reads it, whereas in the SDK false stops the user from rotating
     * the map with two fingers.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }
}
