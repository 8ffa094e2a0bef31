/*
 * Adapts an OverScroller to ScrollerBase so fling bounds can include overscroll margins. Callers
 * start a fling, call computeScroll each frame while it returns true, and read the position with
 * getCurrX and getCurrY.
 */
package com.midador.routeman.widgets.cropview.scroll;

import android.content.Context;
import android.widget.OverScroller;

public class OverScrollerWrapper extends ScrollerBase {

	protected final OverScroller scroller;

	private boolean computeOnNext = false;

	public OverScrollerWrapper(Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
		// overX and overY let the fling run past the bounds by that many pixels before settling
		// back.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
		if (computeOnNext) {
			scroller.computeScrollOffset();
			computeOnNext = false;
		}
		// True while the scroll is still running.
		return scroller.computeScrollOffset();
	}

	@Override
	public void setFinished(boolean finished) {
		// Passing true stops the scroll at its current position.
		scroller.forceFinished(finished);
	}
}
