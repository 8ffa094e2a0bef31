/*
 * Queues file uploads and downloads against an OSS bucket and runs them on per-traceId pools of
 * ActionThread workers, with all queue and pool state handled on one HandlerThread. Public calls
 * post a SafeRunnable to workerHandler. The query methods block on a WaitLock until that runnable
 * has read the lists, while uploadAsync, downloadAsync and downloadImageAsync return at once.
 * Tasks wait in uploadActions or downloadActions until updateToken has built the shared static OSS
 * client; scheduleActions then hands each idle task to a free worker, and onActionExited removes a
 * finished task and schedules again. init must run first, since it creates the worker thread, the
 * handler and the cache directory.
 */
package com.midador.routeman.services.oss;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.midador.lib.communication.beans.token.TokenInfoBean;
import com.midador.lib.communication.constants.Server;
import com.midador.routeman.error.ServiceException2;
import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.ServiceException;
import com.midador.routeman.services.thread.paths.OssPaths;
import com.midador.routeman.storage.CacheManager;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * OSS 文件传输管理器
 * 
 * 功能：
 * - 文件上传/下载
 * - 多线程并发处理
 * - STS Token 管理
 * - 图片处理参数
 * - 本地缓存管理
 * 
 */
public class TransferManager {

    /** 日志标签 */
    private String tag = "RouteMan_" + TransferManager.class.getSimpleName();
    
    /** OSS 客户端实例 */
    private static OSS ossClient;
    
    /** 上下文 */
    private Context context = null;
    
    /** STS Token 信息 */
    private TokenInfoBean tokenInfo = null;
    
    /** 同步锁对象 */
    private Object lock = new Object();
    
    /** 工作线程 */
    private HandlerThread workerThread = null;
    
    /** 工作线程 Handler */
    private Handler workerHandler = null;
    
    /** 本地缓存目录 */
    private File storageDir;
    
    /** 单例实例 */
    private static TransferManager instance;

    /** 下载任务列表 */
    List<OssTransferTask> downloadActions = new ArrayList<>();
    
    /** 上传任务列表 */
    List<OssTransferTask> uploadActions = new ArrayList<>();
    
    /** 上传工作线程映射 */
    Map<String, List<ActionThread>> uploadWorkers = new HashMap<>();
    
    /** 下载工作线程映射 */
    Map<String, List<ActionThread>> downloadWorkers = new HashMap<>();

    /**
     * 根据本地图片文件生成图片尺寸后缀
     *
     * 功能：
     * - 获取图片原始尺寸
     * - 生成宽高参数
     *
     */
    private Object imageSizeSuffix(String path) {

        // Decoding the whole file only to read its dimensions; the pixels are freed right away by
        // recycle, since nothing else here uses the bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        bitmap.recycle();

        // Only positive dimensions produce a suffix: a 1080x720 image gives "?w=1080&h=720",
        // otherwise the suffix is empty and the remote path ends with the generated name.
        if (w > 0 && h > 0) {
            return String.format("?w=%d&h=%d", w, h);
        }

        return "";
    }

    /**
     * 获取 OssTransferTask 的总大小(需要从上传队列中找)
     *
     */
    public long getUploadTotalSize(String remotePath) throws ServiceException2
    {
        // This lookup reads uploadActions on the caller's thread and throws ServiceException2 when
        // no queued or running upload has this remote path.
        OssTransferTask action = findActionByRemotePath("Upload", remotePath , uploadActions);

        if (action == null)
        {
            throw new ServiceException2(remotePath + " not found");
        }

        // Total size as reported by the task; compare with getUploadCurrentSize for a progress
        // fraction.
        return action.getTotalBytes();
    }

    /**
     * 获取 OssTransferTask 的已完成大小(需要从上传队列中找)
     *
     */
    public long getUploadCurrentSize(String remotePath) throws ServiceException2
    {
        OssTransferTask action = findActionByRemotePath("Upload", remotePath, uploadActions);

        if (action == null)
        {
            throw new ServiceException2(remotePath + " not found");
        }

        // Uploads report progress through getWriteBytes, while downloads use getReadBytes in
        // getDownloadCurrentSize.
        return action.getWriteBytes();
    }

    /**
     * 判断给定远程路径是否在下载
     */
    public boolean isDownloadInProgress(String remotePath)
    {
        // A one-element array lets the posted runnable hand its answer back, because a local
        // captured by the anonymous class must be final.
        final boolean[] result = {false};

        // The WaitLock pairs with the release inside the runnable, so this method returns only
        // after the worker thread has looked at the queue.
        final WaitLock waitLock = WaitLock.create();

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                // A match means the path is queued or running; tasks are taken out of
                // downloadActions in onActionExited, so a finished download no longer counts.
                OssTransferTask action = findActionByRemotePath("download", remotePath, downloadActions);

                result[0] = action != null;

                waitLock.release();
            }
        });

        // Blocks the caller until the posted runnable has released the lock.
        waitLock.waitFor();

        return result[0] ;
    }

    /**
     * 文件是否已经下载
     */
    public boolean isFileDownloaded(String remotePath)
    {
        final boolean[] result = {false};

        final WaitLock waitLock = WaitLock.create();

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                try {

                    File f = FileUtils.getHashedFile(getStorageDir().getAbsolutePath(), remotePath);
                    File tmp = OssDownloadTask.getTempFile(f);

                    // A download counts as done only when the final file exists and its temp file
                    // from OssDownloadTask.getTempFile does not; a leftover temp file makes the
                    // result false.
                    result[0] = f.exists() && !tmp.exists();

                    LogUtil.d(tag, "isFileDownloaded - remotePath:" + remotePath + ", result:" + result[0] + " (real file:" + f.exists() + ", temp file:" + tmp.exists() + ")");
                }
                catch (Exception e) {

                    // Any exception from hashing or file checks is logged and leaves the result at
                    // false.
                    LogUtil.e(tag, Log.getStackTraceString(e));
                }
                finally {

                    // Releasing in finally lets the waiting caller resume even when the check
                    // threw.
                    waitLock.release();
                }
            }
        });

        waitLock.waitFor();

        return result[0];
    }

    /**
     * 信息是否已经上传?
     */
    public boolean isFileUploaded(String remotePath)
    {
        // Unlike the other queries this runs on the caller's thread and only checks that the
        // hashed cache file exists; it does not look at uploadActions.
        File f = FileUtils.getHashedFile(getStorageDir().getAbsolutePath(), remotePath);

        boolean exist = f.exists();

        LogUtil.d(tag, "isFileUploaded - remotePath:" + remotePath + ", exist:" + exist);

        return exist;
    }

    /**
     * 给定远程路径是否在上传
     */
    public boolean isUploadInProgress(String remotePath)
    {
        final WaitLock waitLock = WaitLock.create();

        final boolean[] result = {false};

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {
                // A match means an upload for this path is queued or running, so callers can skip
                // queuing a second one, which uploadAsync would drop anyway.
                OssTransferTask action = findActionByRemotePath("UploadAction", remotePath, uploadActions);
                result[0] = action != null;
                LogUtil.d(tag, "isUploadInProgress - remotePath:" + remotePath + ", result:" + result[0]);
                waitLock.release();
            }
        });

        waitLock.waitFor();

        return result[0];
    }

    /**
     * 取消所有和 traceId 有关的任务
     *
     */
    public void releaseActionsByTraceId(String traceId) {

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                // Copying both queues into one list lets a single loop cover downloads and
                // uploads; the tasks stay in their own queues here.
                List<OssTransferTask> actions = new ArrayList<OssTransferTask>();

                actions.addAll(downloadActions);
                actions.addAll(uploadActions);

                LogUtil.d(tag, "releaseActionsByTraceId - release jobs of " + traceId + " actions:" + actions.size());

                for (OssTransferTask action : actions) {
                    // The key is the traceId the task was created with; tasks with a null key are
                    // skipped, and the worker pools of this traceId are left running.
                    if (action.getKey() != null && action.getKey().equals(traceId)) {
                        LogUtil.d(tag, "releaseActionsByTraceId - force stop" + describeAction(action));
                        action.cancel();
                    }
                }

                // Dumps both pools after cancelling, which only prints when debug logging is on.
                logPoolState(downloadActions, downloadWorkers);
                logPoolState(uploadActions, uploadWorkers);
            }
        });
    }

    /**
     * 下载文件位置（URL 下载文件到本地的路径）
     */
    public File getDownloadedFile(String remotePath) throws FileNotFoundException {
        // The local file is found by hashing the remote path under storageDir, the same mapping
        // used by getLocalPath and isFileDownloaded.
        final File f = FileUtils.getHashedFile(getStorageDir().getAbsolutePath(), remotePath);

        if (!f.exists()) {
            throw new FileNotFoundException(f.getAbsolutePath() + " not found.");
        }

        // hack checking.
        if (f.length() == 0) {
            // A zero-length file is treated as a failed download and deleted, so this and later
            // existence checks report it as missing instead of handing out an empty file.
            f.delete();
            throw new FileNotFoundException(f.getAbsolutePath() + " not found.");
        }

        return f;
    }

    /**
     *  获取远程路径（URL）下载文件到本地的路径
     */
    public String getLocalPath(String remotePath)
    {
        // Returns the hashed cache path whether or not the file exists yet, so callers can use it
        // as a download target or check it later.
        return FileUtils.getHashedFile(getStorageDir().getAbsolutePath(), remotePath).getAbsolutePath();
    }

    /**
     * 本地缓存目录
     */
    public File getStorageDir() {
        // Null until init has run, so every method that builds a cache path depends on init being
        // called first.
        return storageDir;
    }

    /**
     * 获取预签名 URL 请求路径
     * 
     * 功能：
     * - 生成带签名的私有 URL
     * - 设置 1 年过期时间
     * 
     * @param objectKey OSS 对象键
     * @return 签名 URL
     * @throws IOException 签名错误
     */
    public String getPresignedUrl(String objectKey) throws IOException {
        try {
            // The bucket comes from system settings keyed "OSS_BUCKET_NAME", falling back to the
            // constant in Server.
            String bucketName = AppPrefs.getSysSetting("OSS_BUCKET_NAME", Server.OSS_BUCKET_NAME);

            // The expiry 365 * 24 * 60 * 60 is 31,536,000 seconds, one year; this needs the client
            // built by updateToken, and a null client raises a NullPointerException that the
            // generic catch rethrows as IOException.
            return ossClient.presignConstrainedObjectURL(bucketName, objectKey, 365 * 24 * 60 * 60);
        } catch (ClientException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
            // SDK client errors are wrapped in IOException so callers handle one exception type
            // for every failure.
            throw new IOException(e);
        } catch (Exception e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
            throw new IOException(e);
        }
    }

    /**
     * 获取单例实例
     * 
     * 功能：
     * - 线程安全的单例模式
     * 
     * @return TransferManager 单例实例
     */
    public static TransferManager getInstance() {
        // Locking on the class makes lazy creation happen once across threads; the new instance is
        // not usable until init(Context) is called.
        synchronized (TransferManager.class) {
            if (instance == null) {
                instance = new TransferManager();
            }
        }
        return instance;
    }

    /**
     * Every callback has an empty body, so a listener overrides only the events it needs; the
     * object argument is the userdata passed when the transfer was queued.
     */
    public static abstract class TransferListener {

        /**
         * 下载成功回调
         *
         * @param object 用户数据
         * @param remotePath 远程文件路径
         * @param localPath 本地文件路径
         */
        public void OnDownloadSuccess(Object object, String remotePath, String localPath) {
        }

        /**
         * 下载进度回调
         *
         * @param object 用户数据
         * @param totalBytes 总字节数
         * @param writeBytes 已写字节数
         */
        public void OnDownloadProgress(Object object, long totalBytes, long writeBytes) {
        }

        /**
         * 下载失败回调
         *
         * @param object 用户数据
         * @param remotePath 远程文件路径
         */
        public void OnDownloadFailure(Object object, String remotePath) {
        }

        /**
         * 上传成功回调
         *
         * @param object 用户数据
         * @param remotePath 远程文件路径
         * @param localPath 本地文件路径
         */
        public void OnUploadSuccess(Object object, String remotePath, String localPath) {
        }

        /**
         * 上传进度回调
         *
         * @param object 用户数据
         * @param totalBytes 总字节数
         * @param writeBytes 已写字节数
         * @param remotePath 远程文件路径
         * @param localPath 本地文件路径
         */
        public void OnUploadProgress(Object object, long totalBytes, long writeBytes, String remotePath,
                                     String localPath) {
        }

        /**
         * 上传失败回调
         *
         * @param object 用户数据
         * @param remotePath 远程文件路径
         * @param localPath 本地文件路径
         */
        public void OnUploadFailure(Object object, String remotePath, String localPath) {
        }

    }

    /**
     * 本地文件路径是否已经下载
     */
    public boolean isLocalFileDownloaded(String remotePath, String traceId)
    {
        // Copies into finals so the anonymous runnable can capture them.
        final String finalRemotePath = remotePath;

        final String finalTraceId = traceId;

        final boolean[] result = {false};

        final WaitLock waitLock = WaitLock.create();

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                try {

                    // Here the location comes from OssDownloadTask.getLocalFile with the traceId,
                    // not from the hashed cache path used by isFileDownloaded.
                    File f = OssDownloadTask.getLocalFile(finalRemotePath , finalTraceId);
                    File tmp = OssDownloadTask.getTempFile(f);

                    // Same rule as isFileDownloaded: the file must exist and no temp file may
                    // remain beside it.
                    result[0] = f.exists() && !tmp.exists();

                    LogUtil.d(tag, "isFileDownloaded - remotePath:" + finalRemotePath + ", result:" + result[0] + " (real file:" + f.exists() + ", temp file:" + tmp.exists() + "), f = " + f.getAbsolutePath());

                }
                catch (Exception e) {

                    LogUtil.e(tag, Log.getStackTraceString(e));
                }
                finally {

                    // Released in finally so the caller blocked in waitFor always resumes.
                    waitLock.release();
                }
            }
        });

        waitLock.waitFor();

        return result[0];
    }

    /**
     * token 信息是否不完整（无效）
     */
    public static boolean isTokenInvalid(TokenInfoBean token) {
        // The token is rejected when any of the three credentials is null or empty or when the
        // expiration is zero; passing a null token itself throws NullPointerException.
        return token.getAccessKeyId() == null ||
                token.getAccessKeyId().isEmpty() ||
                token.getAccessKeySecret() == null ||
                token.getAccessKeySecret().isEmpty() ||
                token.getSecurityToken() == null ||
                token.getSecurityToken().isEmpty() ||
                0 == token.getExpiration();
    }

    /**
     *  ossClient 是否准备好了（token 要先更新好）
     */
    private boolean isClientReady() {
        // The client is static and is only assigned in updateToken, so this stays false until a
        // valid token has been processed on the worker thread.
        return TransferManager.ossClient != null;
    }

    private String describeAction(OssTransferTask action)
    {
        // Null-safe label used only in log lines.
        if (action == null)
            return "Action is NULL";
        return action.getRemotePath() == null ? "NULL" : action.getRemotePath();
    }

    /**
     * 状态（线程池里的线程状态）信息
     */
    private void logPoolState(List<OssTransferTask> actionList, Map<String, List<ActionThread>> workers) {

        // Returns early when debug logging is off, so building the pool dump costs nothing in
        // release runs.
        if (!LogUtil.isDebugOn()) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        sb.append("\n");

        sb.append("////////////////////////////////////////////////////////////");

        sb.append("\n");

        // For each traceId the dump lists every worker, then every task of that traceId, marking
        // the one the worker holds.
        for (String key : workers.keySet()) {

            List<ActionThread> ws = workers.get(key);

            for (ActionThread w : ws) {

                sb.append(String.format("%-20s", "TraceId:") + key);
                sb.append("\n");

                sb.append(String.format("%-20s", "Name:") + w.getName());
                sb.append("\n");

                sb.append(describeWorker("  ", w));

                sb.append(describeActions("    ", w, key, actionList));
            }
        }

        // Closing banner that pairs with the opening line of slashes.
        sb.append("\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\\");

        LogUtil.d(tag, sb.toString());
    }

    /**
     * 初始化
     * 
     * 功能：
     * - 创建工作线程
     * - 初始化本地缓存目录
     * - 准备工作
     * 
     * @param context Android 上下文
     */
    public void init(Context context) {

        // The context is kept for building the OSS client in updateToken.
        this.context = context;

        // The thread is named from this object's toString.
        workerThread = new HandlerThread("" + this);

        workerThread.start();

        // Binding the handler to the thread's looper runs every posted runnable one after another
        // on that thread; this ordering is what lets the plain ArrayList and HashMap fields be
        // used without locks.
        workerHandler = new WorkerHandler(workerThread.getLooper());

        // Downloaded files live in a "FileServer" folder inside the app cache directory from
        // CacheManager.
        storageDir = new File(CacheManager.getInstance().getCacheDir(), "FileServer");

        LogUtil.d(tag, "store to " + storageDir.getAbsolutePath());

        if (!storageDir.exists()) {
            // A failed mkdirs is only logged; later file writes and clearStorage then work against
            // a missing directory.
            if (!storageDir.mkdirs()) {
                LogUtil.d(tag, "mkdir failed (" + storageDir.getAbsolutePath() + ")");
            }
        }
    }

    /**
     * 设置与 traceId 相关的上传下载池
     * 已有的工作线程数不足时补足到给定数量
     */
    public void configThreadPool(String traceId, int uploadWorker, int downloadWorker)
    {
        final String finalTraceId = traceId;

        final int finalUpWorker = uploadWorker;

        final int finalDownWorker = downloadWorker;

        final WaitLock waitLock = WaitLock.create();

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                // Runs on the worker thread so pool maps are changed in the same order as queue
                // changes.
                LogUtil.d(tag, "configThreadPool traceId:" + finalTraceId + ", upNum:" + finalUpWorker + ", downNum:" + finalDownWorker);

                // Pools only grow: if a traceId already has 3 upload workers and 2 are requested,
                // it keeps 3.
                addWorkersToPool("upload", finalTraceId, uploadWorkers, finalUpWorker);

                addWorkersToPool("download", finalTraceId, downloadWorkers, finalDownWorker);

                waitLock.release();
            }
        });

        // Blocks until both pools exist, so a transfer queued right after this call finds its
        // workers.
        waitLock.waitFor();
    }

    private void addWorkersToPool(String prefix, String traceId, Map<String, List<ActionThread>> workers, int wantWorkers)
    {
        LogUtil.d(tag, "__addWorkerToPool traceId = " + traceId + ", num = " + wantWorkers);

        // A traceId seen for the first time gets an empty list registered in the map before
        // workers are added.
        List<ActionThread> xWorkers = workers.get(traceId);

        if (null == xWorkers) {

            xWorkers = new ArrayList<ActionThread>();

            workers.put(traceId, xWorkers);
        }

        int currentWorkers = xWorkers.size();

        // Starts counting at the current size so only the shortfall is created: size 1 and
        // wantWorkers 3 start workers 1 and 2; zero or negative wantWorkers adds none.
        for (int i = currentWorkers; i < wantWorkers; i++) {

            // Worker names follow "traceId|prefix|index", e.g. "t1|upload|1", which is how they
            // show up in logPoolState.
            ActionThread w = new ActionThread(this, traceId + "|" + prefix + "|" + i);

            // Each worker is started at once and stays in the pool; nothing here stops or removes
            // workers.
            w.start();

            xWorkers.add(w);
        }

        LogUtil.d(tag, "__addWorkerToPool out traceId = " + traceId + ", workers = " + xWorkers.size());
    }

    /**
     * 在上传传输队列里增加一个任务
     * 将任务放入上传队列等待执行
     */
    public void uploadAsync(String traceId, Object userdata, String localPath, String remotepath, final TransferListener listener) {

        final String finalTraceId = traceId;

        final Object finalUserdata = userdata;

        final String finalLocalPath = localPath;

        final String finalRemotePath = remotepath;

        final TransferListener finalListener = listener;

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                // All queue work below runs on the worker thread, so the caller returns before the
                // task is even queued.
                LogUtil.d(tag, "uploadAsync - localAbsPath:" + finalLocalPath + ", remotePath:" + finalRemotePath);

                // The task is built before the duplicate check and simply dropped if a matching
                // upload exists.
                final OssUploadTask action = new OssUploadTask(
                        finalTraceId,
                        TransferManager.this,
                        ossClient,
                        finalUserdata,
                        finalLocalPath,
                        finalRemotePath,
                        finalListener);

                // 查看现在正在上传的任务中，是否已经有一个相同远程路径的任务在上传.
                OssTransferTask thisAction = findActionByRemotePath("UploadAction", finalRemotePath, uploadActions);

                // An upload to a remote path already in uploadActions is ignored; unlike
                // downloads, the new request is not attached as a sub-task, so its listener is not
                // added to the ongoing upload.
                if (thisAction != null) {

                    LogUtil.d(tag, "uploadAsync - remotePath:" + finalRemotePath + " is ongoing already. dup it");

                    return;
                }

                // 为这个组创建一个默认的工作线程
                if (getWorkerCount(finalTraceId, uploadWorkers) == 0) {

                    // A traceId without configThreadPool gets one worker, so its uploads can still
                    // run one at a time.
                    addWorkersToPool("upload-default", finalTraceId, uploadWorkers, 1);
                }

                // The task is queued before the readiness check so that, without a token, it waits
                // and is started by the scheduleActions call in updateToken.
                uploadActions.add(action);

                // oss 客户端是否准备好了
                // 没有的话就不能运行
                if (!isClientReady()) {

                    // Returning here leaves the task queued but unassigned.
                    LogUtil.d(tag, "uploadAsync - token is not ready.");

                    return;
                }

                // Gives this and any other idle upload a free worker of its traceId.
                scheduleActions(uploadActions, uploadWorkers);
            }
        });
    }

    /**
     * 获取 OssTransferTask 的总大小(需要从下载队列中找)
     *
     */
    public long getDownloadTotalSize(String remotePath) throws ServiceException2
    {
        // Throws ServiceException2 when no queued or running download has this remote path.
        OssTransferTask action = findActionByRemotePath("Download", remotePath, downloadActions);

        if (action == null)
        {
            throw new ServiceException2(remotePath + " not found");
        }

        return action.getTotalBytes();
    }

    /**
     * 被一个action调用，当它退出了
     */
    public void onActionExited(final OssTransferTask action) {

        // Tasks call this from their own threads; posting moves the list change onto the worker
        // thread where the queues are otherwise changed.
        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                if (action instanceof OssDownloadTask) {

                    LogUtil.d(tag, "onActionExited traceId:" + action.getKey() + ", remotePath:" + action.getRemotePath() + ", process:" + ((OssDownloadTask) action).getOssProcess());

                    // Removing first means the exited task cannot be picked up again by the
                    // scheduleActions call right after.
                    removeDownloadAction((OssDownloadTask) action);

                    // A task ending gives waiting downloads a chance at its worker.
                    scheduleActions(downloadActions, downloadWorkers);

                } else if (action instanceof OssUploadTask) {

                    LogUtil.d(tag, "onActionExited traceId:" + action.getKey() + ", remotePath:" + action.getRemotePath());

                    // Same order for uploads: remove, then schedule the rest of the upload queue.
                    removeUploadAction((OssUploadTask) action);

                    scheduleActions(uploadActions, uploadWorkers);
                }

                // The task is reset only after it has left its queue.
                action.reset();
            }
        });
    }

    /**
     * 返回本地文件（URL 下载到本地的地址）
     */
    public File getLocalFile(String remotePath, String key) throws FileNotFoundException {
        // Same missing and zero-length checks as getDownloadedFile, but with the traceId-based
        // location from OssDownloadTask.getLocalFile.
        final File f = OssDownloadTask.getLocalFile(remotePath, key);

        if (!f.exists()) {
            throw new FileNotFoundException(f.getAbsolutePath() + " not found.");
        }

        // hack checking.
        if (f.length() == 0) {
            // An empty file is deleted and reported as missing.
            f.delete();
            throw new FileNotFoundException(f.getAbsolutePath() + " not found.");
        }

        return f;
    }

    /**
     * 根据模块类型生成上传的远程路径
     */
    public String getModuleRemotePath(TransferManager.ModuleType moduleType, String localPath, String ownerId) throws IOException {

        // Every path is module prefix + ownerId + separator + platform name + a name generated
        // from the local path + an extension; appeal paths add a front or back marker before the
        // platform name.
        switch (moduleType) {

            case MODULE_USER_AVATAR:
                return OssPaths.contactAvatarPrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath)
                        + OssPaths.imageExtension;

            case MODULE_POST_WALL:
                // Wall posts end with the image size query from imageSizeSuffix instead of a file
                // extension, so the local file must be a decodable image.
                return OssPaths.photowallPrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath)
                        + imageSizeSuffix(localPath);

            case MODULE_GROUP_AVATAR:
                return OssPaths.groupAvatarPrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath)
                        + OssPaths.imageExtension;

            case MODULE_RADIO:
                return OssPaths.radioPrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath)
                        + OssPaths.audioExtension;

            case MODULE_AUDIO_CONTACT:
                return OssPaths.contactMessagePrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath)
                        + OssPaths.audioExtension;

            case MODULE_AUDIO_GROUP:
                return OssPaths.groupMessagePrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath)
                        + OssPaths.audioExtension;

            case MODULE_IMAGE_CONTACT:
                return OssPaths.contactMessagePrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath)
                        + OssPaths.imageExtension;

            case MODULE_IMAGE_GROUP:
                return OssPaths.groupMessagePrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath)
                        + OssPaths.imageExtension;

            case MODULE_APPEAL_FRONT:
                return OssPaths.appealPrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.frontPrefix
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath) + OssPaths.imageExtension;

            case MODULE_APPEAL_BACK:
                return OssPaths.appealPrefix + ownerId + OssPaths.pathSeparator
                        + OssPaths.backPrefix
                        + OssPaths.platformName
                        + FileUtils.generateFileNameForPath(localPath) + OssPaths.imageExtension;

            default:
                // Reached by no listed constant; the message reports the ownerId.
                throw new IOException("Invalid id:" + ownerId);
        }
    }

    /**
     * 从 OSS token 生成刷新时被调用
     */
    public void updateToken(final TokenInfoBean tokenInfo) throws ServiceException {

        // The token is checked on the caller's thread first, so an incomplete one throws before
        // anything is posted.
        final TokenInfoBean token = tokenInfo;

        final ServiceException[] error = {null};

        if (isTokenInvalid(token)) {
            throw new ServiceException(token + " is invalid.");
        }

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                LogUtil.d(tag, "updateToken");

                // lock guards the swap of tokenInfo and the static client.
                synchronized (lock) {

                    TransferManager.this.tokenInfo = token;

                    // The same check runs again on the worker thread against the stored token.
                    if (isTokenInvalid(TransferManager.this.tokenInfo)) {

                        error[0] = new ServiceException(token + " is invalid.");
                        return;
                    }

                    // STS credentials from the token back every request the client makes.
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                            TransferManager.this.tokenInfo.getAccessKeyId(),
                            TransferManager.this.tokenInfo.getAccessKeySecret(),
                            TransferManager.this.tokenInfo.getSecurityToken()
                    );

                    // 15-second connect and socket timeouts, at most 5 concurrent requests and 2
                    // retries per failed request.
                    ClientConfiguration cc = new ClientConfiguration();

                    cc.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
                    cc.setSocketTimeout(15 * 1000);     // socket超时，默认15秒
                    cc.setMaxConcurrentRequest(5);      // 最大并发请求书，默认5个
                    cc.setMaxErrorRetry(2);             // 失败后最大重试次数，默认2次

                    // SDK logging is switched on each time a token is applied.
                    OSSLog.enableLog();

                    // A new client is built on every token update from the endpoint in system
                    // settings (default in Server) and shared through the static field by every
                    // later task.
                    TransferManager.ossClient = new OSSClient(context,
                            AppPrefs.getSysSetting("OSS_END_POINT", Server.OSS_END_POINT), credentialProvider);

                    // 替换上传队列中 ossClient
                    attachClientToActions(ossClient, uploadActions);
                    // 替换下载队列中 ossClient
                    attachClientToActions(ossClient, downloadActions);
                }

                // 触发上传和下载动作执行
                scheduleActions(uploadActions, uploadWorkers);

                // Uploads are scheduled before downloads; both queues hold tasks that waited for
                // the client.
                scheduleActions(downloadActions, downloadWorkers);
            }
        });

        if (error[0] != null) {
            throw error[0];
        }
    }

    /**
     * Points every task in the queue, running or waiting, at the new client so that later requests
     * use the fresh credentials.
     */
    private void attachClientToActions(OSS ossClient, List<OssTransferTask> actionQueue) {

        LogUtil.d(tag, "__fillbackActionsWithOSS size:" + actionQueue.size());

        for (OssTransferTask action : actionQueue) {

            action.setOss(ossClient);
        }
    }

    /**
     * 从上传队列中删除一个任务
     *
     */
    private void removeUploadAction(final OssUploadTask action) {

        // Logged before removal so the line still names the task's traceId and path.
        LogUtil.d(tag, "__removeUploadAction traceId:" + action.getKey() + ", remotePath:" + describeAction(action));

        // List.remove drops the first element equal to the task.
        uploadActions.remove(action);
        logPoolState(uploadActions, uploadWorkers);
    }

    /**
     * 从下载队列中删除一个任务
     *
     */
    private void removeDownloadAction(final OssDownloadTask action) {

        LogUtil.d(tag, "__removeDownloadAction traceId:" + action.getKey() + ", remotePath:" + describeAction(action));

        downloadActions.remove(action);
        // Prints the download pools after removal when debug logging is on.
        logPoolState(downloadActions, downloadWorkers);
    }

    /**
     * 下载图片
     */
    public void downloadImageAsync(String traceId, Object userdata, String remotePath, String ossProcess, final TransferListener listener) {

        final String finalTraceId = traceId;

        final Object finalUserdata = userdata;

        final String finalRemotePath = remotePath;

        final String finalOssProcess = ossProcess;

        final TransferListener finalListener = listener;

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                LogUtil.d(tag, "downloadImageAsync - traceId: " + finalTraceId + ", remotePath:" + finalRemotePath
                        + ", transform:" + finalOssProcess);

                // Each call creates its own task carrying this caller's userdata and listener.
                OssDownloadTask action = new OssDownloadTask(
                        finalTraceId,
                        TransferManager.this,
                        ossClient,
                        finalUserdata,
                        finalRemotePath,
                        finalListener);

                // The ossProcess string is passed to the task as an image processing parameter and
                // appears in the onActionExited log.
                action.setOssProcess(finalOssProcess);

                // 下载通道已经有这个任务了吗，如果有就把新的任务加到一个subList里面（即复制任务）
                OssTransferTask thisAction = findActionByRemotePath("download", finalRemotePath, downloadActions);

                // A second request for a path already queued or running is attached as a sub-task
                // of the first, so one transfer serves both; the sub-task count shows as "Dup n"
                // in the pool dump.
                if (thisAction != null) {

                    LogUtil.d(tag, "downloadImageAsync - remotePath:" + finalRemotePath + " is ongoing already. dup it.");

                    thisAction.addSubTask(action);

                    return;
                }

                // Only the first request for a path reaches the queue.
                scheduleDownload(finalTraceId, action);
            }
        });
    }

    /**
     * 下载信息
     */
    public void downloadAsync(String traceId, Object userdata, String remotePath, final TransferListener listener) {

        final String finalTraceId = traceId;

        final Object finalUserdata = userdata;

        final String finalRemotePath = remotePath;

        final TransferListener finalListener = listener;

        workerHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {

                LogUtil.d(tag, "downloadAsync - traceId: " + finalTraceId + " ,remotePath:" + finalRemotePath);

                OssDownloadTask action = new OssDownloadTask(
                        finalTraceId,
                        TransferManager.this,
                        ossClient,
                        finalUserdata,
                        finalRemotePath,
                        finalListener);

                // 下载通道已经有这个任务了吗，如果有就把新的任务加到一个subList里面
                OssTransferTask thisAction = findActionByRemotePath("downloadAsync", finalRemotePath, downloadActions);

                if (thisAction != null) {

                    LogUtil.d(tag, "downloadAsync - remotePath:" + finalRemotePath + " is ongoing already. dup it.");

                    // Same sharing rule as downloadImageAsync, without an image processing
                    // parameter.
                    thisAction.addSubTask(action);

                    return;
                }

                scheduleDownload(finalTraceId, action);
            }
        });
    }

    /**
     * Makes sure the traceId has at least one download worker, queues the task, and starts it only
     * when the client exists.
     */
    private void scheduleDownload(String traceId, OssDownloadTask action)
    {
        // 为这个任务通道创建一个默认线程
        if (getWorkerCount(traceId, downloadWorkers) == 0) {

            // A traceId without configured download workers gets a single "download-default"
            // worker.
            addWorkersToPool("download-default", traceId, downloadWorkers, 1);
        }

        // Queued before the readiness check so updateToken can start it later.
        downloadActions.add(action);

        // token 和 client 是否准备好了
        if (!isClientReady()) {

            LogUtil.d(tag, "__downDownloadAsync - token is not ready.");

            return;
        }

        // Tries to place every idle download, not only the new one.
        scheduleActions(downloadActions, downloadWorkers);
    }

    /**
     * 获取列队（上传/下载）里工作线程数
     */
    private int getWorkerCount(String traceId, Map<String, List<ActionThread>> workers) {
        LogUtil.d(tag, "__getWorkerCount");

        List<ActionThread> ws = workers.get(traceId);

        // A traceId with no entry counts as zero workers, which triggers creation of a default
        // worker in the callers.
        return (ws == null ? 0 : ws.size());
    }

    /**
     * 在列队（上传/下载）中为未执行的任务分配空闲的工作线程
     */
    private void scheduleActions(List<OssTransferTask> actionList, Map<String, List<ActionThread>> workers) {

        // For each inactive task the pool is picked by the task's key, the first worker with no
        // pending action is found, and the task is submitted to it.
        LogUtil.d(tag, "__scheduleActions actionList = " + actionList.size());

        for (OssTransferTask action : actionList) {

            // Active tasks already have a worker and are left alone.
            if (action.isActive()) {

                continue;
            }

            List<ActionThread> ws = workers.get(action.getKey());

            // A task whose traceId has no pool stays queued and is skipped on every pass until
            // workers exist.
            if (ws == null) {

                LogUtil.d(tag, "__scheduleActions empty worker for " + action.getKey());

                continue;
            }

            ActionThread w = findAvailableWorker(ws);

            // When all workers of the pool are busy the task keeps waiting until the next
            // scheduleActions call from onActionExited, updateToken or a new transfer.
            if (w != null && !w.hasPendingAction()) {

                w.submit(action);
            }
        }
    }

    /**
     * 找到线程池里可用的的线程
     */
    private ActionThread findAvailableWorker(List<ActionThread> workers) {

        ActionThread availableWorkers = null;

        // Picks the first idle worker in list order, so lower-index workers are preferred.
        for (ActionThread w : workers) {

            if (!w.hasPendingAction()) {

                availableWorkers = w;

                break;
            }
        }

        // Logs 0 when no worker is idle, otherwise the worker itself via toString.
        LogUtil.d(tag, "__findAvailableWorkers found worker:"  + (availableWorkers == null ? 0 : availableWorkers)
                + ", total workers:" + workers.size());

        // Null when every worker has a pending action.
        return availableWorkers;
    }

    private String describeWorker(String prefix, ActionThread w) {

        // The worker's current task, or null when idle; describeAction handles the null.
        OssTransferTask action = w.getPendingAction();

        String output = "";

        output += prefix + "========== worker";

        output += "\n";

        output += prefix + String.format("%-20s", "Name:") + w.getName();

        output += "\n";

        output += prefix + String.format("%-20s", "Remote:") + describeAction(action);

        output += "\n";

        output += prefix + String.format("%-20s", "Busy:") + w.hasPendingAction();

        output += "\n";

        output += prefix + "^^^^^^^^^^ worker";

        output += "\n";

        return output;
    }

    /**
     * Lists the tasks of one traceId and marks with ">>" the one this worker holds, comparing by
     * identity.
     */
    private String describeActions(String prefix, ActionThread w, String key, List<OssTransferTask> actions) {

        StringBuilder sb = new StringBuilder();

        for (OssTransferTask action : actions) {

            if (action.getKey().equals(key)) {

                boolean myWork = w.getPendingAction() == action;

                String mark = myWork ? ">>" : "";

                sb.append(prefix + mark + "========== action");

                sb.append("\n");

                sb.append(prefix + mark + String.format("%-20s", "TraceId:") + action.getKey());

                sb.append("\n");

                sb.append(prefix + mark + String.format("%-20s", "Dup n:") + action.getSubTasks().size());

                sb.append("\n");

                sb.append(prefix + mark + String.format("%-20s", "RemotePath:") + action.getRemotePath());

                sb.append("\n");

                sb.append(prefix + mark + String.format("%-20s", "Userdata:") + action.getOwner());

                sb.append("\n");

                sb.append(prefix + mark + "========== action");

                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * 在传输列队中按远程路径查找任务
     */
    private OssTransferTask findActionByRemotePath(String name, String remotePath, List<OssTransferTask> actionQueue) {

        // Linear scan that returns the first task whose remote path equals the argument, or null;
        // the name argument only labels the log line.
        OssTransferTask rAction = null;

        for (OssTransferTask action : actionQueue)
        {
            if (action.getRemotePath().equals(remotePath))
            {
                rAction = action;
                break;
            }
        }

        LogUtil.d(tag, "__findActionByRemotePath - " + name + " ===> " + remotePath + " in " + actionQueue.size() + " actions" + ", result:" + rAction);

        return rAction;
    }

    /**
     * 返回 downloadAction 的已完成大小（byte）
     */
    public long getDownloadCurrentSize(String remotePath) throws ServiceException2 {

        OssTransferTask action = findActionByRemotePath("Download", remotePath, downloadActions);

        if (action == null) {

            throw new ServiceException2(remotePath + " not found");
        }

        // Downloads report progress through getReadBytes; the method throws ServiceException2 when
        // the path is not in downloadActions.
        return action.getReadBytes();
    }

    /**
     * 将文件路径下的子文件全部删除
     */
    public void clearStorage() {

        // Deletes only regular files directly inside storageDir; subdirectories and their contents
        // are skipped.
        File[] files = storageDir.listFiles();

        for (File f : files) {

            if (f.isDirectory()) {

                continue;
            }

            // A failed delete is only logged, and the loop goes on with the next file.
            boolean ret = f.delete();

            LogUtil.d(tag, "clearStorage removing " + f + ", ret = " + ret);
        }
    }

    /**
     * 工作线程 Handler
     */
    class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // No messages are handled here; all work reaches this thread as posted runnables.
            super.handleMessage(msg);
        }
    }

    /**
     * Each constant selects one branch of getModuleRemotePath, which decides the remote prefix and
     * extension for that kind of upload.
     */
    public enum ModuleType {
        MODULE_POST_WALL(88), /* 发布动态时的图片预览 */
        MODULE_USER_AVATAR(89) /* 圈子，朋友的头像 */,
        MODULE_GROUP_AVATAR(90), /* 群头像 */
        MODULE_RADIO(91), /* 声音文件 */
        MODULE_AUDIO_CONTACT(92), /* 单聊的语音 */
        MODULE_AUDIO_GROUP(93), /* 群聊的语音 */
        MODULE_IMAGE_CONTACT(94), /* 单聊的图片 */
        MODULE_IMAGE_GROUP(95), /* 群聊的图片 */

        MODULE_APPEAL_FRONT(96), /* 申诉的正面照片 */
        MODULE_APPEAL_BACK(97); /* 申诉的反面照片 */

        ModuleType(int value) {
        }
    }
}
