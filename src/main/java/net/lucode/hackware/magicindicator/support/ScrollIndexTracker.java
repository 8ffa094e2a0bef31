/*
 * Tracks a page index and a separate scroll index, each advancing by the change between successive
 * raw positions, so raw positions that run past the page count still map into [0, total - 1].
 * Before init, raw positions pass straight through. init fixes the total, clamps the starting item
 * and turns on follow-touch mode when scrolling is not smooth. While that mode is on, position
 * changes are not accumulated. correctScrollPosition, state 0 and certain position moves switch
 * the mode off.
 */
package net.lucode.hackware.magicindicator.support;

/**
 * 对于循环滚动的页面滚动位置的纠正
 */
public class ScrollIndexTracker {
    private int mCurrentIndex;
    private int mScrollIndex;
    private int mTotalCount;
    private int mLastPosition;
    private int mLastScrollPosition;
    private boolean mInitialized;
    private boolean mFollowTouch;
    private int mInitialPosition;

    public ScrollIndexTracker() {
        mCurrentIndex = 0;
        mScrollIndex = 0;
        // The -1 values mean nothing has been seen yet; initLastPosition tests mLastScrollPosition
        // for -1 to seed both baselines.
        mTotalCount = -1;
        mLastPosition = -1;
        mLastScrollPosition = -1;

        mInitialized = false;
        mFollowTouch = false;
        mInitialPosition = 0;
    }

    // 当从下个状态移动到另一个状态时来累积
    private void accumulateCurrentIndex(int position) {
        // Not clamped: moving from last position 5 to 7 adds 2, and a later move to 6 subtracts 1.
        mCurrentIndex += position - mLastPosition;
    }

    private void updateLastPosition(int position) {
        if (position != mLastPosition) {
            if (mFollowTouch) {
                handleFollowTouch(position);
            } else {
                accumulateCurrentIndex(position);
            }
        }
        mLastPosition = position;
    }

    // 累加滚动位置，并限制在[0, mTotalCount - 1]范围内
    private int computeScrollIndex(int scrollPosition) {
        int scrollIndex;
        if (mFollowTouch) {
            // In follow-touch mode the delta is dropped, yet the baseline below still moves, so
            // that distance is never counted.
            scrollIndex = mScrollIndex;
        } else {
            // The stored sum stays unclamped and only the return value is clamped. With total 4
            // and sum 3, a raw move from 10 to 11 gives sum 4 but returns 3, and the overshoot
            // must be undone before the result drops.
            mScrollIndex += scrollPosition - mLastScrollPosition;
            scrollIndex = mScrollIndex;
            if (!(mScrollIndex < mTotalCount && mScrollIndex >= 0)) {
                if (mScrollIndex >= mTotalCount) {
                    scrollIndex = mTotalCount - 1;
                } else {
                    scrollIndex = 0;
                }
            }
        }
        mLastScrollPosition = scrollPosition;
        return scrollIndex;
    }

    private void handleFollowTouch(int position) {
        // Measured from the raw position seen before init. A move forward of 1 or more ends the
        // mode without counting that step, a move below it ends the mode and counts it, and no
        // change keeps the mode.
        int offset = position - mInitialPosition;
        if (offset >= 1) {
            disableFollowTouch();
        } else if (offset < 0) {
            disableFollowTouch();
            accumulateCurrentIndex(position);
        }
    }

    private void initLastPosition(int position) {
        if (mLastScrollPosition == -1) {
            mLastPosition = position;
            mLastScrollPosition = position;
        }
    }

    public void init(int totalCount, int currentItem, boolean smoothScroll) {
        mTotalCount = totalCount;
        mInitialized = true;
        mFollowTouch = !smoothScroll;
        mCurrentIndex = currentItem;
        mScrollIndex = currentItem;
        mInitialPosition = mLastPosition;
        if (currentItem >= totalCount) {
            mCurrentIndex = totalCount - 1;
            mScrollIndex = mCurrentIndex;
        } else if (currentItem < 0) {
            mCurrentIndex = 0;
            mScrollIndex = 0;
        }
    }

    // 按最后位置与当前索引的差值纠正位置
    public int correctScrollPosition(int scrollPosition) {
        if (mInitialized) {
            disableFollowTouch();
            // Maps a page index onto the raw position range: with last raw 12 and current index 2,
            // a request for 4 becomes 14.
            scrollPosition = mLastPosition + (scrollPosition - mCurrentIndex);
        }
        return scrollPosition;
    }

    public void onPageScrollStateChanged(int state) {
        // 状态为0时关闭跟随触摸
        if (state == 0) {
            disableFollowTouch();
        }
    }

    public int getCurrentIndexOr(int defaultValue) {
        return mInitialized ? getCurrentIndex() : defaultValue;
    }

    private void disableFollowTouch() {
        if (mFollowTouch) {
            mFollowTouch = false;
        }
    }


    public int getScrollIndex(int scrollPosition) {
        int scrollIndex;
        if (!mInitialized) {
            scrollIndex = scrollPosition;
            mLastScrollPosition = scrollPosition;
        } else {
            initLastPosition(scrollPosition);
            scrollIndex = computeScrollIndex(scrollPosition);
        }
        return scrollIndex;
    }

    /**
     * @param position current的index
     * @param positionOffset 偏移量
     * @return true 表示处于跟随触摸状态，或当前索引已到达边界
     */
    public boolean onPageScrolled(int position, float positionOffset) {
        if (!mInitialized) {
            mCurrentIndex = position;
            mLastPosition = position;
            return false;
        }
        initLastPosition(position);
        updateLastPosition(position);
        return isEdgeReached(positionOffset);
    }


    public int getCurrentIndex() {
        if (!mInitialized) {
            return mCurrentIndex;
        }
        int currentIndex;
        if (mCurrentIndex >= 0 && mCurrentIndex < mTotalCount) {
            currentIndex = mCurrentIndex;
        } else if (mCurrentIndex >= mTotalCount) {
            currentIndex = mTotalCount - 1;
        } else {
            currentIndex = 0;
        }
        return currentIndex;
    }

    /**
     * For total 5 and index 4, offset 0 gives ceil 4, which is not an edge, while offset 0.2 gives
     * 5, which is an edge.
     */
    private boolean isEdgeReached(float positionOffset) {
        boolean edgeReached = false;
        if (mFollowTouch) {
            edgeReached = true;
        } else if (mCurrentIndex < 0 ||
                Math.ceil(positionOffset + mCurrentIndex) >= mTotalCount) {
            edgeReached = true;
        }
        return edgeReached;
    }

}
