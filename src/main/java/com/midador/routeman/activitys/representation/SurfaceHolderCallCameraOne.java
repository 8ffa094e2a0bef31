package com.midador.routeman.activitys.representation;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Camera SurfaceCallback
 */
public class SurfaceHolderCallCameraOne implements SurfaceHolder.Callback {

    /** Camera provided by the system. */
    private Camera camera;

    /** The expected aspect ratio of picture. */
    private float targetRatio;

    /**
     * Construct surface call.
     *
     * @param camera Camera provided by the system.
     * @param targetRatio the expected aspect ratio of picture.
     */
    public SurfaceHolderCallCameraOne(Camera camera, float targetRatio) {
        this.camera = camera;
        this.targetRatio = targetRatio;
    }

    /**
     * Pick picture size whose aspect ratio (height / width) is over the {@code targetRatio} and size
     * over than / equals 480 * 320.
     *
     * @param pictureSizes the supported picture sizes.
     * @param def default picture size.
     * @return picture size which match the conditions.
     */
    private Camera.Size pickPictureSize(List<Camera.Size> pictureSizes, Camera.Size def) {
        // Changes the caller's list in place. It drops sizes with height / width <= targetRatio or
        // under 480 * 320 = 153,600 pixels. It then returns the fifth survivor, or the last one if
        // fewer remain, e.g. index 2 for three survivors. An empty result gives def.
        Iterator<Camera.Size> it = pictureSizes.iterator();
        while (it.hasNext()) {
            Camera.Size size = it.next();
            if (((float) size.height) / size.width <= targetRatio) {
                it.remove();
            } else if (size.width * size.height < 480 * 320) {
                it.remove();
            }
        }
        return (pictureSizes.isEmpty()) ? def : pictureSizes.get(Math.min(4, pictureSizes.size() - 1));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            // The picture size is chosen first because the preview choice tries to match its
            // aspect ratio.
            Camera.Size pictureSize =
                    pickPictureSize(parameters.getSupportedPictureSizes(),
                            parameters.getPictureSize());
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            Camera.Size previewSize =
                    pickPreviewSize(parameters.getSupportedPreviewSizes(),
                            parameters.getPreviewSize(), pictureSize);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureFormat(ImageFormat.JPEG);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            // Rotates the preview 90 degrees for portrait display.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released and cleared, so this callback cannot serve another surface. A new
        // instance with a fresh Camera is needed.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Pick a preview size with the same aspect ratio as the picture size when the picture size's
     * height / width is over the {@code targetRatio}, otherwise any remaining size whose
     * height / width is over the {@code targetRatio}.
     *
     * @param previewSizes the supported preview size.
     * @param def default preview size.
     * @param pictureSize size of picture.
     * @return preview size which match the conditions.
     */
    private Camera.Size pickPreviewSize(List<Camera.Size> previewSizes,
                                        Camera.Size def, Camera.Size pictureSize) {
        int pw = pictureSize.width;
        int ph = pictureSize.height;
        boolean needPickSimilarSize = ((float) ph) / pw > targetRatio;

        Iterator<Camera.Size> it = previewSizes.iterator();
        while (it.hasNext()) {
            Camera.Size size = it.next();

            if (((float) size.height) / size.width <= targetRatio) {
                it.remove();
            } else if (needPickSimilarSize) {
                // Cross-multiplied integers give an exact ratio match without float error, e.g.
                // 1280x720 vs 1920x1080: 1280 * 1080 == 720 * 1920 == 1,382,400. The first match
                // in list order wins.
                if (size.width * ph == size.height * pw) {
                    return size;
                }
            }
        }

        return (previewSizes.isEmpty()) ? def : previewSizes.get(Math.min(4, previewSizes.size() - 1));
    }
}
