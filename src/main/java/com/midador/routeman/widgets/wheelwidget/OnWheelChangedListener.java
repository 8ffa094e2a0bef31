/*
 * Callback that WheelView calls synchronously with the previous and the new index.
 */
package com.midador.routeman.widgets.wheelwidget;

/**
 * Told each time the wheel's current item changes, while dragging or flinging as well.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
