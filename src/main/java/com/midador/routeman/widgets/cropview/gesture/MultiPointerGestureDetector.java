/*
 * Extends the base detector to follow one chosen pointer through multi-touch. It keeps the active
 * pointer ID, hands off to another finger when that finger lifts, and maps the ID to a current
 * index before the base logic reads coordinates.
 */
package com.midador.routeman.widgets.cropview.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.midador.routeman.widgets.cropview.MotionEvents;

public class MultiPointerGestureDetector extends BaseGestureDetector {

	protected int pointerId = -1;
	protected int pointerIndex = 0;

	public MultiPointerGestureDetector(Context context) {
		super(context);
	}

	@Override
	float getEventX(MotionEvent event) {
		try {
			// If reading at the mapped index throws, the primary pointer's coordinate is used.
			return event.getX(pointerIndex);
		} catch (Exception e) {
			return event.getX();
		}
	}

	@Override
	float getEventY(MotionEvent event) {
		try {
			return event.getY(pointerIndex);
		} catch (Exception e) {
			return event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer-index bits that secondary pointer actions carry, so
		// ACTION_POINTER_UP matches.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				pointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pointerId = -1;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// A local variable that shadows the field.
				int pointerIndex = MotionEvents.getPointerIndex(event.getAction());
				int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
				// Example: two fingers down, the tracked one at index 0 lifts, so tracking moves
				// to the finger at index 1.
				if (event.getPointerId(pointerIndex) == pointerId) {
					// Pick a new pointer to pick up the slack.
					pointerId = event.getPointerId(newPointerIndex);
					// Re-basing the last position on the new finger stops the next move from
					// producing a jump.
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
				}
				break;
		}

		// Translate event
		pointerIndex = event.findPointerIndex(pointerId != -1 ? pointerId : 0);
		return super.onTouchEvent(event);
	}
}
