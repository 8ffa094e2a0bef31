/*
 * Converts AMR audio files to raw PCM by running an ffmpeg binary, then streams the PCM into the
 * muxer's slave input. The muxer is switched to that input while streaming and back to primary
 * afterwards. All instances share one static handler thread, which the first constructor creates.
 * feedFile posts to that thread. syncFeed loads the ffmpeg binary, and its success callback posts
 * the conversion and push as a further task on the same thread.
 */
package com.midador.routeman.stream;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.services.SafeRunnable;
import com.quaneren.utils.log.LogUtil;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 将AMR转换为PCM写入到混合音频流
 */

public class MuxFileFeeder {
    private final static String logTag = "RouteMan_"
            + MuxFileFeeder.class.getSimpleName();
    /**
     * The thread, handler and ffmpeg reference are static and shared by every instance.
     */
    private static HandlerThread feederThread = null;
    private static Handler feederHandler = null;
    /**
     * Reassigned on each syncFeed; the posted task reads the field when it runs.
     */
    private static FFmpeg ffmpeg = null;
    /**
     * Guards the one-time creation of the shared thread and handler.
     */
    private static Object lock = new Object();
    private Context context;
    private StreamMuxer sink = null;

    public MuxFileFeeder(Context context, StreamMuxer sink) {
        boolean debugOn = LogUtil.isDebugOn();
        File debugFile = new File(Environment.getExternalStorageDirectory(),
                "SlaveMuxFileFeeder.pcm");
        this.sink = sink;
        this.context = context;
        // Synchronized so that constructors running at the same time create only one thread.
        synchronized (lock) {
            if (feederThread == null) {
                feederThread = new HandlerThread("SlaveMuxFileFeeder Thread");
                feederThread.start();
                feederHandler = new Handler(feederThread.getLooper());
            }
        }
    }

    /**
     * Does nothing without a sink. In the finally block the muxer is always switched back to
     * primary, even after a read, write or interrupt failure.
     */
    private void pushPcmToMux(File pcm) {
        if (sink == null) {
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pcm);
            // convertAmrToPcm requests 48000 Hz mono unsigned 8-bit output, so 48000 bytes is one
            // second of audio. The one-second sleep after each write therefore paces output close
            // to real time.
            byte[] byteArray = new byte[48000];
            sink.activateSlaveAsync();
            while (true) {
                int numReadBytes = fis.read(byteArray, 0, byteArray.length);
                if (numReadBytes <= 0) {
                    break;
                }
                // The slave source is fetched for every chunk; while it is null, chunks are
                // skipped without any sleep.
                OutputStream output = sink.getSlaveSource();
                if (output != null) {
                    LogUtil.d(logTag, "__pushPCMToMux " + numReadBytes + " bytes to Muxer");
                    output.write(byteArray, 0, numReadBytes);
                    Thread.sleep(1000);
                }
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        } catch (InterruptedException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        } finally {
            sink.activatePrimaryAsync();
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtil.e(logTag, Log.getStackTraceString(e));
                }
            }
        }
    }

    private void syncFeed(final File amrFile) {
        LogUtil.d(logTag, "__syncFeed amrFile:" + amrFile);
        // The ffmpeg binary is loaded again for each file, and conversion only starts from the
        // success callback.
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    LogUtil.e(logTag, "onFailure");
                    super.onFailure();
                }

                @Override
                public void onSuccess() {
                    super.onFinish();
                    // Conversion and push go to the feeder thread as a new task instead of running
                    // inside the load callback.
                    feederHandler.post(new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            File pcm = convertAmrToPcm(ffmpeg, amrFile);
                            pushPcmToMux(pcm);
                            if (!LogUtil.isDebugOn()) {
                                // deleteOnExit removes the PCM file only when the process exits;
                                // with debug logging on, the file is kept.
                                pcm.deleteOnExit();
                            }
                        }
                    });
                }
            });

        } catch (FFmpegNotSupportedException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        }

    }

    /**
     * Returns null only when the temp file cannot be created. After ffmpeg errors it still returns
     * the temp file, whose contents depend on how far ffmpeg got.
     */
    private File convertAmrToPcm(FFmpeg ffmpeg, File amr) {
        File pcm = null;
        try {
            // The file name is the current time in milliseconds.
            pcm = FileUtils.createTempFile(System.currentTimeMillis() + "", ".pcm");
        } catch (IOException e1) {
            LogUtil.e(logTag, Log.getStackTraceString(e1));
            return null;
        }
        LogUtil.e(logTag, "__convertAMRToPCM converting " + amr.getAbsolutePath() + " to " + pcm.getAbsolutePath());
        // The binary is expected in the app's files directory under the name "ffmpeg". The
        // arguments are -y to overwrite, unsigned 8-bit PCM, 48000 Hz and one channel, written as
        // a raw u8 stream.
        String cmd[] = {context.getFilesDir().getAbsolutePath() + File.separator + "ffmpeg", "-y", "-i", amr.getAbsolutePath(), "-acodec", "pcm_u8", "-ar", "48000", "-ac", "1", "-f", "u8", pcm.getAbsolutePath()};
        // Built only for the log line below.
        String command = "";
        for (int i = 0; i < cmd.length; ++i) {
            command += cmd[i];
        }
        LogUtil.d(logTag, "__convertAMRToPCM cmd:" + command + "\n");
        try {
            Process execFFmpeg = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // ffmpeg's stderr is merged into stdout and read to the end before waitFor, so its
            // output is logged while it runs.

            InputStream is = execFFmpeg.getErrorStream();
            int len = 0;
            byte[] buff = new byte[1024];
            while (true) {
                len = is.read(buff, 0, buff.length);
                if (len <= 0)
                    break;
                LogUtil.d(logTag, new String(buff, 0, len));
            }
            is = execFFmpeg.getInputStream();
            len = 0;
            buff = new byte[1024];
            while (true) {
                len = is.read(buff, 0, buff.length);
                if (len <= 0)
                    break;
                LogUtil.d(logTag, new String(buff, 0, len));
            }
            // Waits for ffmpeg to exit so the PCM file is complete before it is read.
            execFFmpeg.waitFor();
        } catch (IOException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        } catch (InterruptedException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        }
        return pcm;
    }

    public void feedPath(String amrPath) throws IOException {
        feedFile(new File(amrPath));
    }

    /**
     * Returns at once; the conversion and push happen later on the shared feeder thread.
     */
    public void feedFile(final File amrFile) {
        feederHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(logTag, "syncFeed in amrFile:" + amrFile);
                syncFeed(amrFile);
            }
        });
    }
}
