/*
 * Holds the shared state of one OSS transfer for the upload and download subclasses: the client,
 * owner, remote path, listener, key, manager and byte counters, which the subclasses update
 * directly while start runs.
 */
package com.midador.routeman.services.oss;

import com.alibaba.sdk.android.oss.OSS;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for one OSS transfer. Tasks for the same object can be attached as subtasks so their
 * listeners get this task's callbacks. The idle flag shows whether start() is running.
 */
public abstract class OssTransferTask {
    private TransferManager.TransferListener listener;
    /**
     * Protected so subclasses can update the counters during a transfer without setters. Uploads
     * set writeBytes and downloads set readBytes.
     */
    protected long readBytes = 0;
    protected long writeBytes = 0;
    protected long totalBytes = 0;
    private String remotePath;
    private OSS oss;
    private boolean idle = true;
    private Object owner;
    private String key;
    private TransferManager manager;
    /**
     * Each subtask's listener must be non-null, because the subclasses call it without a check.
     */
    private List<OssTransferTask> subTasks = new ArrayList<>();

    public OssTransferTask(String key, TransferManager manager, OSS oss, Object owner, String remptePath, TransferManager.TransferListener listener) {
        this.key = key;
        this.manager = manager;
        this.oss = oss;
        this.owner = owner;
        this.remotePath = remptePath;
        this.listener = listener;
    }

    public void addSubTask(OssTransferTask subTask) {
        subTasks.add(subTask);
    }

    /**
     * Drops all references and subtasks, but leaves the byte counters and the active flag as they
     * were.
     */
    public void reset() {
        owner = null;
        listener = null;
        oss = null;
        remotePath = null;
        key = null;
        manager = null;
        subTasks.clear();
    }

    public TransferManager.TransferListener getListener() {
        return listener;
    }

    /**
     * Returns the live list, so the caller's changes affect which subtasks are notified.
     */
    public List<OssTransferTask> getSubTasks() {
        return subTasks;
    }

    public TransferManager getManager() {
        return manager;
    }

    public OSS getOss() {
        return oss;
    }

    public long getReadBytes() {
        return readBytes;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getKey() {
        return key;
    }

    public Object getOwner() {
        return owner;
    }

    public long getWriteBytes() {
        return writeBytes;
    }

    public boolean isActive() {
        return !idle;
    }

    public void activate() {
        idle = false;
    }

    public void deactivate() {
        idle = true;
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }

    public void setReadBytes(long readBytes) {
        this.readBytes = readBytes;
    }

    /**
     * Copies the given elements into the existing list, so later changes to the argument list do
     * not reach this task.
     */
    public void setSubTasks(List<OssTransferTask> subTasks) {
        this.subTasks.clear();
        this.subTasks.addAll(subTasks);
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public abstract void start();
    public abstract void cancel();
}
