/*
 * Forwards each call to ImageSelector unchanged: pickFromAlbum goes to pickFromGallery, cropImage
 * goes to cropFromPath, and the activity and crop path go straight to its constructor.
 */
package com.midador.routeman.utils.selectimg.cropimage;

import android.app.Activity;

/**
 * ImageSelector under the name and member names ImPubGroupCreationExtendActivity uses;
 * handlePickResult is ImageSelector's own.
 */
public class CropImageHelper extends ImageSelector {

    public CropImageHelper(Activity activity, String cropPath) {
        super(activity, cropPath);
    }

    public void pickFromAlbum() {
        pickFromGallery();
    }

    public void cropImage(String path) {
        cropFromPath(path);
    }
}
