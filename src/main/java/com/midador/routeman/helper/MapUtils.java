/*
 * Map helpers that read corners of a Tencent map's visible region into CoordinateBeans, measure
 * ground distances in meters with Location.distanceBetween, and keep the last known coordinate in
 * AppPrefs. Each getter recomputes from the current projection, so results follow the camera at
 * the moment of the call. saveLastCoordinate and getLastCoordinate share two preference keys,
 * storing each axis as a decimal string.
 */
package com.midador.routeman.helper;

import android.content.Context;
import android.location.Location;

import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.routeman.prefs.AppPrefs;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class MapUtils {
    public static double getNearRightLatitude(TextureMapView view) {
        return getNearRightCoordinate(view).getLatitude();
    }

    public static double getFarLeftLongitude(TextureMapView view) {
        return getFarLeftCoordinate(view).getLongitude();
    }

    public static CoordinateBean getFarLeftCoordinate(TextureMapView view) {
        // farLeft and nearRight are opposite corners of the visible region, so the farLeft and
        // nearRight getters together bound what the map shows.
        LatLng farLeft = view.getMap().getProjection().getVisibleRegion().farLeft;
        return new CoordinateBean(farLeft.latitude, farLeft.longitude);
    }

    /**
     * Half of the distance in meters across the bottom edge of the visible region.
     */
    public static double getHalfVisibleWidth(TextureMapView view) {
        // If the bottom edge spans 2000 m, this returns 1000 m.
        return distanceBetween(view.getMap().getProjection().getVisibleRegion().nearLeft,
                view.getMap().getProjection().getVisibleRegion().nearRight) / 2.0;
    }

    public static CoordinateBean getNearRightCoordinate(TextureMapView view) {
        LatLng nearRight = view.getMap().getProjection().getVisibleRegion().nearRight;
        return new CoordinateBean(nearRight.latitude, nearRight.longitude);
    }

    public static double getNearRightLongitude(TextureMapView view) {
        return getNearRightCoordinate(view).getLongitude();
    }

    public static double getFarLeftLatitude(TextureMapView view) {
        return getFarLeftCoordinate(view).getLatitude();
    }

    public static double distanceBetween(LatLng start, LatLng end) {
        float[] results = new float[1];
        // The distance is written into results[0] as a float in meters and widened to double on
        // return.
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }

    public static CoordinateBean getDefaultCoordinate() {
        // Fixed fallback coordinate; a new bean is created on each call.
        return new CoordinateBean(38.88263, 121.58849);
    }

    /**
     * Returns the last saved location, or null if none was saved.
     */
    public static CoordinateBean getLastCoordinate() {
        String latitude = AppPrefs.getLocation("LOCATION_LAST_LATITUDE", "");
        String longitude = AppPrefs.getLocation("LOCATION_LAST_LONGITUDE", "");
        // Both stored strings must be non-empty or null is returned; a stored value that is not a
        // number makes parseDouble throw NumberFormatException.
        return !latitude.isEmpty() && !longitude.isEmpty() ? new CoordinateBean(Double.parseDouble(latitude), Double.parseDouble(longitude)) : null;
    }

    /**
     * Meters per screen pixel along the bottom edge of the visible region.
     */
    public static double getMetersPerPixel(Context context, TextureMapView view) {
        LatLng nearLeft = view.getMap().getProjection().getVisibleRegion().nearLeft;
        LatLng nearRight = view.getMap().getProjection().getVisibleRegion().nearRight;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        double distance = distanceBetween(nearLeft, nearRight);
        double width = widthPixels;
        // Divides by the display width, not the view width: a 1080-pixel screen with a 2160 m
        // bottom edge gives 2.0 m per pixel.
        return distance / width;
    }

    public static void saveLastCoordinate(CoordinateBean bean) {
        // Null is ignored, so the previously saved coordinate is kept.
        if (bean != null) {
            AppPrefs.putLocation("LOCATION_LAST_LATITUDE", String.valueOf(bean.getLatitude()));
            AppPrefs.putLocation("LOCATION_LAST_LONGITUDE", String.valueOf(bean.getLongitude()));
        }
    }

    public static void clearLastCoordinate() {
        AppPrefs.clearLocation();
    }
}
