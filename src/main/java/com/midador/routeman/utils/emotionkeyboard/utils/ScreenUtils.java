/*
 * Captures the activity's decor view into a bitmap, writes it out as a PNG and reports the path by
 * toast. The bitmap is freed whether or not the write works, and a failed write gives null with no
 * toast.
 */
package com.midador.routeman.utils.emotionkeyboard.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenUtils {
    private static final String TAG = "RouteMan_" + ScreenUtils.class.getSimpleName();

    /**
     * Saves what the activity's window shows as a PNG in the app's external Pictures directory
     * and toasts its path. Returns the file, or null when it could not be written.
     */
    public static File takeScreenshot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A window that has not been laid out has zero size, which createBitmap cannot take, so
        // this returns null.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Null when external storage is unavailable; the internal files directory is used instead.
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        // The millisecond timestamp keeps apart the names of shots taken at different moments.
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            return null;
        } finally {
            // Recycled in finally, after compress has finished, so the pixels are freed on both
            // the success and the failure path.
            bitmap.recycle();
        }
        ToastUtil.showToast(file.getAbsolutePath());
        return file;
    }
}
