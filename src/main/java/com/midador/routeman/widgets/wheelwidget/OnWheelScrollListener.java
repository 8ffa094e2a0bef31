/*
 * Callback pair WheelView calls once at the start and once after settling.
 */
package com.midador.routeman.widgets.wheelwidget;

/**
 * Told when the wheel starts moving and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
