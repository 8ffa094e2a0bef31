package com.midador.routeman.helper;

import android.content.Context;

import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * MapUtils under the name and member names its callers (post wall, radio list, story pager,
 * MapFragment, login) use. Top left is the visible region's far left corner, bottom right its near
 * right one. getDefaultCoordinate is MapUtils's own.
 */
public class MapViewUtils extends MapUtils {

    public static CoordinateBean getTopLeftCoordinate(TextureMapView view) {
        return getFarLeftCoordinate(view);
    }

    public static CoordinateBean getBottomRightCoordinate(TextureMapView view) {
        return getNearRightCoordinate(view);
    }

    public static double getTopLeftLatitude(TextureMapView view) {
        return getFarLeftLatitude(view);
    }

    public static double getTopLeftLongitude(TextureMapView view) {
        return getFarLeftLongitude(view);
    }

    public static double getBottomRightLatitude(TextureMapView view) {
        return getNearRightLatitude(view);
    }

    public static double getBottomRightLongitude(TextureMapView view) {
        return getNearRightLongitude(view);
    }

    public static double getHalfWidthMeters(TextureMapView view) {
        return getHalfVisibleWidth(view);
    }

    public static double metersPerPixel(Context context, TextureMapView view) {
        return getMetersPerPixel(context, view);
    }

    public static double distanceMeters(LatLng start, LatLng end) {
        return distanceBetween(start, end);
    }

    public static CoordinateBean loadLastLocation() {
        return getLastCoordinate();
    }

    public static void saveLastLocation(CoordinateBean bean) {
        saveLastCoordinate(bean);
    }

    public static void clearLastLocation() {
        clearLastCoordinate();
    }
}
