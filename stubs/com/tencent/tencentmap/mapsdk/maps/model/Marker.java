// Stand-in for the Tencent map SDK's Marker: keeps what the app sets and reads back; drawn by nobody.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class Marker {
    private final List<Marker> mapMarkers;
    private LatLng position;
    private Object tag;
    private boolean visible = true;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float rotation;
    private float zIndex;
    private float alpha;
    private Animation animation;

    /** Made by TencentMap.addMarker, which lists it in mapMarkers. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.mapMarkers = mapMarkers;
        this.position = options.position;
        // Only position and alpha come from the options. draggable is ignored and no marker here
        // can be dragged, unlike the SDK, which lets the user drag a marker made draggable.
        this.alpha = options.alpha;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getAlpha() {
        return alpha;
    }

    /** Icon width in pixels; 0 without an icon. */
    public int getWidth(Context context) {
        return icon == null ? 0 : icon.getBitmap().getWidth();
    }

    public int getHeight(Context context) {
        return icon == null ? 0 : icon.getBitmap().getHeight();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** The marker takes the animation's end state at once; the end callback follows after its duration. */
    public void startAnimation() {
        final Animation running = animation;
        if (running == null) {
            return;
        }
        if (running.listener != null) {
            running.listener.onAnimationStart();
        }
        running.applyEnd(this);
        if (running.listener != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    running.listener.onAnimationEnd();
                }
            }, running.duration);
        }
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
