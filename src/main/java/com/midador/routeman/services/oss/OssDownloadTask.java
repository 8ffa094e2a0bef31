/*
 * Downloads one OSS object into local storage and reports the outcome to a listener and to any
 * attached subtasks. Without a process string, the file goes to the hashed path for the remote
 * path. With one, the cleaned-up process string is appended to that path, so each processed
 * variant gets its own file. start fetches the object with a two-second wait, streams it into a
 * temporary .dl file, and only then moves it to its final name. cancel may be called from another
 * thread and stops the read loop.
 */
package com.midador.routeman.services.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.midador.lib.communication.constants.Server;
import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.prefs.AppPrefs;
import com.quaneren.utils.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class OssDownloadTask extends OssTransferTask {

    /**
     * Written by cancel and read by the loop in start, usually on different threads.
     */
    private boolean cancelled = false;
    /**
     * Kept in a field so cancel can close it during a read. start closes and clears it on every
     * exit.
     */
    private InputStream stream = null;
    private String ossProcess = null;
    private String tag = "RouteMan_" + OssDownloadTask.class.getSimpleName();

    public OssDownloadTask(String key, TransferManager manager, OSS ossClient, Object owner, String remotePath, TransferManager.TransferListener listener) {
        super(key, manager, ossClient, owner, remotePath, listener);
        tag = tag + "-" + getRemotePath();
    }

    /**
     * If this task has no listener, subtask listeners are not called either. Subtasks get their
     * own owner and path. A throwing listener stops the rest.
     */
    private void notifyDownloadFailure() {
        LogUtil.d(tag, "__OnDownloadFailure - remotePath:" + getRemotePath());

        if (getListener() == null)
            return;

        try {
            getListener().OnDownloadFailure(getOwner(), getRemotePath());
            for (OssTransferTask task : getSubTasks()) {
                task.getListener().OnDownloadFailure(task.getOwner(), task.getRemotePath());
            }
        } catch (Exception e) {
            LogUtil.d(tag, "__OnDownloadFailure - Exception:" + e.getMessage());
        }
    }

    /**
     * Also reports through OnDownloadFailure, so listeners see the same callback for an exception
     * or a cancel as for a failed response.
     */
    private void notifyDownloadException() {
        LogUtil.d(tag, "__OnDownloadException - remotePath:" + getRemotePath());
        if (getListener() == null)
            return;

        try {
            getListener().OnDownloadFailure(getOwner(), getRemotePath());
            for (OssTransferTask task : getSubTasks()) {
                task.getListener().OnDownloadFailure(task.getOwner(), task.getRemotePath());
            }
        } catch (Exception e) {
            LogUtil.d(tag, "__OnDownloadException - Exception:" + e.getMessage());
        }
    }

    @Override
    public void cancel() {

        // The stream is closed on a separate thread so that cancel returns at once; closing it can
        // end a read that is blocked in start.
        cancelled = true;
        LogUtil.d(tag, "forceStop mIsForceStop:" + cancelled);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (stream != null)
                        stream.close();
                } catch (Exception e) {
                    LogUtil.w(tag, android.util.Log.getStackTraceString(e));
                }
            }
        }).start();
        LogUtil.d(tag, "forceStop out mIsForceStop:" + cancelled);
    }

    @Override
    public boolean equals(Object obj) {

        final OssDownloadTask other = (OssDownloadTask) obj;
        boolean result = true;
        if (this.getOssProcess() != null) {
            result = this.getOssProcess().equals(other.getOssProcess());
        } else if (other.getOssProcess() != null) {
            result = other.getOssProcess().equals(this.getOssProcess());
        }

        if (result) {
            result = this.getRemotePath() != null && this.getRemotePath().equals(other.getRemotePath());
        }

        return result;
    }

    public String getOssProcess() {
        return ossProcess;
    }

    /**
     * Example: /data/abc becomes /data/abc.dl, which sits next to the final file.
     */
    public static File getTempFile(File file) {
        return new File(file.getAbsolutePath() + ".dl");
    }


    @Override
    public void start() {

        LogUtil.d(tag, "action");

        // The finally block deactivates the task on every exit, including the early returns for
        // files already present.
        activate();

        File localFile = null;
        try {
            // Skips the network when the matching local file is already there, and reports success
            // with that file's path.
            if (ossProcess == null) {
                if (getManager().isFileDownloaded(getRemotePath())) {
                    notifyDownloadSuccess(FileUtils.getHashedFile(TransferManager.getInstance().getStorageDir().getAbsolutePath(), getRemotePath()).getAbsolutePath());
                    LogUtil.d(tag, "action - out, already exist");
                    return;
                }
            } else {
                if (getManager().isLocalFileDownloaded(getRemotePath(), ossProcess)) {
                    notifyDownloadSuccess(getLocalFile(getRemotePath(), ossProcess).getAbsolutePath());
                    LogUtil.d(tag, "action - out, already exist");
                    return;
                }
            }

            // The bucket comes from the OSS_BUCKET_NAME system setting and falls back to
            // Server.OSS_BUCKET_NAME.
            GetObjectRequest req = new GetObjectRequest(AppPrefs.getSysSetting("OSS_BUCKET_NAME", Server.OSS_BUCKET_NAME), getRemotePath());

            if (ossProcess != null) {
                req.setxOssProcess(ossProcess);
            }

            // Waits two seconds for the call. An IOException from it goes to the catch below and
            // is reported as an exception.
            GetObjectResult ossObj = getObject(req, 2000);

            LogUtil.d(tag, "action - StatusCode:" + ossObj.getStatusCode());

            if (ossObj.getStatusCode() != 200) {
                LogUtil.d(tag, "action out downloadAsync.OnDownloadFailure: " + ossObj.getResponseHeader());

                notifyDownloadFailure();
                return;
            }

            this.stream = ossObj.getObjectContent();

            totalBytes = ossObj.getContentLength();
            // A zero or negative content length counts as failure, and it is caught before any
            // file is created.
            if (totalBytes <= 0) {
                notifyDownloadFailure();
                return;
            }

            readBytes = 0;

            LogUtil.d(tag, "action " + getRemotePath() + " has process " + ossProcess);
            File finalFile = null;
            if (ossProcess == null) {
                finalFile = FileUtils.getHashedFile(getManager().getStorageDir().getAbsolutePath(), getRemotePath());
            } else {
                finalFile = getLocalFile(getRemotePath(), ossProcess);
            }

            localFile = getTempFile(finalFile);

            BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(localFile));

            byte[] buffer = new byte[1024];

            int readLength;

            long total = totalBytes;
            // Reads 1024 bytes at a time and checks cancelled before each read; the loop ends when
            // read returns -1 at end of stream. Each chunk adds to readBytes and sends progress
            // against the length taken from the response.
            while (!cancelled && (readLength = stream.read(buffer)) > 0) {

                output.write(buffer, 0, readLength);

                readBytes += readLength;

                notifyDownloadProgress(readBytes, total);
            }

            output.close();

            // On cancel, the partial temporary file is removed and the final file is left
            // untouched.
            if (cancelled) {
                deleteFile(localFile);
                notifyDownloadException();
                return;
            }

            // The move happens only after a complete read, so this task never leaves a partial
            // file at the final path.
            FileUtils.moveFile(localFile.getAbsolutePath(), finalFile.getAbsolutePath());
            LogUtil.d(tag, "action final step moving [" + localFile.getAbsolutePath() + "] to [" + finalFile.getAbsolutePath() + "]");
            notifyDownloadSuccess(finalFile.getAbsolutePath());
        } catch (IOException e) {
            LogUtil.e(tag, android.util.Log.getStackTraceString(e));
            notifyDownloadException();
            deleteFile(localFile);
        } catch (Exception e) {
            LogUtil.e(tag, android.util.Log.getStackTraceString(e));
            notifyDownloadException();
            deleteFile(localFile);
        } finally {
            closeStreams(stream, null);
            stream = null;
            deactivate();
        }

        LogUtil.d(tag, "action - out. " + cancelled);
    }

    private void notifyDownloadSuccess(String localFilePath) {

        LogUtil.d(tag, "__OnDownloadSuccess - remotePath:" + getRemotePath() + ", saved to localAbsPath:" + localFilePath);
        if (getListener() == null)
            return;

        try {
            getListener().OnDownloadSuccess(getOwner(), getRemotePath(), localFilePath);

            for (OssTransferTask task : getSubTasks()) {
                // As with failure and progress, each subtask gets its own owner and remote
                // path.
                task.getListener().OnDownloadSuccess(task.getOwner(), task.getRemotePath(), localFilePath);
            }
        } catch (Exception e) {
            LogUtil.d(tag, "__OnDownloadSuccess - Exception:" + e.getMessage());
        }
    }

    /**
     * Runs the blocking OSS call on its own thread, so the caller first waits only for the
     * timeout. The worker turns any exception into an IOException with the same message and
     * releases the lock in every case. If the worker is still running after the wait, it is
     * interrupted and then joined with no limit, so the caller still waits for it to end.
     */
    private GetObjectResult getObject(final GetObjectRequest request, long timeout) throws IOException {
        LogUtil.d(tag, "__getObject timeout = " + timeout);

        final WaitLock waitLock = WaitLock.create();

        final GetObjectResult result[] = {null};
        final IOException exception[] = {null};

        final Thread thread = new Thread() {
            @Override
            public void run() {

                try {
                    LogUtil.d(tag, "__getObject enter");
                    result[0] = getOss().getObject(request);
                    LogUtil.d(tag, "__getObject leave");
                } catch (ClientException e) {
                    LogUtil.e(tag, android.util.Log.getStackTraceString(e));
                    exception[0] = new IOException(e.getMessage());
                } catch (ServiceException e) {
                    LogUtil.e(tag, android.util.Log.getStackTraceString(e));
                    exception[0] = new IOException(e.getMessage());
                } catch (Exception e) {
                    LogUtil.e(tag, android.util.Log.getStackTraceString(e));
                    exception[0] = new IOException(e.getMessage());
                } finally {
                    waitLock.release();
                }
            }
        };

        thread.start();

        LogUtil.d(tag, "__getObject wait it out");
        waitLock.waitFor(timeout);
        LogUtil.d(tag, "__getObject wait ends");

        if (thread.isAlive()) {
            thread.interrupt();

            try {
                LogUtil.d(tag, "__getObject join starts");
                thread.join();
                LogUtil.d(tag, "__getObject join ends");
            } catch (InterruptedException e) {
                LogUtil.e(tag, android.util.Log.getStackTraceString(e));
            }
        }

        // A stored exception takes precedence over any result. If neither is set, null is returned
        // to start.
        if (exception[0] != null) {
            throw exception[0];
        }

        if (result[0] == null) {
            thread.interrupt();
        }

        return result[0];
    }

    /**
     * Example: the process "image/resize,w_100" becomes "image_resize_w_100" and is appended with
     * no separator to the hashed path, so each process gets its own file beside the plain
     * download.
     */
    public static File getLocalFile(String remotePath, String ossProcess) {
        File downloadFile = FileUtils.getHashedFile(TransferManager.getInstance().getStorageDir().getAbsolutePath(), remotePath);
        String localName = ossProcess.replaceAll(" ", "_").replaceAll(",", "_").replaceAll("/", "_");
        return new File(downloadFile.getAbsolutePath() + localName);
    }

    private void notifyDownloadProgress(long readLength, long totalLength) {
        LogUtil.d(tag, "__OnDownloadProgress - " + getRemotePath() + ", readBytes:" + readLength + ", totalBytes:" + totalLength);
        // A throwing listener stops the remaining subtask calls for this chunk, but the read loop
        // carries on.
        if (getListener() == null)
            return;

        try {
            getListener().OnDownloadProgress(getOwner(), readLength, totalLength);
            for (OssTransferTask task : getSubTasks()) {
                task.getListener().OnDownloadProgress(task.getOwner(), readLength, totalLength);
            }
        } catch (Exception e) {
            LogUtil.d(tag, "__OnDownloadProgress - Exception:" + e.getMessage());
        }
    }

    private void deleteFile(File file) {

        if (file == null)
            return;

        file.delete();
    }

    /**
     * Close errors are logged and ignored, so a failure on one stream does not keep the other one
     * open.
     */
    private void closeStreams(InputStream inputStream, OutputStream outStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception ee) {
                LogUtil.d(tag, ee.getMessage());
            }
        }

        if (outStream != null) {
            try {
                outStream.close();
            } catch (Exception ee) {
                LogUtil.d(tag, ee.getMessage());
            }
        }
    }

    /**
     * Must be set before start to fetch a processed variant. It also decides which local file is
     * checked and written.
     */
    public void setOssProcess(String ossProcess) {
        this.ossProcess = ossProcess;
    }
}
