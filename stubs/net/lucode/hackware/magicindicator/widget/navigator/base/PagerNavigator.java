// Stand-in for the MagicIndicator fork's navigator type: what MagicIndicator.setNavigator takes (a View).
package net.lucode.hackware.magicindicator.widget.navigator.base;

public interface PagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called once MagicIndicator shows the navigator; it builds its views here. */
    void onAttachToMagicIndicator();
}
