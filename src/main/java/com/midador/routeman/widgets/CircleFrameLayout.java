/*
 * Clips its children to rounded corners and can draw a circular border around them. dispatchDraw
 * draws the children into an offscreen layer, then paints the outer wedge of each corner with a
 * DST_OUT paint, which erases those pixels from the layer before restore composites it. Corner
 * radius, border width and border color come from XML attributes. Without attributes all three
 * keep their field defaults of 0, so nothing is clipped or stroked.
 */
package com.midador.routeman.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.midador.routeman.R;

public class CircleFrameLayout extends FrameLayout {
    private Paint clearPaint;
    private float cornerRadius,strokeWidth;
    private int strokeColor;
    private Paint maskPaint;
    private void drawRoundBorder(Canvas canvas){
        // The border is drawn only when the view is square and the radius equals half the width,
        // so the corners form a full circle, e.g. a 100 by 100 view with radius 50. getWidth()/2
        // is integer division, so a 101-wide view gives 50, and radius 50.5 fails the check.
        if(strokeWidth!=0 && getWidth()==getHeight() && cornerRadius == getWidth()/2){
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the view edge; the part outside the circle falls in the
            // erased corner wedges or beyond the bounds, so about the inner half remains visible.
            canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2,paint);
        }
    }
    private void drawBottomLeftCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            int layoutHeight = getHeight();
            Path path = new Path();
            // Each corner path outlines the square of side cornerRadius at that corner, minus the
            // quarter circle, so it covers only the area outside the rounded curve. E.g. radius 20
            // on a 200-high view covers x 0..20, y 180..200, outside the circle centred at (20,
            // 180).
            path.moveTo(0, layoutHeight - cornerRadius);
            path.lineTo(0, layoutHeight);
            path.lineTo(cornerRadius, layoutHeight);
            path.arcTo(new RectF(0, layoutHeight - cornerRadius * 2, 0 + cornerRadius * 2, layoutHeight), 90, 90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }

    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            int layoutWidth = getWidth();
            int layoutHeight = getHeight();
            Path path = new Path();
            path.moveTo(layoutWidth - cornerRadius, layoutHeight);
            path.lineTo(layoutWidth, layoutHeight);
            path.lineTo(layoutWidth, layoutHeight - cornerRadius);
            path.arcTo(
                    new RectF(layoutWidth - cornerRadius * 2, layoutHeight
                            - cornerRadius * 2, layoutWidth, layoutHeight), 0,
                    90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            Path path = new Path();
            path.moveTo(0, cornerRadius);
            path.lineTo(0, 0);
            path.lineTo(cornerRadius, 0);
            // Start angle -90 with sweep -90 runs counterclockwise from (cornerRadius, 0), the
            // point the line ended on, to (0, cornerRadius), where the path began.
            path.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2),
                    -90, -90);
            path.close();

            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (cornerRadius > 0) {
            int layoutWidth = getWidth();
            Path path = new Path();
            path.moveTo(layoutWidth - cornerRadius, 0);
            path.lineTo(layoutWidth, 0);
            path.lineTo(layoutWidth, cornerRadius);
            path.arcTo(new RectF(layoutWidth - cornerRadius * 2, 0, layoutWidth,
                    0 + cornerRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // DST_OUT needs this layer: the erase acts only on the layer's own pixels, so content
        // beneath the view is not cut through. The later restore composites the layer back.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), maskPaint,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Order matters: the children are drawn first, then the border, then the corner erasing,
        // so the corners cut the children and the border alike.
        drawRoundBorder(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    public CircleFrameLayout(Context context) {
        this(context, null);
    }

    public CircleFrameLayout(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public CircleFrameLayout(Context context, AttributeSet attributeset, int defStyle){
        super(context, attributeset, defStyle);
        if(attributeset != null){
            TypedArray a = context.obtainStyledAttributes(attributeset, R.styleable.CircleFrameLayout);
            // styleable indices: 0 border color, 1 border width, 2 corner radius
            cornerRadius = a.getDimension(2, 0.0F);
            strokeWidth = a.getDimension(1, 0.0F);
            strokeColor = a.getColor(0, 0xffffffff);
            a.recycle();
        }
        clearPaint = new Paint();
        clearPaint.setColor(0xffffffff);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination only where the source is transparent. The opaque fill
        // therefore removes the pixels it covers; the white color only supplies full alpha.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskPaint = new Paint();
        maskPaint.setXfermode(null);
    }
}
