/*
 * Displays a bitmap through two matrices. baseMatrix fits the bitmap, with its rotation, into the
 * view and is recomputed on every layout. supportMatrix holds zoom and pan on top of it, and
 * getImageViewMatrix combines the two with the base applied first. zoomTo scales supportMatrix and
 * then calls centerImage, which pans the image so it is centred when smaller than the view and
 * leaves no gap at its edges when larger.
 */
package com.midador.routeman.utils.selectimg.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * An ImageView that supports zooming and panning through a matrix.
 */
abstract class ImageViewTouchBase extends ImageView {
    /**
     * Notified with the previously displayed bitmap when a different bitmap replaces it.
     */
    public interface BitmapChangeListener {
        public void onBitmapReplaced(Bitmap bm);
    }

    /**
     * Upper bound applied by zoomTo; it starts at 0, so it must be set before zooming or every
     * zoom clamps to 0.
     */
    float maxScale;
    protected Matrix baseMatrix = new Matrix();
    protected Matrix supportMatrix = new Matrix();
    /**
     * The same instance is returned by every getImageViewMatrix call, so a caller must not keep it
     * and expect it to stay unchanged.
     */
    private final Matrix combinedMatrix = new Matrix();
    /**
     * Scratch buffer shared by all getMatrixValue calls, which are meant to run on the UI thread.
     */
    private final float[] matrixValues = new float[9];

    protected final RotatableBitmap bitmapDisplayed = new RotatableBitmap(null);
    private BitmapChangeListener changeListener;
    private Runnable pendingOnLayout = null;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler();
        setScaleTypeMatrix();
    }

    private void setBitmapWithRotation(Bitmap bm, int rotation) {
        // The super call comes first so that getDrawable returns the new drawable to dither, and
        // the old bitmap is read before bitmapDisplayed is overwritten.
        super.setImageBitmap(bm);
        Drawable d = getDrawable();
        if (d != null) d.setDither(true);

        Bitmap old = bitmapDisplayed.getBitmap();
        bitmapDisplayed.setBitmap(bm);
        bitmapDisplayed.setRotation(rotation);

        // Setting the same bitmap again, or setting the first one, does not notify the listener.
        if (old != null && old != bm && changeListener != null) {
            changeListener.onBitmapReplaced(old);
        }
    }

    private void setScaleTypeMatrix() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    protected float getCurrentScale() {
        return getMatrixScaleX(supportMatrix);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the first back press here lets onKeyUp decide whether the back key resets
        // zoom.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When zoomed in, back resets the zoom to 1.0 and is consumed; otherwise it passes on as
        // normal.
        if (keyCode == KeyEvent.KEYCODE_BACK && getCurrentScale() > 1.0f) {
            zoomTo(1.0f);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (pendingOnLayout != null) {
            // The field is cleared before the runnable runs, so a layout triggered from inside it
            // cannot run it twice.
            final Runnable r = pendingOnLayout;
            pendingOnLayout = null;
            r.run();
        }

        if (bitmapDisplayed.getBitmap() != null) {
            // Only baseMatrix is refit on layout, so a size change re-fits the bitmap while
            // keeping the user's zoom and pan in supportMatrix.
            fitBitmapToView(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapWithRotation(bitmap, 0);
    }

    protected void centerImage(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed.getBitmap() == null) return;

        Matrix m = getImageViewMatrix();
        float deltaX = 0;
        float deltaY = 0;

        RectF rect = new RectF(0, 0,
                bitmapDisplayed.getBitmap().getWidth(),
                bitmapDisplayed.getBitmap().getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        if (vertical) {
            float viewHeight = getHeight();
            if (height < viewHeight) {
                // Example: view height 1000, mapped height 600 with top at 100 gives deltaY = 200
                // - 100 = 100, so top moves to 200; a 1500-high image with top -600 and bottom 900
                // gives deltaY = 100, closing the bottom gap.
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            float viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        panBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    protected float getMatrixScaleX(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * w and h take getRotatedHeight and getRotatedWidth on purpose, because of how RotatableBitmap
     * defines them; together they give the displayed width and height. Example: view 1080 by 1920
     * and unrotated bitmap 400 by 300 give widthScale 2.7 and heightScale 3 (6.4 capped), so scale
     * 2.7 and translation (0, 555). The cap of 3 limits how far small bitmaps are enlarged.
     */
    private void fitBitmapToView(RotatableBitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getRotatedHeight();
        float h = bitmap.getRotatedWidth();
        matrix.reset();

        float widthScale = Math.min(viewWidth / w, 3.0f);
        float heightScale = Math.min(viewHeight / h, 3.0f);
        float scale = Math.min(widthScale, heightScale);

        // The order is rotate, then scale, then centre; scaling before rotating would centre with
        // the wrong extents.
        matrix.postConcat(bitmap.getRotationMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F,
                (viewHeight - h * scale) / 2F);
    }

    protected Matrix getImageViewMatrix() {
        combinedMatrix.set(baseMatrix);
        // supportMatrix is post-concatenated, so zoom and pan act in view coordinates after the
        // fit.
        combinedMatrix.postConcat(supportMatrix);
        return combinedMatrix;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxScale) {
            scale = maxScale;
        }

        float oldScale = getCurrentScale();
        // The scale is relative to the current one. Example: a support scale of 2 and a target of
        // 3 post-scale by 1.5 about the centre point.
        float deltaScale = scale / oldScale;

        supportMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        centerImage(true, true);
    }

    protected void zoomTo(float scale) {
        float cx = getWidth() / 2F;
        float cy = getHeight() / 2F;
        zoomTo(scale, cx, cy);
    }

    protected void panBy(float dx, float dy) {
        // Only supportMatrix changes; the caller must still call setImageMatrix, as centerImage
        // does.
        supportMatrix.postTranslate(dx, dy);
    }
}
