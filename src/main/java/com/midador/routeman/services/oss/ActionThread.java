/*
 * Runs OSS transfer tasks one at a time on its own thread. submit puts a task in a single slot
 * guarded by lock and wakes the thread. run waits while the slot is empty, calls start on the
 * task, then empties the slot and hands a copy of the finished task to the TransferManager through
 * onActionExited. A task submitted before the thread starts stays in the slot and runs on the
 * first loop.
 */
package com.midador.routeman.services.oss;

import com.quaneren.utils.log.LogUtil;

public class ActionThread extends Thread {
    private String tag = "RouteMan_" + ActionThread.class.getSimpleName();
    private TransferManager listener = null;
    private Object lock = new Object();
    private OssTransferTask pendingAction;
    private boolean running = false;

    public ActionThread(TransferManager listener, String name) {
        super(name);
        this.listener = listener;
    }

    /**
     * Logs the remote path and, for downloads, the OSS process, writing NULL for a null task.
     * Storing under the lock overwrites any task already in the slot and wakes the waiting thread.
     */
    public void submit(OssTransferTask action) {
        String transfromStr = "NULL";
        String remotePath = "NULL";
        if (action != null) {
            remotePath = action.getRemotePath();
        }
        if (action instanceof OssDownloadTask) {
            transfromStr = ((OssDownloadTask)action).getOssProcess();
        }
        LogUtil.d(this.tag, "runAction:" + remotePath + ", transform:" + transfromStr);
        synchronized (this.lock) {
            this.pendingAction = action;
            this.lock.notify();
        }
    }

    public boolean hasPendingAction() {
        boolean pending;
        synchronized (this.lock) {
            pending = this.pendingAction != null;
        }
        return pending;
    }

    @Override
    public void run() {
        this.running = true;
        LogUtil.d(this.tag, getName() + " start");
        while (this.running) {
            synchronized (this.lock) {
                if (this.pendingAction == null) {
                    try {
                        LogUtil.d(this.tag, getName() + " suspended");
                        // An interrupt is printed and the loop checks the slot again, so an
                        // interrupt does not end the thread.
                        this.lock.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (this.pendingAction != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" takes action now, remotePath:");
                stringBuilder.append(this.pendingAction.getRemotePath());
                stringBuilder.append(", traceId:");
                stringBuilder.append(this.pendingAction.getKey());
                stringBuilder.append(", process:");
                OssTransferTask ossTransferTask = this.pendingAction;
                stringBuilder.append(ossTransferTask instanceof OssDownloadTask ? ((OssDownloadTask) ossTransferTask).getOssProcess() : "");
                stringBuilder.append("name:");
                stringBuilder.append(getName());
                LogUtil.d(this.tag, stringBuilder.toString());
                // start runs on this thread while the task stays in the slot. hasPendingAction
                // therefore reports true for the running task as well.
                this.pendingAction.start();
                OssTransferTask oneAction;
                // Copying and clearing happen in one locked step, so hasPendingAction turns false
                // only once the copy exists.
                synchronized (this.lock) {
                    oneAction = copyAction(this.pendingAction);
                    this.pendingAction = null;
                }
                // The listener runs on this thread and gets null when the task is neither a
                // download nor an upload.
                this.listener.onActionExited(oneAction);
            }
        }
        LogUtil.d(this.tag, getName() + " exit");
    }

    /**
     * Creates a new task of the same subtype from the finished one's key, manager, OSS client,
     * owner, paths and listener. It then carries over the sub tasks, the read and total byte
     * counts and, for downloads, the OSS process.
     */
    private OssTransferTask copyAction(OssTransferTask actionTarget) {
        OssTransferTask action = null;
        if (actionTarget instanceof OssDownloadTask) {
            OssDownloadTask target = (OssDownloadTask) actionTarget;
            action = new OssDownloadTask(target.getKey(), target.getManager(), target.getOss(), target.getOwner(), target.getRemotePath(), target.getListener());
            ((OssDownloadTask) action).setOssProcess(target.getOssProcess());
            action.setSubTasks(target.getSubTasks());
            action.setReadBytes(target.getReadBytes());
            action.setTotalBytes(target.getTotalBytes());
        } else if (actionTarget instanceof OssUploadTask) {
            OssUploadTask target = (OssUploadTask) actionTarget;
            action = new OssUploadTask(target.getKey(), target.getManager(), target.getOss(), target.getOwner(), target.getFilePath(), target.getRemotePath(), target.getListener());
            action.setSubTasks(target.getSubTasks());
            action.setReadBytes(target.getReadBytes());
            action.setTotalBytes(target.getTotalBytes());
        } else {
            LogUtil.e(this.tag, "__copy invalid class: " + actionTarget);
        }
        return action;
    }

    /**
     * Returns the slot, which still holds the running task until run clears it.
     */
    public OssTransferTask getPendingAction() {
        return this.pendingAction;
    }
}
