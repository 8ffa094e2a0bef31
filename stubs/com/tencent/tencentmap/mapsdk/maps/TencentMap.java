// Stand-in for the Tencent map SDK's TencentMap (its engine is native): keeps camera, markers and settings, draws nothing.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera changes take effect at once; onCameraChangeFinished and the animation callback follow
 * on the main looper after the animation's duration.
 */
public class TencentMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final BaseMapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.39747), 10f, 0f, 0f);
    private boolean trafficEnabled;
    private boolean buildingEnabled = true;
    private boolean loaded;
    private CancelableCallback pendingCallback;
    private Runnable pendingFinish;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private TencentMapGestureListener gestureListener;

    TencentMap(BaseMapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /**
     * The flag is only stored and nothing reads it, so no traffic layer ever appears, whereas the
     * SDK's map shows live traffic while it is on.
     */
    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    /**
     * Only stored; no building layer is shown or hidden, unlike the SDK's map, which draws
     * buildings while this is on.
     */
    public void setBuildingEnable(boolean enabled) {
        this.buildingEnabled = enabled;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /**
     * The camera jumps before the delay starts, so onCameraChange fires once with the end position
     * rather than along the way as in the SDK; durationMs only delays onCameraChangeFinished and
     * onFinish.
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        stopAnimation();
        moveTo(update.applyTo(camera, MIN_ZOOM, MAX_ZOOM));
        pendingCallback = callback;
        pendingFinish = new Runnable() {
            @Override
            public void run() {
                pendingFinish = null;
                pendingCallback = null;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinished(camera);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        main.postDelayed(pendingFinish, durationMs);
    }

    /** A running camera animation stops where it is and reports onCancel. */
    public void stopAnimation() {
        if (pendingFinish != null) {
            main.removeCallbacks(pendingFinish);
            pendingFinish = null;
        }
        CancelableCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    private void moveTo(CameraPosition position) {
        camera = position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** The map view as it is on screen (the stand-in draws no map tiles). */
    public void snapshot(final SnapshotReadyCallback callback, Bitmap.Config config) {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), config);
        view.draw(new Canvas(bitmap));
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
    }

    public void setTencentMapGestureListener(TencentMapGestureListener listener) {
        this.gestureListener = listener;
    }

    /** The first layout of the map view counts as the map having loaded. */
    void onViewLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    boolean onDown(float x, float y) {
        return gestureListener != null && gestureListener.onDown(x, y);
    }

    boolean onUp(float x, float y) {
        boolean consumed = gestureListener != null && gestureListener.onUp(x, y);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinished(camera);
        }
        if (gestureListener != null) {
            gestureListener.onMapStable();
        }
        return consumed;
    }

    /** A tap goes to the topmost shown marker under it, else to the map. */
    void onSingleTap(float x, float y) {
        if (gestureListener != null && gestureListener.onSingleTap(x, y)) {
            return;
        }
        Projection projection = getProjection();
        Marker hit = null;
        for (Marker marker : markers) {
            if (!marker.isVisible() || marker.getAlpha() <= 0f || marker.getWidth(null) == 0) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            float left = p.x - marker.getAnchorU() * marker.getWidth(null);
            float top = p.y - marker.getAnchorV() * marker.getHeight(null);
            boolean inside = x >= left && x <= left + marker.getWidth(null) && y >= top && y <= top + marker.getHeight(null);
            if (inside && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
            return;
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void onDoubleTap(float x, float y) {
        if (gestureListener == null || !gestureListener.onDoubleTap(x, y)) {
            moveTo(CameraUpdateFactory.zoomIn().applyTo(camera, MIN_ZOOM, MAX_ZOOM));
        }
    }

    /** Dragging pans the camera by the finger's movement. */
    void onScroll(float distanceX, float distanceY) {
        if (gestureListener != null && gestureListener.onScroll(distanceX, distanceY)) {
            return;
        }
        Point center = new Point(view.getWidth() / 2 + (int) distanceX, view.getHeight() / 2 + (int) distanceY);
        moveTo(new CameraPosition(getProjection().fromScreenLocation(center), camera.zoom, camera.tilt, camera.bearing));
    }

    /**
     * A fling only reaches the gesture listener and the camera stays put, unlike the SDK's map,
     * which keeps gliding after a fling.
     */
    void onFling(float velocityX, float velocityY) {
        if (gestureListener != null) {
            gestureListener.onFling(velocityX, velocityY);
        }
    }

    void onLongPress(float x, float y) {
        if (gestureListener != null && gestureListener.onLongPress(x, y)) {
            return;
        }
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        /** True when the click was handled. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
