// Stand-in for the Tencent map SDK's CameraUpdate: a change of target and/or zoom.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final float zoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition current, float minZoom, float maxZoom) {
        float newZoom = (zoom != null ? zoom : current.zoom) + zoomBy;
        newZoom = Math.max(minZoom, Math.min(maxZoom, newZoom));
        return new CameraPosition(target != null ? target : current.target, newZoom, current.tilt, current.bearing);
    }
}
