/*
 * Pairs a bitmap with a rotation in degrees and reports the extents and matrix needed to draw it
 * rotated; ImageViewTouchBase reads these to fit the image into its view.
 */
package com.midador.routeman.utils.selectimg.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatableBitmap(Bitmap bm) {
        bitmap = bm;
        rotation = 0;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotatedWidth() {
        // This returns the height when the rotation is not a quarter turn and the width when it
        // is, so a 400 by 300 bitmap at 0 degrees gives 300.
        return isQuarterTurn() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /**
     * For 90 degrees on 400 by 300, the steps are translate (-200, -150), rotate, then translate
     * (150, 200); corner (0, 0) lands at (300, 0) and (400, 300) at (0, 400), filling a 300 by 400
     * box.
     */
    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // Translate the bitmap to center for rotation
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            // Append the rotation
            matrix.postRotate(rotation);
            // Translate the bitmap back to its corner
            matrix.postTranslate(getRotatedHeight() / 2, getRotatedWidth() / 2);
        }

        return matrix;
    }

    public int getRotatedHeight() {
        return isQuarterTurn() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public boolean isQuarterTurn() {
        // Integer division then parity: 90 and 270 (and -90) count as quarter turns, while 180 and
        // 45 do not.
        return ((rotation / 90) % 2 != 0);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
