/*
 * Runs a PcmRecorder whose output is the muxer's primary source. All start and stop work is done
 * as tasks posted to the inherited service handler. start releases any current recorder and then
 * creates and starts a fresh one. If creating or starting it fails, the error is logged and no
 * recorder is left. stop only releases the current recorder.
 */
package com.midador.routeman.stream;

import android.util.Log;

import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.SafeRunnable;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;

/**
 *
 * 录音控制
 */
public class RecordController extends TrebleManager {
    private final static String logTag = "RouteMan_" + RecordController.class.getSimpleName();

    /**
     * Null whenever no recording is active.
     */
    private PcmRecorder recorder = null;
    private StreamMuxer sink = null;

    public RecordController(StreamMuxer sink) {
        super(null, "" + RecordController.class);
        this.sink = sink;
    }

    /**
     * Releases again before starting, so the method is correct on its own even though start has
     * already released.
     */
    private void initRecorder() throws IOException {
        LogUtil.d(logTag, "__initRecorder in");
        releaseRecorder();
        startAudioRecorder();
        LogUtil.d(logTag, "__initRecorder out");
    }

    /**
     * A new PcmRecorder is built for each start and writes to the muxer's primary source.
     */
    private void startAudioRecorder() throws IOException {
        LogUtil.d(logTag, "__startAudioRecorder in");
        //pcm会录制到sink中
        recorder = new PcmRecorder(sink.getPrimarySource());
        recorder.start();
        LogUtil.d(logTag, "__startAudioRecorder out");
    }

    private void releaseRecorder() {
        LogUtil.d(logTag, "__releaseRecorder in");
        if (recorder != null) {
            // stop joins the loop thread, so the old recorder is released before a new one is
            // opened.
            recorder.stop();
            LogUtil.d(logTag, "__releaseRecorder stop & release");
            recorder = null;
        }
        LogUtil.d(logTag, "__releaseRecorder out");
    }

    /**
     * Returns at once; the posted task logs a failure instead of throwing it to the caller.
     */
    public void start() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(logTag, "start in");
                releaseRecorder();
                try {
                    initRecorder();
                } catch (IOException e) {
                    releaseRecorder();
                    e.printStackTrace();
                    LogUtil.d(logTag, Log.getStackTraceString(e));
                }
                LogUtil.d(logTag, "start out");
            }
        });
    }

    public void stop() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(logTag, "stop in");
                releaseRecorder();
                LogUtil.d(logTag, "stop out");
            }
        });
    }
}
