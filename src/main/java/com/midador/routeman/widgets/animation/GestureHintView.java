/*
 * Shows a two-step gesture tutorial overlay over a parent ViewGroup: an image swings left and
 * right, then tilts and moves up and down, then the hint text turns green with a completion
 * message. show() inflates the overlay, measures the screen and binds an AnimationChain to the
 * image; after 500 ms it adds the overlay and starts the first step. Each step's end callback
 * starts the next, and state records which step is running, so a tap on the mask can cancel the
 * current step or, once complete, remove the overlay. A cancelled step still ends, so the chain
 * moves on instead of stopping.
 */
package com.midador.routeman.widgets.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.routeman.R;

public class GestureHintView {
    /**
     * 触摸状态
     */
    private static final int STATE_LEFT_TO_RIGHT = 1;
    private static final int STATE_UP_TO_DOWN = 2;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_CANCELED = 4;

    private LinearLayout hintGroup;
    private LinearLayout maskLayout;
    private TextView hintText;
    private ImageView handImage;
    private View hintView;
    private ViewGroup parent;
    /**
     * Full display size in pixels, filled by measureScreen and used to scale the keyframe offsets.
     */
    private int width, height;
    /**
     * Starts at 0, which matches no state constant, so mask taps before the first step begins are
     * ignored.
     */
    private int state = 0;
    private AnimationChain animation;

    public GestureHintView(ViewGroup p) {
        parent = p;
    }
    /**
     * 撤销第一步动画
     */
    private void cancelFirstStep() {
        // The cancelled step still fires its end callback after onCancel, so state becomes
        // STATE_CANCELED and playUpToDown starts next.
        animation.cancelAll();
    }

    /**
     * 撤销第二步动画
     */
    private void cancelSecondStep() {
        // Here the end callback sees STATE_CANCELED and runs playFadeOut instead of showCompleted.
        animation.cancelAll();
    }

    private void playLeftToRight() {
        // For width 1080 the offsets are 0, 324, -324, 0, 324, -324, 0 px over 3500 ms: two full
        // swings ending where they began.
        ObjectAnimator anim = animation.translateX(3500, new AnimationChain.AnimationCallback() {
            @Override
            public void onCancel() {
                state = STATE_CANCELED;
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onAnimationEnd() {
                // Runs after a cancel as well, which is how a tap skips to the second step.
                playUpToDown();
            }

            @Override
            public void onAnimationStart() {
                // The overlay group is revealed only when the motion actually starts.
                hintGroup.setVisibility(View.VISIBLE);
                handImage.setVisibility(View.VISIBLE);
                hintText.setText(parent.getContext().getResources().getString(R.string.anim_lefttoright));
                state = STATE_LEFT_TO_RIGHT;
            }
        }, 0, width * 3 / 10, -width * 3 / 10, 0, width * 3 / 10, -width * 3 / 10, 0);
        animation.playSequence(anim);
    }

    private void playUpToDown() {
        // A single 0 returns translationX to 0 in 200 ms from wherever the first step stopped,
        // which matters after a mid-swing cancel.
        ObjectAnimator anim0 = animation.translateX(200, null, 0);
        ObjectAnimator anim1 = animation.rotate(300, null, 0, -30);
        // For width 1080 and height 1920 the offsets are 0, 384, -432, 0, 384, -432, 0 px over
        // 3500 ms.
        ObjectAnimator anim2 = animation.translateY(3500, new AnimationChain.AnimationCallback() {
            @Override
            public void onCancel() {
                state = STATE_CANCELED;
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onAnimationEnd() {
                // state still equals STATE_UP_TO_DOWN only if onCancel did not run during this
                // step.
                if (state == STATE_UP_TO_DOWN) {
                    showCompleted();
                } else {
                    playFadeOut();
                }
            }

            @Override
            public void onAnimationStart() {
                hintText.setText(parent.getContext().getResources().getString(R.string.anim_uptodown));
                state = STATE_UP_TO_DOWN;
            }
        }, 0, height / 5, -width * 2 / 5, 0, height / 5, -width * 2 / 5, 0);
        animation.playSequence(anim0, anim1, anim2);
    }

    private void playFadeOut() {
        // One value animates translationY from the cancel point back to 0 in 250 ms before showing
        // completion.
        ObjectAnimator anim = animation.translateY(250, new AnimationChain.AnimationCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onAnimationEnd() {
                showCompleted();
            }

            @Override
            public void onAnimationStart() {

            }
        }, 0);
        animation.playSequence(anim);
    }

    private void showCompleted() {
        // From here a mask tap removes the overlay.
        state = STATE_COMPLETED;
        hintText.setTextColor(parent.getContext().getResources().getColor(R.color.appGreen));
        hintText.setText(parent.getContext().getString(R.string.anim_completed));
    }


    private void measureScreen() {
        WindowManager wm = (WindowManager) parent.getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    private void initViews() {
        // Inflated without a parent; it is attached later in show.
        hintView = View.inflate(parent.getContext(), R.layout.layout_animation_gesture, null);
        handImage = (ImageView) hintView.findViewById(R.id.iv_hand);
        hintText = (TextView) hintView.findViewById(R.id.tv_hint);
        hintGroup = (LinearLayout) hintView.findViewById(R.id.ll_hint_view_group);
        maskLayout = (LinearLayout) hintView.findViewById(R.id.ll_mask);
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // STATE_CANCELED and 0 fall through to default, so taps during the fade-out or
                // before the first step do nothing.
                switch (state) {
                    case STATE_LEFT_TO_RIGHT:
                        cancelFirstStep();
                        break;
                    case STATE_UP_TO_DOWN:
                        cancelSecondStep();
                        break;
                    case STATE_COMPLETED:
                        parent.removeView(hintView);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void show() {
        // Order matters: handImage must be inflated before the AnimationChain binds to it.
        initViews();
        measureScreen();
        animation = new AnimationChain(handImage);
        // A no-argument Handler uses the calling thread's Looper, so show must be called on a
        // thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.addView(hintView);
                playLeftToRight();
            }
        }, 500);
    }
}
