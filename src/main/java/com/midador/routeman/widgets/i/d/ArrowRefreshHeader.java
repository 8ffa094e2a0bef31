/*
 * Refresh indicator for SmoothRefreshLayout that shows an arrow and a prompt text. Style 0
 * inflates the head layout with the right-pull prompt, and style 1 the footer layout with the
 * left-pull prompt. As the layout reports moves, onMove compares the last and current positions
 * with the refresh offset. When a drag crosses that offset it changes the text and turns the arrow
 * by half a turn in one direction or the other. onReset and onComplete clear the animation, which
 * puts the arrow back in its starting orientation.
 */
package com.midador.routeman.widgets.i.d;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.widgets.i.c.RefreshHeader;
import com.midador.routeman.widgets.i.f.RefreshIndicator;
import com.midador.routeman.widgets.routemanloaddetail.utils.SmoothRefreshLayout;

/**
 * 带箭头的头部
 * アローつきの頭
 *
 */

public class ArrowRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * 左拉右拉
     */
    private int style;

    /**
     * 旋转动画
     */
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;

    private ImageView arrowImage;
    private TextView titleText;

    /**
     * style must be set before initViews, because the layout choice and the prompt text depend on
     * it.
     */
    public ArrowRefreshHeader(@NonNull Context context, int style) {
        super(context);
        this.style = style;
        initViews();
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // Up turns the arrow 0→180° about its center and down turns it 180→360°; fillAfter keeps
        // the arrow at the end angle after the 200 ms run.
        rotateUpAnimation = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(200);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
    }

    private void initViews() {
        View view = null;
        switch (style) {
            case 0:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_load_detail_head, this);
                break;
            case 1:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_load_detail_footer, this);
                break;
            default:
                break;
        }
        // Both layouts must contain these two ids, since the same lookups serve either style.
        arrowImage = (ImageView) view.findViewById(R.id.imageView_load_detail_footer_rotation);

        titleText = (TextView) view.findViewById(R.id.textView_load_detail_footer_title);

        initAnimations();

        // Every style other than 0 gets the left-pull prompt.
        if (style == 0) {
            titleText.setText(R.string.load_detail_right);
        } else {
            titleText.setText(R.string.load_detail_left);
        }
    }

    @Override
    public int getType() {
        return style;
    }

    @Override
    public void onReset(SmoothRefreshLayout frame) {
        arrowImage.clearAnimation();
    }

    @Override
    public void onRefreshPrepare(SmoothRefreshLayout frame, RefreshIndicator indicator) {

    }

    /**
     * 正在进行旋转或者到达刷新线时调用
     */
    @Override
    public void onMove(SmoothRefreshLayout frame, byte leftOrRight, RefreshIndicator indicator) {
        // Example: with refresh offset 120, a move from 100 to 130 crosses outward and rotates the
        // arrow up, and a move from 130 to 110 crosses back and rotates it down. Landing exactly
        // on the offset counts as crossing in both directions. Both cases act only while touched
        // and when leftOrRight is 2.
        int fistPos = indicator.getRefreshOffset();
        int lastPos = indicator.getLastPosition();
        int pos = indicator.getCurrentPosition();

        if (lastPos < fistPos && pos >= fistPos) { // 达到刷新线以后的状态
            if (indicator.isUnderTouch() && leftOrRight == 2) { // 如果移动新动作存在
                titleText.setText(R.string.load_detail_refresh);
                startArrowAnimation(rotateUpAnimation);
            }
        } else if (lastPos > fistPos && pos <= fistPos) { // 旋转回刷新线以前的状态
            if (indicator.isUnderTouch() && leftOrRight == 2) { // 移动中反转
                if (style == 0) {
                    titleText.setText(R.string.load_detail_right);
                } else {
                    titleText.setText(R.string.load_detail_left);
                }
                startArrowAnimation(rotateDownAnimation);
            }
        }
    }

    /**
     * 开始ArrowImage的动画和修改TextView的数据
     */
    private void startArrowAnimation(Animation animation){
        // Narrows the title to one em, so its text wraps about one character per line.
        titleText.setEms(1);
        // Clearing first drops any rotation still in progress, so the new one starts from its own
        // start angle.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(animation);
    }

    @Override
    public void onReadyToRefresh(SmoothRefreshLayout frame, boolean auto) {
        if (style == 0) {
            // These literal prompts replace any text set through onMove when the refresh point is
            // reached.
            titleText.setText("右拉可以刷新");
        } else {
            titleText.setText("左拉可以刷新");
        }
    }

    @Override
    public void onComplete(SmoothRefreshLayout frame) {
        // Clearing also removes the rotation kept by fillAfter, so the arrow returns to its
        // starting orientation.
        arrowImage.clearAnimation();
    }

    @Override
    public void onMoveFinished(SmoothRefreshLayout frame, byte leftOrRight, RefreshIndicator indicator) {

    }

    @Override
    public void onRefreshing(SmoothRefreshLayout frame, RefreshIndicator indicator) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getStyle() {
        // Returns 0 whatever the style field holds; getType is the method that reports style.
        return 0;
    }

    @Override
    public int getCustomHeight() {
        return 0;
    }
}
