// Stand-in for the Tencent map SDK's Circle overlay type (the app only declares one).
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Has no members and cannot be made, unlike the SDK's Circle, which carries a center, radius and
 * style.
 */
public final class Circle {
    private Circle() {
    }
}
