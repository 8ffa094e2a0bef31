/*
 * Launches the gallery picker and the CropImage activity for whichever host was passed to the
 * constructor, an Activity or a support Fragment. Gallery picks use request code 2106 and crops
 * use 2108. The host's onActivityResult hands the pick result to handlePickResult, which starts
 * the crop. The toast messages are read from string resources once, when the class is initialised.
 */
package com.midador.routeman.utils.selectimg.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.ToastUtil;

import java.io.File;

public class ImageSelector {
    /**
     * These statics are loaded through RouteManApplication's context at class initialisation, so
     * that context must exist before ImageSelector is first touched.
     */
    public static final String cancelMessage;
    public static final String choosePhotoMessage;
    private Activity activity = null;
    private Fragment fragment = null;

    static {
        RouteManApplication.getAppContext().getString(R.string.no_sd_no_shoot);
        cancelMessage = RouteManApplication.getAppContext().getString(R.string.canel_shoot);
        choosePhotoMessage = RouteManApplication.getAppContext().getString(R.string.choose_photo);
    }

    public ImageSelector(Activity activity, String cropPath) {
        this.activity = activity;
    }

    public ImageSelector(Fragment fragment, String cropPath) {
        this.fragment = fragment;
    }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Launching through the fragment sends the result to the fragment's own onActivityResult
        // instead of the activity's.
        if (null != fragment) {
            fragment.startActivityForResult(intent, 2106);
        } else {
            activity.startActivityForResult(intent, 2106);
        }
    }

    public void cropFromPath(String path) {
        File f = new File(path);
        // A missing file shows cancelMessage and returns without starting a crop.
        if (!f.exists()) {
            showToast(cancelMessage);
            return;
        } else {
            try {
                startCrop(Uri.parse(path), null,
                        2108, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void handlePickResult(Intent data) {
        // Null data, as when the picker returns without a choice, shows choosePhotoMessage instead
        // of cropping.
        if (data == null) {
            showToast(choosePhotoMessage);
            return;
        } else {
            Uri uri = data.getData();
            if (uri != null) {
                startCrop(uri, null,
                        2108, false);
            }
        }
    }

    /**
     * Only uri and curCode shape the launch; the crop result comes back to the host's
     * onActivityResult under curCode, which is 2108 for both internal callers.
     */
    public void startCrop(Uri uri, String key, int curCode, boolean finalChange) {
        Intent intent = new Intent();
        intent.setDataAndType(uri, "image/*");
        if (null != fragment) {
            intent.setClass(fragment.getContext(), CropImage.class);
            fragment.startActivityForResult(intent, curCode);
        } else {
            intent.setClass(activity, CropImage.class);
            activity.startActivityForResult(intent, curCode);
        }

    }

    public void showToast(String test) {
        ToastUtil.showToast(test);
    }
}
