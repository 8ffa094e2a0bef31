/*
 * Turns single-pointer MotionEvents into drag and fling notifications for a GestureListener. A
 * down event starts velocity tracking and records the position; moves become drags once they pass
 * the touch slop; an up after a drag reports a fling if the release is fast enough. Subclasses
 * choose which pointer is read by overriding getEventX and getEventY.
 */
package com.midador.routeman.widgets.cropview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BaseGestureDetector implements GestureDetector2 {

	protected VelocityTracker velocityTracker;
	protected boolean dragging;

	protected float lastX;
	protected float lastY;

	protected final float touchSlop;
	protected final float minFlingVelocity;

	protected GestureListener listener;

	public BaseGestureDetector(Context context) {
		// Both thresholds come from the device configuration and are scaled for screen density.
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	@Override
	public void setListener(GestureListener listener) {
		this.listener = listener;
	}

	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// One tracker per gesture; it is recycled on up or cancel.
				velocityTracker = VelocityTracker.obtain();
				if (null != velocityTracker) {
					velocityTracker.addMovement(event);
				}
				lastX = getEventX(event);
				lastY = getEventY(event);
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				final float x = getEventX(event);
				final float y = getEventY(event);
				final float dx = x - lastX, dy = y - lastY;
				if (!dragging) {
					// Distance is measured from the down point until dragging starts; with slop
					// 16, a move of (10, 13) gives about 16.4 and starts the drag.
					dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}
				if (dragging) {
					// No null check: setListener must be called before events arrive, and the
					// first drag delta includes the distance covered within the slop.
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					if (velocityTracker != null) {
						lastX = getEventX(event);
						lastY = getEventY(event);

						velocityTracker.addMovement(event);
						// Velocity in pixels per second.
						velocityTracker.computeCurrentVelocity(1000);
						final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

						if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
							// Velocities are passed negated.
							listener.onFling(lastX, lastY, -vX, -vY);
						}
					}
				}
				// Recycle Velocity Tracker
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}
		// Every event is reported as consumed.
		return true;
	}

	@Override
	public boolean isInProgress() {
		return false;
	}
}
