/*
 * Contract for making a non-null animator that moves from one view to another.
 */
package com.midador.routeman.widgets.i.b;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.View;

/**
 *  Element transition interface.
 */
public interface TransitionCreator {
    @NonNull
    ValueAnimator createAnimator(View from, View to);
}
