// Stand-in for the Tencent map SDK's marker Animation: duration, interpolator, listener and its end state.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.animation.Interpolator;

public abstract class Animation {
    long duration = 250;
    Interpolator interpolator;
    AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Stored only. applyEnd sets the end state at once, so no interpolated steps ever run, unlike
     * the SDK's marker animations.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Puts the marker in the state the animation ends in. */
    abstract void applyEnd(Marker marker);
}
