/*
 * Camera auto-focus callback that forwards each focus result, as a Boolean in the message's obj,
 * to the handler registered with setHandler, after a 1500 ms delay. The handler is cleared after
 * one delivery, so setHandler must be called again before every autoFocus request.
 */
package com.midador.routeman.utils.qrcode.qrcodescan.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.quaneren.utils.log.LogUtil;

/**
 * 自动对焦处理
 *
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String logTag = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int messageWhat;

    void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            Message autoFocusMessage = handler.obtainMessage(messageWhat, success);
            // Simulate continuous autofocus by sending the focus result
            // again after 1500 milliseconds.
            handler.sendMessageDelayed(autoFocusMessage, 1500L);
            handler = null;
        } else {
            LogUtil.d(logTag, "Got auto-focus callback, but no handler for it");
        }
    }

}
