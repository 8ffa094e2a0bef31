/*
 * Builds a solid-colored GradientDrawable for the indicator bar. The public factory turns the item
 * count into a dp value, converts it to pixels and passes it with the color to the private
 * builder.
 */
package net.lucode.hackware.magicindicator.support;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import net.lucode.hackware.magicindicator.widget.DisplayUtil;

/**
 * 指示器的背景图
 */
public class IndicatorDrawables {

    // 创建条状的drawable
    private static GradientDrawable createDrawable(int height, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(height, 0);
        drawable.setColor(color);
        return drawable;
    }

    // 创建条状的drawable
    public static GradientDrawable createIndicatorDrawable(Context context, int count, int color) {
        int height = getIndicatorHeight(context, count);
        return createDrawable(height, color);
    }

    // 根据数量计算条状的尺寸
    private static int getIndicatorHeight(Context context, int count) {
        double ratio = 1.7;
        if (count >= 3) {
            // Count 3 gives 1.7 - 0.05 = 1.65, and count 5 gives 1.55. Counts below 3 keep 1.7.
            ratio = ratio - (count - 2) * 0.05;
        }
        return DisplayUtil.dip2px(context, ratio);
    }
}
