/*
 * Feeds every touch event first to a platform ScaleGestureDetector, which reports pinches to the
 * listener, and then to the inherited multi-pointer drag and fling handling. isInProgress reports
 * whether a pinch is under way.
 */
package com.midador.routeman.widgets.cropview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch zoom through the platform ScaleGestureDetector to the multi-pointer drag and fling.
 */
public class StandardGestureDetector extends MultiPointerGestureDetector {

	private final ScaleGestureDetector scaleDetector;

	public StandardGestureDetector(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scaleFactor = detector.getScaleFactor();
				// A NaN or infinite factor (e.g. from a zero span) is dropped.
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
					return false;
				}
				// Returning true tells the platform detector the factor was consumed, so the next
				// factor is relative to this event.
				listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public boolean isInProgress() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees each event before the parent does, so isInProgress is current
		// when the parent's callbacks run.
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
