/*
 * status indexes bgResArr and is the only state. The click handler reads it through getNextStatus
 * and either hands the step to the listener or takes it itself with switchStatus. The image on
 * screen is set only by setBgResArr and the two switchStatus calls.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * 多状态图片按钮：状态 i 显示 setBgResArr 给出的第 i 张图，也可以临时显示另一张图。
 * getCurrentResId reports the current status' own image, also while another image is shown.
 * A tap does not switch by itself: it tells the listener the current and the next status, and
 * the listener switches with switchStatus. With no listener a tap moves to the next status.
 */
public class ToggleImageButton extends AppCompatImageButton implements View.OnClickListener {

    public interface OnToggleChangeListener {
        void onMapFollowToggle(int from, int to);
    }

    private int[] bgResArr = new int[0];
    private int status = 0;
    private OnToggleChangeListener toggleChangeListener;

    public ToggleImageButton(Context context) {
        this(context, null);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * One image per status; the button shows status 0.
     */
    public void setBgResArr(int[] resIds) {
        // A null array becomes empty, so later lookups never dereference null.
        this.bgResArr = resIds == null ? new int[0] : resIds;
        status = 0;
        if (bgResArr.length > 0) {
            showImage(bgResArr[0]);
        }
    }

    public void setOnToggleChange(OnToggleChangeListener listener) {
        this.toggleChangeListener = listener;
    }

    public int getCurrentResId() {
        // Any status outside the array, including one set out of range through switchStatus, gives
        // 0.
        return status >= 0 && status < bgResArr.length ? bgResArr[status] : 0;
    }

    public int getNextStatus() {
        // Wraps round: with three images, status 2 is followed by 0; with none the answer is 0.
        return bgResArr.length == 0 ? 0 : (status + 1) % bgResArr.length;
    }

    /**
     * Moves to status and shows resId in place of the status' own image.
     */
    public void switchStatus(int status, int resId) {
        // status is stored without a range check.
        this.status = status;
        showImage(resId);
    }

    /**
     * Moves to status; its own image is shown only when showImage is true, otherwise the image
     * shown so far stays.
     */
    public void switchStatus(int status, boolean showImage) {
        this.status = status;
        if (showImage && status >= 0 && status < bgResArr.length) {
            showImage(bgResArr[status]);
        }
    }

    private void showImage(int resId) {
        setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        int next = getNextStatus();
        if (toggleChangeListener != null) {
            // The listener must call switchStatus itself, or the status and image stay as they
            // are.
            toggleChangeListener.onMapFollowToggle(status, next);
        } else {
            switchStatus(next, true);
        }
    }
}
