/*
 * Builds a 250 ms animator that fades one view out while fading another in, for callers that take
 * a TransitionCreator.
 */
package com.midador.routeman.widgets.i.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Cross fade transition.
 *
 */

public class CrossFadeTransition implements TransitionCreator {

    @NonNull
    @Override
    public ValueAnimator createAnimator(final View hiding, final View showing) {

        // The value runs from 1 to 0 and is the hiding view's alpha, while the showing view gets 1
        // minus it, so the two always sum to 1; at 0.3 they are 0.3 and 0.7.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(250);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                // The incoming view becomes visible at alpha 0, so it does not appear opaque
                // before the first update.
                showing.setVisibility(View.VISIBLE);
                showing.setAlpha(0.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // The hiding view's alpha goes back to 1 so that it is opaque when next made
                // visible; after a cancel, ValueAnimator also calls onAnimationEnd.
                hiding.setVisibility(View.GONE);
                hiding.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hiding.setVisibility(View.GONE);
                hiding.setAlpha(1.0f);
                showing.setAlpha(1.0f);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                hiding.setAlpha(value);
                showing.setAlpha(1 - value);
            }
        });
        return animator;
    }
}
