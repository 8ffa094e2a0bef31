/*
 * A title view that also reports its content bounds as four edges, for positioning indicators.
 */
package net.lucode.hackware.magicindicator.widget.navigator.base;

/**
 * 用于计算indicator指示器标题的位置和区域
 */
public interface MeasurablePagerTitleView extends PagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
