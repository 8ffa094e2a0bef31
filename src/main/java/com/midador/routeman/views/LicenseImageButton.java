/*
 * Lets the base class measure, then replaces only the height when the parent leaves it open, so
 * the button keeps the licence's proportions at any width.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * 证件照片按钮：高度按行驶证的宽高比（88mm x 60mm）随宽度确定，照片铺满按钮。
 * It shows no picture until one is set, which is how the page tells a taken photo apart.
 */
public class LicenseImageButton extends AppCompatImageButton {

    private static final float LICENSE_RATIO = 60f / 88f;

    public LicenseImageButton(Context context) {
        this(context, null);
    }

    public LicenseImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width > 0) {
            // A width of 880 px gives 880 * 60 / 88 = 600 px; an exact height from the parent is
            // kept as given.
            int height = (int) (width * LICENSE_RATIO);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // Under AT_MOST the ratio height is cut to the limit, so in a short parent the
                // proportions give way.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(width, height);
        }
    }
}
