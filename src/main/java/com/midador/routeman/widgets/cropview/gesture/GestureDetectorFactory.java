/*
 * Chooses a detector by platform API level, below 5, below 8, or newer, and attaches the listener
 * before returning it, so the result is ready to receive events.
 */
package com.midador.routeman.widgets.cropview.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {
	
	public static GestureDetector2 create(Context context, GestureListener listener) {
		GestureDetector2 detector;
        final int version = Build.VERSION.SDK_INT;
		if (version < 5) {
			detector = new BaseGestureDetector(context);
		} else if (version < 8) {
			detector = new MultiPointerGestureDetector(context);
		} else {
            detector = new StandardGestureDetector(context);
        }
		detector.setListener(listener);
		return detector;
	}
}
