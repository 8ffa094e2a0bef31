/*
 * Holds the scanner's preview resolution. initFromCameraParameters picks it once the camera is
 * open, setDesiredCameraParameters applies it, and getCameraResolution serves it to frame readers.
 * The field is null until the first call, so the two setup calls must run in that order.
 */
package com.midador.routeman.utils.qrcode.qrcodescan.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera's preview size for the scan surface and sets the camera up for scanning.
 */
final class CameraConfigManager {

    /**
     * Preview width and height in camera terms, so the longer side is x.
     */
    private Point cameraResolution;

    /**
     * Chooses the supported preview size whose shape is closest to the surface turned on its side
     * (the camera sees the portrait screen in landscape), the larger one on a tie.
     */
    void initFromCameraParameters(Camera camera, Rect surfaceFrame) {
        Camera.Parameters parameters = camera.getParameters();
        int longSide = Math.max(surfaceFrame.width(), surfaceFrame.height());
        int shortSide = Math.min(surfaceFrame.width(), surfaceFrame.height());
        // A 1080 by 1920 surface wants 1920/1080, about 1.78; a surface with no size yet falls
        // back to 4:3.
        double wanted = shortSide > 0 ? (double) longSide / shortSide : 4.0 / 3.0;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                double diff = Math.abs((double) size.width / size.height - wanted);
                // Ratios within 0.01 of each other count as equal, and then the wider size wins.
                // With 1.78 wanted, 1280x720 and 1920x1080 both match, so 1920x1080 is kept.
                if (best == null || diff < bestDiff - 0.01
                        || (Math.abs(diff - bestDiff) <= 0.01 && size.width > best.width)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        Camera.Size current = parameters.getPreviewSize();
        // Without any supported size listed, the camera's current preview size is kept.
        cameraResolution = best != null ? new Point(best.width, best.height) : new Point(current.width, current.height);
    }

    /**
     * Sets the chosen preview size, auto focus where the camera has it, and portrait display.
     */
    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Turns the shown preview 90 degrees for a portrait screen; the frames handed to callbacks
        // stay landscape.
        camera.setDisplayOrientation(90);
    }

    /**
     * Width and height of the preview frames, as the camera delivers them.
     */
    Point getCameraResolution() {
        return cameraResolution;
    }
}
