/*
 * Opens an output stream through the content resolver and compresses the bitmap into it as JPEG,
 * logging the error and returning false on any failure.
 */
package com.midador.routeman.widgets.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as JPEG to a file or content Uri.
 */
public final class BitmapSaver {

    private static final String TAG = "RouteMan_BitmapSaver";

    private BitmapSaver() {
    }

    /**
     * Returns whether the picture was written; a null bitmap writes nothing.
     */
    public static boolean save(Context context, Uri uri, Bitmap bitmap, int quality) {
        // A null uri also returns false, before any stream is opened.
        if (bitmap == null || uri == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = context.getContentResolver().openOutputStream(uri);
            // A provider may give no stream; that counts as a failed write.
            if (out == null) {
                return false;
            }
            // The result is compress's own success flag; quality is passed through unchanged, 0 to
            // 100 for JPEG.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, Log.getStackTraceString(e) + "\n" + uri);
            return false;
        } finally {
            // Runs on every path, including the early returns. A failed close is only logged and
            // does not change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }
}
