/*
 * Pushes raw audio from one of two sources, primary and slave, to pushUrl through an
 * FFmpegFrameRecorder writing FLV. Each source is an OS pipe: callers write to the OutputStream
 * that getPrimarySource or getSlaveSource returns. A MuxWorker thread loops, posting tasks to the
 * service handler that copy available bytes from the active source's pipe into the recorder and
 * read and discard the other pipe's bytes. Pipe fields and activeSource change through tasks
 * posted to that handler. The worker blocks on lock when checkIdle finds it idle, and pipe
 * creation, source activation and releaseMuxWorker notify it.
 */
package com.midador.routeman.stream;

import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.midador.routeman.format.SizeFormatter;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.FrameRecorder;

public class StreamMuxer extends TrebleManager {
    private static final String TAG = "RouteMan_" + StreamMuxer.class.getSimpleName();
    /**
     * Read once at construction; when true, bytes sent to the recorder are also copied to dumpFile
     * while dumpStream is open.
     */
    private final boolean debugEnabled = LogUtil.isDebugOn();
    private FFmpegFrameRecorder recorder;
    private FileOutputStream dumpStream = null;
    /**
     * Raw PCM copy on external storage, opened by initRecorder only when debugEnabled.
     */
    private File dumpFile = new File(Environment.getExternalStorageDirectory(),
            "BytedecoNetStreamMux.pcm");

    /**
     * Selects which pipe feeds the recorder while the other is drained; only SOURCE_PRIMARY and
     * SOURCE_SLAVE are ever assigned.
     */
    private int activeSource = SOURCES.SOURCE_PRIMARY;
    private String pushUrl = null;

    private FileOutputStream primaryOutput = null;
    /**
     * Index 0 is the read end, wrapped by primaryInput, and index 1 the write end, wrapped by
     * primaryOutput; null until getPrimarySource creates it. The slave fields below follow the
     * same layout.
     */
    private ParcelFileDescriptor primaryPipe[] = null;
    private FileInputStream primaryInput = null;

    private FileOutputStream slaveOutput = null;
    private ParcelFileDescriptor slavePipe[] = null;
    private FileInputStream slaveInput = null;

    private Thread muxWorker = null;
    /**
     * Monitor the worker waits on in checkIdle; source activation, pipe creation and
     * releaseMuxWorker notify it.
     */
    private Object lock = new Object();
    /**
     * Set by initMuxWorker before the worker starts; cleared by releaseMuxWorker and stop to end
     * the worker loop.
     */
    private boolean running = false;
    /**
     * Guards recorder and dumpStream so a write and releaseRecorder never overlap.
     */
    private final Object recorderLock = new Object();

    abstract class SOURCES {
        static final int SOURCE_PRIMARY = 1;
        static final int SOURCE_SLAVE = 2;
    }

    /**
     * Feeding loop; its byte counters, buffers and drop counts are touched from the tasks it
     * posts, not from run itself.
     */
    class MuxWorker extends Thread {

        private long primaryBytesRead = 0L;
        private long slaveBytesRead = 0L;
        private long bytesWritten = 0L;

        /**
         * Shared by the pumpPrimary and pumpSlave tasks; 4096 bytes is the most one pump task
         * moves.
         */
        byte[] buffer = new byte[1024 * 4];
        private long lastReadStatTime = -1;

        /**
         * dropCounts has a field initializer, so it already exists here; seeding both ids keeps
         * the unboxing in drainStream and logDrops from meeting a null.
         */
        public MuxWorker(String id) {
            super(id);
            dropCounts.put(SOURCES.SOURCE_PRIMARY, 0L);
            dropCounts.put(SOURCES.SOURCE_SLAVE, 0L);
            LogUtil.d(TAG, "MuxWorker new");
        }

        protected void pumpPrimary() {
            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    // Runs only while the primary pipe exists and primary is the active source.
                    if (!(null == primaryInput) && !(activeSource != SOURCES.SOURCE_PRIMARY)) {
                        int len = readChunk(primaryInput, buffer);
                        primaryBytesRead += len;
                        if (len > 0) {
                            writeToRecorder(buffer, len);
                            bytesWritten += len;
                        } else if (len < 0) {
                            // A negative length, from end of stream or a read error, closes the
                            // primary pipe on a later handler turn.
                            releasePrimarySourceAsync();
                        }

                        // Reads and discards up to 4096 bytes of the inactive slave pipe each
                        // turn, so a writer on it does not block once the pipe's buffer fills;
                        // those bytes are counted as drops.
                        drainStream(slaveInput, 1024 * 4, SOURCES.SOURCE_SLAVE);
                    }
                }
            });
        }

        private Map<Integer, Long> dropCounts = new HashMap<>();
        private long lastDropLogTime = -1L;

        /**
         * Logs the drop totals at most once per 10 seconds, with the labeled block's break as the
         * early exit. The first call always logs, since lastDropLogTime starts at -1; e.g. calls
         * at 0, 5000 and 10001 ms log at 0 and 10001.
         */
        void logDrops() {
            LONG_LOOP:
            {
                long now = System.currentTimeMillis();
                if (lastDropLogTime == -1 || now - lastDropLogTime > 10 * 1000) {
                    lastDropLogTime = now;
                } else {
                    break LONG_LOOP;
                }

                String sPrimary = "\nPrimary Drop:    " + SizeFormatter.formatSize(dropCounts.get(SOURCES.SOURCE_PRIMARY));
                String sSlave = "\nSlave   Drop:    " + SizeFormatter.formatSize(dropCounts.get(SOURCES.SOURCE_SLAVE));

                String logText = "\nStream stat:" + "\n========================================"
                        + sPrimary
                        + sSlave
                        + "\n========================================";
                LogUtil.d(TAG, logText);
            }
        }

        private byte scratch[] = new byte[1024];

        /**
         * Discards at most min(available, max) bytes, reading through the 1024-byte scratch array;
         * e.g. 10000 available with max 4096 gives four reads of 1024 and adds 4096 to the
         * source's drop count. Nothing available adds nothing and skips logDrops; a read error is
         * only logged.
         */
        private void drainStream(InputStream in, int max, int sourceId) {
            if (null == in) {
                return;
            }

            try {
                int avail = in.available();
                int toRead = Math.min(avail, max);
                int len;
                int totalToSkip = 0;
                while (toRead > 0) {
                    len = in.read(scratch, 0, Math.min(scratch.length, toRead));
                    if (len < 0) {
                        break;
                    }
                    toRead -= len;
                    totalToSkip += len;
                }

                if (totalToSkip > 0) {
                    long dropped = dropCounts.get(sourceId) + totalToSkip;
                    dropCounts.put(sourceId, dropped);
                    logDrops();
                }
            } catch (IOException ioex) {
                LogUtil.d(TAG, Log.getStackTraceString(ioex));
            }
        }

        /**
         * Decides on the handler thread whether the worker should sleep, and blocks the worker
         * until that task has run, which also paces the loop to the handler. The one-element
         * arrays carry results out of the task, since the anonymous class can only capture final
         * locals.
         */
        protected void checkIdle() {
            final WaitLock waitLock = new WaitLock();
            final boolean[] idle = new boolean[1];
            final boolean[] primarySource = new boolean[1];
            final boolean[] primaryStream = new boolean[1];
            final boolean[] slaveSource = new boolean[1];
            final boolean[] slaveStream = new boolean[1];
            SafeRunnable task = new SafeRunnable() {
                @Override
                public void runSafely() {
                    try {
                        primarySource[0] = activeSource == SOURCES.SOURCE_PRIMARY;
                        primaryStream[0] = primaryInput != null;
                        slaveSource[0] = activeSource == SOURCES.SOURCE_SLAVE;
                        slaveStream[0] = slaveInput != null;

                        // Returns without idling whenever activeSource equals either constant,
                        // whether or not that source's stream exists.
                        if (((primarySource[0] && primaryStream[0]) || (slaveSource[0] && slaveStream[0]))
                                || primarySource[0] || slaveSource[0]) {
                            return;
                        }

                        // With no active source, switches to whichever stream exists, preferring
                        // primary; idle is set only when neither exists.
                        if (primaryStream[0]) {
                            LogUtil.d(TAG, "mux false idle - switch to Primary.");
                            activeSource = SOURCES.SOURCE_PRIMARY;
                            return;
                        } else if (slaveStream[0]) {
                            LogUtil.d(TAG, "mux false idle - switch to Slave.");
                            activeSource = SOURCES.SOURCE_SLAVE;
                            return;
                        }
                        idle[0] = true;
                    } catch (Exception e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                    } finally {
                        // Released in finally so the worker waiting below wakes even when the
                        // checks throw.
                        waitLock.release();
                    }
                }
            };
            getServiceHandler().post(task);

            waitLock.waitFor();
            if (!idle[0]) {
                return;
            }

            LogUtil.d(TAG,
                    "mux idle - "
                            + String.format(" primary source:%s, primary stream: %s, ",
                            primarySource[0] + "", primaryStream[0] + "")
                            + String.format(" slave source:%s, slave stream: %s ", slaveSource[0] + "", slaveStream[0] + "")
            );

            // Sleeps until some thread notifies lock; an interrupt is logged and the loop simply
            // continues.
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                }
            }

            LogUtil.d(TAG, "mux resume - ");
        }

        /**
         * Mirror of pumpPrimary for the slave pipe, which then drains the primary pipe; a negative
         * length releases the slave source.
         */
        protected void pumpSlave() {
            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    if (null == slaveInput || activeSource != SOURCES.SOURCE_SLAVE) {
                        return;
                    }

                    int len = readChunk(slaveInput, buffer);
                    slaveBytesRead += len;
                    if (len > 0) {
                        writeToRecorder(buffer, len);
                        bytesWritten += len;
                    } else if (len < 0) {
                        releaseSlaveSourceAsync();
                    }

                    drainStream(primaryInput, 1024 * 4, SOURCES.SOURCE_PRIMARY);
                }
            });
        }

        /**
         * Logs bytes read per source and bytes written at most once per 5 seconds; the first call
         * logs at once.
         */
        protected void logReadStats() {
            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    long now = System.currentTimeMillis();
                    if (lastReadStatTime == -1 || now - lastReadStatTime > 5 * 1000) {
                        lastReadStatTime = now;
                    } else {
                        return;
                    }

                    String sPrimary = "\nRead From Primary:    " + SizeFormatter.formatSize(primaryBytesRead);
                    String sSlave = "\nRead From Slave:      " + SizeFormatter.formatSize(slaveBytesRead);
                    String sInternet = "\nWrite to internet:    " + SizeFormatter.formatSize(bytesWritten);

                    String logText = "\nStream stat:" + "\n========================================"
                            + sPrimary
                            + sSlave
                            + sInternet
                            + "\n========================================";
                    LogUtil.d(TAG, logText);
                }
            });
        }

        /**
         * Holding recorderLock means releaseRecorder cannot stop the recorder mid-write; a null
         * recorder, after release or a failed init, drops the bytes.
         */
        private void writeToRecorder(byte[] buffer, int len) {
            synchronized (recorderLock) {
                if (null == recorder) {
                    LogUtil.d(TAG, "__writeNetBytesSilently invalid recorder.");
                    return;
                }

                try {
                    recorder.recordSamples(ByteBuffer.wrap(buffer, 0, len));
                    if (debugEnabled && dumpStream != null) {
                        dumpStream.write(buffer, 0, len);
                    }
                } catch (FrameRecorder.Exception fex) {
                    // A recorder failure raises the stream error event and runs cleanup; cleanup
                    // re-enters recorderLock through releaseRecorder, which Java monitors allow,
                    // so later writes find a null recorder.
                    fex.printStackTrace();
                    LogUtil.d(TAG, Log.getStackTraceString(fex));
                    // stream error event
                    notifyGuest(524352, -1L, -1L, StreamMuxer.this);
                    cleanup();
                } catch (IOException ioex) {
                    // Only the debug dump write throws IOException here; it stops further dumping
                    // while the recorder keeps receiving data.
                    if (debugEnabled) {
                        dumpStream = null;
                    }
                }
            }
        }

        /**
         * Returns 0 when nothing is available, so the worker does not block on an empty pipe;
         * otherwise up to buffer.length bytes, with -1 from read at end of stream and -1 on any
         * IOException.
         */
        private int readChunk(InputStream in, byte[] buffer) {
            try {
                int len = 0;
                int avail = in.available();
                if (avail > 0) {
                    len = in.read(buffer);
                }
                return len;
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d(TAG, Log.getStackTraceString(e));
                return -1;
            }
        }

        /**
         * Each loop turn posts two pump tasks, waits in checkIdle, then posts a stats task; the
         * loop ends when running is cleared or anything throws, and cleanup then releases sources
         * and recorder before the ended event.
         */
        @Override
        public void run() {
            LogUtil.d(TAG, "run in");
            try {
                // stream started event
                notifyGuest(524350, -1L, -1L, StreamMuxer.this);
                while (running) {
                    pumpPrimary();
                    pumpSlave();
                    checkIdle();
                    logReadStats();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.d(TAG, Log.getStackTraceString(ex));
            } finally {
                cleanup();
            }
            running = false;
            // stream ended event
            notifyGuest(524351, -1L, -1L, StreamMuxer.this);
            LogUtil.d(TAG, "run out");
        }
    }

    /**
     * Only stores the URL; nothing is opened until start.
     */
    public StreamMuxer(String pushUrl) {
        super(null, "" + StreamMuxer.class);
        LogUtil.d(TAG, "BytedecoNetStreamMux in");
        this.pushUrl = pushUrl;
        LogUtil.d(TAG, "BytedecoNetStreamMux out");
    }

    /**
     * Changes the source under lock and notifies, so a worker sleeping in checkIdle resumes;
     * reached only through activateSlaveAsync, on the handler thread, and activatePrimary below
     * works the same way.
     */
    private void activateSlave() {
        synchronized (lock) {
            LogUtil.d(TAG, "activeSlave in");
            activeSource = SOURCES.SOURCE_SLAVE;
            lock.notify();
            LogUtil.d(TAG, "activeSlave out");
        }
    }

    private void activatePrimary() {
        synchronized (lock) {
            LogUtil.d(TAG, "activePrimary in");
            activeSource = SOURCES.SOURCE_PRIMARY;
            lock.notify();
            LogUtil.d(TAG, "activePrimary out");
        }
    }

    private void releasePrimarySourceAsync() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                releasePrimarySource();
            }
        });
    }

    /**
     * Closes output, input and both pipe ends, then nulls the fields; returns at once when there
     * is no pipe, so repeated releases do nothing.
     */
    private void releasePrimarySource() {
        LogUtil.d(TAG, "putPrimarySource in");
        if (primaryPipe == null) {
            LogUtil.d(TAG, "putPrimarySource return");
            return;
        }

        closeOutputStream(primaryOutput);
        closeInputStream(primaryInput);
        closePipes(primaryPipe);

        primaryOutput = null;
        primaryPipe = null;
        primaryInput = null;
        primaryPipe = null;
        LogUtil.d(TAG, "putPrimarySource out");
    }

    /**
     * Same steps as releasePrimarySource, for the slave pipe.
     */
    private void releaseSlaveSource() {
        LogUtil.d(TAG, "putSlaveSource in");

        if (slavePipe != null) {
            closeOutputStream(slaveOutput);
            closeInputStream(slaveInput);
            closePipes(slavePipe);
            slaveOutput = null;
            slavePipe = null;
            slaveInput = null;
            slavePipe = null;
        }

        LogUtil.d(TAG, "putSlaveSource out");
    }

    /**
     * The 1 passed to FFmpegFrameRecorder is its audio channel count, so samples are mono. start
     * opens the output at pushUrl and throws on failure before any dump file is opened; a dump
     * file that cannot be opened is only logged.
     */
    private void initRecorder() throws FrameRecorder.Exception {
        LogUtil.d(TAG, "__initRecorder");
        Log.i(TAG, "mPushRTMPUri: " + pushUrl);
        recorder = new FFmpegFrameRecorder(pushUrl, 1);
        recorder.setFormat("flv");
        //推流音频比特率
        recorder.setAudioBitrate(384000);
        // AAC codec id
        recorder.setAudioCodec(86018);
        recorder.start();
        if (debugEnabled) {
            try {
                dumpStream = new FileOutputStream(dumpFile);
            } catch (FileNotFoundException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
        }

        Log.i(TAG, "mFFmpegFrameRecorder initialize success");
    }

    /**
     * Stops any existing worker first, so the old one is joined before the new one begins; running
     * is set before start so the new loop does not exit on its first check.
     */
    private void initMuxWorker() {
        LogUtil.d(TAG, "__initMuxWorker in");
        releaseMuxWorker();

        muxWorker = new MuxWorker("NetStream Worker");
        running = true;
        muxWorker.start();
        LogUtil.d(TAG, "__initMuxWorker out");
    }

    /**
     * Clears running and notifies lock so a worker sleeping in checkIdle wakes and sees the flag,
     * then posts the source releases and joins the worker.
     */
    private void releaseMuxWorker() {
        LogUtil.d(TAG, "__releaseMuxWorker in");
        if (muxWorker == null) {
            LogUtil.d(TAG, "__releaseMuxWorker return");
            return;
        }

        running = false;
        synchronized (lock) {
            lock.notify();
        }
        releasePrimarySourceAsync();
        releaseSlaveSourceAsync();

        try {
            LogUtil.d(TAG, "__releaseMuxWorker join");
            muxWorker.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }
        muxWorker = null;
        LogUtil.d(TAG, "__releaseMuxWorker out");
    }

    /**
     * Stops and releases under recorderLock; the recorder is set to null even when stop or release
     * throws, and the debug dump is closed with it.
     */
    private void releaseRecorder() {
        LogUtil.d(TAG, "__releaseRecorder in");
        synchronized (recorderLock) {
            if (recorder != null) {
                try {
                    recorder.stop();
                    recorder.release();
                } catch (FrameRecorder.Exception e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                }
                recorder = null;
                if (debugEnabled && dumpStream != null) {
                    try {
                        dumpStream.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                    dumpStream = null;
                }
            }
        }
        LogUtil.d(TAG, "__releaseRecorder out");
    }

    /**
     * Source releases are posted to the handler and happen later, while the recorder is released
     * at once on the calling thread.
     */
    private void cleanup() {
        LogUtil.d(TAG, "__cleanup in");
        releasePrimarySourceAsync();
        releaseSlaveSourceAsync();
        releaseRecorder();
        LogUtil.d(TAG, "__cleanup out");
    }

    /**
     * Creates the slave pipe on the handler if none exists and waits for that task; repeated calls
     * return the same OutputStream until the source is released, and a creation failure is thrown
     * here.
     */
    public OutputStream getSlaveSource() throws IOException {
        final IOException[] error = {null};
        final WaitLock waitLock = new WaitLock();
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "getSlaveSource in");
                try {
                    if (slavePipe == null) {
                        slavePipe = ParcelFileDescriptor.createPipe();
                        slaveOutput = new FileOutputStream(slavePipe[1].getFileDescriptor());
                        slaveInput = new FileInputStream(slavePipe[0].getFileDescriptor());
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                } catch (IOException e) {
                    error[0] = e;
                } finally {
                    waitLock.release();
                }
                LogUtil.d(TAG, "getSlaveSource out");
            }
        });

        waitLock.waitFor();

        if (error[0] != null) {
            throw error[0];
        }
        return slaveOutput;
    }

    /**
     * Returns before the release runs; the slave stream handed out earlier is closed on the
     * handler afterwards.
     */
    public void releaseSlaveSourceAsync() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                releaseSlaveSource();
            }
        });
    }

    /**
     * Stops the old worker on the calling thread, which must not be the handler's; then, on the
     * handler and waited for, stops the old recorder, builds a new one and starts a new worker. A
     * recorder failure raises the stream error event, runs cleanup and is thrown here, but the
     * worker still starts and its writes then find no recorder.
     */
    public void start() throws IOException {
        final IOException[] error = {null};
        final WaitLock waitLock = new WaitLock();
        // Joining here, off the handler, matters: the worker's checkIdle waits for a handler task,
        // so a join run on the handler could wait on a worker that is itself waiting on the
        // handler. The call inside the task then normally finds muxWorker already null.
        releaseMuxWorker();
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "start in");
                try {
                    releaseMuxWorker();
                    releaseRecorder();
                    try {
                        initRecorder();
                    } catch (FrameRecorder.Exception e) {
                        // stream error event
                        notifyGuest(524352, -1L, -1L, StreamMuxer.this);
                        cleanup();
                        LogUtil.d(TAG, Log.getStackTraceString(e));
                        error[0] = new IOException(e);
                    }

                    initMuxWorker();
                } finally {
                    waitLock.release();
                }
                LogUtil.d(TAG, "start out");
            }
        });

        waitLock.waitFor();
        if (error[0] != null) {
            throw error[0];
        }
    }

    /**
     * Does not join the worker; it leaves its loop at its next check of running, and the cleanup
     * in its finally repeats the releases, which return early on null fields.
     */
    public void stop() {
        LogUtil.d(TAG, "stop in");
        cleanup();
        running = false;
        LogUtil.d(TAG, "stop out");
    }

    /**
     * Primary counterpart of getSlaveSource: creates the pipe on the handler once, notifies lock,
     * and returns the same stream until released.
     */
    public OutputStream getPrimarySource() throws IOException {
        final IOException error[] = {null};
        final WaitLock waitLock = new WaitLock();
        LogUtil.d(TAG, "getPrimarySource in");

        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                try {
                    if (primaryPipe == null) {
                        primaryPipe = ParcelFileDescriptor.createPipe();
                        primaryOutput = new FileOutputStream(primaryPipe[1].getFileDescriptor());
                        primaryInput = new FileInputStream(primaryPipe[0].getFileDescriptor());
                        LogUtil.d(TAG,
                                "getPrimarySource create pipe output = " + primaryOutput
                                        + ", input = " + primaryInput);
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                } catch (IOException e) {
                    error[0] = e;
                } finally {
                    waitLock.release();
                }
            }
        });

        waitLock.waitFor();
        if (error[0] != null) {
            throw error[0];
        }
        LogUtil.d(TAG, "getPrimarySource out");
        return primaryOutput;
    }

    /**
     * Both activate methods post, so activeSource changes on the handler like every other change
     * to it.
     */
    public void activateSlaveAsync() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                activateSlave();
            }
        });
    }

    public void activatePrimaryAsync() {
        getServiceHandler().post(new SafeRunnable() {
            @Override
            public void runSafely() {
                activatePrimary();
            }
        });
    }

    /**
     * Expects the two-element array from createPipe; closes the write end, then the read end, and
     * a failure on either is only printed, so the other end still closes.
     */
    private void closePipes(ParcelFileDescriptor[] pipe) {
        LogUtil.d(TAG, "__closePipes in pfd write ch = " + pipe[1] + " ,pfd read ch = " + pipe[0]);

        try {
            pipe[1].close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            pipe[0].close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtil.d(TAG, "__closePipes out");
    }

    /**
     * Null-safe; a close failure is only logged, and closeOutputStream below works the same way.
     */
    private void closeInputStream(InputStream input) {
        LogUtil.d(TAG, "__closeInputStream in input = " + input);

        if (input == null) {
            LogUtil.d(TAG, "__closeInputStream return");
            return;
        }

        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }

        LogUtil.d(TAG, "__closeInputStream out");
    }

    private void closeOutputStream(OutputStream output) {
        LogUtil.d(TAG, "__closeOutputStream in output = " + output);

        if (output == null) {
            LogUtil.d(TAG, "__closeOutputStream return");
            return;
        }

        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }

        LogUtil.d(TAG, "__closeOutputStream out");
    }
}
