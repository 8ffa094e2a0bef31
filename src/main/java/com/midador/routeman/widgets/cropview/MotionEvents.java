/*
 * Static helper that pulls the pointer index out of a packed action value by masking and shifting
 * with MotionEvent's constants.
 */
package com.midador.routeman.widgets.cropview;

import android.view.MotionEvent;

/**
 * Helpers for reading multi-pointer MotionEvent actions.
 */
public final class MotionEvents {

    private MotionEvents() {
    }

    /**
     * The index of the pointer that went down or up, packed into a POINTER_DOWN/UP action.
     */
    public static int getPointerIndex(int action) {
        // Pass getAction(), not getActionMasked(): the masked value has the index bits cleared, so
        // this would give 0.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
