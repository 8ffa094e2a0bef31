/*
 * Static logging facade that prints to Logcat and appends timestamped lines to a per-day file in
 * the Logs folder of the cache directory. The static initializer sets each LEVEL flag in
 * mDebugLevelMap by checking whether that level's marker file exists in external storage, and
 * reloadDebugMap re-reads the markers. initLogConfig must run before anything reaches the file: it
 * sets isConditionReady when the FileManager reports success, starts pruning old files and opens
 * mOutput unless POWERSAVE is on. The class also provides a per-tag stopwatch (pstart/pend) and a
 * hex dump writer that uses mDumpOutput.
 */
package com.quaneren.utils.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.midador.routeman.storage.CacheManager;
import com.quaneren.utils.Utils;
import com.quaneren.utils.encoder.AesEcryptionCom;
import com.quaneren.utils.io.FileManager;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class LogUtil {

    /**
     * 是否将日志记录到文件的开关
     */
    public static boolean SWITCH_IS_RECORDER = true;
    /**
     * Device details captured by initLogConfig through Utils.
     */
    private static String MoblieModle = "";
    private static String Manufacturer = "";
    private static String UniqueID = "";
    private static String MAC = "";
    private static String IMEI = "";
    private static String AndroidID = "";
    private static String OsVersion = "";
    private static String SdkLevel = "";
    private static Context mContext = null;

    /**
     * 该常量定义日志文件最大个数
     */
    private static final int LOG_FILE_MAX_NUMBER = 4;

    /**
     * Type labels passed to recordLog; normal entries use TYPE_NORMAL and exception reports use
     * TYPE_ERROR_C.
     */
    public final static String TYPE_NORMAL = "NOR";
    public final static String TYPE_ERROR_C = "ERR_C";
    public final static String TYPE_ERROR_L = "ERR_L";
    public final static String TYPE_OPRATION = "OPE";
    /**
     * The daily file is named FILE_PREFIX + yyyyMMdd + FILE_SUFFIX. Pruning only matches names
     * ending in ".log", so changing the suffix would take these files out of pruning.
     */
    public static String FILE_SUFFIX = ".log";
    public static String FILE_PREFIX = "";

    /**
     * Becomes true only when initLogConfig receives a Config whose fileManager reports success. It
     * gates file writes, deleLog and getLogContent.
     */
    private static boolean isConditionReady;

    private static Config mConfig;

    /**
     * Reads the flag for a level under the class lock. The static initializer stores a Boolean for
     * every LEVEL, so the cast never unboxes null.
     */
    private static boolean __isDebugLevelOn(LEVEL l) {
        synchronized (LogUtil.class) {
            return (Boolean) mDebugLevelMap.get(l.ordinal());
        }
    }

    /**
     * Sets each level on if its marker file exists. Levels are read once at class load, so call
     * this again after creating or deleting a marker.
     */
    public static void reloadDebugMap() {
        synchronized (LogUtil.class) {
            for (Integer level : mDebugLevelBackdoor.keySet()) {
                File test = (File) mDebugLevelBackdoor.get(level);
                mDebugLevelMap.put(level, test.exists());
            }
        }
    }

    private static File __getLogBase() {
        return new File(CacheManager.getInstance().getCacheDir(), "Logs");
    }

    /**
     * Opens today's file for appending. If the file cannot be created or opened, mOutput stays
     * null and recordLog writes nothing. The date is fixed when the file opens, so a long-running
     * process keeps writing to the same file after midnight.
     */
    private static void __initOutputFile() {
        SimpleDateFormat dateFormatOne = new SimpleDateFormat("yyyyMMdd");
        String dateString = dateFormatOne.format(Calendar.getInstance().getTime());
        File subDir = __getLogBase();
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        String fn = FILE_PREFIX + dateString + FILE_SUFFIX;
        File outputFile = new File(subDir, fn);
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        try {
            mOutput = new BufferedOutputStream(new FileOutputStream(outputFile, true));
        } catch (FileNotFoundException e) {
        }
    }

    private static enum LEVEL {INFO, WARN, DEBUG, VERBOSE, DUMP, POWERSAVE}

    private static BufferedOutputStream mOutput;
    /**
     * Marker files in external storage whose presence switches the matching level on; the static
     * initializer maps each one to its LEVEL ordinal.
     */
    public static File INFO_BACKDOOR = new File(Environment.getExternalStorageDirectory(),
            "8b0c328852138fd2600e9aee9f9f415d.tmp");
    public static File WARN_BACKDOOR = new File(Environment.getExternalStorageDirectory(),
            "823cff6626cce6e5156cff2bb436f90c.tmp");
    public static File DEBUG_BACKDOOR = new File(Environment.getExternalStorageDirectory(),
            "2c35ac6a0419a87d5c530075c49a5313.tmp");
    public static File VERBOSE_BACKDOOR = new File(Environment.getExternalStorageDirectory(),
            "8b3d00396a185874e0b1aadfb30d10ae.tmp");
    public static File DUMP_BACKDOOR = new File(Environment.getExternalStorageDirectory(),
            "f5db524970189e26b4a382505eb71f58.tmp");
    public static File POWERSAVE_BACKDOOR = new File(Environment.getExternalStorageDirectory(),
            "deebd1e6339dd8d2f2b7403068f97e92.tmp");
    /**
     * Counter shared by all tags; pstart prints it and then increments it.
     */
    public static long mSequence = 1;

    public static class Config {
        public FileManager fileManager = null;
        public List<String> logHeaderPartInfo = null;
    }

    /**
     * Both maps are keyed by LEVEL ordinal: mDebugLevelMap holds Boolean flags and
     * mDebugLevelBackdoor holds each level's marker File.
     */
    private static Map<Integer, Object> mDebugLevelMap = new HashMap<Integer, Object>();
    private static Map<Integer, Object> mDebugLevelBackdoor = new HashMap<Integer, Object>();

    static {
        mDebugLevelMap.put(LEVEL.INFO.ordinal(), false);
        mDebugLevelMap.put(LEVEL.WARN.ordinal(), false);
        mDebugLevelMap.put(LEVEL.DEBUG.ordinal(), false);
        mDebugLevelMap.put(LEVEL.VERBOSE.ordinal(), false);
        mDebugLevelMap.put(LEVEL.DUMP.ordinal(), false);
        mDebugLevelMap.put(LEVEL.POWERSAVE.ordinal(), false);
        mDebugLevelBackdoor.put(LEVEL.INFO.ordinal(), INFO_BACKDOOR);
        mDebugLevelBackdoor.put(LEVEL.WARN.ordinal(), WARN_BACKDOOR);
        mDebugLevelBackdoor.put(LEVEL.DEBUG.ordinal(), DEBUG_BACKDOOR);
        mDebugLevelBackdoor.put(LEVEL.VERBOSE.ordinal(), VERBOSE_BACKDOOR);
        mDebugLevelBackdoor.put(LEVEL.DUMP.ordinal(), DUMP_BACKDOOR);
        mDebugLevelBackdoor.put(LEVEL.POWERSAVE.ordinal(), POWERSAVE_BACKDOOR);
        // Every flag starts false and is then set from the markers, so with no marker files
        // present every level, including DEBUG, is off.
        reloadDebugMap();

        // Assigned here although declared further down; the declaration has no initializer of its
        // own, so this map is not overwritten later in class initialization.
        mTag2Stack = new HashMap<String, Stack[]>();
    }

    static SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Logs only when cond is true and DEBUG is on, sending the same text to Logcat and to the
     * file.
     */
    public static void b(String tag, boolean cond, String msg) {
        if (!cond) return;
        if (__isDebugLevelOn(LEVEL.DEBUG)) {
            Log.d(tag, msg);
            recordLog(tag + ">> DEB <<" + msg);
        }
    }


    /**
     * Closes both streams. After this call, recordLog writes nothing until initLogConfig opens a
     * new file.
     */
    public static synchronized void cleanup(Context appContext) {
        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOutput = null;
        }

        if (mDumpOutput != null) {
            try {
                mDumpOutput.close();
                mDumpOutput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The file line is recorded only when DEBUG is on, because recordLog sits inside the level
     * check.
     */
    public static void d(String tag, String string) {
        if (__isDebugLevelOn(LEVEL.DEBUG)) {
            Log.d(tag, string);
            recordLog(tag + ">> DEB <<" + string);
        }
    }

    /**
     * <br>功能描述:删除指定名称的日志文件
     *
     * @return boolean true：删除成功.  false:未能删除或日志条件未就绪
     */
    public static synchronized boolean deleLog(String name) {
        // name is appended directly to getAbPath(), so that path must end with a separator for the
        // result to name a file inside it. When not ready, the method returns false.
        if (isConditionReady) {
            File file = new File(mConfig.fileManager.getAbPath() + name);
            return file.delete();
        }
        return isConditionReady;
    }

    /**
     * Does nothing unless mDumpOutput is open. Otherwise it writes a line with time|info, then the
     * bytes as hex, and also sends the block through d. Any exception is reported through e
     * instead of being thrown.
     */
    public static void dump(String tag, String info, byte[] data) {
        try {
            if (mDumpOutput == null) return;

            StringBuffer buffer = new StringBuffer();
            String time = mDataFormat.format(Calendar.getInstance().getTime());
            buffer.append("\n");
            buffer.append(time + "|" + info);
            buffer.append("\n");
            buffer.append(AesEcryptionCom.toHex(data));
            buffer.append("\n");
            mDumpOutput.write(buffer.toString().getBytes());
            d(tag, buffer.toString());
        } catch (Exception e) {
            e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Unlike d, the file line is recorded even when DEBUG is off; only the Logcat output depends
     * on the level.
     */
    public static void e(String tag, String string) {
        if (__isDebugLevelOn(LEVEL.DEBUG)) {
            Log.e(tag, string);
        }
        recordLog(tag + ">> Err <<" + string);
    }

    static final int TRACE_NAME = 0;
    static final int TRACE_TIME = 1;
    static Map<String, Stack[]> mTag2Stack;

    /**
     * Each tag gets two parallel stacks, names at TRACE_NAME and start times at TRACE_TIME, which
     * are always pushed and popped together.
     */
    public static Stack[] ensureStackCreated(String tag) {
        Stack[] stack = mTag2Stack.get(tag);
        if (stack == null) {
            stack = new Stack[]{new Stack(), new Stack()};
            mTag2Stack.put(tag, stack);
        }
        return stack;
    }

    public static Config getConfig() {
        return mConfig;
    }

    /**
     * <br>功能描述:读取指定日志文件的内容
     *
     * @return String 日志内容.
     */
    public static String getLogContent(String name) {
        String retw;
        // Reads the file line by line, ending each line with a newline. On an error, the exception
        // message is appended to whatever was read so far and returned. When not ready, a fixed
        // error text is returned.
        if (isConditionReady) {
            StringBuffer buffer = new StringBuffer();
            File file = new File(mConfig.fileManager.getAbPath() + name);

            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    buffer.append(line + "\n");
                }
            } catch (FileNotFoundException ex) {
                buffer.append(ex.getMessage());
                ex.printStackTrace();
            } catch (IOException ex) {
                buffer.append(ex.getMessage());
                ex.printStackTrace();
            }
            retw = buffer.toString();

        } else {
            retw = "Get the log's content error !";
        }

        return retw;
    }

    /**
     * 获取日志文件列表，目前总是返回空数组
     *
     * @return String[] 长度为0的文件名数组.
     */
    public static String[] getLogListNames() {
        String[] logArray = new String[0];

        return logArray;
    }

    /**
     * Prunes on a separate thread so initLogConfig does not wait on disk I/O. yyyyMMdd names sort
     * by date when the prefix is constant, so the oldest files come first and are deleted.
     */
    protected static void handleExitLogFiles() {
        try {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    File logBase = __getLogBase();
                    String[] lists = logBase.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(".log");
                        }
                    });
                    // list returns null when the Logs folder is missing or unreadable, and then
                    // nothing is pruned.
                    if (lists == null) {
                        return;
                    }

                    Arrays.sort(lists);

                    if (lists.length > LOG_FILE_MAX_NUMBER) {
                        for (int i = 0; i < lists.length - LOG_FILE_MAX_NUMBER; i++) {
                            File toDel = new File(logBase, lists[i]);
                            toDel.delete();
                        }
                    }
                }
            });
            th.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static FileOutputStream mDumpOutput = null;

    /**
     * Must be called before file logging can work; Logcat output depends only on the level flags,
     * which are read at class load.
     */
    public static synchronized void initLogConfig(Context context, Config config) {

        mContext = context;
        UniqueID = Utils.getUniqueID();
        MAC = Utils.getMac(mContext);
        IMEI = Utils.getIMEI(mContext);
        AndroidID = Utils.getAndroidID(mContext);
        OsVersion = Utils.getSystemVersion();//获取手机操作系统版本号
        SdkLevel = String.valueOf(Utils.getMobileSDKLevel());//获取手机操作系统sdk版本号
        MoblieModle = Utils.getMoblieModle();//获取手机型号
        Manufacturer = Utils.getMobileManufacturer();//获取手机厂商
        mConfig = config;

        if (mConfig != null) {
            if (mConfig.fileManager != null && mConfig.fileManager.isSucceed()) {
                isConditionReady = true;
                // 启动线程删除多余的旧日志文件
                handleExitLogFiles();
            }
        }
        // When POWERSAVE is on, no file is opened and every recordLog returns immediately.
        if (!__isDebugLevelOn(LEVEL.POWERSAVE))
            __initOutputFile();
    }

    public static boolean isDebugOn() {
        return __isDebugLevelOn(LEVEL.DEBUG);
    }

    public static boolean isDumpingEnabled() {
        return mDumpOutput != null;
    }

    public static boolean isVerbose() {
        return __isDebugLevelOn(LEVEL.VERBOSE);
    }

    public static void pend(String tag) {
        if (!__isDebugLevelOn(LEVEL.DEBUG)) {
            return;
        }

        // Pops the most recent pstart for this tag and logs the elapsed time; for example, a start
        // of 1000 and a now of 1250 prints "took 250 ms". Without an open pstart, it does nothing.
        Stack s[] = ensureStackCreated(tag);
        if (s[TRACE_NAME].size() > 0) {
            long now = System.currentTimeMillis();
            String name = (String) s[TRACE_NAME].pop();
            long start = (Long) s[TRACE_TIME].pop();
            Log.d(tag, "[" + name + "] (" + mSequence + ") took " + (now - start) + " ms");
        }

    }

    public static void pstart(String tag, String name, boolean clear) {
        if (!__isDebugLevelOn(LEVEL.DEBUG)) {
            return;
        }

        long start = System.currentTimeMillis();

        Stack s[] = ensureStackCreated(tag);
        // clear discards this tag's unfinished timings, so the next pend reports this entry.
        if (clear) {
            s[TRACE_NAME].clear();
            s[TRACE_TIME].clear();
        }

        s[TRACE_NAME].push(name);
        s[TRACE_TIME].push(start);
        Log.d(tag, "[" + name + "] (" + mSequence++ + ") Start at " + start + " ms");
    }

    /**
     * Sends verbose output to Logcat at debug priority and to the file, but only when VERBOSE is
     * on.
     */
    public static void v(String tag, String string) {
        if (!__isDebugLevelOn(LEVEL.VERBOSE)) {
            return;
        }
        Log.d(tag, string);
        recordLog(TYPE_NORMAL, tag + ">> VER <<" + string);
    }

    public static void w(String tag, String string) {
        if (__isDebugLevelOn(LEVEL.WARN)) {
            Log.w(tag, string);
            recordLog(TYPE_NORMAL, tag + ">> War <<" + string);
        }
    }

    private static void recordLog(String tag) {
        recordLog(TYPE_NORMAL, tag);
    }

    /**
     * 记录异常信息，以 TYPE_ERROR_C 类型写入日志文件
     *
     * @param msg
     * @param throwable
     */
    private static void recordLog(String msg, Exception throwable) {
        // Builds Description, Class, GetMessag and StackElements sections; with a null throwable,
        // each of the last three reads "null".
        if (__isDebugLevelOn(LEVEL.POWERSAVE)) return;
        StringBuffer stringBuffer = new StringBuffer("\nDescription:\n" + msg);
        if (throwable != null) {
            stringBuffer.append("\nClass:\n" + throwable.getClass());
            stringBuffer.append("\nGetMessag:\n" + throwable.getMessage());
            stringBuffer.append("\nStackElements:\n" + Utils.getErrorPositionInfo((Exception) throwable));
        } else {
            stringBuffer.append("\nClass:\n" + (String) null);
            stringBuffer.append("\nGetMessag:\n" + (String) null);
            stringBuffer.append("\nStackElements:\n" + (String) null);
        }
        recordLog(TYPE_ERROR_C, stringBuffer.toString());
    }

    /**
     * <br>功能描述:记录日志信息，以追加形式写入当前日志文件
     */
    private static void recordLog(String type, String msg) {
        // POWERSAVE is checked first, so no timestamp or thread text is built while it is on.
        if (__isDebugLevelOn(LEVEL.POWERSAVE)) return;
        if (SWITCH_IS_RECORDER && isConditionReady) {

            // 记录线程当前的所有信息
            String tag_msg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime()) +
                    String.format("(-%5s:-%5s:-%5s:-%5s) ",
                            "" + Thread.currentThread().getName(),
                            "" + Thread.currentThread().getId(),
                            "" + Thread.currentThread().getPriority(),
                            "" + Thread.currentThread().getThreadGroup().getName()) +
                    msg +
                    "\n";
            // Each thread field is right-aligned to width 5 after a dash; for example, id 12
            // becomes "-   12". Only the write is locked, and mOutput may be null if no file was
            // opened. Because the stream is buffered, lines reach disk only when the buffer fills
            // or cleanup closes it.
            try {
                synchronized (LogUtil.class) {
                    if (mOutput != null)
                        mOutput.write(tag_msg.getBytes());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }

}
