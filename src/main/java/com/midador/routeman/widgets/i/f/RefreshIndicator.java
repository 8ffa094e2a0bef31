/*
 * Holds the refresh view's current and previous pull distance, the distance that triggers a
 * refresh, and whether a finger is down; it has no logic beyond recording the previous position.
 */
package com.midador.routeman.widgets.i.f;

/**
 * Where the refresh view stands: positions are how far it is pulled out, in pixels.
 */
public class RefreshIndicator {

    private int currentPosition = 0;
    private int lastPosition = 0;
    private int refreshOffset = 0;
    private boolean underTouch = false;

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The position before the latest move.
     */
    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * How far the view must be pulled for a release to start a refresh.
     */
    public int getRefreshOffset() {
        return refreshOffset;
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    public void setCurrentPosition(int position) {
        // Each call moves the old value into lastPosition, so the difference is the latest move:
        // 40 then 55 gives 15.
        lastPosition = currentPosition;
        currentPosition = position;
    }

    public void setRefreshOffset(int refreshOffset) {
        this.refreshOffset = refreshOffset;
    }

    public void setUnderTouch(boolean underTouch) {
        this.underTouch = underTouch;
    }
}
