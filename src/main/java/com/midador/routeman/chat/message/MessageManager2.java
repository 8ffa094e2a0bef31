/*
 * Sends and syncs chat messages. Each send entry point builds a MessageDataBean, and sendMessage
 * stamps it with a sequence id and time, saves it, and notifies change listeners. Text and emotion
 * messages are then queued on the main-looper handler; audio and picture messages go to
 * MessageManager for upload first. The handler sends the request, arms a 60-second timeout and
 * tracks the message in pendingMessages by sequence id; a matching SendMessageResponse cancels the
 * timeout, otherwise handleTimeout rewrites the stored status and reports a false result.
 * Push-service responses arrive through responseCallback and are reposted to the same handler, so
 * response handling and timeouts run on the main looper.
 */
package com.midador.routeman.chat.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.beans.im.message.SendMessageRequest;
import com.midador.lib.communication.beans.im.message.SendMessageResponse;
import com.midador.lib.communication.beans.im.message.SyncMessageInfosRequest;
import com.midador.lib.communication.beans.im.message.SyncMessageInfosResponse;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.error.DataException;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.prefs.SequenceGenerator;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.ResponseRouter;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MessageManager2 {
    public final String logTag = "RouteMan_" + MessageManager2.class.getSimpleName();
    /**
     * Created lazily by getInstance; the constructor is private.
     */
    public static MessageManager2 instance;
    /**
     * Kept so the same listener object registered with MessageManager in the constructor stays
     * referenced.
     */
    private MessageManager.SendListener uploadListener;
    private List<SendResultListener> sendListeners = new ArrayList<SendResultListener>();
    private List<SyncResultListener> syncListeners = new ArrayList<SyncResultListener>();
    private List<MessageChangeListener> changeListeners = new ArrayList<MessageChangeListener>();

    /**
     * Only written and read through setBusy and isBusy; nothing in this class acts on it.
     */
    private boolean busy = false;

    /**
     * Stays -1 until setLastSyncId is called; only exposed through getLastSyncId.
     */
    private int lastSyncId = -1;
    /**
     * Maps a sequence id to the message object that SND_REQUEST sent. An entry is removed in
     * onSendResponse only while its timeout is still queued.
     */
    private LinkedHashMap<Integer, Object> pendingMessages = new LinkedHashMap<Integer, Object>();

    /**
     * what codes for MessageHandler; they only need to differ from each other.
     */
    private static final int SYNC_REQUEST = 0x03E8;
    private static final int SND_REQUEST = 0x03E9;
    private static final int SND_RESPONSE = 0x03EA;
    private static final int SYNC_RESPONSE = 0x03EB;
    private static final int CHECKED_TIME_OUT = 0x03EC;

    /**
     * Bound to the main looper, so every what code is processed on the main thread whatever thread
     * posted it.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper());
    /**
     * Turns push-service responses into handler messages. Response types other than the two below
     * are ignored.
     */
    private ResponseRouter.MessageResponseHandler responseCallback = new ResponseRouter.MessageResponseHandler() {

        @Override
        public void onResponse(Response response) {
            if (response instanceof SendMessageResponse) {
                handler.obtainMessage(SND_RESPONSE, response).sendToTarget();
            } else if (response instanceof SyncMessageInfosResponse) {
                handler.obtainMessage(SYNC_RESPONSE, response).sendToTarget();
            }

        }
    };

    /**
     * Registers with the push service and with MessageManager once, because getInstance is the
     * only caller.
     */
    private MessageManager2() {
        ensureRegistered();
        registerUploadListener();
    }

    /**
     * If handleResponse finds the handler registered, it is not added again. Every send and sync
     * path calls this first.
     */
    private void ensureRegistered() {
        if (PushServiceHelper.handleResponse(responseCallback)) {
            return;
        }
        registerCallback();
    }

    /**
     * Synchronized so two first callers cannot each construct an instance, which would register
     * the callback and upload listener twice.
     */
    public synchronized static MessageManager2 getInstance() {
        if (instance == null) {
            instance = new MessageManager2();
        }
        return instance;
    }

    /**
     * A successful upload re-enters the normal send path on the main looper. A failure reports the
     * stored copy, looked up by sequence id, which may be null, to listeners on the main looper too.
     */
    private void registerUploadListener() {
        uploadListener = new MessageManager.SendListener() {

            @Override
            public void onSendResult(boolean result, MessageDataBean messageData) {
                if (result) {
                    handler.obtainMessage(SND_REQUEST, messageData).sendToTarget();
                } else {
                    final MessageDataBean messageBySequenceId = getMessageData(messageData.getSequenceId());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatchSendResult(false, messageBySequenceId, "upload fail");
                        }
                    });
                }

            }
        };
        // On a successful upload, this listener feeds audio and picture messages back into
        // SND_REQUEST.
        MessageManager.getInstance().addSendListener(uploadListener);
    }

    private void registerCallback() {
        PushServiceHelper.addResponseHandler(responseCallback);
    }

    /**
     * The reply comes back as a SyncMessageInfosResponse through responseCallback and ends in
     * onSyncResponse.
     */
    private void requestSync() {
        ensureRegistered();
        final VersionBean versionBean = new VersionBean(AppPrefs.getVersionMap());
        SyncMessageInfosRequest request = new SyncMessageInfosRequest(null, Server.getReqIdentifyKey(), versionBean);
        PushServiceHelper.sendRequest(request);
    }

    public void sendText(String textString, int fromUserId, CotteePbEnum.MsgSourceType msgSourceType, CotteePbEnum.MsgReferenceType msgReferenceType) {
        ensureRegistered();
        LogUtil.d(logTag, "sendChatText: " + textString + fromUserId);
        MessageDataBean messageData = MessageBuilder.createTextMessage(textString, fromUserId, msgSourceType, msgReferenceType);
        sendMessage(messageData);

    }

    /**
     * Returns null if the store throws RouteException. Callers pass that null straight on to send
     * listeners.
     */
    private MessageDataBean getMessageData(int seqId) {

        MessageDataBean messageData = null;
        try {
            messageData = MessageProvider.getInstance()
                .getMessageBySequenceId(seqId);
        } catch (RouteException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        }
        return messageData;
    }

    /**
     * The server's reply is matched back to this message by the frame header's sequence id in
     * onSendResponse.
     */
    private void sendToServer(MessageDataBean messageData) {
        ensureRegistered();
        SendMessageRequest request = new SendMessageRequest(messageData);
        PushServiceHelper.sendRequest(request);
    }

    public void sendEmotion(String emotionString, int fromUserId, CotteePbEnum.MsgSourceType msgSourceType, CotteePbEnum.MsgReferenceType msgReferenceType) {
        ensureRegistered();
        MessageDataBean messageData = MessageBuilder.createImageMessage(emotionString, fromUserId, msgSourceType, msgReferenceType);
        sendMessage(messageData);

    }

    /**
     * Saves with direction 2, then notifies subtype 16 on the caller's thread; receiveMessage uses
     * direction 3 with the same subtype.
     */
    private void markOutgoing(MessageDataBean msg) {
        updateStore(2, msg);
        dispatchChanged(msg.getOwnerId(), msg, 16);
    }


    /**
     * Reloads the message by sequence id and updates that stored copy, not the object that was
     * sent.
     */
    private void handleTimeout(MessageDataBean msg) {
        int seqId = msg.getSequenceId();
        MessageDataBean messageData = null;
        try {
            messageData = MessageProvider.getInstance()
                .getMessageBySequenceId(seqId);
            // The status becomes getQuotaLimit(type, false): 4096 for TEXT or EMOTION, 1024 for
            // AUDIO, 2048 for PICTURE.
            messageData.setStatus(MessageUtil.getQuotaLimit(messageData.getMsgContentType(), false));
            MessageProvider.getInstance()
                .updateMessageWithDirection(2, messageData);
        } catch (RouteException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        } catch (DataException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        }
        // If the lookup threw RouteException, messageData is null and no listener hears of the
        // timeout. A DataException from the update still leaves messageData set, so the false
        // result is dispatched.
        if (messageData != null) {
            dispatchSendResult(false, messageData, "time out");
        }


    }

    public void addSendListener(SendResultListener l) {
        sendListeners.add(l);
    }

    public void sendMessage(MessageDataBean msg) {
        // Returning here skips the rest of sendMessage, so no sequence id is drawn and nothing is
        // stored.
        if (msg.getMsgContentType() == null) {
            return;
        }

        // Each call draws a new id, overwriting any id the message already had. This id is the key
        // for pendingMessages, getMessageData and response matching.
        int seqId = SequenceGenerator.getInstance().nextSeq();
        msg.setSequenceId(seqId);
        msg.setCreateTime(System.currentTimeMillis());

        // TEXT and EMOTION are queued for sending at once. AUDIO and PICTURE are uploaded first.
        // LOCATION, VIDEO, JSON_TEXT_ASSISTANT and any other type are neither stored nor sent.
        switch (msg.getMsgContentType()) {
            case TEXT:
            case EMOTION:
                LogUtil.d(logTag, "send text or emotion message");
                // The status is set before markOutgoing so the saved row carries it.
                msg.setStatus(4L);
                markOutgoing(msg);
                // Queued rather than sent directly, so sendToServer and the timeout setup run on
                // the main looper after this method returns.
                handler.obtainMessage(SND_REQUEST, msg).sendToTarget();
                break;
            case AUDIO:
                LogUtil.d(logTag, "send audio message");
                msg.setStatus(1L);
                markOutgoing(msg);
                MessageManager.getInstance().upload(msg);
                break;
            case PICTURE:
                LogUtil.d(logTag, "send pic message");
                msg.setStatus(2L);
                markOutgoing(msg);
                MessageManager.getInstance().upload(msg);
                break;
            case LOCATION:
            case VIDEO:
            case JSON_TEXT_ASSISTANT:
                LogUtil.w(logTag, "unsupported msg content type now.");
                break;
            default:
                break;
        }


    }

    public void sendLocation(String locationString, int fromUserId, CotteePbEnum.MsgSourceType msgSourceType, CotteePbEnum.MsgReferenceType msgReferenceType) {
        ensureRegistered();
        MessageDataBean messageData = MessageBuilder.createEmotionMessage(locationString, fromUserId, msgSourceType, msgReferenceType);
        sendMessage(messageData);

    }


    public void addChangeListener(MessageChangeListener l) {
        changeListeners.add(l);
    }

    public void addSyncListener(SyncResultListener l) {
        syncListeners.add(l);
    }

    /**
     * Stores with direction 3 and notifies on the caller's thread. No sequence id or status is set
     * here.
     */
    public void receiveMessage(MessageDataBean msg) {
        updateStore(3, msg);
        dispatchChanged(msg.getOwnerId(), msg, 16);
    }

    public void sendTextWithCount(String filePath, int fromUserId, int count, CotteePbEnum.MsgSourceType msgSourceType, CotteePbEnum.MsgReferenceType msgReferenceType) {
        ensureRegistered();
        MessageDataBean messageData = MessageBuilder.createAudioMessage(filePath, fromUserId, count, msgSourceType, msgReferenceType);
        sendMessage(messageData);

    }

    /**
     * Delegates to markAllCheckedByOwnerId for the given id and notifies no listeners.
     */
    public void removeMessage(int id) {
        MessageProvider.getInstance()
            .markAllCheckedByOwnerId(id);
    }

    public synchronized void removeMessageById(Long pushMsgId) {
        MessageProvider.getInstance()
            .deleteUnreadRecord(pushMsgId);
    }

    public void removeSendListener(SendResultListener l) {
        if (sendListeners.isEmpty()) {
            return;
        }
        // remove drops only the first equal entry, so a listener added twice needs two removals.
        if (sendListeners.contains(l)) {
            sendListeners.remove(l);
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public void removeSyncListener(SyncResultListener l) {
        if (syncListeners.isEmpty()) {
            return;
        }
        if (syncListeners.contains(l)) {
            syncListeners.remove(l);
        }
    }

    public void removeChangeListener(MessageChangeListener l) {
        if (changeListeners.isEmpty()) {
            return;
        }
        if (changeListeners.contains(l)) {
            changeListeners.remove(l);
        }
    }

    /**
     * Runs every send, timeout and response step on one thread, so pendingMessages is only touched
     * here.
     */
    private class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SYNC_REQUEST:
                    requestSync();
                    break;
                case SND_REQUEST:
                    sendToServer((MessageDataBean) msg.obj);
                    // The timeout carries the same obj reference, so onSendResponse can find and
                    // cancel it with hasMessages and removeMessages, which match obj by identity.
                    sendMessageDelayed(obtainMessage(CHECKED_TIME_OUT, msg.obj), 60000);
                    // The entry is added after sending. Responses are handled on this same looper,
                    // so a response cannot be processed before this put.
                    pendingMessages.put(((MessageDataBean) msg.obj).getSequenceId(), msg.obj);
                    break;
                case CHECKED_TIME_OUT:
                    if (msg.obj instanceof MessageDataBean) {
                        handleTimeout((MessageDataBean) msg.obj);
                    }
                    break;
                case SND_RESPONSE:
                    // The cast holds because responseCallback posts only SendMessageResponse under
                    // SND_RESPONSE.
                    onSendResponse((SendMessageResponse) msg.obj);
                    break;
                case SYNC_RESPONSE:
                    onSyncResponse((SyncMessageInfosResponse) msg.obj);
                    break;
            }

        }
    }

    /**
     * @param owner 消息的所有者id
     */
    public void cancelMessage(int owner) {
        MessageProvider.getInstance()
            .clearOwnerMessagesKeepLast(owner);
        // The message argument is null here, so change listeners must accept a null message for
        // subtype 18.
        dispatchChanged(owner, null, 18);
    }

    /**
     * A DataException is logged and swallowed. Callers go on to notify listeners even if the save
     * failed.
     */
    private void updateStore(int direction, MessageDataBean messageData) {
        try {
            MessageProvider.getInstance()
                .saveMessageWithDirection(direction, messageData);
        } catch (DataException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        }

    }

    private void updateStatus(MessageDataBean messageData, long status) {
        try {
            MessageProvider.getInstance()
                .updateMessageStatus(messageData, status);
        } catch (RouteException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Gives every active message sent by the logged-in user the same status that handleTimeout
     * assigns. No listeners are notified.
     */
    public void loadPendingMessages() {

        int userId = LoginCredentialManager.getInstance()
            .getUserId();
        List<MessageDataBean> records = MessageProvider.getInstance()
            .getActiveMessagesByFromUserId(userId);
        if (records == null || records.isEmpty()) {
            return;
        }
        for (MessageDataBean _record : records) {
            updateStatus(_record, MessageUtil.getQuotaLimit(_record.getMsgContentType(), false));
        }
    }

    public void deleteLocalMessage(MessageDataBean messageData) {
        if (messageData == null) {
            return;
        }
        // Listeners are told with subtype 17 after the delete, using the caller's object.
        MessageProvider.getInstance()
            .deleteMessage(messageData);
        dispatchChanged(messageData.getOwnerId(), messageData, 17);
    }

    private void onSendResponse(SendMessageResponse response) {
        final Object obj = pendingMessages.get(response.getFrameHeader()
            .getSequenceId());
        // If the timeout has already fired, the entry stays in the map and the result is still
        // dispatched below. Listeners may then see a timeout false followed by this result for the
        // same message.
        if (obj != null && handler.hasMessages(CHECKED_TIME_OUT, obj)) {
            handler.removeMessages(CHECKED_TIME_OUT, obj);
            pendingMessages.remove(response.getFrameHeader()
                .getSequenceId());

        }

        // The success flag is whatever CommonUtils.isUnder10000 returns for the response flag's
        // number.
        final Boolean result = CommonUtils.isUnder10000(response.getrMessage()
            .getFlag()
            .getNumber());
        // The message is reloaded from the store rather than taken from pendingMessages, so
        // listeners see the stored state, or null if the lookup fails.
        final MessageDataBean messageBySequenceId = getMessageData(response.getFrameHeader()
            .getSequenceId());
        dispatchSendResult(result, messageBySequenceId, response.getrMessage()
            .getMsg());
    }

    public void setLastSyncId(int syncId) {
        this.lastSyncId = syncId;
    }

    private void dispatchSendResult(boolean result, MessageDataBean message, String msg) {
        if (sendListeners.isEmpty()) {
            return;
        }
        // Listeners are called in registration order on the thread that dispatches.
        for (SendResultListener l : sendListeners) {
            l.onSendMessageResult(result, message, msg);
        }
    }

    private void onSyncResponse(SyncMessageInfosResponse response) {
        final boolean result = CommonUtils.isUnder10000(response.getrMessage()
            .getFlag()
            .getNumber());
        // The message list is passed to listeners exactly as the response holds it.
        final List<MessageDataBean> messageInfos = response.getMessageDataList();
        final String debug = response.getrMessage()
            .getMsg();
        dispatchSyncResult(result, messageInfos, debug);
    }

    private void dispatchSyncResult(boolean result, List<MessageDataBean> list, String msg) {
        if (syncListeners.isEmpty()) {
            return;
        }
        for (SyncResultListener l : syncListeners) {
            l.onSyncMessageInfosResult(result, list, msg);
        }
    }

    private void dispatchChanged(int owner, MessageDataBean messageData, int subtype) {
        if (changeListeners.isEmpty()) {
            return;
        }
        for (MessageChangeListener l : changeListeners) {
            l.onMessageChanged(owner, messageData, subtype);
        }
    }

    /**
     * Shares the instance lock with removeMessageById, so a read check cannot overlap a delete.
     */
    public synchronized boolean hasMessage(Long pushMsgId) {
        return MessageProvider.getInstance()
            .isMessageRead(pushMsgId);
    }


    public void setBusy(boolean busy) {
        this.busy = busy;
    }


    public int getLastSyncId() {
        return lastSyncId;
    }


}
