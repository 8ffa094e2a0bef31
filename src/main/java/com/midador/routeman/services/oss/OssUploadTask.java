/*
 * Uploads a local file to an OSS remote path and reports progress and the outcome to a listener
 * and its subtasks. start reads the whole file into memory, starts an asynchronous put and blocks
 * until it finishes. After a successful or already-present upload, the file is copied into
 * download storage at the hashed path for the remote path, so a later download of that path can be
 * served locally.
 */
package com.midador.routeman.services.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.midador.lib.communication.constants.Server;
import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.prefs.AppPrefs;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

class OssUploadTask extends OssTransferTask {
    private final String filePath;
    private String tag = "RouteMan_" + OssUploadTask.class.getSimpleName();
    /**
     * Guards cancelled and asyncTask together. cancel therefore runs either before the put starts,
     * when start sees the flag, or after it, when cancel stops the running put.
     */
    private Object lock = new Object();
    private OSSAsyncTask asyncTask = null;
    private boolean cancelled = false;

    public OssUploadTask(String key, TransferManager manager, OSS oss, Object owner, String filePath, String remoteFile, TransferManager.TransferListener listener) {
        super(key, manager, oss, owner, remoteFile, listener);
        this.filePath = filePath;

        tag = tag + "[" + getRemotePath() + "]";
    }

    /**
     * Copy errors are logged and swallowed, so a failed copy does not turn the upload into a
     * failure.
     */
    private void copyToDownloadFolder() {
        LogUtil.d(tag, "__copyToDownloadFolder ");

        try {
            File localFile = FileUtils.getHashedFile(getManager().getStorageDir().getAbsolutePath(), getRemotePath());
            LogUtil.d(tag, "__copyToDownloadFolder copying [" + getFilePath() + "] to [" + localFile.getAbsolutePath() + "]");
            FileUtils.copyFile(getFilePath(), localFile.getAbsolutePath());
        } catch (Exception e) {
            LogUtil.e(tag, "__copyToDownloadFolder " + android.util.Log.getStackTraceString(e));
        }
    }

    @Override
    public void start() {
        LogUtil.d(tag, "run");

        activate();

        try {
            // An upload the manager already knows about is reported as a success without reading
            // the file.
            if (getManager().isFileUploaded(getRemotePath())) {
                notifyUploadSuccess();
                LogUtil.d(tag, "run - out, already exist");
                return;
            }

            byte[] bytes = FileUtils.readFileBytes(getFilePath());
            PutObjectRequest request = new PutObjectRequest(AppPrefs.getSysSetting("OSS_BUCKET_NAME", Server.OSS_BUCKET_NAME), getRemotePath(), bytes);
            // The OSS progress callback updates the inherited totalBytes and writeBytes before
            // notifying listeners.
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long current, long total) {
                    totalBytes = total;
                    writeBytes = current;
                    notifyUploadProgress(current, total);
                }
            });

            synchronized (lock) {
                // A cancel that arrived before this point gives a failure with the message force
                // stop, and no network call is made.
                if (cancelled) {
                    notifyUploadFailure(new IOException("force stop"));
                    return;
                }
                asyncTask = getOss().asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        notifyUploadSuccess();
                    }

                    @Override
                    public void onFailure(PutObjectRequest rest, ClientException clientException, ServiceException serviceException) {
                        // Each non-null exception gives its own failure call, so a listener may
                        // get two for one upload.
                        if (clientException != null)
                            notifyUploadFailure(clientException);
                        if (serviceException != null)
                            notifyUploadFailure(serviceException);
                    }
                });
            }

            // Blocks start until the put completes or is cancelled, so deactivate runs after the
            // transfer ends.
            asyncTask.waitUntilFinished();
        } catch (Exception e) {
            LogUtil.e(tag, android.util.Log.getStackTraceString(e));
            notifyUploadFailure(e);
        } finally {
            deactivate();
        }

        LogUtil.d(tag, "run - out");
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
            if (asyncTask != null)
                asyncTask.cancel();
        }
    }

    @Override
    public boolean equals(Object obj) {
        final OssUploadTask other = (OssUploadTask) obj;
        return this.getRemotePath().equals(other.getRemotePath());
    }

    /**
     * Copies first, so the download folder is filled even when there is no listener. Unlike
     * downloads, subtask listeners receive this task's owner, remote path and file path. Listener
     * exceptions are not caught here.
     */
    void notifyUploadSuccess() {
        LogUtil.d(tag, "callOnUploadSuccess");

        copyToDownloadFolder();

        if (getListener() == null)
            return;

        getListener().OnUploadSuccess(getOwner(), getRemotePath(), getFilePath());

        for (OssTransferTask task : getSubTasks()) {
            task.getListener().OnUploadSuccess(getOwner(), getRemotePath(), getFilePath());
        }
    }

    public String getFilePath() {
        return filePath;
    }

    void notifyUploadProgress(long currentSize, long totalSize) {
        LogUtil.d(tag, "callOnUploadProgress - writeBytes:" + currentSize + ",totalBytes:" + totalSize);

        if (getListener() == null) return;
        getListener().OnUploadProgress(getOwner(), currentSize, totalSize, getRemotePath(), getFilePath());
        for (OssTransferTask task : getSubTasks()) {
            task.getListener().OnUploadProgress(getOwner(), currentSize, totalSize, getRemotePath(), getFilePath());
        }
    }

    void notifyUploadFailure(Exception exception) {
        LogUtil.d(tag, "callOnUploadException - e:" + exception.getMessage());
        if (getListener() == null) return;
        getListener().OnUploadFailure(getOwner(), getRemotePath(), getFilePath());
        for (OssTransferTask task : getSubTasks()) {
            task.getListener().OnUploadFailure(getOwner(), getRemotePath(), getFilePath());
        }
    }
}
