/*
 * Shows a picture under a fixed crop frame, lets the user pan, pinch-zoom and fling it, and
 * renders the framed part to a new bitmap. The view state is a scale and a translation applied
 * scale-first. resetTransform sets the smallest scale that covers the frame, and clampTranslation
 * keeps the picture over the frame after drags and zooms. Touches go to a gesture detector that
 * calls back onDrag, onFling and onScale; a fling runs on a scroller that flingStep advances once
 * per animation frame. Loading decodes a downsampled bitmap on a worker thread and hands it to the
 * UI thread.
 */
package com.midador.routeman.widgets.cropview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midador.routeman.widgets.cropview.gesture.GestureDetector2;
import com.midador.routeman.widgets.cropview.gesture.GestureDetectorFactory;
import com.midador.routeman.widgets.cropview.gesture.GestureListener;
import com.midador.routeman.widgets.cropview.scroll.ScrollerBase;

import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪视图：图片可拖动、缩放、甩动，中间的取景框（宽高比为输出尺寸之比）之外的部分变暗。
 * The picture always covers the frame; getOutput() returns what the frame shows, scaled to the
 * output size.
 */
public class CropView extends View implements GestureListener {

    private static final String TAG = "RouteMan_CropView";
    /** Longest side a loaded picture is decoded to. */
    private static final int MAX_DECODE_SIZE = 2048;
    private static final float MAX_ZOOM = 4f;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * scale maps bitmap pixels to view pixels. minScale is the cover scale set by resetTransform
     * and is the lower zoom bound.
     */
    private float scale = 1f;
    private float minScale = 1f;
    /**
     * View position of the scaled bitmap's top-left corner.
     */
    private float translateX = 0f;
    private float translateY = 0f;
    /**
     * Zero means unset: the frame is then square and getOutput uses the frame's own size.
     */
    private int outputWidth = 0;
    private int outputHeight = 0;
    /**
     * Crop rectangle in view coordinates; it stays empty until the view has a size.
     */
    private final RectF frame = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shadePath = new Path();
    private final GestureDetector2 gestureDetector;
    private final ScrollerBase scroller;
    /**
     * Copies the scroller position into the translation, negated because the fling is started on
     * -translate, and reposts itself each frame while computeScroll returns true.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScroll()) {
                translateX = -scroller.getCurrX();
                translateY = -scroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            }
        }
    };

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = GestureDetectorFactory.create(context, this);
        scroller = ScrollerBase.getScroller(context);
        shadePaint.setColor(Color.argb(160, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // The frame outline is one dp wide.
        framePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Size of the picture getOutput() returns; it also sets the frame's aspect ratio.
     */
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        // Recomputing the frame also resets the picture's zoom and pan.
        updateFrame();
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    /**
     * Loads a picture into the view: load(uri).prepare().start(activity).
     */
    public class LoadRequest {
        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /**
         * Drops the picture shown so far, so nothing stale is cropped while the new one loads.
         */
        public LoadRequest prepare() {
            // Clearing the bitmap makes getOutput return null until the new picture arrives.
            setBitmap(null);
            return this;
        }

        /**
         * Decodes the picture off the UI thread and shows it through the activity.
         */
        public void start(final Activity activity) {
            // A null uri starts nothing, so after prepare() the view stays empty.
            if (uri == null) {
                return;
            }
            // Decoding runs on a new thread; setBitmap invalidates the view, so it is posted back
            // to the UI thread.
            new Thread() {
                @Override
                public void run() {
                    // decode returns null on failure, so a failed load leaves the view blank.
                    final Bitmap decoded = decode(activity, uri);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setBitmap(decoded);
                        }
                    });
                }
            }.start();
        }
    }

    static Bitmap decode(Context context, Uri uri) {
        // A uri without a scheme is treated as a file path.
        if (uri.getScheme() == null) uri = Uri.fromFile(new java.io.File(uri.getPath())); // a plain path (ImageSelector)
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            // The bounds pass has consumed the first stream, so a second one is opened for the
            // real decode. sample doubles until the longest side divided by it is at most
            // MAX_DECODE_SIZE: for 5000 pixels, 5000/2=2500 is too big and 5000/4=1250 fits, so
            // sample is 4.
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return result;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, Log.getStackTraceString(e) + "\n" + uri);
            return null;
        }
    }

    private synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap starts at cover scale, centred on the frame.
        resetTransform();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame();
    }

    /**
     * The frame is centred, 16dp in from the sides, with the output's aspect ratio.
     */
    private void updateFrame() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the view has no size; onSizeChanged calls this again once it does.
        if (width == 0 || height == 0) {
            return;
        }
        float margin = 16 * getResources().getDisplayMetrics().density;
        // ratio is height over width; with no output size the frame is square.
        float ratio = outputWidth > 0 && outputHeight > 0 ? outputHeight / (float) outputWidth : 1f;
        // The frame is fitted by width first. A 1080x1920 view at density 3 has a margin of 48,
        // giving width 984; a 4:3 output (ratio 0.75) gives height 738, which fits. Only a frame
        // too tall is refitted to the height, with its width derived from the ratio.
        float frameWidth = width - 2 * margin;
        float frameHeight = frameWidth * ratio;
        if (frameHeight > height - 2 * margin) {
            frameHeight = height - 2 * margin;
            frameWidth = frameHeight / ratio;
        }
        frame.set((width - frameWidth) / 2f, (height - frameHeight) / 2f, (width + frameWidth) / 2f, (height + frameHeight) / 2f);
        resetTransform();
        invalidate();
    }

    /**
     * The smallest scale that covers the frame, centred on it.
     */
    private void resetTransform() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        // The larger ratio makes both sides cover. A 984x738 frame over a 2000x1000 bitmap gives
        // max(0.492, 0.738)=0.738: the height matches and the width, 1476, overflows.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        scale = minScale;
        translateX = frame.centerX() - bitmap.getWidth() * scale / 2f;
        translateY = frame.centerY() - bitmap.getHeight() * scale / 2f;
    }

    /**
     * Keeps the picture over the whole frame.
     */
    private void clampTranslation() {
        if (bitmap == null) {
            return;
        }
        float imageWidth = bitmap.getWidth() * scale;
        float imageHeight = bitmap.getHeight() * scale;
        // translateX is kept between frame.right - imageWidth and frame.left, so the picture's
        // edges never come inside the frame. With image width 1476 and a frame from 48 to 1032,
        // the range is [-444, 48]. This works because scale never drops below minScale.
        translateX = Math.min(frame.left, Math.max(frame.right - imageWidth, translateX));
        translateY = Math.min(frame.top, Math.max(frame.bottom - imageHeight, translateY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running fling: the scroller is finished and the pending step is
            // removed.
            scroller.setFinished(true);
            removeCallbacks(flingStep);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored during a pinch, so panning does not fight the focus-point zoom.
        if (gestureDetector.isInProgress()) {
            return;
        }
        translateX += dx;
        translateY += dy;
        clampTranslation();
        invalidate();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (bitmap == null) {
            return;
        }
        float imageWidth = bitmap.getWidth() * scale;
        float imageHeight = bitmap.getHeight() * scale;
        // The scroller runs on -translate, so the reversed velocities move the picture with the
        // finger.
        int minX = (int) -frame.left;
        // These are clampTranslation's bounds negated, because the scroller works on -translate.
        // Each max is raised to its min when it would be smaller. Zero overscroll keeps the fling
        // inside the bounds.
        int maxX = (int) (imageWidth - frame.right);
        int minY = (int) -frame.top;
        int maxY = (int) (imageHeight - frame.bottom);
        scroller.fling((int) -translateX, (int) -translateY, (int) velocityX, (int) velocityY,
                minX, Math.max(minX, maxX), minY, Math.max(minY, maxY), 0, 0);
        postOnAnimation(flingStep);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (bitmap == null) {
            return;
        }
        // The target scale stays between minScale and MAX_ZOOM times minScale.
        float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * scaleFactor));
        float applied = target / scale;
        // Keeps the bitmap point under the focus fixed. With focus 500, translateX 100 and applied
        // 2: 500-(500-100)*2=-300. Clamping afterwards may still shift it.
        translateX = focusX - (focusX - translateX) * applied;
        translateY = focusY - (focusY - translateY) * applied;
        scale = target;
        clampTranslation();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = bitmap;
        if (shown != null) {
            // Uses the same scale-then-translate as getOutput, so the output matches what is
            // drawn.
            matrix.setScale(scale, scale);
            matrix.postTranslate(translateX, translateY);
            canvas.drawBitmap(shown, matrix, bitmapPaint);
        }
        if (!frame.isEmpty()) {
            shadePath.reset();
            // Even-odd filling of the view rectangle plus the frame rectangle leaves the frame as
            // an unshaded hole.
            shadePath.setFillType(Path.FillType.EVEN_ODD);
            shadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            shadePath.addRect(frame, Path.Direction.CW);
            canvas.drawPath(shadePath, shadePaint);
            canvas.drawRect(frame, framePaint);
        }
    }

    /**
     * What the frame shows, at the output size (the frame's size when none was set); null
     * before a picture is loaded.
     */
    public synchronized Bitmap getOutput() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // Without an output size, the frame's size truncated to whole pixels is used.
        int width = outputWidth > 0 ? outputWidth : (int) frame.width();
        int height = outputHeight > 0 ? outputHeight : (int) frame.height();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix outputMatrix = new Matrix();
        outputMatrix.setScale(scale, scale);
        // Moves the frame's top-left corner to the origin, then maps the frame's size to the
        // output size. A 984x738 frame and 800x600 output give about 0.813 on both axes, because
        // the frame shares the output's aspect ratio.
        outputMatrix.postTranslate(translateX - frame.left, translateY - frame.top);
        outputMatrix.postScale(width / frame.width(), height / frame.height());
        canvas.drawBitmap(bitmap, outputMatrix, bitmapPaint);
        return output;
    }
}
