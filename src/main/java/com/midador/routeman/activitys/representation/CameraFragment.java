/*
 * Builds its own view in code: a full-screen SurfaceView with a cancel button and a shoot button
 * laid over it. The statics set by setOutPutOpt hold the shared settings, and refresh replaces the
 * camera and holderCallback fields. A shot runs from takePicture to the picture callback and then
 * to savePicture, whose file path goes to the listener with the side. A failed save restarts the
 * preview so the user can try again.
 */
package com.midador.routeman.activitys.representation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.midador.routeman.R;
import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * Takes one side of the licence with android.hardware.Camera. The preview runs through
 * SurfaceHolderCallCameraOne, which releases the camera when the surface goes (the fragment is
 * hidden), so refresh() opens a fresh camera before the fragment is shown again. The shot is turned
 * like the portrait preview, cut to the aspect of the licence button set by setOutPutOpt, saved as
 * a JPEG and handed to the host with its direction (0 front, 1 back).
 */
public class CameraFragment extends Fragment {

    /**
     * Host callbacks: the first for the cancel button, the second with the side and the saved
     * file's path.
     */
    public interface OnClickListener {
        void setBackonClickListener();

        void setSubmitClickListener(int DIRECTION, String licenseImagePath);
    }

    private static final String TAG = "RouteMan_" + CameraFragment.class.getSimpleName();

    /**
     * Static, so they apply to whichever instance shoots next and outlive a recreated fragment.
     */
    private static int outputWidth;
    private static int outputHeight;
    private static int direction;

    private SurfaceView surfaceView;
    private Camera camera;
    private SurfaceHolderCallCameraOne holderCallback;
    private OnClickListener clickListener;

    /**
     * Set before each opening: the size of the licence button the photo goes to and which side it
     * is.
     */
    public static void setOutPutOpt(int width, int height, int direction) {
        outputWidth = width;
        outputHeight = height;
        CameraFragment.direction = direction;
    }

    public void setOnclickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(getContext());
        root.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button back = new Button(getContext());
        back.setText(R.string.cancel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) clickListener.setBackonClickListener();
            }
        });
        root.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        Button shoot = new Button(getContext());
        shoot.setText(R.string.shoot);
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        root.addView(shoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        refresh();
        return root;
    }

    /**
     * Opens a camera and hands it to a new surface callback, which starts the preview once the
     * surface is there.
     */
    public void refresh() {
        if (holderCallback != null) {
            // Removes the previous callback so only the newest camera is attached to the surface.
            surfaceView.getHolder().removeCallback(holderCallback);
        }
        try {
            // With no argument this opens the first back-facing camera, and it throws
            // RuntimeException when the camera is in use or absent.
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            ToastUtil.showToast(getString(R.string.shoot_failed));
            camera = null;
            return;
        }
        // Picture sizes are picked against the button's height / width.
        float targetRatio = outputWidth > 0 ? (float) outputHeight / outputWidth : 0;
        holderCallback = new SurfaceHolderCallCameraOne(camera, targetRatio);
        surfaceView.getHolder().addCallback(holderCallback);
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        // The side is captured now, so a setOutPutOpt call before the picture arrives does not
        // change the side reported to the listener.
        final int side = direction;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    try {
                        String path = savePicture(data);
                        if (clickListener != null) clickListener.setSubmitClickListener(side, path);
                    } catch (IOException e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                        ToastUtil.showToast(getString(R.string.shoot_failed));
                        // The preview stops after takePicture, so it is restarted for another try.
                        cam.startPreview();
                    }
                }
            });
        } catch (RuntimeException e) {
            // A capture is already running or the preview is not started.
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    private String savePicture(byte[] data) throws IOException {
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            throw new IOException("undecodable picture");
        }
        Matrix matrix = new Matrix();
        // The 90 degree turn matches the portrait preview; a 1440x1080 shot becomes 1080x1440.
        matrix.postRotate(90);
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);

        // Cut the centre to the button's aspect, e.g. 1080x1440 for a 300x400 button.
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (outputWidth > 0 && outputHeight > 0) {
            // Compares the two aspects by cross-multiplying in long so large sizes cannot
            // overflow. With a 1080x1920 shot and a 300x400 button, 1080*400 is less than
            // 1920*300, so height becomes 1080*400/300 = 1440.
            if ((long) width * outputHeight > (long) height * outputWidth) {
                width = height * outputWidth / outputHeight;
            } else {
                height = width * outputHeight / outputWidth;
            }
        }
        // The offsets centre the cut: (1920 - 1440) / 2 = 240 rows are dropped from the top.
        picture = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                (picture.getHeight() - height) / 2, width, height);

        // The name starts with the side, license_0 or license_1.
        File file = FileUtils.createTempFile("license_" + direction, ".jpg");
        // A false return from saveJpeg becomes an IOException, so the picture callback shows the
        // failure toast and restarts the preview.
        if (!ImageShrinker.saveJpeg(picture, file.getAbsolutePath())) {
            throw new IOException("could not save " + file);
        }
        return file.getAbsolutePath();
    }
}
