// Stand-in for the MagicIndicator fork's obfuscated pager binder (c_2) and its scroll listener b_2.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

import net.lucode.hackware.magicindicator.support.IndicatorScrollHandler;

public final class c_2 {

    private c_2() {
    }

    /**
     * Binds the indicator to the pager; a non-null listener also gets the scroll state machine's
     * callbacks (IndicatorScrollHandler).
     */
    public static void a(final MagicIndicator indicator, ViewPager pager, final b_2 listener) {
        final IndicatorScrollHandler scrollHandler = new IndicatorScrollHandler();
        final ScrollDispatcher.Listener dispatch = listener == null ? null : new ScrollDispatcher.Listener() {
            @Override
            public void onInit(int position) {
                listener.a(position);
            }

            @Override
            public void onTowardRight(int position) {
                listener.b(position);
            }

            @Override
            public void onMiddleFromRight(int position) {
                listener.c(position);
            }

            @Override
            public void onScrolledRight(int position) {
                listener.d(position);
            }

            @Override
            public void onScrolledLeft(int position) {
                listener.e(position);
            }

            @Override
            public void onMiddleFromLeft(int position) {
                listener.f(position);
            }

            @Override
            public void onEndFromLeft(int position) {
                listener.g(position);
            }
        };
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                scrollHandler.onPageScrolled(position, positionOffset, dispatch);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }

    /** ScrollDispatcher.Listener under the fork's obfuscated names, in the same order. */
    public interface b_2 {
        /** onInit */
        void a(int position);

        /** onTowardRight */
        void b(int position);

        /** onMiddleFromRight */
        void c(int position);

        /** onScrolledRight */
        void d(int position);

        /** onScrolledLeft */
        void e(int position);

        /** onMiddleFromLeft */
        void f(int position);

        /** onEndFromLeft */
        void g(int position);
    }
}
