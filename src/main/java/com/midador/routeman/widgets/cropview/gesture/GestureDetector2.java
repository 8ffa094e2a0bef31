/*
 * Contract for touch detectors that turn MotionEvents into GestureListener calls.
 */
package com.midador.routeman.widgets.cropview.gesture;

import android.view.MotionEvent;

public interface GestureDetector2 {

	boolean onTouchEvent(MotionEvent event);

	boolean isInProgress();

	void setListener(GestureListener listener);
}
