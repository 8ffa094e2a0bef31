/*
 * Captures mono 8-bit 48 kHz audio from the microphone and writes the raw bytes to the given
 * output stream on a dedicated thread. start posts setup to the inherited service handler and
 * blocks until that task has run. Setup creates the AudioRecord, starts recording and posts
 * creation of the loop thread. The loop runs until looping is cleared, a read returns an error or
 * a write fails, and then releases the recorder itself. stop clears looping and joins the loop
 * thread. With debug logging on, each captured chunk is also copied to a file on external storage.
 */
package com.midador.routeman.stream;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 录制PCM语音
 */

public class PcmRecorder extends TrebleManager {
    private final static String logTag = "RouteMan_" + PcmRecorder.class.getSimpleName();

    /**
     * Never null after construction; the constructor throws otherwise.
     */
    private OutputStream output;
    /**
     * Twice AudioRecord's minimum buffer size; it is -1 until initAudioRecorder runs.
     */
    private int mAudioRecordBufferSize = -1;
    /**
     * Non-null from start until the loop finishes; start treats a non-null value as already
     * started.
     */
    private AudioRecord mAudioRecord;
    private Thread loopThread;
    /**
     * Set by start before setup is posted; cleared by stop, by a write failure, or when the loop
     * exits.
     */
    private boolean looping;

    private final boolean debugOn = LogUtil.isDebugOn();
    DataOutputStream debugDump;

    private File debugFile = new File(Environment.getExternalStorageDirectory(), "PCMRecorder.pcm");


    public PcmRecorder(OutputStream output) throws IOException {
        super(null, "" + PcmRecorder.class);
        mAudioRecord = null;
        loopThread = null;
        looping = false;
        debugDump = null;
        this.output = null;
        LogUtil.d(logTag, "PCMRecorder output = " + output);
        this.output = output;
        if (this.output == null) {
            throw new IOException("Invalid output");
        }
    }

    private void initAudioRecorder() {
        LogUtil.d(logTag, "__initAudioRecorder in");
        // AudioRecord's internal buffer is twice the minimum size for 48000 Hz mono 8-bit capture.
        mAudioRecordBufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_8BIT) * 2; //in bytes
        LogUtil.d(logTag, "__initAudioRecorder mAudioRecordBufferSize = " + mAudioRecordBufferSize);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,

                48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_8BIT, mAudioRecordBufferSize);
        LogUtil.d(logTag, "__initAudioRecorder out mAudioRecord = " + mAudioRecord);
        if (debugOn) {
            try {
                debugDump = new DataOutputStream(
                        new BufferedOutputStream(new FileOutputStream(debugFile)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the loop thread when the loop ends. stop may throw IllegalStateException if
     * recording never started.
     */
    private void uninitAudioRecorder() {
        LogUtil.d(logTag, "__uninitAudioRecorder in mAudioRecord = " + mAudioRecord);
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
                mAudioRecord.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                // The field is cleared even when stop or release throws, so a later start is not
                // refused as "already started".
                mAudioRecord = null;
            }
        }
        if (debugOn && debugDump != null) {
            try {
                debugDump.close();
            } catch (IOException e) {
                LogUtil.e(logTag, Log.getStackTraceString(e));
            }
            debugDump = null;
        }
        LogUtil.d(logTag, "__uninitAudioRecorder out");
    }

    /**
     * Blocks the caller until the loop has finished and released the recorder.
     */
    private void stopLoop() {
        LogUtil.d(logTag, "__stopLoop in");
        looping = false;
        try {
            LogUtil.d(logTag, "__stopLoop join in");
            // The join is skipped while the posted thread creation has not yet run.
            if (loopThread != null)
                loopThread.join();
            LogUtil.d(logTag, "__stopLoop join out");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        loopThread = null;
        LogUtil.d(logTag, "__stopLoop out");
    }

    /**
     * Thread creation is posted again, so it runs after the setup task has finished, possibly
     * after start has returned.
     */
    private void startLoopThread() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                loopThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loop();
                    }
                });
                loopThread.start();
            }
        });
    }

    private void loop() {
        LogUtil.d(logTag, "__loop in");
        int numReadBytes = 0;
        // Each read asks for up to four times the minimum buffer size.
        byte[] byteArray = new byte[mAudioRecordBufferSize * 2];
        //record pcm data to output
        while (looping) {
            long startMs = System.currentTimeMillis();
            // Blocks until audio is available.
            numReadBytes = mAudioRecord.read(byteArray, 0, byteArray.length);

            // A negative count is an AudioRecord error code and ends recording.
            if (numReadBytes < 0) {
                LogUtil.e(logTag, "__loop in negative readbytes");
                break;
            }
            // A zero-byte read retries without writing anything.
            if (numReadBytes == 0) {
                continue;
            }
            LogUtil.d(logTag, "__loop in readbytes:" + numReadBytes);
            if (debugOn && debugDump != null) {
                try {
                    debugDump.write(byteArray, 0, numReadBytes);
                } catch (IOException e) {
                    LogUtil.d(logTag, Log.getStackTraceString(e));
                }
            }
            if (output == null) {
                continue;
            }
            try {
                output.write(byteArray, 0, numReadBytes);
            } catch (IOException e) {
                LogUtil.d(logTag, Log.getStackTraceString(e));
                looping = false;
                break;
            }
        }
        // The recorder is released on the loop thread itself, after the last read.
        uninitAudioRecorder();
        looping = false;
        LogUtil.d(logTag, "__loop out");
    }

    public void stop() {
        LogUtil.d(logTag, "stop in");
        stopLoop();
        LogUtil.d(logTag, "stop out");
    }

    public void start() throws IOException {
        // A one-element array lets the posted task hand back an exception, since captured locals
        // must be final.
        final IOException[] exception = {null};
        // The caller waits until the posted start has run, so an "already started" failure
        // reaches it.
        final WaitLock w = new WaitLock();
        // Set before posting so that the loop thread sees it true when it starts.
        looping = true;
        getServiceHandler().post(new SafeRunnable(w) {
            @Override
            public void runSafely() {
                LogUtil.d(logTag, "PCMRecorder start in");
                if (mAudioRecord != null) {
                    exception[0] = new IOException("already started");
                    return;
                }
                initAudioRecorder();
                mAudioRecord.startRecording();
                startLoopThread();
                LogUtil.d(logTag, "PCMRecorder start out");
            }
        });
        w.waitFor();
        if (exception[0] != null) {
            throw exception[0];
        }
    }
}
