/*
 * Camera preview callback that passes one preview frame to the handler registered through
 * setPreviewHandler. The message carries the resolution width and height from CameraConfigManager
 * as arg1 and arg2, and the raw frame bytes as obj. The handler is dropped after each delivery, so
 * it must be set again before the next frame is wanted; frames that arrive with no handler are
 * only logged.
 */
package com.midador.routeman.utils.qrcode.qrcodescan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.quaneren.utils.log.LogUtil;

/**
 * 摄像头帧预览回调处理
 *
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {

    private static final String logTag = PreviewFrameCallback.class.getSimpleName();

    private final CameraConfigManager cameraConfig;
    private final boolean useOneShotCallback;
    private Handler handler;
    private int messageWhat;

    PreviewFrameCallback(CameraConfigManager cameraConfig, boolean useOneShotCallback) {
        this.cameraConfig = cameraConfig;
        this.useOneShotCallback = useOneShotCallback;
    }

    void setPreviewHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = cameraConfig.getCameraResolution();
        if (!useOneShotCallback) {
            camera.setPreviewCallback(null);
        }
        if (handler != null) {
            Message message = handler.obtainMessage(messageWhat, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            handler = null;
        } else {
            LogUtil.d(logTag, "Got preview callback, but no handler for it");
        }
    }

}
