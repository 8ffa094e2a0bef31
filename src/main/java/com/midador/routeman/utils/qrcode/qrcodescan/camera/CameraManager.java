package com.midador.routeman.utils.qrcode.qrcodescan.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The one camera the scanner uses: opening it onto the preview surface, running the preview, and
 * handing single preview frames and auto focus results to a handler.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final CameraConfigManager configManager;
    private final PreviewFrameCallback previewCallback;
    private final AutoFocusHandler autoFocusCallback;
    private Camera camera;
    private boolean previewing;

    private CameraManager() {
        configManager = new CameraConfigManager();
        previewCallback = new PreviewFrameCallback(configManager, true);
        autoFocusCallback = new AutoFocusHandler();
    }

    public static synchronized CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /**
     * Opens the camera, if it is not open yet, and shows its preview on the holder's surface.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            configManager.initFromCameraParameters(camera, holder.getSurfaceFrame());
            configManager.setDesiredCameraParameters(camera);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Stops the preview; a frame or focus result asked for and not delivered yet is dropped.
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setPreviewHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Turns the light on (torch) or off, where the camera has that flash mode; the preview keeps
     * running.
     */
    public void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * The next preview frame goes to the handler as message what, with its width in arg1, its
     * height in arg2 and the YUV bytes as obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.setPreviewHandler(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * The result of the next focus goes to the handler as message what, 1.5 seconds after it.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, what);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // A camera without auto focus throws here; scanning goes on without it.
                autoFocusCallback.setHandler(null, 0);
            }
        }
    }
}
