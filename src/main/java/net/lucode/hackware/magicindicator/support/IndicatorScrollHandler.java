/*
 * Converts raw page-scroll callbacks, each a position plus a fractional offset, into ordered
 * higher-level events on a ScrollDispatcher.Listener. onPageScrolled dispatches on the current
 * state to one handler. Each handler compares the position with the one from the previous call and
 * tests the offset against 0 and 0.5, then fires a fixed sequence of listener calls, chooses the
 * next state and stores the position. The first call with a listener only fires onInit, and both
 * end states reuse the generic handleScrolling logic.
 */
package net.lucode.hackware.magicindicator.support;

import net.lucode.hackware.magicindicator.ScrollDispatcher;

/**
 * indicator运动状态机
 */
public class IndicatorScrollHandler {

    /**
     * Position passed on the previous accepted call; comparing against it tells whether the pager
     * moved to a lower index, a higher one, or stayed put. Every path through a handler overwrites
     * it at the end.
     */
    private int mLastIndex;

    private enum State{
        INIT_STATE, // 初始状态

        SCROLLED_STATE_TO_LEFT, // 向左滚动状态
        SCROLLED_STATE_TO_RIGHT, // 向右滚动状态

        SCROLLED_MIDDLE_FROM_LEFT, // 滚动最终停在左边的到中间范围
        SCROLLED_MIDDLE_FROM_RIGHT, // 滚动最终停在右边的到中间范围

        SCROLLED_END_FROM_LEFT, // 滚动最终停在左边
        SCROLLED_END_FROM_RIGHT, // 滚动最终停在右边
    }

    /**
     * Starts at INIT_STATE and, after the second accepted call, never returns to it in this code.
     */
    private State mState = State.INIT_STATE;

    /**
     * Marks that onInit has fired; since the state is still INIT_STATE after that first call, the
     * second call goes to handleScrolling instead.
     */
    private boolean mInitialized = false;

    public void onPageScrolled(int currentPos, float offset, ScrollDispatcher.Listener handler){
        // A null listener drops the call entirely, leaving both the state and the stored position
        // untouched.
        if (handler == null){
            return;
        }
        switch (mState) {
            case INIT_STATE:
                handleInit(currentPos, offset, handler);
                break;
            case SCROLLED_STATE_TO_LEFT:
                handleStateToLeft(currentPos, offset, handler);
                break;
            case SCROLLED_STATE_TO_RIGHT:
                handleStateToRight(currentPos, offset, handler);
                break;
            case SCROLLED_MIDDLE_FROM_LEFT:
                handleMiddleFromLeft(currentPos, offset, handler);
                break;
            case SCROLLED_MIDDLE_FROM_RIGHT:
                handleMiddleFromRight(currentPos, offset, handler);
                break;
            case SCROLLED_END_FROM_LEFT:
                handleEndFromLeft(currentPos, offset, handler);
                break;
            case SCROLLED_END_FROM_RIGHT:
                handleEndFromRight(currentPos, offset, handler);
                break;
        }
    }

    private void handleInit(int currentPos, float offset, ScrollDispatcher.Listener handler) {
        // The first call only reports the starting position, because no direction can be judged
        // until a previous position exists.
        if (!mInitialized){
            handler.onInit(currentPos);
            mInitialized = true;
            updateLastIndex(currentPos);
        } else {
            handleScrolling(currentPos, offset, handler);
        }
    }

    private void updateLastIndex(int currentPos) {
        mLastIndex = currentPos;
    }

    /**
     * Handles a call while the last event was a leftward scroll. For example, last position 3 and
     * now 2 with offset 0.3 fires onScrolledLeft then onMiddleFromLeft and moves to
     * SCROLLED_MIDDLE_FROM_LEFT.
     */
    private void handleStateToLeft(int currentPos, float offset, ScrollDispatcher.Listener handler) {
        if (currentPos < mLastIndex) {
            if (offset == 0.0f) {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                handler.onEndFromLeft(currentPos);
                mState = State.SCROLLED_END_FROM_LEFT;
            } else if (offset >= 0.5f) {
                handler.onScrolledLeft(currentPos);
                mState = State.SCROLLED_STATE_TO_LEFT;
            } else {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_LEFT;
            }
        } else if (currentPos == mLastIndex) {
            // Same position: an offset strictly between 0 and 0.5 reports the middle, 0 reports
            // middle then end, and 0.5 or more fires nothing and keeps the state.
            if (offset < 0.5f && offset != 0) {
                handler.onMiddleFromLeft(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_LEFT;
            } else if (offset == 0.0f) {
                handler.onMiddleFromLeft(currentPos);
                handler.onEndFromLeft(currentPos);
                mState = State.SCROLLED_END_FROM_LEFT;
            }
        } else {
            // Position increased, so the direction flipped to rightward. Offsets up to 0.5 stop at
            // SCROLLED_STATE_TO_RIGHT, and larger ones also report the middle from the right.
            if (offset == 0.0f) {
                handler.onScrolledRight(currentPos);
                mState = State.SCROLLED_END_FROM_RIGHT;
            } else if (offset <= 0.5f) {
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                mState = State.SCROLLED_STATE_TO_RIGHT;
            } else {
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                handler.onMiddleFromRight(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_RIGHT;
            }
        }
        updateLastIndex(currentPos);
    }

    /**
     * Handles a call while the last event was a rightward move; its lower-position branch matches
     * the one in handleStateToLeft.
     */
    private void handleStateToRight(int currentPos, float offset, ScrollDispatcher.Listener handler) {
        if (currentPos > mLastIndex) {
            // With offset 0 this branch calls onMiddleFromRight before onScrolledRight, the
            // reverse of the order used when a higher position arrives with a nonzero offset.
            if (offset == 0.0f) {
                handler.onMiddleFromRight(currentPos);
                handler.onScrolledRight(currentPos);
                mState = State.SCROLLED_END_FROM_RIGHT;
            } else if(offset <=0.5f)
            {
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                mState = State.SCROLLED_STATE_TO_RIGHT;
            }else {
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                handler.onMiddleFromRight(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_RIGHT;
            }

        } else if (currentPos == mLastIndex){
            // Same position: only an offset above 0.5 reports the middle; otherwise nothing fires
            // and the state stays SCROLLED_STATE_TO_RIGHT.
            if (offset > 0.5f) {
                handler.onMiddleFromRight(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_RIGHT;
            }
        } else {
            if (offset == 0.0f) {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                handler.onEndFromLeft(currentPos);
                mState = State.SCROLLED_END_FROM_LEFT;
            } else if (offset >= 0.5f) {
                handler.onScrolledLeft(currentPos);
                mState = State.SCROLLED_STATE_TO_LEFT;
            }else {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_LEFT;
            }
        }
        updateLastIndex(currentPos);
    }

    /**
     * Generic handler used on the second call and from both end states, where no direction is
     * assumed. Example: last position 1 and now 2 with offset 0.7 fires onScrolledRight,
     * onTowardRight and onMiddleFromRight, and moves to SCROLLED_MIDDLE_FROM_RIGHT. An offset of
     * 0.5 would stop after onTowardRight.
     */
    private void handleScrolling(int currentPos, float offset, ScrollDispatcher.Listener handler) {
        if (mLastIndex > currentPos) {
            if (offset == 0.0f) {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                handler.onEndFromLeft(currentPos);
                mState = State.SCROLLED_END_FROM_LEFT;
            } else if (offset < 0.5f) {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_LEFT;
            } else {
                handler.onScrolledLeft(currentPos);
                mState = State.SCROLLED_STATE_TO_LEFT;
            }
        } else if (currentPos == mLastIndex) {
            // Same position always reports onTowardRight, even for offset 0; an offset above 0.5
            // also reports the middle from the right.
            if (offset > 0.5f) {
                handler.onTowardRight(currentPos);
                handler.onMiddleFromRight(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_RIGHT;
            } else {
                handler.onTowardRight(currentPos);
                mState = State.SCROLLED_STATE_TO_RIGHT;
            }
        } else {
            if (offset == 0.0f) {
                handler.onScrolledRight(currentPos);
                mState = State.SCROLLED_END_FROM_RIGHT;
            } else if(offset > 0.5f){
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                handler.onMiddleFromRight(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_RIGHT;
            }else {
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                mState = State.SCROLLED_STATE_TO_RIGHT;
            }
        }

        updateLastIndex(currentPos);
    }

    /**
     * Handles a call after the left middle was reached. Moving to a lower or higher position
     * repeats the same branches as handleStateToLeft.
     */
    private void handleMiddleFromLeft(int currentPos, float offset, ScrollDispatcher.Listener handler) {
        if (currentPos < mLastIndex) {
            if (offset == 0.0f) {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                handler.onEndFromLeft(currentPos);
                mState = State.SCROLLED_END_FROM_LEFT;
            } else if (offset >= 0.5f) {
                handler.onScrolledLeft(currentPos);
                mState = State.SCROLLED_STATE_TO_LEFT;
            } else {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_LEFT;
            }
        } else if (currentPos == mLastIndex) {
            // Same position: offset 0 finishes with onEndFromLeft alone, and an offset of 0.5 or
            // more switches to the right-hand middle without onTowardRight. Anything in between
            // fires nothing.
            if (offset == 0.0f) {
                handler.onEndFromLeft(currentPos);
                mState = State.SCROLLED_END_FROM_LEFT;
            } else if (offset >= 0.5f) {
                handler.onMiddleFromRight(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_RIGHT;
            }
        } else {
            if (offset == 0.0f) {
                handler.onScrolledRight(currentPos);
                mState = State.SCROLLED_END_FROM_RIGHT;
            } else if(offset <= 0.5f) {
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                mState = State.SCROLLED_STATE_TO_RIGHT;
            }else {
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                handler.onMiddleFromRight(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_RIGHT;
            }
        }
        updateLastIndex(currentPos);
    }

    /**
     * Handles a call after the right middle was reached; the higher- and lower-position branches
     * match those in handleMiddleFromLeft.
     */
    private void handleMiddleFromRight(int currentPos, float offset, ScrollDispatcher.Listener handler) {
        if (currentPos > mLastIndex) {
            if (offset == 0.0f) {
                handler.onScrolledRight(currentPos);
                mState = State.SCROLLED_END_FROM_RIGHT;
            } else if (offset <= 0.5f) {
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                mState = State.SCROLLED_STATE_TO_RIGHT;
            } else {
                handler.onScrolledRight(currentPos);
                handler.onTowardRight(currentPos);
                handler.onMiddleFromRight(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_RIGHT;
            }
        } else if (currentPos == mLastIndex) {
            // Same position with offset 0.5 or less, including 0, reports onMiddleFromLeft only.
            // No end event fires from here, so an end needs a later call from
            // SCROLLED_MIDDLE_FROM_LEFT.
            if (offset <= 0.5f) {
                handler.onMiddleFromLeft(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_LEFT;
            }
        } else {
            if (offset == 0.0f) {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                handler.onEndFromLeft(currentPos);
                mState = State.SCROLLED_END_FROM_LEFT;
            } else if (offset >= 0.5f) {
                handler.onScrolledLeft(currentPos);
                mState = State.SCROLLED_STATE_TO_LEFT;
            } else {
                handler.onScrolledLeft(currentPos);
                handler.onMiddleFromLeft(currentPos);
                mState = State.SCROLLED_MIDDLE_FROM_LEFT;
            }
        }
        updateLastIndex(currentPos);
    }

    /**
     * Both end states carry no rules of their own and fall back to the generic handler.
     */
    private void handleEndFromLeft(int currentPos, float offset, ScrollDispatcher.Listener handler) {
        handleScrolling(currentPos, offset, handler);
    }

    private void handleEndFromRight(int currentPos, float offset, ScrollDispatcher.Listener handler) {
        handleScrolling(currentPos, offset, handler);
    }
}
