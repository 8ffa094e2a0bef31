/*
 * Each onDraw recomputes the square from the view size, paints the mask, the corner marks and the
 * scan line, moves the line down and posts the next redraw of the square. The line therefore keeps
 * moving as long as the view keeps drawing. lineTop is the only state kept between frames.
 */
package com.midador.routeman.utils.qrcode.qrcodescan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the camera preview: darkens all but a centred square, marks its corners and runs a
 * line down through it while the scan is on.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF21B4F0;
    private static final int SPEED_PX = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    /**
     * -1 lies above any frame top, which is never below 0, so the next draw restarts the line at
     * the top.
     */
    private int lineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the line over from the top of the square.
     */
    public void drawViewfinder() {
        lineTop = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The square is 5/8 of the narrower side, a little above the middle.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        // With a 1080 x 1920 view, side is 675, left is 202 and top is 622 - 84 = 538; a negative
        // top is clamped to 0 below.
        int top = (height - side) / 2 - side / 8;
        frame.set(left, Math.max(0, top), left + side, Math.max(0, top) + side);

        paint.setColor(MASK_COLOR);
        // Four bands cover everything outside the square: full width above and below it, and the
        // strips to its left and right.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // For side 675 the corner arms are 56 px long and 8 px thick; thick never drops under 2.
        int corner = side / 12;
        int thick = Math.max(2, side / 80);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // Once the line passes the bottom less one thickness, it wraps back to the top.
        if (lineTop < frame.top || lineTop > frame.bottom - thick) {
            lineTop = frame.top;
        }
        canvas.drawRect(frame.left + thick, lineTop, frame.right - thick, lineTop + thick, paint);
        // At 6 px every 20 ms, crossing a 675 px square takes about 113 frames.
        lineTop += SPEED_PX;

        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
