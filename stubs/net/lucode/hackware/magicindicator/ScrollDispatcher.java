// Stand-in for the MagicIndicator fork's ScrollDispatcher: the callbacks of its page-scroll state machine.
package net.lucode.hackware.magicindicator;

public final class ScrollDispatcher {

    private ScrollDispatcher() {
    }

    /**
     * Called by support.IndicatorScrollHandler as the pager moves; positions are the pager's
     * onPageScrolled positions.
     */
    public interface Listener {
        void onInit(int position);

        void onTowardRight(int position);

        void onMiddleFromRight(int position);

        void onScrolledRight(int position);

        void onScrolledLeft(int position);

        void onMiddleFromLeft(int position);

        void onEndFromLeft(int position);
    }
}
