package com.midador.routeman.widgets.i.a;

import android.view.animation.Interpolator;

/**
 * Viscous fluid interpolator: a near-linear start followed by an
 * exponential decay towards the end value.
 */
public class ExponentialInterpolator implements Interpolator {
    // Controls the viscous fluid effect (how much of it)
    private static float curve(float input) {
        final float SCALE = 6;
        final float OFFSET = 1;
        float x;
        x = SCALE * input;
        if (x < OFFSET) {
            // At x = 1 this branch gives 1/e, the same as the else branch at x = 1, so the curve
            // is continuous.
            x = x - (OFFSET - (float) Math.exp(-x));
        } else {
            final float START_OFFSET = 0.36787945f;  // 1/e
            float y = 1 - (float) Math.exp(OFFSET - x);
            x = START_OFFSET + (1 - START_OFFSET) * y;
        }
        return x;
    }

    // Scales the curve so that it ends at 1
    private static final float normalizer = 1f / curve(1);
    // Shift applied to positive values of the normalized curve
    private static final float offset = 1f - normalizer * curve(1);

    @Override
    public float getInterpolation(float input) {
        // curve(0) is 0, so input 0 skips the offset and returns exactly 0.
        float x = normalizer * curve(input);
        if (x > 0) {
            // offset is 1 minus normalizer times curve(1), so input 1 maps to 1 up to float
            // rounding.
            x += offset;
        }
        return x;
    }
}
