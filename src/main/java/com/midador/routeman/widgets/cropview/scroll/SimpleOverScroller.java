/*
 * Computes one scroll step per call, skipping the parent's computeOnNext check.
 */
package com.midador.routeman.widgets.cropview.scroll;

import android.content.Context;

public class SimpleOverScroller extends OverScrollerWrapper {

	public SimpleOverScroller(Context context) {
		super(context);
	}

	@Override
	public boolean computeScroll() {
		return scroller.computeScrollOffset();
	}
}
