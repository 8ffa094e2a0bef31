// Stand-in for the matisse fork's AnimationUtils2: the check view's click animation.
package com.zhihu.matisse.internal.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public final class AnimationUtils2 {

    private AnimationUtils2() {
    }

    public static Animation getClickAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}
