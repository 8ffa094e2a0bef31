/*
 * Draws a dot and up to three arcs, advancing the arc count on a timer to show a voice message
 * playing. startAnimation resets the count to zero and posts a Runnable that, while running is
 * set, steps the count every FRAME_MS and redraws. stopAnimation clears the flag, drops pending
 * posts, shows all arcs and removes the view from its parent. onDraw reads only step and direction
 * and sizes everything from the smaller side.
 */
package com.midador.routeman.widgets.voiceAnimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * 语音播放动画：一个点和三道声波弧依次亮起，循环播放。
 * Direction 1 faces right (a received message on the left), 2 faces left (a sent message on the
 * right). stopAnimation removes the view from its frame.
 */
public class VoiceAnimationView extends View {

    /**
     * Delay between frames in milliseconds; one cycle of four frames takes 1.2 seconds.
     */
    private static final int FRAME_MS = 300;
    private static final int WAVES = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int direction = 1;
    /** 0 shows the dot alone, n shows the dot and n waves. */
    private int step = WAVES;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Counts 0, 1, 2, 3, 0 and so on with three waves.
            step = (step + 1) % (WAVES + 1);
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public VoiceAnimationView(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#656D78"));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Starts the animation for the playing message msgId, facing direction (1 or 2).
     */
    public void startAnimation(int msgId, int direction) {
        this.direction = direction;
        running = true;
        step = 0;
        // Removing before posting keeps a repeated start from running two timers at double speed.
        removeCallbacks(tick);
        postDelayed(tick, FRAME_MS);
        invalidate();
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(tick);
        step = WAVES;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending frames are dropped and nothing posts the tick again, so the animation does not
        // resume on reattach.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cy = getHeight() / 2f;
        // Example: a 48 px view gives a gap of 10 px, so arcs of radius 10, 20 and 30 px, and a
        // stroke of 4 px.
        float gap = size / (WAVES + 1) / 1.2f;
        paint.setStrokeWidth(Math.max(1f, size / 12f));
        boolean right = direction != 2;
        // The dot sits half a gap in from the left of the centred square when facing right, or
        // from its right when facing left, so the arcs open toward the far side.
        float originX = right ? (getWidth() - size) / 2f + gap / 2f : (getWidth() + size) / 2f - gap / 2f;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(originX, cy, paint.getStrokeWidth(), paint);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i <= step; i++) {
            float radius = gap * i;
            arcBounds.set(originX - radius, cy - radius, originX + radius, cy + radius);
            // Each arc spans 90 degrees centred on the facing side: -45 to 45 degrees for right,
            // 135 to 225 degrees for left.
            canvas.drawArc(arcBounds, right ? -45 : 135, 90, false, paint);
        }
    }
}
