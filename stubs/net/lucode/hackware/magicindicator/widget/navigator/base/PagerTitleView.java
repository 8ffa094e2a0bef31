// Stand-in for the MagicIndicator fork's PagerTitleView: one title slot of a navigator.
package net.lucode.hackware.magicindicator.widget.navigator.base;

public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
