// Stand-in for PhotoPicker's ImageCaptureManager: the camera intent that writes a new picture file.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureManager {
    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /** The camera writes to a new file in the app's pictures folder, shared through the app's FileProvider. */
    public Intent getCameraActivityForResultIntent() throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            throw new IOException("No pictures folder to write to");
        }
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg";
        File photo = new File(dir, name);
        currentPhotoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName(), photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The file the last camera intent writes to; null before one was made. */
    public String getPhotoAbsolutePath() {
        return currentPhotoPath;
    }
}
