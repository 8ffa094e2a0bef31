/*
 * Runs the file transfers for chat messages through TransferManager and reports the outcome to
 * registered listeners. download and upload skip a file whose remote name is already in transfer;
 * otherwise they start an async transfer with the bean as the extra and a callback object. The
 * callbacks post saving through MessageProvider and listener calls to a private HandlerThread, so
 * that work runs there in posting order. A failed upload is retried every two seconds, counted per
 * sequence id in retryCounts. Once the limit is reached, the bean gets a failure status, its file
 * is moved, and it is saved and reported as failed.
 */
package com.midador.routeman.chat.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.error.DataException;
import com.midador.routeman.helper.FileUtils;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.services.oss.TransferManager;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * uploads and downloads the files of messages
 *
 */

public class MessageManager {

    /**
     * Created on the first getInstance call; the constructor is private, so only getInstance makes
     * one, together with its thread.
     */
    private static MessageManager instance;

    private static final String logTag = "RouteMan_" + MessageManager.class.getSimpleName();
    private List<DownloadListener> downloadListeners = new ArrayList<DownloadListener>();
    private List<SendListener> sendListeners = new ArrayList<SendListener>();
    /**
     * Maps a message sequence id to the upload retries it has used; an entry exists only while
     * that message's upload keeps failing.
     */
    private Map<Integer, Integer> retryCounts = new HashMap<>();
    /**
     * Bound to the looper of the thread started in the constructor; every posted callback body
     * runs on that one thread, one at a time.
     */
    private Handler handler;

    private MessageManager(){
        HandlerThread handlerThread = new HandlerThread(this + "");
        // The looper exists only after start(), so the thread must be started before the Handler
        // is created.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    /**
     * Called on the handler thread from DownloadCallback, so listeners must not assume they are on
     * the UI thread.
     */
    private void notifyDownloaded(MessageDataBean messageDataBean){
        if (!downloadListeners.isEmpty()){
            for (DownloadListener downloadListener:downloadListeners){
                downloadListener.onMessageDownload(messageDataBean);
            }
        }
    }


    /**
     * Saves through updateMessageWithDirection with 2 as the first argument; RouteException and
     * DataException are only logged, so callers still go on to notify listeners.
     */
    private void persistMessage(MessageDataBean bean){
        try {
            MessageProvider.getInstance().updateMessageWithDirection(2,bean);
        } catch (RouteException e) {
            LogUtil.e(logTag,Log.getStackTraceString(e));
        } catch (DataException e) {
           LogUtil.e(logTag,Log.getStackTraceString(e));
        }
    }

    /**
     * The method is synchronized and its body also locks ContactProvider.class; the first call
     * creates the instance and every later call returns the same one.
     */
    public static synchronized MessageManager getInstance(){
        synchronized (ContactProvider.class){
            if (instance == null){
                instance = new MessageManager();
            }
        }
        return instance;
    }



    /**
     * The remote name is both the in-progress key and the path fetched; a second request for the
     * same file while one is running is dropped, with no callback.
     */
    public void download(MessageDataBean messageDataBean){
        if(TransferManager.getInstance().isDownloadInProgress(messageDataBean.getContentOrFileName())){
            return;
        }
        TransferManager.getInstance().downloadAsync(this + "",messageDataBean,messageDataBean.getContentOrFileName(),new DownloadCallback());
    }

    /**
     * Also re-entered by UploadCallback for each retry; it sends getLocalPath to the remote name
     * in getContentOrFileName, unless that name is already uploading.
     */
    void upload(MessageDataBean messageDataBean){
        if (TransferManager.getInstance().isUploadInProgress(messageDataBean.getContentOrFileName())){
            return;
        }
        TransferManager.getInstance().uploadAsync(this + "",messageDataBean,messageDataBean.getLocalPath(),messageDataBean.getContentOrFileName(),new UploadCallback());
    }


    public void addDownloadListener(DownloadListener downloadListener){
        downloadListeners.add(downloadListener);
    }


    void addSendListener(SendListener sendListener) {
        sendListeners.add(sendListener);
    }

    private void notifySendResult(boolean isSuccess, MessageDataBean messageDataBean) {
        if (!sendListeners.isEmpty()) {
            for (SendListener sendListener : sendListeners) {
                sendListener.onSendResult(isSuccess, messageDataBean);
            }
        }
    }

    public void removeDownloadListener(DownloadListener downloadListener){
        downloadListeners.remove(downloadListener);
    }

    /**
     * The first failure of an id stores 0 and allows a retry; each later failure adds one while
     * the count is below 60, and a count of 60 (or null) removes the entry and refuses. So
     * failures 1 to 61 are retried and the 62nd is final, after at least 122 seconds of 2-second
     * delays.
     */
    private boolean shouldRetry(Integer sequenceId) {
        if (!retryCounts.isEmpty() && retryCounts.containsKey(sequenceId)) {
            Integer count = retryCounts.get(sequenceId);

            if (count == null || count >= 60) {
                retryCounts.remove(sequenceId);
                return false;
            }
            else {
                Integer value = count + 1;
                retryCounts.put(sequenceId, value);
                return true;
            }
        }
        else {
            retryCounts.put(sequenceId, 0);
            return true;
        }
    }

    /**
     * Dropping the counter after a success means a later failure of the same id starts again from
     * 0.
     */
    private void clearRetry(Integer sequenceId) {
        if (!retryCounts.isEmpty() && retryCounts.containsKey(sequenceId)) {
            retryCounts.remove(sequenceId);
            return;
        }
    }


    class DownloadCallback extends TransferManager.TransferListener {

        @Override
        public void OnDownloadSuccess(final Object extra, String filePathInCloud, final String localFilePath) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The extra is the bean passed to downloadAsync in download, so the cast holds
                    // for transfers started here.
                    MessageDataBean messageDataBean = (MessageDataBean) extra;
                    // Because && binds tighter than ||, this reads busy && ((GROUP or SYSTEM
                    // source && last sync id == recipient) || last sync id == sender). Example:
                    // while MessageManager2 is busy with last sync id 7, a group message to 7 or
                    // any message from user 7 is marked checked.
                    if (MessageManager2.getInstance().isBusy() && ((messageDataBean.getMsgSourceType() == CotteePbEnum.MsgSourceType.GROUP || messageDataBean.getMsgSourceType() == CotteePbEnum.MsgSourceType.SYSTEM)
                            && MessageManager2.getInstance().getLastSyncId() == messageDataBean.getToUserId() || MessageManager2.getInstance().getLastSyncId() == messageDataBean.getFromUserID())){
                        messageDataBean.setChecked(true);
                    }
                    //local path
                    messageDataBean.setLocalPath(localFilePath);
                    // The status comes from MessageUtil.getSizeLimit for the content type with
                    // true; it is set before saving so that the stored row carries it.
                    messageDataBean.setStatus(MessageUtil.getSizeLimit(messageDataBean.getMsgContentType(), true));
                    //persistant message
                    try {
                        // A save failure is only logged, and listeners are still told the download
                        // finished.
                        MessageProvider.getInstance().saveOrUpdateMessage(1,  messageDataBean);
                    } catch (DataException e) {
                        LogUtil.e(logTag, Log.getStackTraceString(e));
                    }

                    notifyDownloaded(messageDataBean);
                }
            });
        }

        @Override
        public void OnDownloadFailure(Object extra, String filePathInCloud) {

        }

        @Override
        public void OnDownloadProgress(Object extra, long currentSize, long totalSize) {

        }
    }

    public interface DownloadListener {
        void onMessageDownload(MessageDataBean messageDataBean);
    }

    interface SendListener {
        void onSendResult(boolean isSuccess, MessageDataBean messageDataBean);
    }

    class  UploadCallback extends TransferManager.TransferListener {

        @Override
        public void OnUploadFailure(final Object extra, final String remoteFilePath, final String localFilePath) {
            final MessageDataBean messageDataBean = (MessageDataBean) extra;
            //retry until the max retry count is reached
            if (MessageManager.this.shouldRetry(messageDataBean.getSequenceId())){
                // The retry re-enters upload after 2000 ms; if the same remote name still counts
                // as uploading then, upload returns and the retry is dropped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.this.upload(messageDataBean);
                    }
                },2000L);
            }else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The final status comes from MessageUtil.getQuotaLimit for the content
                        // type with false.
                        long staus = MessageUtil.getQuotaLimit(messageDataBean.getMsgContentType(),false);
                        messageDataBean.setStatus(staus);
                        //move the file to the local path of the remote file
                        FileUtils.moveFile(localFilePath,TransferManager.getInstance().getLocalPath(remoteFilePath));
                        messageDataBean.setLocalPath(TransferManager.getInstance().getLocalPath(remoteFilePath));
                        MessageManager.this.persistMessage(messageDataBean);
                        MessageManager.this.notifySendResult(false, messageDataBean);
                    }
                });
            }
        }

        @Override
        public void OnUploadSuccess(final Object extra, String remoteFilePath, String localFilePath) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The counter is cleared first, then the bean is saved exactly as it was
                    // passed to uploadAsync, with no status change here.
                    MessageDataBean messageDataBean = (MessageDataBean) extra;
                    MessageManager.this.clearRetry(messageDataBean.getSequenceId());
                    MessageManager.this.persistMessage(messageDataBean);
                    MessageManager.this.notifySendResult(true, messageDataBean);
                }
            });


        }
    }



}
