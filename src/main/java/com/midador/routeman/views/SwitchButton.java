/*
 * opened is the logical state and thumbPosition the drawn one. A click flips opened at once and
 * animates thumbPosition toward it, while setOpened moves both at once. onDraw reads only
 * thumbPosition, so the track colour and the thumb's place stay in step during the animation.
 */
package com.midador.routeman.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：圆角轨道加圆形滑块。
 * A click flips the opened state before the click listener runs, so the listener reads the new
 * state through isOpened().
 */
public class SwitchButton extends View {

    private static final int OPENED_COLOR = Color.parseColor("#27BDBB");
    private static final int CLOSED_COLOR = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened = false;
    /** 0 with the thumb at the left (closed), 1 at the right (opened). */
    private float thumbPosition = 0f;
    /**
     * The running thumb animation, kept so that a new toggle or setOpened can cancel it.
     */
    private ValueAnimator animator;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Sets the state without a click; the thumb jumps there.
     */
    public void setOpened(boolean opened) {
        // Cancelled first, or its next frames would move the thumb away from the set position.
        if (animator != null) {
            animator.cancel();
        }
        this.opened = opened;
        thumbPosition = opened ? 1f : 0f;
        invalidate();
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    private void toggle() {
        opened = !opened;
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current thumbPosition lets a tap during an animation turn the thumb
        // back from where it is.
        animator = ValueAnimator.ofFloat(thumbPosition, opened ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 x 30 dp plus padding; resolveSize keeps an exact size from the parent and
        // caps the size under an AT_MOST limit.
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Half the height as corner radius makes both track ends full semicircles.
        float radius = height / 2f;
        track.set(left, top, left + width, top + height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(CLOSED_COLOR, OPENED_COLOR, thumbPosition));
        canvas.drawRoundRect(track, radius, radius, paint);

        // For a 90 px high track the radius is 45, the inset 7.2 and the thumb radius 37.8.
        float inset = height * 0.08f;
        float thumbRadius = radius - inset;
        // The centre runs from left + radius to left + width - radius; on a 150 px wide, 90 px
        // high track that is 45 to 105 from left.
        float cx = left + radius + (width - 2 * radius) * thumbPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    /**
     * Mixes each channel linearly and returns an opaque colour; halfway between the two colours
     * the red channel is 229 + (39 - 229) * 0.5 = 134.
     */
    private static int blend(int from, int to, float fraction) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.rgb(r, g, b);
    }
}
