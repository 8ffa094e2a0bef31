/*
 * Bitmap helpers built on BitmapFactory and ExifInterface: decoding that turns failures into
 * IOException, an upright copy based on EXIF, and a downscale to fit an area. The two transform
 * helpers return null when nothing needs to change, so the caller keeps the bitmap it has; neither
 * recycles its input.
 */
package com.quaneren.utils.io;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageUtil {

    public static Bitmap decodeResource(Resources res, int resId) {
        // BitmapFactory returns null when the resource cannot be decoded; no exception is thrown
        // here.
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap decodeFile(String path) throws IOException {
        // With no options, a file that cannot be decoded always ends in the IOException.
        return decodeFile(path, null);
    }

    /**
     * Throws when the file is missing or is no image the platform can decode. With
     * inJustDecodeBounds set, only the options are filled and null is returned.
     */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no such file: " + path);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds set, the null bitmap is expected, and options.outWidth and
        // outHeight carry the size.
        if (bitmap == null && (options == null || !options.inJustDecodeBounds)) {
            throw new IOException("cannot decode " + path);
        }
        return bitmap;
    }

    /**
     * Returns a copy of the bitmap turned upright by the file's EXIF orientation, or null when the
     * file says it is upright already (or has no readable EXIF). The given bitmap is not recycled.
     */
    public static Bitmap rotateByExif(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return null;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                // Mirrored orientations also land here and give null, so mirrored photos are left
                // as they are.
                default:
                    return null;
            }
        } catch (IOException e) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 degrees the copy has its width and height swapped; filtering smooths the
        // rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales the bitmap down, keeping its aspect ratio, to fit inside width x height. Returns null
     * when it fits already, so the caller shows it as it is.
     */
    public static Bitmap fitArea(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return null;
        }
        // The smaller ratio makes both sides fit: 2000 x 1000 into 500 x 500 gives min(0.25, 0.5)
        // = 0.25, so 500 x 250.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The floor of 1 keeps thin strips valid: 10000 x 1 into 100 x 100 scales the height to
        // 0.01, which would round to 0.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
