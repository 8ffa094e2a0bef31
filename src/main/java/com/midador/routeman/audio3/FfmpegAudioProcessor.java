/*
 * Runs a bundled ffmpeg executable as a child process to measure an audio file's loudness and to
 * produce a filtered, volume-corrected copy of it. The constructor looks for the binary in the
 * app's files directory. If it is absent, it starts an asynchronous load whose success sets the
 * shared static initialized flag, and until then the public operations throw
 * FfmpegNotReadyException from checkInitialized. enhanceVoice posts work to a per-instance
 * HandlerThread, where reduceNoiseEnhanceVoice runs a band filter, measures the result through
 * getVolCompensation, then applies a gain pass and reports a File or error strings through
 * ResultCallback. executeSync and execute both put the binary path in front of the arguments and
 * collect merged stdout/stderr lines filtered by regex.
 */
package com.midador.routeman.audio3;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 使用ffmpeg处理Audio
 */
public class FfmpegAudioProcessor {
    /**
     * Static, so each constructor call reassigns it and every instance then logs with the tag of
     * the most recently constructed one, including that one's thread name and context.
     */
    public static String TAG = "RouteMan_" + FfmpegAudioProcessor.class.getSimpleName();
    /**
     * Shared by all instances and guarded by initLock; it becomes true when the binary file
     * already exists at construction or when the asynchronous load reports success.
     */
    private static boolean initialized = false;
    private static Object initLock = new Object();
    private final Context context;
    /**
     * Assigned only when the binary is missing at construction; otherwise it stays null, and
     * commands run through ProcessBuilder rather than through this object.
     */
    private FFmpeg ffmpeg;
    private HandlerThread handlerThread;
    private Handler handler;

    public FfmpegAudioProcessor(Context context) {
        this.context = context;
        TAG = "RouteMan_" + FfmpegAudioProcessor.class.getSimpleName() + "|" + Thread.currentThread().getName() + "|" + context;
        synchronized (initLock) {
            // The existence check alone counts as ready, so a binary left by an earlier run skips
            // loading entirely.
            initialized = getFfmpegFile().exists();
            if (!initialized) {
                initFFmpeg();
            }
        }

        // Each instance owns its own thread; enhanceVoice posts all heavy work to this looper so
        // its caller returns immediately.
        handlerThread = new HandlerThread("" + this);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private void initFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        LogUtil.d(TAG, "__initFFmpeg");
        try {
            // loadBinary returns before loading finishes; until onSuccess runs, checkInitialized
            // keeps throwing.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    LogUtil.d(TAG, "onFailure");
                    super.onFailure();
                }

                @Override
                public void onSuccess() {
                    LogUtil.d(TAG, "onSuccess");
                    synchronized (initLock) {
                        initialized = true;
                    }
                    super.onFinish();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }
    }


    private File getFfmpegFile() {
        return new File(context.getFilesDir().getAbsolutePath() + File.separator + "ffmpeg");
    }

    private void checkInitialized() throws FfmpegNotReadyException {
        synchronized (initLock) {
            if (!initialized) {
                throw new FfmpegNotReadyException();
            }
        }
    }

    /**
     * 获取音量补偿值
     * @param filepath
     * @return
     * @throws FfmpegNotReadyException
     */
    public synchronized float getVolCompensation(String filepath) throws FfmpegNotReadyException {
        checkInitialized();
        LogUtil.d(TAG, "getVolCompensation filepath = " + filepath);
        // ffmpeg decodes the whole input through the astats and volumedetect filters and discards
        // the audio; only the statistics it logs matter, and the two regexes below pick them out.
        String cmd[] = {"-i", filepath, "-y", "-af", "astats,volumedetect", "-f", "null", "/dev/null"};
        final WaitLock waitLock = new WaitLock();
        final List<String> myResult = new ArrayList<>();
        // A one-element array so the anonymous callback can write to it; onFailure sets it, and a
        // set value makes the method return 0, meaning no compensation.
        final boolean[] success = {false};
        String[] resultRegex = {".*RMS peak dB:.*", ".*max_volume:.*"};
        // execute runs the process synchronously on this thread and calls the callback before
        // returning, so release has already been called by the time waitFor is reached.
        execute(context, cmd, resultRegex, new ResultCallback() {
            @Override
            public void onSuccess(List<String> output, File outputFile) {
                LogUtil.d(TAG, "getVolCompensation onSuccess");
                myResult.addAll(output);
                waitLock.release();
            }

            @Override
            public void onFailure(List<String> error) {
                LogUtil.d(TAG, "getVolCompensation onFailure");
                success[0] = true;
                waitLock.release();
            }
        });

        LogUtil.d(TAG, "getVolCompensation waiting...");
        waitLock.waitFor();
        LogUtil.d(TAG, "getVolCompensation go");


        return success[0] ? 0 : processDetectVolumeResult(myResult);
    }

    /**
     * 减小噪音增强人声
     * @param filepath
     * @param myCallback
     */
    private void reduceNoiseEnhanceVoice(String filepath, ResultCallback myCallback) {
        try {
            checkInitialized();
        } catch (FfmpegNotReadyException e) {
            e.printStackTrace();
            myCallback.onFailure(Arrays.asList(e + ""));
            return;
        }
        File tempFile;
        try {
            // The suffix carries the current time and the .wav extension, and ffmpeg uses that
            // extension to pick the output format.
            tempFile = FileUtils.createTempFile("__enhanceVoice_reduce_noise", System.currentTimeMillis() + ".wav");
        } catch (IOException e) {
            myCallback.onFailure(Arrays.asList(e + ""));
            return;
        }
        LogUtil.d(TAG, "reduceNoiseEnhanceVoice filepath = " + filepath);
        // highpass at 20 Hz followed by lowpass at 2000 Hz removes content below 20 Hz and above
        // 2000 Hz.
        String cmd[] = {"-i", filepath, "-y", "-af", "highpass=f=20,lowpass=f=2000"
                , tempFile.getAbsolutePath()};
        // The ".*" pattern keeps every output line; only the exit code at index 0 is used here.
        List<Object> tempResult = executeSync(context, cmd, ".*");
        int resultCode = (int) tempResult.get(0);
        if (resultCode != 0) {// 失败
            // Reports the exit code as text, e.g. "246" when the process could not be started or
            // read.
            myCallback.onFailure(Arrays.asList(tempResult.get(0) + ""));
            return;
        }
        // 成功，计算补偿值
        float volCompensation;
        try {
            // Runs on the handler thread and blocks it until the measuring process exits.
            volCompensation = getVolCompensation(tempFile.getAbsolutePath());

        } catch (FfmpegNotReadyException e) {
            myCallback.onFailure(Arrays.asList(e + ""));
            return;
        }
        // Zero also comes back when the measurement failed or its output could not be parsed, so
        // in those cases the filtered file is returned unadjusted.
        if (volCompensation == 0) {// 不用补偿，直接返回临时文件
            myCallback.onSuccess(null, tempFile);
            return;
        }
        // 补偿音量
        File resultFile;
        try {
            resultFile = FileUtils.createTempFile("__enhanceVoice_volume_change", System.currentTimeMillis() + ".wav");
        } catch (IOException e) {
            myCallback.onFailure(Arrays.asList(e + ""));
            // Temp files are kept while debug logging is on, so the intermediate audio can be
            // inspected.
            if (!LogUtil.isDebugOn()) {
                tempFile.delete();
            }
            return;
        }
        // The gain is given in decibels: a compensation of 6.2 gives "volume=6.2dB" and raises the
        // level by 6.2 dB, while a negative value lowers it.
        String volumeCMD[] = {"-i", tempFile.getAbsolutePath(), "-y", "-af", "volume=" + volCompensation + "dB", resultFile.getAbsolutePath()};
        List<Object> subResult = executeSync(context, volumeCMD, ".*");
        resultCode = (int) subResult.get(0);
        if (resultCode != 0) {// 失败
            myCallback.onFailure(Arrays.asList(subResult.get(0) + ""));
            if (!LogUtil.isDebugOn()) {
                tempFile.delete();
            }
            if (!LogUtil.isDebugOn()) {
                resultFile.delete();
            }
            return;
        }
        if (!LogUtil.isDebugOn()) {
            tempFile.delete();
        }
        // output is null on success; the caller gets only the result file, and deleting it is left
        // to the caller.
        myCallback.onSuccess(null, resultFile);
    }

    /**
     * 处理detect volumn的输出
     * @param myResult
     * @return
     */
    private float processDetectVolumeResult(List<String> myResult) {
        LogUtil.d(TAG, "__processDetectVolumeResult myResult = " + myResult.size());
        // Exactly three matched lines are required: index 1 is read as the RMS peak line and index
        // 2 as the max_volume line, and any other count gives 0.
        if (myResult.size() != 3) {
            return 0;
        }
        String rmsPeakString = myResult.get(1);
        LogUtil.d(TAG, rmsPeakString);
        float rmsPeakVal, maxVolVal;
        try {
            // Takes the text after the label and strips spaces, e.g. "RMS peak dB: -3.5" gives
            // -3.5.
            rmsPeakVal = Float.parseFloat(rmsPeakString.split("RMS peak dB:")[1].replaceAll(" ", ""));
            // Cuts the text between "max_volume:" and "dB", e.g. "max_volume: -6.2 dB" gives -6.2.
            maxVolVal = Float.parseFloat(myResult.get(2).split("max_volume:")[1].split("dB")[0].replaceAll(" ", ""));
            LogUtil.d(TAG, "__processDetectVolumeResult rmsPeakVal = " + rmsPeakVal + ", maxVolVal = " + maxVolVal);
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            return 0;
        }


        // Example: an RMS peak of 1.5 returns -1.5; an RMS peak of -3.5 with max_volume -6.2
        // returns 6.2, lifting the peak to 0 dB; a max_volume of exactly 0 returns 0.
        if (rmsPeakVal > 0) {// 正值为失真取反
            return -rmsPeakVal;
        } else if (maxVolVal != 0) {// 未失真取反
            return -maxVolVal;
        } else {// 不用补偿
            return 0;
        }
    }

    /**
     * 增强人声
     * @param filepath ：音乐文件路径
     * @param myCallback ：完成回调
     */
    public synchronized void enhanceVoice(String filepath, final ResultCallback myCallback) throws IOException, FfmpegNotReadyException {
        checkInitialized();
        // Only the readiness check runs on the caller's thread; later failures reach myCallback on
        // the handler thread.
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                reduceNoiseEnhanceVoice(filepath, myCallback);
            }
        });
    }

    /**
     * 同步执行cmd
     * @param context
     * @param cmd
     * @param matchResultRegex
     * @return 返回值包括：
     * 返回码：int类型：
     *          0：成功
     *          非0：失败
     * 处理结果输出列表，类型：List<String>，操作系统输出结果（含标准输出和错误输出，按行切分），成功时返回
     * 异常：错误码为250时，异常类型是：InterruptedException，为等待子进程异常，错误码为246时，异常类型是：IOException，为读取子进程或者开启子进程异常
     */
    private List<Object> executeSync(Context context, String[] cmd, String matchResultRegex) {
        LogUtil.d(TAG, "executeSync cmd = " + joinCommand(cmd) + ", matchResultRegex = " + matchResultRegex);
        // Arrays.asList gives a fixed-size two-element list whose slots are overwritten with set:
        // index 0 holds the exit code, and index 1 holds the matched lines or the caught
        // exception.
        List<Object> myResult = Arrays.asList("exitCode", "return values");
        File workingDirectory = getFfmpegFile();
        List<String> command = new ArrayList<>();
        command.addAll(Arrays.asList(cmd));
        // The binary path becomes argv[0], so cmd holds only ffmpeg's arguments.
        command.add(0, workingDirectory.getAbsolutePath());

        try {
            // stderr is merged into stdout, which is read to its end before the exit is awaited, so
            // a long log cannot fill the pipe and stall the process.
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            long startT = System.currentTimeMillis();
            List<String> input = readStream(p.getInputStream());
            logOutput(input, "executeSync input output");
            LogUtil.d(TAG, "executeSync p.waitFor");
            p.waitFor();
            LogUtil.d(TAG, "executeSync p.waitFor takes " + (System.currentTimeMillis() - startT));
            String[] resultRegex = {matchResultRegex};

            // Both streams' lines are in input, in the order the process wrote them; ffmpeg writes
            // its statistics to stderr.
            List<String> __match = filterLines(input, resultRegex);
            logOutput(__match, "executeSync __match");

            int exitCode = p.exitValue();
            myResult.set(0, exitCode);
            myResult.set(1, __match);
        } catch (IOException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
            // 246 and 250 are this method's own codes for start/read failures and wait failures;
            // callers only test for non-zero.
            myResult.set(0, 246);
            myResult.set(1, e);
        } catch (InterruptedException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
            myResult.set(0, 250);
            myResult.set(1, e);
        }
        return myResult;
    }

    /**
     * Handles the process the same way as executeSync, but delivers the outcome to the callback on
     * the calling thread: the matched lines on exit code 0, otherwise the matched lines joined
     * into one string.
     */
    private void execute(Context context, String[] cmd, String[] matchResultRegexes, ResultCallback myCallback) {
        LogUtil.d(TAG, "execute cmd = " + joinCommand(cmd) + ", matchResultRegexes = " + matchResultRegexes.length);
        File workingDirectory = getFfmpegFile();
        List<String> command = new ArrayList<>();
        command.addAll(Arrays.asList(cmd));
        command.add(0, workingDirectory.getAbsolutePath());

        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            List<String> input = readStream(p.getInputStream());
            logOutput(input, "execute input output");
            LogUtil.d(TAG, "execute p.waitFor");
            p.waitFor();
            LogUtil.d(TAG, "execute p.waitFor continue");
            List<String> __match = filterLines(input, matchResultRegexes);
            logOutput(__match, "execute __match");

            int exitCode = p.exitValue();
            if (exitCode == 0) {
                myCallback.onSuccess(__match, null);
            } else {
                myCallback.onFailure(Arrays.asList(__match + ""));
            }

        } catch (IOException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
            myCallback.onFailure(Arrays.asList(e + ""));
        } catch (InterruptedException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
            myCallback.onFailure(Arrays.asList(e + ""));
        }
    }

    public static void logOutput(List<String> output, String headMsg) {
        // Returns early when debug logging is off, so the per-line loop is skipped in that case.
        if (!LogUtil.isDebugOn()) {
            return;
        }
        LogUtil.d(TAG, "==================== " + headMsg);
        for (String line :
                output) {
            LogUtil.d(TAG, line);
        }
        LogUtil.d(TAG, "^^^^^^^^^^^^^^^^^^^^");
    }

    private List<String> filterLines(List<String> input, String[] resultRegex) {
        List<String> result = new ArrayList<>();
        for (String line :
                input) {
            for (String regex :
                    resultRegex) {
                // Each line is tested against every pattern and added once per match, so a line
                // matching two patterns appears twice; the order follows the output.
                if (line.matches(regex)) {
                    result.add(line);
                }
            }
        }
        return result;
    }

    private List<String> readStream(InputStream errorStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        StringBuilder sb = new StringBuilder();
        // Reads until end of stream, which comes when the process closes its output, normally at
        // exit.
        while ((len = errorStream.read(buffer, 0, buffer.length)) > 0) {
            sb.append(new String(buffer, 0, len));
        }
        String result = sb.toString();
        // Splitting on \n leaves any \r at line ends; String.split drops trailing empty strings,
        // and empty output yields a single empty line.
        return Arrays.asList(result.split("\n"));
    }

    private static String joinCommand(String[] cmd) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cmd.length; i++) {
            sb.append(cmd[i] + " ");
        }
        return sb.toString();
    }

    /**
     * onSuccess receives the matched lines from execute, or null plus the result file from the
     * voice-enhancement path.
     */
    public interface ResultCallback {
        void onSuccess(List<String> output, File outputFile);

        void onFailure(List<String> error);
    }

    /**
     * Thrown while the binary has been neither found nor loaded.
     */
    public static class FfmpegNotReadyException extends Exception {
    }
}
