/*
 * Adapts a plain Scroller to ScrollerBase for use where OverScroller is not chosen. The fling has
 * no overscroll, so it stops at the bounds, and computeScroll advances one step and reports
 * whether motion continues.
 */
package com.midador.routeman.widgets.cropview.scroll;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerWrapper extends ScrollerBase {

	private final Scroller scroller;

	public ScrollerWrapper(Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// Scroller has no overscroll, so overX and overY are ignored.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

	@Override
	public boolean computeScroll() {
		return scroller.computeScrollOffset();
	}

	@Override
	public void setFinished(boolean finished) {
		scroller.forceFinished(finished);
	}
}
