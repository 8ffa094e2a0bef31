/*
 * Draws the menu backdrop as a filled circle, a rounded rectangle and a path joining them, all in
 * one color, with each shape taken from a CircleMenuLayout for the current animation progress.
 * animate starts a 500 ms ValueAnimator. On each frame its update listener stores the new progress
 * and invalidates, so onDraw asks the layout for fresh geometry. A running animator is cancelled
 * before a new one starts, so two never drive the progress at once.
 */
package com.midador.routeman.widgets.anymenu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

public class CircleMenuView extends View
{
    /**
     * Starts at 2; expanding runs 0→2 and collapsing runs from the current value to 0.
     */
    private float animationProgress = 2;
    private ValueAnimator animator = null;
    Paint paint = new Paint();
    private PathEffect pathEffect = null;
    private float centerX = 0.0f;
    private float centerY = 0.0f;
    private float radius = 0;
    private RoundRectParams roundRect = null;
    public CircleMenuLayout geometry;

    public CircleMenuView(Context context, CircleMenuLayout geometry){
        super(context);
        this.geometry = geometry;
        paint.setAntiAlias(true);
        // Stays hidden until animate is first called, which makes it visible.
        this.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        paint.setColor(geometry.backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        float[] circle = geometry.getCircle(animationProgress);
        centerX = circle[0];
        centerY = circle[1];
        radius = circle[2];
        canvas.drawCircle(centerX, centerY, radius, paint);
        roundRect = geometry.getRoundRect(animationProgress, getWidth(), getHeight());
        canvas.drawRoundRect(roundRect.bounds, roundRect.cornerX, roundRect.cornerY, paint);
        paint.setPathEffect(pathEffect);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The path is built from the circle and rectangle just drawn, so it joins them at this
        // frame's progress.
        Path path = geometry.getConnectionPath(animationProgress, circle, roundRect);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener()
    {
        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
            CircleMenuView.this.animationProgress = (Float)animation.getAnimatedValue();
            CircleMenuView.this.invalidate();
        }
    };

    public void animate(boolean closed, Animator.AnimatorListener listener)
    {
        if(animator != null)
        {
            animator.cancel();
            animator = null;
        }
        this.setVisibility(View.VISIBLE);
        // The flag is stored on the shared layout so MenuAnyWhere's animator listener can read it
        // at start and end to choose between expand and collapse handling.
        geometry.expanded = closed;
        if(geometry.expanded)
        {
            // Runs from 0 up to the full value 2 when expanded, otherwise from the current
            // progress down to 0.
            animator = ValueAnimator.ofFloat(0, 2);
        }
        else
        {
            // Starting from the current value lets a collapse that interrupts an expansion shrink
            // from where it is instead of jumping to 2 first.
            animator = ValueAnimator.ofFloat(animationProgress, 0);
        }
        animator.setDuration(500);
        animator.addListener(listener);
        animator.addUpdateListener(updateListener);
        animator.start();
    }
}
