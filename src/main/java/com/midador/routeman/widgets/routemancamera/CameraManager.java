/*
 * Takes a photo through the system camera and reports the file path to one registered callback.
 * open picks the app's external pictures folder, or the cache folder when that is unavailable, and
 * names a file by the current time. It shares the file with the camera through a FileProvider uri
 * and records the path and request code as the single pending shot. A headless CaptureFragment
 * added to the activity launches the capture intent. The fragment passes the outcome to the
 * instance from getInstance through onCaptureResult or onCameraMissing, which clear the pending
 * shot and call deliver.
 */
package com.midador.routeman.widgets.routemancamera;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

/**
 * 调用系统相机拍照：照片写入应用的图片目录，拍完后把请求码和照片路径交给 PictureCallback。
 * The camera app is started from a small fragment added to the activity, so the result comes
 * back here without the activity's onActivityResult. A cancelled shot reports nothing; a shot
 * that left no picture, or no camera app at all, reports a null path.
 */
public class CameraManager {

    private static final String TAG = "RouteMan_CameraManager";
    /**
     * Tag that lets open find and remove a capture fragment still attached from an earlier call.
     */
    private static final String FRAGMENT_TAG = "RouteMan_CameraCapture";

    public interface PictureCallback {
        void onPictureTaken(int requestCode, String path);
    }

    /**
     * Created lazily by getInstance and shared by every caller, so the callback and the pending
     * shot are global state.
     */
    private static CameraManager instance;

    private PictureCallback pictureCallback;
    /**
     * Absolute path of the file the camera was asked to write; null when no shot is pending. Only
     * one shot is tracked, so a second open replaces the first.
     */
    private String pendingPath;
    private int pendingRequestCode;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public void setPictureCallback(PictureCallback callback) {
        this.pictureCallback = callback;
    }

    /**
     * Starts the camera app; the picture is reported under requestCode.
     */
    public void open(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // A failed mkdirs is only logged; the uri is still built and the camera is still started.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "no picture directory " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The uri authority is the package name, and getUriForFile resolves it against the
        // FileProvider declared under that authority.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to and read the shared uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Path and code are recorded before the fragment is added, because the fragment can report
        // a missing camera while it is being created.
        pendingPath = file.getAbsolutePath();
        pendingRequestCode = requestCode;

        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment old = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            fragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        CaptureFragment fragment = new CaptureFragment();
        Bundle args = new Bundle();
        args.putParcelable("intent", intent);
        args.putInt("requestCode", requestCode);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets open run even after the activity has saved its state; the
        // transaction can then be lost if the activity is recreated.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Drops the callback and any shot still pending.
     */
    public void release() {
        pictureCallback = null;
        pendingPath = null;
    }

    /**
     * The pending path is cleared before the checks, so a result under a different code also ends
     * the pending shot, and nothing is reported.
     */
    void onCaptureResult(int requestCode, boolean ok) {
        String path = pendingPath;
        pendingPath = null;
        if (path == null || requestCode != pendingRequestCode) {
            return;
        }
        File file = new File(path);
        // On cancel or failure, any file the camera left is deleted and the callback is not
        // called.
        if (!ok) {
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "cannot delete " + path);
            }
            return;
        }
        // An OK result whose file is missing or empty reports a null path.
        deliver(requestCode, file.exists() && file.length() > 0 ? path : null);
    }

    /**
     * Called while the fragment is created when no app handles the capture intent; the callback
     * gets a null path.
     */
    void onCameraMissing(int requestCode) {
        Log.e(TAG, "no camera app");
        pendingPath = null;
        deliver(requestCode, null);
    }

    private void deliver(int requestCode, String path) {
        if (pictureCallback != null) {
            pictureCallback.onPictureTaken(requestCode, path);
        }
    }

    /**
     * Starts the camera app once and hands its result to the CameraManager.
     */
    public static class CaptureFragment extends Fragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Launching only when there is no saved state keeps a fragment recreated after a
            // configuration change from opening the camera a second time.
            if (savedInstanceState == null && getArguments() != null) {
                Intent intent = getArguments().getParcelable("intent");
                int requestCode = getArguments().getInt("requestCode");
                try {
                    startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    CameraManager.getInstance().onCameraMissing(requestCode);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            CameraManager.getInstance().onCaptureResult(requestCode, resultCode == Activity.RESULT_OK);
            // getFragmentManager is null once the fragment is detached, so removal is skipped
            // then; otherwise each fragment removes itself after its single result.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
