/*
 * Receives drag deltas, fling start points with velocities, and scale events from detectors.
 */
package com.midador.routeman.widgets.cropview.gesture;

public interface GestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
