/*
 * Drives a scan loop between two threads: this handler on the main thread and a HandlerThread that
 * decodes. The camera sends one frame to the worker, which tries it and posts success or failure
 * back here. A failure asks for the next frame; a success ends the loop and passes the text to the
 * fragment. Focus runs as its own loop on this handler. state is PREVIEW while frames are wanted,
 * SUCCESS once a code is read and DONE after quit, when every message is ignored; CameraManager
 * must already have the camera open.
 */
package com.midador.routeman.utils.qrcode.qrcodescan.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.midador.routeman.crypto.AesBase64Codec;
import com.midador.routeman.utils.qrcode.qrcodescan.QrcodeScan;
import com.midador.routeman.utils.qrcode.qrcodescan.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the camera scan for the scan fragment: starts the preview, has each preview frame decoded
 * on a worker thread, asks for the next frame until one holds a code, and hands the text to the
 * fragment. Created on the main thread.
 */
public final class DecodeHandler extends Handler {

    /**
     * MSG_DECODE is the only id sent to the worker; the other three arrive at this handler.
     */
    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_DECODE = 2;
    private static final int MSG_DECODE_SUCCEEDED = 3;
    private static final int MSG_DECODE_FAILED = 4;

    private enum State {PREVIEW, SUCCESS, DONE}

    private final QrcodeScan fragment;
    private final HandlerThread decodeThread;
    /**
     * Bound to the worker's looper; the camera's frame message goes here so decoding stays off the
     * main thread.
     */
    private final Handler decodeThreadHandler;
    private State state;

    /**
     * formats: the code kinds to look for, QR codes when null; characterSet: the text encoding
     * to assume, zxing's guess when null.
     */
    public DecodeHandler(QrcodeScan fragment, Vector<BarcodeFormat> formats, String characterSet) {
        this.fragment = fragment;
        // Used only inside decode on the worker thread, one frame at a time.
        final MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> wanted = formats;
        // An empty list is treated the same as null.
        if (wanted == null || wanted.isEmpty()) {
            wanted = new Vector<>();
            wanted.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);

        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeThreadHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decode(reader, (byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        // Starting in SUCCESS lets restartPreviewAndDecode pass its check and make the first frame
        // and focus requests.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        // After quit, late focus or decode results are dropped, so the fragment hears nothing
        // more.
        if (state == State.DONE) {
            return;
        }
        switch (msg.what) {
            case MSG_AUTO_FOCUS:
                // Focus again while scanning, which keeps the camera focusing all the time.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                // Leaving PREVIEW ends the focus loop at its next message, and no further frame is
                // asked for.
                state = State.SUCCESS;
                // The app's codes are encrypted; as on the photo path, one that is not hands on "".
                String text = "";
                try {
                    text = AesBase64Codec.decrypt("YOUR_AES_KEY", ((Result) msg.obj).getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragment.handleDecode(text, null);
                break;
            case MSG_DECODE_FAILED:
                // A frame without a code asks for the next one, and PREVIEW keeps the focus loop
                // going.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThreadHandler, MSG_DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the worker thread; results still on their way are dropped.
     */
    public void quit() {
        // DONE is set first, so anything that arrives during the shutdown below is ignored.
        state = State.DONE;
        CameraManager.get().stopPreview();
        // quit drops the worker's pending decode messages, and join waits up to half a second for
        // a decode in progress to finish.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // A decode that finished just before the worker stopped may already have posted; its
        // result is removed here.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThreadHandler, MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            fragment.releaseImmersionBar();
        }
    }

    /**
     * Reads the grey plane at the front of the camera's YUV frame. A code is found turned either
     * way, so the landscape frame needs no turning.
     */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result result = null;
        try {
            // The crop covers the whole frame, from 0,0 to width,height, and false leaves it
            // unmirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // No code in this frame.
        } finally {
            // Reset in finally, after every frame whether found or not, so the reader starts clean
            // on the next one.
            reader.reset();
        }
        // Exactly one message goes back to the main thread either way, which either keeps the
        // one-frame-at-a-time loop going or ends it.
        Message message = result != null
                ? Message.obtain(this, MSG_DECODE_SUCCEEDED, result)
                : Message.obtain(this, MSG_DECODE_FAILED);
        message.sendToTarget();
    }
}
