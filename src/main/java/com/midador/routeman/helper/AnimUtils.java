/*
 * Fades a view in or out by animating its alpha property, and switches its visibility at the
 * matching end of the animation. It also builds a short scale-down animation. Each call creates
 * and starts its own animator.
 */
package com.midador.routeman.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The type Anim utils.
 */
public class AnimUtils {

    /**
     * Fade out.
     *
     * @param view     the view
     * @param duration the duration
     */
    public static void fadeOut(View view, long duration) {
        // Alpha runs from fully opaque to fully transparent. The view stays in the layout while it
        // fades and becomes GONE only when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                // Dropping the listeners right after the first end keeps this callback from hiding
                // the view again if the animator runs once more.
                animator.removeAllListeners();
            }
        });
        animator.setDuration(duration);
        animator.start();

    }

    /**
     * Fade in.
     *
     * @param view     the view
     * @param duration the duration
     */
    public static void fadeIn(View view, long duration) {
        // Alpha runs from transparent to opaque, so the view starts invisible even though it takes
        // part in layout.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set at the start rather than the end. If it were set at the end, a
                // GONE view would run the whole fade without ever being drawn.
                view.setVisibility(View.VISIBLE);
                animator.removeAllListeners();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Create shrink animation.
     *
     * @return the scale animation
     */
    public static ScaleAnimation createShrinkAnimation() {
        // Scales both axes from 100% to 90% around the view's own centre, using pivot 0.5 of its
        // width and height relative to itself.
        ScaleAnimation shrinkAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setDuration(100); // 动画持续时间
        return shrinkAnimation;
    }
}
