/*
 * Builds property animators for one target object and plays them in order. The translate and
 * rotate builders each create an ObjectAnimator on the target's translationX, translationY or
 * rotation property, optionally wiring an AnimationCallback to its lifecycle and recording that
 * callback. The caller collects these animators and hands them to playSequence, which replaces the
 * current AnimatorSet with a new linear-timed one and starts it. Cancelling reaches only the set
 * most recently started by playSequence.
 */
package com.midador.routeman.widgets.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationChain {
    /**
     * The animated object; properties are set by name, so it must expose setTranslationX,
     * setTranslationY and setRotation, as a View does.
     */
    private Object target;
    /**
     * Null until the first playSequence call; each call replaces it, so earlier sets are no longer
     * reachable from cancelAll.
     */
    private AnimatorSet animatorSet;
    /**
     * Every non-null callback passed to a builder is appended here and never removed.
     */
    private List<AnimationCallback> callbacks = new ArrayList<>();

    public AnimationChain(Object target) {
        this.target = target;
    }

    /**
     * 动画序列化运行
     *
     * @param animators 顺序动画
     */
    public void playSequence(Animator... animators) {
        // A fresh set per call; the previous set is not stopped here.
        animatorSet = new AnimatorSet();
        //均匀效果
        animatorSet.setInterpolator(new LinearInterpolator());
        // Each animator starts when the previous one ends, so the total time is the sum, e.g. 200
        // + 300 + 3500 = 4000 ms for the second hint step.
        animatorSet.playSequentially(animators);
        animatorSet.start();
    }

    /**
     * 水平方向的增量动画
     *
     * @param duration 动画时长
     * @param callback 动画回调
     * @param values   取值范围
     * @return 增量动画
     */
    public ObjectAnimator translateX(long duration, @Nullable final AnimationCallback callback, float... values) {
        // Values are keyframes in pixels relative to the layout position; a single value animates
        // from the current translation to that value.
        ObjectAnimator a = ObjectAnimator.ofFloat(target, "translationX", values);
        a.setDuration(duration);
        // With a null callback no listener is added and nothing is recorded.
        if (callback != null) {
            callbacks.add(callback);
            // Forwards each Animator event one-to-one to the callback, dropping the Animator
            // argument.
            a.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    callback.onCancel();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    callback.onRepeat();
                }
            });
        }
        return a;
    }

    /**
     * 垂直方向的增量动画
     *
     * @param duration 动画时长
     * @param callback 动画回调
     * @param values   取值范围
     * @return 增量动画
     */
    public ObjectAnimator translateY(long duration, @Nullable final AnimationCallback callback, float... values) {
        // Same as translateX but on the vertical offset.
        ObjectAnimator a = ObjectAnimator.ofFloat(target, "translationY", values);
        a.setDuration(duration);
        if (callback != null) {
            callbacks.add(callback);
            a.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callback.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    callback.onCancel();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    callback.onRepeat();
                }
            });
        }
        return a;
    }

    /**
     * 动画以rotate的方式运行
     *
     * @param duration     持续时间
     * @param animCallBack 动画回调函数
     * @param values       旋转角度
     * @return 旋转动画
     */
    public ObjectAnimator rotate(long duration, @Nullable final AnimationCallback animCallBack, float... values) {
        // Values are in degrees; negative values turn counter-clockwise, so 0 to -30 tilts the
        // target by 30 degrees.
        ObjectAnimator a = ObjectAnimator.ofFloat(target, "rotation", values);
        a.setDuration(duration);
        if (animCallBack != null) {
            callbacks.add(animCallBack);
            a.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animCallBack.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animCallBack.onAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animCallBack.onCancel();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    animCallBack.onRepeat();
                }
            });
        }
        return a;
    }

    /**
     * 取消所有动画，最终还是要onAnimationCancel()
     */
    public void cancelAll() {
        // Does nothing if no sequence has been played or the last one has already finished.
        if (animatorSet != null && animatorSet.isRunning()) {
            // A cancelled animator reports onAnimationCancel and then onAnimationEnd, so both
            // onCancel and onAnimationEnd reach the callbacks of the step that was running.
            animatorSet.cancel();
            for (AnimationCallback c : callbacks) {
            }
        }
    }

    /**
     * Listener hooks without the Animator argument.
     */
    public interface AnimationCallback {
        void onCancel();

        void onRepeat();

        void onAnimationEnd();

        void onAnimationStart();
    }
}
