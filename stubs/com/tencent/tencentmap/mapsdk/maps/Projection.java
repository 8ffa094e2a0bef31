// Stand-in for the Tencent map SDK's Projection: Web Mercator between coordinates and the map view's pixels.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;

    /** At zoom z the world is 256 * density * 2^z pixels wide. */
    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = 256 * density * Math.pow(2, camera.zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    /**
     * Ignores the camera's bearing and tilt, so a rotated or tilted camera projects as if it faced
     * north and looked straight down; the SDK's projection takes both into account.
     */
    public Point toScreenLocation(LatLng latLng) {
        double x = worldX(latLng.longitude) - worldX(camera.target.longitude) + width / 2.0;
        double y = worldY(latLng.latitude) - worldY(camera.target.latitude) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - width / 2.0 + worldX(camera.target.longitude);
        double y = point.y - height / 2.0 + worldY(camera.target.latitude);
        double longitude = x / worldSize * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, height)),
                fromScreenLocation(new Point(0, 0)), fromScreenLocation(new Point(width, 0)));
    }
}
