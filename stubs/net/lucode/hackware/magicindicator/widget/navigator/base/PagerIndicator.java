// Stand-in for the MagicIndicator fork's PagerIndicator: the mark a navigator moves under its titles.
package net.lucode.hackware.magicindicator.widget.navigator.base;

import android.graphics.Rect;

import java.util.List;

public interface PagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of each title slot, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
