/*
 * Keeps one ClientSocket connection for the app inside an Android service and routes its traffic
 * across three HandlerThreads. Connect requests and socket events run on the socket thread, where
 * processResponse sorts each received Response by frame type: some update local stores, most go to
 * matching ResponseRouter listeners or else to EventDispatcher callbacks, and sync and notify
 * frames move to a second thread. Outgoing requests run on a third thread, which holds back
 * non-registration requests until login. A successful login response flushes that queue and starts
 * the periodic sync loop. clientSocket, and the SyncManager and FileRequester built on it, are
 * shared across these threads.
 */
package com.midador.routeman.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.midador.lib.communication.ClientSocket;
import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.ClientSyncVersionResponse;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.SyncRequestInfosResponse;
import com.midador.lib.communication.beans.car.GetCarCategoryResponse;
import com.midador.lib.communication.beans.car.GetCarInfoResponse;
import com.midador.lib.communication.beans.car.UpdateCarInfoResponse;
import com.midador.lib.communication.beans.file.ReqFileResponse;
import com.midador.lib.communication.beans.im.contact.SyncContactInfosResponse;
import com.midador.lib.communication.beans.im.group.SyncGroupInfosResponse;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.beans.im.message.SendMessageRequest;
import com.midador.lib.communication.beans.im.message.SendMessageResponse;
import com.midador.lib.communication.beans.im.message.SyncMessageInfosResponse;
import com.midador.lib.communication.beans.im.other.GetUserInfoResponse;
import com.midador.lib.communication.beans.im.personal.ChangePasswordRequest;
import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.beans.notify.SyncNotifyPush;
import com.midador.lib.communication.beans.personal.setting.GetPersonalSettingRequest;
import com.midador.lib.communication.beans.personal.setting.GetPersonalSettingResponse;
import com.midador.lib.communication.beans.radio.UploadRadioInfoByLocationResponse;
import com.midador.lib.communication.beans.register.RegisterUserInfoRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoRequest;
import com.midador.lib.communication.beans.system.setting.SyncSystemSettingInfoResponse;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.beans.token.GetTokenInfoResponse;
import com.midador.lib.communication.beans.token.TokenInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbEnum.FrameHeadType;
import com.midador.routeman.R;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.CarInfoRepository;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.prefs2.NotifyKey;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.sync.SyncManager;
import com.midador.routeman.filerequest.FileRequester;
import com.midador.routeman.callback2.PersonalSettingsStore;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.core.arch.host.HostEventAdapter;
import com.midador.routeman.services.host.StubHostService;
import com.midador.routeman.services.host.TokenInfoService;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.error.DataException;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.encounter.EncounterManager;
import com.midador.routeman.story.StoryManager;
import com.midador.routeman.comment.CommentNotifier;
import com.midador.routeman.chat.message.MessageManager;
import com.midador.routeman.chat.message.MessageUtil;
import com.midador.routeman.chat.message.SyncEventNotifier;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class ClientSocketService extends Service {
    
    /**
     * Log tag shared by every log line in this service, made from a fixed prefix and the simple
     * class name.
     */
    private static String TAG = "RouteMan_" + ClientSocketService.class.getSimpleName();
    /**
     * Null until the first connect request is handled, and null again after a close, a matching
     * socket exception or closeSocket. isConnected, sendRequest, flushPendingRequests and
     * registerCallbacks check it before use.
     */
    private ClientSocket clientSocket = null;
    /**
     * Handler on the "Version HandlerThread". It runs the sync and notify frames that
     * processResponse forwards, so their store updates happen off the socket thread.
     */
    private ResponseHandler responseHandler;
    /**
     * Handler on the "Socket HandlerThread". It is also passed to each new ClientSocket, and it
     * receives connect requests and the socket messages 65581, 65582, 65583 and 65584.
     */
    private SocketHandler socketHandler;
    /**
     * Handler on the "Request HandlerThread". It runs the bodies of sendRequest and closeSocket,
     * plus the sync loop, device token and settings messages, one at a time.
     */
    private SyncHandler syncHandler;
    /**
     * Replaced together with fileRequestManager whenever a connect request builds a new
     * ClientSocket, so each new socket gets a fresh SyncManager and FileRequester.
     */
    private SyncManager syncDataManager;
    private FileRequester fileRequestManager;

    /**
     * Copy-on-write, so dispatchToListeners can iterate on the socket thread while addListener and
     * removeListener run on callers' threads. addListener does not check for duplicates, so the
     * same listener added twice is called twice.
     */
    private List<ResponseRouter.ResponseHandler> listeners = new CopyOnWriteArrayList<>();
    /**
     * Created in onCreate. It carries the socket open and closed events, plus any response no
     * listener claimed, keyed by an int event id.
     */
    EventDispatcher callbackDispatcher = null;
    /**
     * Requests sent before login wait here in arrival order. mergeRequest moves an equal request
     * to the tail instead of adding a second copy, and flushPendingRequests drains the queue after
     * login.
     */
    private BlockingDeque<Request> pendingRequests = new LinkedBlockingDeque<>();

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind");
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        LogUtil.d(TAG, "onCreate");
        super.onCreate();

        initHandlers();
        // StubHostService gets this service's string form as its tag, the same tag the
        // EventDispatcher below receives.
        new StubHostService(null, "" + this);
        TokenInfoService.self();
        callbackDispatcher = new EventDispatcher("" + this, new HostEventAdapter() {
            @Override
            public String interpretHostService(int eventId) {
                return frameTypeName(eventId);
            }
        });
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        cancelPendingSyncAndNotify();
        closeSocket();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand " + intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Each start method starts its own HandlerThread before asking for its looper, because
     * getLooper returns a looper only for a thread that has been started.
     */
    private void initHandlers() {
        LogUtil.d(TAG, "initHandle");
        startRequestThread();
        startSocketThread();
        startVersionThread();
    }

    private void startRequestThread() {
        HandlerThread handlerThread = new HandlerThread("Request HandlerThread");
        handlerThread.start();
        syncHandler = new SyncHandler(handlerThread.getLooper());
    }

    private void startSocketThread() {
        HandlerThread handlerThread = new HandlerThread("Socket HandlerThread");
        handlerThread.start();
        socketHandler = new SocketHandler(handlerThread.getLooper());
    }

    private void startVersionThread() {
        HandlerThread handlerThread = new HandlerThread("Version HandlerThread");
        handlerThread.start();
        responseHandler = new ResponseHandler(handlerThread.getLooper());
    }

    /**
     * Handles the eleven frame types that processResponse forwards, and each of them has a case
     * here. The frame type inside the Response, not msg.what, picks the branch. An exception from
     * a branch is logged with its message and swallowed, so the thread keeps serving later frames.
     */
    private class ResponseHandler extends Handler {

        ResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Response response = (Response) msg.obj;
                CotteePbEnum.FrameHeadType frameType = response.getFrameHeader().getFrameType();

                switch (frameType) {
                    case COMMENT_NOTIFY:
                        handleCommentNotify(response);
                        break;
                    case SYNC_CONTACT_INFOS_RESPONSE:
                        handleContactInfosResponse(response);
                        break;
                    case SYNC_REQUEST_INFOS_RESPONSE:
                        handleRequestInfosResponse(response);
                        break;
                    case SYNC_MESSAGE_INFOS_RESPONSE:
                        handleMessageInfosResponse(response);
                        break;
                    case SYNC_GROUP_INFOS_RESPONSE:
                        handleGroupInfosResponse(response);
                        break;
                    case SYNC_NOTIFY:
                        handleSyncNotify(response);
                        break;
                    case CLIENT_SYNC_VERSION_RESPONSE:
                        handleClientSyncVersionResponse(response);
                        break;
                    case SYNC_SYSTEM_SETTING_INFO_RESPONSE:
                        handleSystemSettingResponse(response);
                        break;
                    case ENCOUNTER_NOTIFY:
                        handleEncounterNotify(response);
                        break;
                    case POI_NOTIFY:
                        handlePoiNotify(response);
                        break;
                    case STORY_NOTIFY:
                        handleStoryNotify(response);
                        break;
                    // A frame type outside these eleven reaches Handler's default handleMessage,
                    // which does nothing.
                    default:
                        super.handleMessage(msg);
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "[E] Exception in handler :" + e.getMessage());
            }
        }
    }

    /**
     * Runs on the socket thread and reacts to connect requests and socket events. 65582 carries a
     * received Response, and because it is handled here, frames are processed one at a time in the
     * order they are posted.
     */
    private class SocketHandler extends Handler {

        SocketHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {
                // When a connected socket already exists, the connect request is dropped and
                // 131155 is posted to this handler instead; 131155 has no case here and reaches
                // the default branch. Otherwise a new ClientSocket is built with the application
                // context and this handler, and fresh SyncManager and FileRequester instances are
                // bound to it.
                case 131154 -> {
                    try {
                        LogUtil.b(TAG, (clientSocket == null || !clientSocket.isConnected())
                                                     , "MSG_SERVICE_CONNECT_TO_SERVER => mClientSocket is NULL, initialize a new connection");

                        if (clientSocket != null && clientSocket.isConnected()) {
                            socketHandler.obtainMessage(131155).sendToTarget();
                            LogUtil.d(TAG, "socket is running, drop connection request.");
                        } else {
                            clientSocket = new ClientSocket(getApplicationContext(), socketHandler);
                            syncDataManager = new SyncManager(clientSocket);
                            fileRequestManager = new FileRequester(clientSocket);
                        }
                    } catch (Exception e) {
                        LogUtil.d(TAG, "[E]" + e.getMessage());
                    }
                }
                // Both socket exception and socket close stop the periodic sync, report event
                // 65583 to callbacks, and clear clientSocket. The next connect request then builds
                // a fresh socket instead of reusing this one. msg.obj is the socket that ended: a
                // socket already closed by closeSocket or replaced can report its end after the
                // next one is made, and that report is ignored.
                case 65584 -> {
                    LogUtil.d(TAG, "MSG_SOCKET_EXCEPTION");
                    if (msg.obj != clientSocket) break;
                    cancelPendingSyncAndNotify();
                    callbackDispatcher.notifyEvent(65583, -1L, -1L, null);
                    clientSocket = null;
                }
                case 65583 -> {
                    LogUtil.d(TAG, "MSG_SOCKET_CLOSED");
                    if (msg.obj != clientSocket) break;
                    cancelPendingSyncAndNotify();
                    callbackDispatcher.notifyEvent(65583, -1L, -1L, null);
                    clientSocket = null;
                }
                // The open event is reported without checking msg.obj and without touching
                // clientSocket, unlike the two end events. registerCallbacks covers listeners that
                // register after this event has fired.
                case 65581 -> {
                        LogUtil.d(TAG, "MSG_SOCKET_OPEN");
                        callbackDispatcher.notifyEvent(65581, -1L, -1L, null);
                    }
                // a response received on the socket
                case 65582 -> processResponse((Response) msg.obj);
                // Message codes without a case fall to Handler's default, which does nothing.
                default -> super.handleMessage(msg);
                }
            } catch (Exception e) {
                // Any exception from a branch is logged and dropped, so later socket messages are
                // still handled.
                LogUtil.d(TAG, "[E] Exception in handler :" + e.getMessage());
            }
        }
    }
    
    /**
     * Runs on the request thread alongside the sendRequest and closeSocket work. A sync run, a
     * token update or a settings request therefore never overlaps a request send.
     */
    private class SyncHandler extends Handler {

        SyncHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // periodic sync
                case 131221:
                    // The loop reposts itself after every run until cancelPendingSync removes the
                    // queued message. The delay is SYS_CLIENT_SYNC_PERIOD seconds, read afresh
                    // each time: with the default "480" it is 480 * 1000 = 480000 ms, or eight
                    // minutes. A non-numeric setting makes Integer.valueOf throw before the
                    // repost, and nothing in this handler catches it.
                    syncDataManager.requestSync();
                    /*** post a new delayed message, loop requests */
                    sendEmptyMessageDelayed(131221,
                            Integer.valueOf(AppPrefs.getSysSetting("SYS_CLIENT_SYNC_PERIOD",
                                String.valueOf(480))) * 1000);
                    break;
                // device token update
                case 131222:
                    // Scheduled 1500 ms after a successful login by scheduleFirstSync. The token
                    // sent is whatever LoginCredentialManager holds when this message runs.
                    LoginCredentialManager.getInstance().sendDeviceTokenUpdateRequest(LoginCredentialManager.getInstance().getDeviceToken());
                    break;
                // personal setting request
                case 131223:
                    // Scheduled 1500 ms after login by scheduleSettingsRequest. sendRequest posts
                    // back to this same thread, so the request goes out after the current message
                    // finishes, through the normal login check.
                    GetPersonalSettingRequest settingRequest = new GetPersonalSettingRequest(null, 0);
                    sendRequest(settingRequest);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    public class LocalBinder extends Binder {
        public ClientSocketService getService() {
            return ClientSocketService.this;
        }
    }

    /**
     * A listener receives only the frame types that ResponseRouter's handler map ties to a class
     * it is an instance of; see dispatchToListeners.
     */
    public void addListener(ResponseRouter.ResponseHandler responseListener) {
        listeners.add(responseListener);
    }
    
    /**
     * Removing a listener that is not present does nothing. With duplicates,
     * CopyOnWriteArrayList.remove takes out only the first copy.
     */
    public void removeListener(ResponseRouter.ResponseHandler responseListener) {
        if (!listeners.isEmpty()) {
            if (listeners.contains(responseListener)) {
                listeners.remove(responseListener);
            }
        }
    }
    
    public boolean hasListener(ResponseRouter.ResponseHandler responseListener) {
        return listeners.contains(responseListener);
    }

    /**
     * Posts 131223 to the request thread 1500 ms from now; handleLoginResponse calls this once per
     * successful login.
     */
    private void scheduleSettingsRequest() {
        syncHandler.sendEmptyMessageDelayed(131223, 1500);
    }

    /**
     * Drains the pre-login queue on the socket thread, oldest first. A queued SendMessageRequest
     * whose stored message already shows the confirmed status is skipped, so it is not sent twice.
     * If clientSocket is null when the drain runs, each request is still taken off the queue and
     * is not sent.
     */
    private void flushPendingRequests() {
        socketHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                while (pendingRequests.size() > 0) {
                    Request request = pendingRequests.poll();
                    if (request instanceof SendMessageRequest) {
                        if (isMessageAlreadySent((SendMessageRequest) request)) {
                            continue;
                        }
                    }
                    if (clientSocket != null) {
                        clientSocket.sendRequest(request);
                    }
                }
            }
        });
    }

    /**
     * These four request types are the only ones sendRequest sends straight to the socket while
     * logged out. Every other request except a login waits in the queue.
     */
    private boolean isRegisterRequest(Request request) {
        return request instanceof RegisterUserInfoRequest ||
            request instanceof RegisterVerifyInfoRequest ||
            request instanceof RegisterVerifyCodeRequest ||
            request instanceof ChangePasswordRequest;
    }

    /**
     * Keeps at most one request equal to newRequest, by Request.equals, and places it last.
     * Example: queue [A, B] and a new B2 equal to B gives [A, B2], logged as before:2, after:2; an
     * unequal C gives [A, B, C], logged as before:2, after:3. The deque is changed in place and
     * the same object is returned.
     */
    private BlockingDeque<Request> mergeRequest(BlockingDeque<Request> requests, Request newRequest) {
        int length = requests.size();
        if (requests.contains(newRequest)) {
            requests.remove(newRequest);
        }
        requests.add(newRequest);
        LogUtil.d(TAG, "__mergeRequest before:" + length + ", after:" + requests.size());
        return requests;
    }

    /**
     * The stored message is looked up by the sequence id inside the request. The result is true
     * only when its status equals getQuotaLimit(contentType, true), the same value
     * handleSendMessageResponse stores when the send was confirmed. If the lookup throws
     * RouteException, the result is false and the request is sent.
     */
    private boolean isMessageAlreadySent(SendMessageRequest request) {
        int sequenceId = request.getMessageData().getSequenceId();
        try {
            MessageDataBean dataBean = MessageProvider.getInstance().getMessageBySequenceId(sequenceId);
            if (dataBean.getStatus() == MessageUtil.getQuotaLimit(dataBean.getMsgContentType(), true)) {
                return true;
            }
        } catch (RouteException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Clears any queued sync message, then sends one for immediate handling. Repeated logins
     * therefore restart the loop from now instead of adding a second chain of reposts.
     */
    private synchronized void triggerPeriodicSync() {
        cancelPendingSync();
        syncHandler.obtainMessage(131221).sendToTarget();
    }

    /**
     * Removes only queued sync messages; a sync run already in progress on the request thread is
     * not interrupted.
     */
    private synchronized void cancelPendingSync() {
        if (syncHandler.hasMessages(131221)) {
            syncHandler.removeMessages(131221);
        }
    }

    /**
     * Called on destroy and on a socket end, and it does no more than cancelPendingSync. The
     * callers send the closed event themselves.
     */
    private void cancelPendingSyncAndNotify() {
        cancelPendingSync();
    }

    /**
     * Starts the sync loop before asking FileRequester for every file. A failure in
     * requestAllFiles is logged and does not undo the sync start.
     */
    private void startFileRequests() {
        triggerPeriodicSync();
        try {
            fileRequestManager.requestAllFiles();
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }
    
    /**
     * Callable from any thread. A connect request already waiting in the socket queue makes this
     * call a no-op, so a burst of calls yields one attempt.
     */
    public void connectToServer() {
        boolean hasMessages = socketHandler.hasMessages(131154);
        LogUtil.b(TAG, hasMessages, "MSG_SERVICE_CONNECT_TO_SERVER exists - skip it");
        if (!hasMessages) {
            socketHandler.obtainMessage(131154).sendToTarget();
        }
    }
    
    /**
     * Returns false when no socket exists, and otherwise the socket's own answer.
     */
    public boolean isConnected() {
        if (clientSocket != null) {
            return clientSocket.isConnected();
        }
        return false;
    }

    /**
     * Runs on the socket thread for each received frame and routes it by frame type. Some types
     * update local stores first and then go to listeners, listener-only types go straight to
     * dispatch, sync and notify types move to responseHandler, and unknown types are logged. An
     * exception from any branch is logged with its stack trace, and the closing log line still
     * runs.
     */
    private void processResponse(final Response response) {
        LogUtil.d(TAG, "processResponse");
        try {
            CotteePbEnum.FrameHeadType headType = response.getFrameHeader().getFrameType();
            LogUtil.d(TAG, "processResponse frameType:" + headType);

            switch (headType) {
            // handleLoginResponse only posts the queue flush to this same thread, so the queued
            // requests leave after listeners have seen the login response.
            case LOGIN_RESPONSE -> {
                handleLoginResponse(response);
                dispatchToListeners(response);
            }
            // These frames need no local processing. Whichever listener matches handles them, and
            // when none matches the callbacks receive them.
            case LOGOUT_RESPONSE,
                CHANGE_PASSWORD_RESPONSE,
                REGISTER_VERIFY_CAR_PLATE_NO_RESPONSE,
                REGISTER_VERIFY_INFO_RESPONSE,
                REGISTER_VERIFY_CODE_RESPONSE,
                UPDATE_CONTACT_INFO_RESPONSE,
                UPDATE_USER_ACCOUNT_RESPONSE,
                UPDATE_GROUP_INFO_RESPONSE,
                DELETE_CONTACT_RESPONSE,
                UPLOAD_AVATAR_FILE_INFO_RESPONSE,
                ADD_CONTACT_CONFIRM_RESPONSE,
                GET_PERSONAL_MODIFIABLE_INFO_RESOPNSE,
                UPDATE_PERSONAL_SETTING_RESPONSE,
                FIND_USER_BY_PHONE_NO_LIST_RESPONSE,
                INVITE_TO_ROUTEMAN_BY_PHONEBOOK_RESPONSE,
                UPDATE_PASSWORD_RESPONSE,
                LOGIN_DIFFERENT_DEVICE_NOTIFY,
                USER_RE_LOGIN_NOTIFY,
                EMAIL_BINDING_RESPONSE,
                DEVICE_TOKEN_UPDATE_RESPONSE,
                PHONE_BINDING_RESPONSE,
                REGISTER_USERINFO_RESPONSE,
                REQ_CAR_IMAGE_RESPONSE,
                AVALIABLE_CONTACTS_FOR_GROUP_RESPONSE,
                REGISTER_ADD_CAR_RESPONSE -> dispatchToListeners(response);

                // A second group that is passed straight to listeners, treated the same as the
                // group above.
                case FIND_USER_RESPONSE,
                    FIND_GROUP_RESPONSE,
                    ADD_CONTACT_RESPONSE,
                    CREATE_GROUP_RESPONSE,
                    KICK_MEMBER_RESPONSE,
                    LEAVE_GROUP_RESPONSE,
                    UPDATE_GROUP_SETTING_RESPONSE,
                    UPDATE_GROUP_DESCRIPTION_RESPONSE,
                    GROUP_REQUEST_RESPONSE,
                    UPDATE_PERSONAL_INFO_RESPONSE,
                    CONFIRM_GROUP_REQUEST_RESPONSE,
                    UPDATE_GROUP_BULLETIN_RESPONSE,
                    GET_GROUP_SETTING_RESPONSE,
                    GET_GROUP_INFO_RESPONSE
                    -> dispatchToListeners(response);
                // The stored message's status is updated before listeners are told, so a listener
                // that reads the store sees the send result.
                case SEND_MESSAGE_RESPONSE -> {
                    handleSendMessageResponse(response);
                    dispatchToListeners(response);
                }
                // File responses go only to FileRequester and are never offered to listeners or
                // callbacks.
                case REQ_FILE_RESPONSE -> {
                    handleReqFileResponse(response);
                }
                case GET_CAR_INFO_RESPONSE -> {
                    handleCarInfoResponse(response);
                    dispatchToListeners(response);
                }
                // Categories are stored in CarInfoRepository before listeners run, so listeners
                // can read them from there.
                case GET_CAR_CATEGORY_RESPONSE -> {
                    CarInfoRepository.getInstance().updateCarCategories((GetCarCategoryResponse) response);
                    dispatchToListeners(response);
                }
                case GET_USER_INFO_RESPONSE -> {
                    handleUserInfoResponse(response);
                    dispatchToListeners(response);
                }
                case UPDATE_CAR_INFO_REPONSE -> {
                        handleUpdateCarInfoResponse(response);
                        dispatchToListeners(response);
                    }
                case GET_PERSONAL_SETTING_RESPONSE -> {
                    handlePersonalSettingResponse(response);
                    dispatchToListeners(response);
                }
                // This frame type is accepted and dropped: no store, listener or callback sees it,
                // and nothing is logged.
                case REQ_AVATAR_FILE_INFO_RESPONSE -> {
                }
                case GET_TOKEN_INFO_RESPONSE -> {
                    handleTokenResponse(response);
                    dispatchToListeners(response);
                }
                // Only shows a toast; no listener or callback receives this frame.
                case UPLOAD_RADIO_INFO_BY_LOCATION_RESPONSE -> {
                    handleUploadRadioInfoResponse(response);
                }
                // These frames go to responseHandler's thread in the order they were received.
                // That thread handles them one by one while this thread moves on to the next
                // frame.
                case ENCOUNTER_NOTIFY,
                    STORY_NOTIFY,
                    COMMENT_NOTIFY,
                    CLIENT_SYNC_VERSION_RESPONSE,
                    SYNC_SYSTEM_SETTING_INFO_RESPONSE,
                    SYNC_MESSAGE_INFOS_RESPONSE,
                    SYNC_GROUP_INFOS_RESPONSE,
                    SYNC_REQUEST_INFOS_RESPONSE,
                    SYNC_CONTACT_INFOS_RESPONSE,
                    SYNC_NOTIFY,
                    POI_NOTIFY -> {
                    Message msg = new Message();
                    msg.obj = response;
                    responseHandler.sendMessage(msg);

                }
                // A third group of listener-only frames, again with no local processing.
                case GET_APP_VERION_INFO_RESPONSE,
                    REQ_PHOTOS_IN_REGION_RESPONSE,
                    REQ_AROUND_PHOTOS_RESPONSE,
                    DEMAND_LOCATION_RADIO_RESPONSE,
                    LIVE_STREAM_START_RESPONSE,
                    REQ_RADIO_INFO_BY_LOCATION_RESPONSE,
                    REQ_RADIO_INFO_RESPONSE,
                    SEND_POST_RESPONSE,
                    REQ_DETAIL_POSTS_RESPONSE,
                    REQ_RADIO_RESPONSE,
                    TRANSFER_RADIO_RESPONSE,
                    GET_LIVE_INFO_RESPONSE,
                    UPLOAD_LIVE_RADIO_BY_LOCATION_RESPONSE,
                    UPLOAD_RADIO_INFO_RESPONSE,
                    REQ_POSTS_IN_REGION_RESPONSE,
                    REQ_AROUND_POSTS_RESPONSE,
                    SEND_POST_FEEDBACK_RESPONSE,
                    DELETE_POST_RESPONSE,
                    SEND_APPEAL_INFO_RESPONSE,
                    GET_APPEAL_PROGRESS_RESPONSE,
                    GET_CAR_VOLUME_RESPONSE,
                    SEND_PHOTO_INFO_RESPONSE,
                    LIVE_INFO_CHANGE_NOTIFY,
                    CANCEL_APPEAL_INFO_RESPONSE,
                    SEND_PHOTO_FEEDBACK_RESPONSE,
                    SYSTEM_SETTING_NOTIFY,
                    GET_STORIES_RESPONSE,
                    GET_USER_STORIES_RESPONSE -> dispatchToListeners(response);
                // Frame types not named in any case are dropped with a log line.
                default -> LogUtil.d(TAG, "[E] processResponse ignore: " + headType);
                }
        } catch (Exception ex) {
            LogUtil.d(TAG, "[E] processResponse exception: \n" + Log.getStackTraceString(ex));
            ex.printStackTrace();
        }
        LogUtil.d(TAG, "processResponse - out");
    }

    /**
     * Looks up the listener class mapped to this frame type in ResponseRouter's handler map and
     * calls onResponse on every listener that is an instance of it. When the list is empty, the
     * type has no mapped class, or no listener matches, the response goes to reportResponse
     * instead. Example: with two listeners, one of the mapped class, there is one onResponse call
     * and no callback event.
     */
    private void dispatchToListeners(final Response response) {
        boolean handled = false;
        if (!listeners.isEmpty()) {
            for (ResponseRouter.ResponseHandler respListener : listeners) {
                Class cls = (Class) ResponseRouter.getHandlerMap().get(response.getFrameHeader().getFrameType());
                if (cls != null) {
                    if (cls.isInstance(respListener)) {
                        respListener.onResponse(response);
                        handled = true;
                    }
                }
            }
        }
        if (!handled) {
            // no listener took it: broadcast to the registered callbacks
            reportResponse(response);
        }
    }

    /**
     * The event id is the frame type's getNumber value, and the onCreate adapter turns it back
     * into a name through frameTypeName. The second argument is the current wall-clock time in
     * milliseconds, and the response itself is the payload.
     */
    private void reportResponse(Response response) {
        CotteePbEnum.FrameHeadType headType = response.getFrameHeader().getFrameType();
        callbackDispatcher.notifyEvent(headType.getNumber(),
            System.currentTimeMillis(), -1L, response);
    }

    /**
     * On a successful flag, stores the access key id, secret and security token as user info and
     * the expiration as a config long. It then builds a TokenInfoBean from the values read back
     * through AppPrefs.getTokenInfo and passes it to TransferManager. On any other flag nothing is
     * stored. An error from updateToken is logged, and the stored values remain.
     */
    private void handleTokenResponse(Response response) {
        GetTokenInfoResponse rsp = (GetTokenInfoResponse) response;
        LogUtil.d(TAG, "takeTokenResponse");
        if (CommonUtils.isUnder10000(rsp.getrMessageBean().getFlag().getNumber())) {
            Map<String, String> tokenMap = new HashMap<>();
            tokenMap.put("KEY_TOKEN_ACCESS_KEY_ID", rsp.getTokenInfo().getAccessKeyId());
            tokenMap.put("KEY_TOKEN_ACCESS_SECRET", rsp.getTokenInfo().getAccessKeySecret());
            tokenMap.put("KEY_TOKEN_SECURITY_TOKEN", rsp.getTokenInfo().getSecurityToken());
            AppPrefs.putUserInfoAll(tokenMap);
            AppPrefs.saveConfigLong("KEY_TOKEN_EXPIRATION", rsp.getTokenInfo().getExpiration());

            TokenInfoBean tokenInfoBean = new TokenInfoBean(AppPrefs.getTokenInfo());
            try {
                TransferManager.getInstance().updateToken(tokenInfoBean);
            } catch (ServiceException e) {
                e.printStackTrace();
                LogUtil.d(TAG, "[E] Exception: " + e.getMessage());
            }
        }
        LogUtil.d(TAG, "takeTokenResponse - out");
    }

    /**
     * A response that SyncManager reports as already applied is dropped without dispatch.
     * Otherwise SyncManager stores it before SyncEventNotifier and the listeners see it.
     */
    private void handleContactInfosResponse(final Response response) {
        // new contact list
        if (syncDataManager.isAlreadySynced(response)) {
            return;
        }
        syncDataManager.onContactSyncResponse((SyncContactInfosResponse) response);
        SyncEventNotifier.handleContactSync((SyncContactInfosResponse) response);
        dispatchToListeners(response);
    }

    /**
     * Already-applied responses are dropped first. The data is stored and media downloads start
     * only on a successful flag, but listeners get the response either way.
     */
    private void handleMessageInfosResponse(final Response response) {
        if (syncDataManager.isAlreadySynced(response)) {
            return;
        }
        SyncMessageInfosResponse msgInfosResponse = (SyncMessageInfosResponse) response;
        // sync OK
        if (CommonUtils.isUnder10000(msgInfosResponse.getrMessage().getFlag().getNumber())) {
            syncDataManager.onMessageSyncResponse(msgInfosResponse);
            downloadMessageMedia(msgInfosResponse.getMessageDataList());
        }
        dispatchToListeners(response);
    }

    // audio and picture messages whose status is unset or ongoing are downloaded
    private void downloadMessageMedia(List<MessageDataBean> messageDataBeanList) {
        for (MessageDataBean messageDataBean : messageDataBeanList) {
            if (messageDataBean.getMsgContentType().equals(CotteePbEnum.MsgContentType.AUDIO)
                || messageDataBean.getMsgContentType().equals(CotteePbEnum.MsgContentType.PICTURE)) {
                if (messageDataBean.isStatusUnset() || messageDataBean.isStatusOngoing()) {
                    MessageManager.getInstance().download(messageDataBean);
                }
            }
        }
    }

    /**
     * Unlike the contact path, the notifier runs before SyncManager stores the groups. The method
     * also holds the service's monitor, which it shares with the other synchronized methods.
     */
    private synchronized void handleGroupInfosResponse(final Response response) {
        // new group list
        if (syncDataManager.isAlreadySynced(response)) {
            return;
        }
        SyncGroupInfosResponse groupInfosResponse = (SyncGroupInfosResponse) response;
        SyncEventNotifier.handleGroupSync(groupInfosResponse);
        syncDataManager.onGroupSyncResponse((SyncGroupInfosResponse) response);
        dispatchToListeners(response);
    }

    /**
     * Stored through SyncManager and then dispatched; responses already applied stop at the check.
     */
    private void handleRequestInfosResponse(final Response response) {
        // new request list
        if (syncDataManager.isAlreadySynced(response)) {
            return;
        }
        syncDataManager.onRequestSyncResponse((SyncRequestInfosResponse) response);
        dispatchToListeners(response);
    }

    /**
     * Stored through SyncManager only; neither listeners nor callbacks receive this frame.
     */
    private void handleSystemSettingResponse(final Response response) {
        if (syncDataManager.isAlreadySynced(response)) {
            return;
        }
        syncDataManager.onSystemSettingSyncResponse((SyncSystemSettingInfoResponse) response);
    }

    /**
     * Uses the FileRequester that was built with the most recent ClientSocket.
     */
    private void handleReqFileResponse(Response response) {
        fileRequestManager.handleResponse((ReqFileResponse) response);
    }

    /**
     * Each car in the list is tagged with the response's user id, saved, and its plate number set
     * as that user's contact note, in list order. A null or empty list changes nothing.
     */
    private void handleCarInfoResponse(Response response) {
        GetCarInfoResponse rsp = (GetCarInfoResponse) response;
        List<CarInfoBean> carInfoList = rsp.getCarInfos();
        if (carInfoList != null && !carInfoList.isEmpty()) {
            for (CarInfoBean carInfoBean : carInfoList) {
                carInfoBean.setUserId(rsp.getUserId());
                CarInfoRepository.getInstance().saveCarInfo(carInfoBean);
                ContactProfile.setNote(rsp.getUserId(), carInfoBean.getCarPlateNo());
            }
        }
    }

    /**
     * Notify settings and privacy settings from the response are saved separately; processResponse
     * calls the listeners after this returns.
     */
    private void handlePersonalSettingResponse(Response response) {
        GetPersonalSettingResponse rsp = (GetPersonalSettingResponse) response;
        PersonalSettingsStore.saveNotifySettings(rsp.getNotifySetting());
        PersonalSettingsStore.savePrivacySettings(rsp.getPrivacySetting());
    }

    /**
     * Does nothing on a failed flag. On success the local database is reset first when
     * LoginCredentialManager reports a new user, before the queue flush and sync start. Then the
     * pre-login queue is flushed, the sync loop and file requests start, and the device token
     * update and the settings request are each scheduled 1500 ms ahead.
     */
    private void handleLoginResponse(Response response) {
        LoginResponse rsp = (LoginResponse) response;
        LogUtil.d(TAG, "handleLoginResponse");
        if (!CommonUtils.isUnder10000(rsp.getrMessageBean().getFlag().getNumber())) {
            // login failed
            LogUtil.d(TAG, "handleLoginResponse - failed out");
            return;
        }
        if (LoginCredentialManager.getInstance().isNewUser(rsp)) {
            LoginCredentialManager.getInstance().resetDatabase();
        }
        flushPendingRequests();
        startFileRequests();
        scheduleFirstSync();
        scheduleSettingsRequest();
        LogUtil.d(TAG, "handleLoginResponse - out");
    }

    /** 
     * send the device token update shortly after login
     */
    private void scheduleFirstSync() {
        syncHandler.sendEmptyMessageDelayed(131222, 1500);
    }

    /**
     * On success, the stored car info for the logged-in user id is deleted, and a RouteException
     * from the delete is printed and ignored. A failed flag leaves the store untouched.
     */
    private void handleUpdateCarInfoResponse(Response response) {
        UpdateCarInfoResponse rsp = (UpdateCarInfoResponse) response;
        if (!CommonUtils.isUnder10000(rsp.getrMessage().getFlag().getNumber())) {
            return;
        }
        try {
            CarInfoRepository.getInstance().deleteCarInfo(LoginCredentialManager.getInstance().getUserId());
        } catch (RouteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The pushed version goes to SyncManager with no flag or user check, unlike
     * handleClientSyncVersionResponse.
     */
    private void handleSyncNotify(Response response) {
        SyncNotifyPush rsp = (SyncNotifyPush) response;
        syncDataManager.syncByVersion(rsp.getSyncVersion());
    }

    /**
     * Records the value 1 under the POI notify key; the content of the response is not read.
     */
    private void handlePoiNotify(Response response) {
        PrefsManager.getInstance().saveValueByKey(ServiceType.POI_NOTIFY,
                NotifyKey.notified, Integer.valueOf(1));
    }

    /**
     * Reads nothing from the notify; it only starts a fresh story request.
     */
    private void handleStoryNotify(Response response) {
        LogUtil.d(TAG, "handleStoryNotifyResponse");
        StoryManager.self().requestStories();
    }

    private void handleCommentNotify(Response response) {
        LogUtil.d(TAG, "handleCommentNotifyResponse");
        CommentNotifier.self().processCommentNotify(response);
    }

    /**
     * Passes the stored SYS_ENCOUNTER_REST_API system setting, or null when that setting is
     * missing, together with the current user token.
     */
    private void handleEncounterNotify(Response response) {
        EncounterManager.getInstance().requestEncounters(
            AppPrefs.getSysSetting("SYS_ENCOUNTER_REST_API", null),
            LoginCredentialManager.getInstance().getUserToken());
    }

    /**
     * Stores contact and car data only for another user. The target user info, its inner user info
     * and the car info must all be present, and the target id must differ from the logged-in id.
     * The blocked flag is taken from isContactConfirmation; then the user info and car are saved
     * and the plate becomes the contact note.
     */
    private void handleUserInfoResponse(Response response) {
        GetUserInfoResponse rsp = (GetUserInfoResponse) response;
        CarInfoBean carInfo = rsp.getTargetCarInfo();
        if (rsp.getTargetUserInfo() != null && rsp.getTargetUserInfo().getUserInfo() != null && carInfo != null
            && LoginCredentialManager.getInstance().getUserId() != rsp.getTargetUserInfo().getUserInfo().getUserId().intValue()) {
            // 保存用户信息
            ContactProfile.setBlocked(
                rsp.getTargetUserInfo().getUserInfo().getUserId().intValue(),
                rsp.getTargetUserInfo().isContactConfirmation());
            ContactProfile.saveUserInfo(rsp.getTargetUserInfo().getUserInfo());
            // 保存车辆信息
            carInfo.setUserId(rsp.getTargetUserInfo().getUserInfo().getUserId());
            CarInfoRepository.getInstance().saveCarInfo(rsp.getTargetCarInfo());
            ContactProfile.setNote(rsp.getTargetUserInfo().getUserInfo().getUserId().intValue(), carInfo.getCarPlateNo());
        }
    }

    /**
     * Finds the stored message by the frame header's sequence id. On a successful flag the
     * server's message id is kept and the status becomes getQuotaLimit(type, true), otherwise
     * getQuotaLimit(type, false); the message is then updated with direction 2. Errors are logged.
     * SyncEventNotifier is skipped only when the lookup threw, and the blacklist check runs in
     * every case.
     */
    private void handleSendMessageResponse(Response response) {
        SendMessageResponse rsp = (SendMessageResponse) response;
        int sequenceId = rsp.getFrameHeader().getSequenceId();
        boolean isMessageSent = false;
        long messageStatus = 0;
        MessageDataBean dataBean = null;

        try {
            dataBean = MessageProvider.getInstance().getMessageBySequenceId(sequenceId);

            if (CommonUtils.isUnder10000(rsp.getrMessage().getFlag().getNumber())) {
                dataBean.setMessageId(rsp.getMessageId());
                isMessageSent = true;
            }

            messageStatus = MessageUtil.getQuotaLimit(dataBean.getMsgContentType(), isMessageSent);
            dataBean.setStatus(messageStatus);
            MessageProvider.getInstance().updateMessageWithDirection(2, dataBean);
        } catch (RouteException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } catch (DataException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }

        if (dataBean != null) {
            SyncEventNotifier.handleSendResponse(rsp, dataBean.getOwnerId().intValue(), messageStatus);
        }

        showBlacklistError(isMessageSent, rsp);
    }

    /**
     * The toast text is fixed and the flag is not checked; the server's message goes only to the
     * log.
     */
    private void handleUploadRadioInfoResponse(Response response) {
        UploadRadioInfoByLocationResponse rsp = (UploadRadioInfoByLocationResponse) response;
        LogUtil.d(TAG, "takeResponseUploadRadioInfoBylocation");
        RMessageBean rMessage = rsp.getrMessage();
        LogUtil.d(TAG, "takeResponseUploadRadioInfoBylocation: " + rMessage.getMsg());
        ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.radio_upload_ok));
        LogUtil.d(TAG, "takeResponseUploadRadioInfoBylocation - out");
    }

    /**
     * Shows the server's own text as a toast only when the send failed and the flag equals
     * BLACKLIST_ERROR. Other failures show nothing here.
     */
    private void showBlacklistError(boolean isMessageSent, SendMessageResponse rsp) {
        if (isMessageSent) {
            return;
        }
        if (rsp.getrMessage().getFlag().equals(CotteePbEnum.RmessageFlag.BLACKLIST_ERROR)) {
            ToastUtil.showToast(rsp.getrMessage().getMsg());
        }
    }

    /**
     * Syncs to the latest version only when the flag is successful and the response's user id
     * matches the logged-in user id. A response carrying another user id is ignored.
     */
    private void handleClientSyncVersionResponse(Response response) {
        ClientSyncVersionResponse rsp = (ClientSyncVersionResponse) response;
        LogUtil.d(TAG, "handleClientSyncVersionResponse");
        if (CommonUtils.isUnder10000(rsp.getrMessage().getFlag().getNumber()) &&
            rsp.getUserId() == LoginCredentialManager.getInstance().getUserId()) {
            syncDataManager.syncByVersion(rsp.getLatestSyncVer());
        }
        LogUtil.d(TAG, "handleClientSyncVersionResponse - out");
    }

    /**
     * Callable from any thread; the work runs later on the request thread, so requests leave in
     * call order. A null request is logged and ignored. A LoginRequest is sent only while logged
     * out with a socket present, and is otherwise dropped, not queued. While logged out, other
     * requests are queued unless isRegisterRequest accepts them. All remaining requests go out
     * directly, and are dropped when clientSocket is null.
     */
    public synchronized void sendRequest(Request request) {
        syncHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.b(TAG, request == null, "sendRequest invalid request:" + request);
                if (request == null) {
                    return;
                }
                LoginManager.getInstance().isInternetAvailable();
                boolean isLoggedIn = LoginManager.getInstance().isLoggedIn();

                if (request instanceof LoginRequest) {
                    if (!isLoggedIn && clientSocket != null) {
                        clientSocket.sendRequest(request);
                    } else {
                        LogUtil.d(TAG, "sendRequest isLoggedIn:" + isLoggedIn +
                            ", mClientSocket:" + clientSocket + ", dropping request " + request);
                    }
                    return;
                }
                // check login status
                if (!isLoggedIn && !isRegisterRequest(request)) {
                    // queue up the request
                    LogUtil.d(TAG, "sendRequest not logged in, enqueue unauthorized request:" + request);
                    pendingRequests = mergeRequest(pendingRequests, request);
                } else {
                    if (clientSocket != null) {
                        clientSocket.sendRequest(request);
                    }
                }
            }
        });
    }

    /**
     * Runs on the request thread, after any sends already queued there. With no socket present the
     * call does nothing, and no closed event is sent.
     */
    public synchronized void closeSocket() {
        syncHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "closeSocket");
                if (clientSocket != null) {
                    clientSocket.close();
                    clientSocket = null;
                    callbackDispatcher.notifyEvent(65583, -1L, -1L, null);
                }
                LogUtil.d(TAG, "closeSocket - out");
            }
        });
    }

    public void removeCallbacks(String tag) {
        callbackDispatcher.removeCallbacksByTraceId(tag);
    }

    /**
     * Unlike registerCallbacks, registering 65581 here gives no immediate report when the socket
     * is already connected.
     */
    public void registerCallback(String tag, int eventId, EventCallback callbackListener) {
        callbackDispatcher.addCallback(tag, eventId, callbackListener);
    }

    /**
     * Registers the listener for each id under one tag, then makes at most one direct 65581 call,
     * even if 65581 appears twice in the array. Example: ids {65581, 65583} with a connected
     * socket register two callbacks and call onCallback(65581, -1, -1, null) once right away.
     */
    public void registerCallbacks(String tag, int[] eventIds, EventCallback callbackListener) {
        /**
         * if the channel-open event (65581) is registered and the socket is already connected,
         * report it to the registering module directly
         */
        boolean reportChannelOpenDirectly = false;
        for (int eventId: eventIds) {
            registerCallback(tag, eventId, callbackListener);
            if (eventId == 65581) {
                reportChannelOpenDirectly = true;
            }
        }
        if (reportChannelOpenDirectly) {
            if (clientSocket != null && clientSocket.isConnected()) {
                callbackListener.onCallback(65581, -1L, -1L, null);
            }
        }
    }

    /**
     * Turns a frame-type number into the string form of the matching FrameHeadType constant, for
     * the dispatcher adapter's log output. Numbers without a case keep the default text, so 42
     * gives "Unknown 42" and the socket event 65583 gives "Unknown 65583". A switch does not
     * depend on case order, so 274 and 275 placed after 313 behave the same as in numeric order.
     */
    public String frameTypeName(int frameTypeId) {
        String typeName = "Unknown " + frameTypeId;
        switch (frameTypeId) {
        // Each case pairs one number with one constant; an APPLY and its RESPONSE mostly sit on
        // consecutive numbers, for example 28 and 29.
        case 2:
            typeName = "" + FrameHeadType.REGISTER_VERIFY_INFO_APPLY;
            break;
        case 3:
            typeName = "" + FrameHeadType.REGISTER_VERIFY_INFO_RESPONSE;
            break;
        case 4:
            typeName = "" + FrameHeadType.REGISTER_VERIFY_CODE_APPLY;
            break;
        case 5:
            typeName = "" + FrameHeadType.REGISTER_VERIFY_CODE_RESPONSE;
            break;
        case 6:
            typeName = "" + FrameHeadType.REGISTER_USERINFO_APPLY;
            break;
        case 7:
            typeName = "" + FrameHeadType.REGISTER_USERINFO_RESPONSE;
            break;
        case 8:
            typeName = "" + FrameHeadType.REGISTER_VERIFY_CAR_PLATE_NO_APPLY;
            break;
        case 9:
            typeName = "" + FrameHeadType.REGISTER_VERIFY_CAR_PLATE_NO_RESPONSE;
            break;
        case 12:
            typeName = "" + FrameHeadType.REGISTER_ADD_CAR_APPLY;
            break;
        case 13:
            typeName = "" + FrameHeadType.REGISTER_ADD_CAR_RESPONSE;
            break;
        case 18:
            typeName = "" + FrameHeadType.CHANGE_PASSWORD_APPLY;
            break;
        case 19:
            typeName = "" + FrameHeadType.CHANGE_PASSWORD_RESPONSE;
            break;
        case 20:
            typeName = "" + FrameHeadType.REQ_FILE_APPLY;
            break;
        case 21:
            typeName = "" + FrameHeadType.REQ_FILE_RESPONSE;
            break;
        case 22:
            typeName = "" + FrameHeadType.TRANSFER_FILE_APPLY;
            break;
        case 23:
            typeName = "" + FrameHeadType.TRANSFER_FILE_RESPONSE;
            break;
        case 28:
            typeName = "" + FrameHeadType.LOGIN_APPLY;
            break;
        case 29:
            typeName = "" + FrameHeadType.LOGIN_RESPONSE;
            break;
        case 70:
            typeName = "" + FrameHeadType.TEST_BASE_APPLY;
            break;
        case 71:
            typeName = "" + FrameHeadType.TEST_BASE_RESPONSE;
            break;
        case 73:
            typeName = "" + FrameHeadType.LOGOUT_APPLY;
            break;
        case 74:
            typeName = "" + FrameHeadType.LOGOUT_RESPONSE;
            break;
        case 75:
            typeName = "" + FrameHeadType.CLIENT_SYNC_VERSION_APPLY;
            break;
        case 76:
            typeName = "" + FrameHeadType.CLIENT_SYNC_VERSION_RESPONSE;
            break;
        case 77:
            typeName = "" + FrameHeadType.SEND_MESSAGE_APPLY;
            break;
        case 78:
            typeName = "" + FrameHeadType.SEND_MESSAGE_RESPONSE;
            break;
        case 93:
            typeName = "" + FrameHeadType.UPDATE_CONTACT_INFO_APPLY;
            break;
        case 94:
            typeName = "" + FrameHeadType.UPDATE_CONTACT_INFO_RESPONSE;
            break;
        case 95:
            typeName = "" + FrameHeadType.ADD_CONTACT_APPLY;
            break;
        case 96:
            typeName = "" + FrameHeadType.ADD_CONTACT_RESPONSE;
            break;
        case 97:
            typeName = "" + FrameHeadType.DELETE_CONTACT_APPLY;
            break;
        case 98:
            typeName = "" + FrameHeadType.DELETE_CONTACT_RESPONSE;
            break;
        case 103:
            typeName = "" + FrameHeadType.UPDATE_GROUP_INFO_APPLY;
            break;
        case 104:
            typeName = "" + FrameHeadType.UPDATE_GROUP_INFO_RESPONSE;
            break;
        case 105:
            typeName = "" + FrameHeadType.CREATE_GROUP_APPLY;
            break;
        case 106:
            typeName = "" + FrameHeadType.CREATE_GROUP_RESPONSE;
            break;
        case 107:
            typeName = "" + FrameHeadType.JOIN_GROUP_APPLY;
            break;
        case 108:
            typeName = "" + FrameHeadType.JOIN_GROUP_RESPONSE;
            break;
        case 109:
            typeName = "" + FrameHeadType.LEAVE_GROUP_APPLY;
            break;
        case 110:
            typeName = "" + FrameHeadType.LEAVE_GROUP_RESPONSE;
            break;
        case 117:
            typeName = "" + FrameHeadType.LOGIN_DIFFERENT_DEVICE_NOTIFY;
            break;
        case 119:
            typeName = "" + FrameHeadType.FIND_USER_APPLY;
            break;
        case 120:
            typeName = "" + FrameHeadType.FIND_USER_RESPONSE;
            break;
        case 121:
            typeName = "" + FrameHeadType.FIND_GROUP_APPLY;
            break;
        case 122:
            typeName = "" + FrameHeadType.FIND_GROUP_RESPONSE;
            break;
        case 127:
            typeName = "" + FrameHeadType.UPDATE_PERSONAL_INFO_APPLY;
            break;
        case 128:
            typeName = "" + FrameHeadType.UPDATE_PERSONAL_INFO_RESPONSE;
            break;
        case 131:
            typeName = "" + FrameHeadType.UPDATE_GROUP_DISPLAY_NAME_APPLY;
            break;
        case 132:
            typeName = "" + FrameHeadType.UPDATE_GROUP_DISPLAY_NAME_RESPONSE;
            break;
        case 133:
            typeName = "" + FrameHeadType.ADD_CONTACT_CONFIRM_APPLY;
            break;
        case 134:
            typeName = "" + FrameHeadType.ADD_CONTACT_CONFIRM_RESPONSE;
            break;
        case 135:
            typeName = "" + FrameHeadType.TRANSFER_MESSAGE_FILE_APPLY;
            break;
        case 136:
            typeName = "" + FrameHeadType.TRANSFER_MESSAGE_FILE_RESPONSE;
            break;
        case 137:
            typeName = "" + FrameHeadType.REQ_MESSAGE_FILE_APPLY;
            break;
        case 138:
            typeName = "" + FrameHeadType.REQ_MESSAGE_FILE_RESPONSE;
            break;
        case 139:
            typeName = "" + FrameHeadType.DEVICE_TOKEN_UPDATE_APPLY;
            break;
        case 140:
            typeName = "" + FrameHeadType.DEVICE_TOKEN_UPDATE_RESPONSE;
            break;
        case 141:
            typeName = "" + FrameHeadType.GROUP_REQUEST_APPLY;
            break;
        case 142:
            typeName = "" + FrameHeadType.GROUP_REQUEST_RESPONSE;
            break;
        case 143:
            typeName = "" + FrameHeadType.CONFIRM_GROUP_REQUEST_APPLY;
            break;
        case 144:
            typeName = "" + FrameHeadType.CONFIRM_GROUP_REQUEST_RESPONSE;
            break;
        case 145:
            typeName = "" + FrameHeadType.GROUP_REQUEST_NOTIFY;
            break;
        case 146:
            typeName = "" + FrameHeadType.GROUP_CHANGE_NOTIFY;
            break;
        case 147:
            typeName = "" + FrameHeadType.GET_USER_INFO_APPLY;
            break;
        case 148:
            typeName = "" + FrameHeadType.GET_USER_INFO_RESPONSE;
            break;
        case 149:
            typeName = "" + FrameHeadType.DEVICE_TOKEN_DELETE;
            break;
        case 150:
            typeName = "" + FrameHeadType.SYNC_CONTACT_INFOS_APPLY;
            break;
        case 151:
            typeName = "" + FrameHeadType.SYNC_CONTACT_INFOS_RESPONSE;
            break;
        case 152:
            typeName = "" + FrameHeadType.SYNC_NOTIFY;
            break;
        case 153:
            typeName = "" + FrameHeadType.SYNC_MESSAGE_INFOS_APPLY;
            break;
        case 154:
            typeName = "" + FrameHeadType.SYNC_MESSAGE_INFOS_RESPONSE;
            break;
        case 155:
            typeName = "" + FrameHeadType.SYNC_GROUP_INFOS_APPLY;
            break;
        case 156:
            typeName = "" + FrameHeadType.SYNC_GROUP_INFOS_RESPONSE;
            break;
        case 157:
            typeName = "" + FrameHeadType.SYNC_REQUEST_INFOS_APPLY;
            break;
        case 158:
            typeName = "" + FrameHeadType.SYNC_REQUEST_INFOS_RESPONSE;
            break;
        case 159:
            typeName = "" + FrameHeadType.KICK_MEMBER_APPLY;
            break;
        case 160:
            typeName = "" + FrameHeadType.KICK_MEMBER_RESPONSE;
            break;
        case 161:
            typeName = "" + FrameHeadType.GPS_REPORT_APPLY;
            break;
        case 162:
            typeName = "" + FrameHeadType.GPS_REPORT_RESPONSE;
            break;
        case 165:
            typeName = "" + FrameHeadType.USER_RE_LOGIN_NOTIFY;
            break;
        case 166:
            typeName = "" + FrameHeadType.GET_CAR_INFO_APPLY;
            break;
        case 167:
            typeName = "" + FrameHeadType.GET_CAR_INFO_RESPONSE;
            break;
        case 168:
            typeName = "" + FrameHeadType.UPDATE_CAR_INFO_APPLY;
            break;
        case 169:
            typeName = "" + FrameHeadType.UPDATE_CAR_INFO_REPONSE;
            break;
        case 170:
            typeName = "" + FrameHeadType.UPDATE_USER_ACCOUNT_APPLY;
            break;
        case 171:
            typeName = "" + FrameHeadType.UPDATE_USER_ACCOUNT_RESPONSE;
            break;
        case 172:
            typeName = "" + FrameHeadType.UPDATE_PASSWORD_APPLY;
            break;
        case 173:
            typeName = "" + FrameHeadType.UPDATE_PASSWORD_RESPONSE;
            break;
        case 174:
            typeName = "" + FrameHeadType.EMAIL_BINDING_APPLY;
            break;
        case 175:
            typeName = "" + FrameHeadType.EMAIL_BINDING_RESPONSE;
            break;
        case 176:
            typeName = "" + FrameHeadType.PHONE_BINDING_APPLY;
            break;
        case 177:
            typeName = "" + FrameHeadType.PHONE_BINDING_RESPONSE;
            break;
        case 178:
            typeName = "" + FrameHeadType.GET_PERSONAL_SETTING_APPLY;
            break;
        case 179:
            typeName = "" + FrameHeadType.GET_PERSONAL_SETTING_RESPONSE;
            break;
        case 180:
            typeName = "" + FrameHeadType.UPDATE_PERSONAL_SETTING_APPLY;
            break;
        case 181:
            typeName = "" + FrameHeadType.UPDATE_PERSONAL_SETTING_RESPONSE;
            break;
        case 182:
            typeName = "" + FrameHeadType.GET_PERSONAL_MODIFIABLE_INFO_APPLY;
            break;
        case 183:
            typeName = "" + FrameHeadType.GET_PERSONAL_MODIFIABLE_INFO_RESOPNSE;
            break;
        case 184:
            typeName = "" + FrameHeadType.FIND_USER_BY_PHONE_NO_LIST_APPLY;
            break;
        case 185:
            typeName = "" + FrameHeadType.FIND_USER_BY_PHONE_NO_LIST_RESPONSE;
            break;
        case 186:
            typeName = "" + FrameHeadType.GET_GROUP_SETTING_APPLY;
            break;
        case 187:
            typeName = "" + FrameHeadType.GET_GROUP_SETTING_RESPONSE;
            break;
        case 188:
            typeName = "" + FrameHeadType.UPDATE_GROUP_SETTING_APPLY;
            break;
        case 189:
            typeName = "" + FrameHeadType.UPDATE_GROUP_SETTING_RESPONSE;
            break;
        case 190:
            typeName = "" + FrameHeadType.UPDATE_GROUP_DESCRIPTION_APPLY;
            break;
        case 191:
            typeName = "" + FrameHeadType.UPDATE_GROUP_DESCRIPTION_RESPONSE;
            break;
        case 192:
            typeName = "" + FrameHeadType.UPDATE_GROUP_BULLETIN_APPLY;
            break;
        case 193:
            typeName = "" + FrameHeadType.UPDATE_GROUP_BULLETIN_RESPONSE;
            break;
        case 194:
            typeName = "" + FrameHeadType.GET_GROUP_INFO_APPLY;
            break;
        case 195:
            typeName = "" + FrameHeadType.GET_GROUP_INFO_RESPONSE;
            break;
        case 196:
            typeName = "" + FrameHeadType.PUSH_MESSAGE_APPLY;
            break;
        case 197:
            typeName = "" + FrameHeadType.PUSH_MESSAGE_RESPONSE;
            break;
        case 202:
            typeName = "" + FrameHeadType.AVALIABLE_CONTACTS_FOR_GROUP_APPLY;
            break;
        case 203:
            typeName = "" + FrameHeadType.AVALIABLE_CONTACTS_FOR_GROUP_RESPONSE;
            break;
        case 204:
            typeName = "" + FrameHeadType.GET_CAR_CATEGORY_APPLY;
            break;
        case 205:
            typeName = "" + FrameHeadType.GET_CAR_CATEGORY_RESPONSE;
            break;
        case 206:
            typeName = "" + FrameHeadType.GET_CHAT_SETTING_APPLY;
            break;
        case 207:
            typeName = "" + FrameHeadType.GET_CHAT_SETTING_RESPONSE;
            break;
        case 208:
            typeName = "" + FrameHeadType.UPDATE_CHAT_SETTING_APPLY;
            break;
        case 209:
            typeName = "" + FrameHeadType.UPDATE_CHAT_SETTING_RESPONSE;
            break;
        case 210:
            typeName = "" + FrameHeadType.REQ_CAR_IMAGE_APPLY;
            break;
        case 211:
            typeName = "" + FrameHeadType.REQ_CAR_IMAGE_RESPONSE;
            break;
        case 212:
            typeName = "" + FrameHeadType.HEARTBEAT_APPLY;
            break;
        case 213:
            typeName = "" + FrameHeadType.HEARTBEAT_RESPONSE;
            break;
        case 214:
            typeName = "" + FrameHeadType.TRANSFER_RADIO_APPLY;
            break;
        case 215:
            typeName = "" + FrameHeadType.TRANSFER_RADIO_RESPONSE;
            break;
        case 216:
            typeName = "" + FrameHeadType.REQ_RADIO_APPLY;
            break;
        case 217:
            typeName = "" + FrameHeadType.REQ_RADIO_RESPONSE;
            break;
        case 218:
            typeName = "" + FrameHeadType.REGISTER_SERVER_ID_APPLY;
            break;
        case 219:
            typeName = "" + FrameHeadType.REGISTER_SERVER_ID_RESPONSE;
            break;
        case 220:
            typeName = "" + FrameHeadType.SYSTEM_SETTING_NOTIFY;
            break;
        case 221:
            typeName = "" + FrameHeadType.GET_USER_TOKEN_APPLY;
            break;
        case 222:
            typeName = "" + FrameHeadType.GET_USER_TOKEN_RESPONSE;
            break;
        case 223:
            typeName = "" + FrameHeadType.UPDATE_UNREAD_COUNT_APPLY;
            break;
        case 224:
            typeName = "" + FrameHeadType.UPDATE_UNREAD_COUNT_RESPONSE;
            break;
        case 225:
            typeName = "" + FrameHeadType.GET_CAR_VOLUME_APPLY;
            break;
        case 226:
            typeName = "" + FrameHeadType.GET_CAR_VOLUME_RESPONSE;
            break;
        case 227:
            typeName = "" + FrameHeadType.INVITE_TO_ROUTEMAN_BY_PHONEBOOK_APPLY;
            break;
        case 228:
            typeName = "" + FrameHeadType.INVITE_TO_ROUTEMAN_BY_PHONEBOOK_RESPONSE;
            break;
        case 229:
            typeName = "" + FrameHeadType.GET_GPS_REPORT_SETTING_APPLY;
            break;
        case 230:
            typeName = "" + FrameHeadType.GET_GPS_REPORT_SETTING_RESPONSE;
            break;
        case 231:
            typeName = "" + FrameHeadType.GET_TOKEN_INFO_APPLY;
            break;
        case 232:
            typeName = "" + FrameHeadType.GET_TOKEN_INFO_RESPONSE;
            break;
        case 233:
            typeName = "" + FrameHeadType.UPLOAD_FILE_INFO_APPLY;
            break;
        case 234:
            typeName = "" + FrameHeadType.UPLOAD_FILE_INFO_RESPONSE;
            break;
        case 235:
            typeName = "" + FrameHeadType.REQ_FILE_INFO_APPLY;
            break;
        case 236:
            typeName = "" + FrameHeadType.REQ_FILE_INFO_RESPONSE;
            break;
        case 237:
            typeName = "" + FrameHeadType.UPLOAD_RADIO_INFO_APPLY;
            break;
        case 238:
            typeName = "" + FrameHeadType.UPLOAD_RADIO_INFO_RESPONSE;
            break;
        case 239:
            typeName = "" + FrameHeadType.REQ_RADIO_INFO_APPLY;
            break;
        case 240:
            typeName = "" + FrameHeadType.REQ_RADIO_INFO_RESPONSE;
            break;
        case 241:
            typeName = "" + FrameHeadType.UPLOAD_AVATAR_FILE_INFO_APPLY;
            break;
        case 242:
            typeName = "" + FrameHeadType.UPLOAD_AVATAR_FILE_INFO_RESPONSE;
            break;
        case 243:
            typeName = "" + FrameHeadType.REQ_AVATAR_FILE_INFO_APPLY;
            break;
        case 244:
            typeName = "" + FrameHeadType.REQ_AVATAR_FILE_INFO_RESPONSE;
            break;
        case 245:
            typeName = "" + FrameHeadType.SYNC_SYSTEM_SETTING_INFO_APPLY;
            break;
        case 246:
            typeName = "" + FrameHeadType.SYNC_SYSTEM_SETTING_INFO_RESPONSE;
            break;
        case 247:
            typeName = "" + FrameHeadType.SEND_APPEAL_INFO_APPLY;
            break;
        case 248:
            typeName = "" + FrameHeadType.SEND_APPEAL_INFO_RESPONSE;
            break;
        case 249:
            typeName = "" + FrameHeadType.GET_APPEAL_PROGRESS_APPLY;
            break;
        case 250:
            typeName = "" + FrameHeadType.GET_APPEAL_PROGRESS_RESPONSE;
            break;
        case 251:
            typeName = "" + FrameHeadType.CANCEL_APPEAL_INFO_APPLY;
            break;
        case 252:
            typeName = "" + FrameHeadType.CANCEL_APPEAL_INFO_RESPONSE;
            break;
        case 253:
            typeName = "" + FrameHeadType.ASSISTANT_NOTIFICATION_APPLY;
            break;
        case 254:
            typeName = "" + FrameHeadType.APPEAL_PROCESSED_RESULT_APPLY;
            break;
        case 255:
            typeName = "" + FrameHeadType.APPEAL_PROCESSED_RESULT_RESPONSE;
            break;
        case 256:
            typeName = "" + FrameHeadType.SEND_PHOTO_INFO_APPLY;
            break;
        case 257:
            typeName = "" + FrameHeadType.SEND_PHOTO_INFO_RESPONSE;
            break;
        case 260:
            typeName = "" + FrameHeadType.SEND_PHOTO_FEEDBACK_APPLY;
            break;
        case 261:
            typeName = "" + FrameHeadType.SEND_PHOTO_FEEDBACK_RESPONSE;
            break;
        case 262:
            typeName = "" + FrameHeadType.REQ_PHOTOS_IN_REGION_APPLY;
            break;
        case 263:
            typeName = "" + FrameHeadType.REQ_PHOTOS_IN_REGION_RESPONSE;
            break;
        case 264:
            typeName = "" + FrameHeadType.REQ_AROUND_PHOTOS_APPLY;
            break;
        case 265:
            typeName = "" + FrameHeadType.REQ_AROUND_PHOTOS_RESPONSE;
            break;
        case 266:
            typeName = "" + FrameHeadType.UPLOAD_RADIO_INFO_BY_LOCATION_APPLY;
            break;
        case 267:
            typeName = "" + FrameHeadType.UPLOAD_RADIO_INFO_BY_LOCATION_RESPONSE;
            break;
        case 268:
            typeName = "" + FrameHeadType.REQ_RADIO_INFO_BY_LOCATION_APPLY;
            break;
        case 269:
            typeName = "" + FrameHeadType.REQ_RADIO_INFO_BY_LOCATION_RESPONSE;
            break;
        case 276:
            typeName = "" + FrameHeadType.LIVE_STREAM_CLOSE_APPLY;
            break;
        case 277:
            typeName = "" + FrameHeadType.LIVE_STREAM_CLOSE_RESPONSE;
            break;
        case 278:
            typeName = "" + FrameHeadType.DEMAND_LOCATION_RADIO_APPLY;
            break;
        case 279:
            typeName = "" + FrameHeadType.DEMAND_LOCATION_RADIO_RESPONSE;
            break;
        case 280:
            typeName = "" + FrameHeadType.UPLOAD_LIVE_RADIO_BY_LOCATION_APPLY;
            break;
        case 281:
            typeName = "" + FrameHeadType.UPLOAD_LIVE_RADIO_BY_LOCATION_RESPONSE;
            break;
        case 282:
            typeName = "" + FrameHeadType.GET_LIVE_INFO_APPLY;
            break;
        case 283:
            typeName = "" + FrameHeadType.GET_LIVE_INFO_RESPONSE;
            break;
        case 284:
            typeName = "" + FrameHeadType.LIVE_INFO_CHANGE_NOTIFY;
            break;
        case 285:
            typeName = "" + FrameHeadType.SEND_POST_APPLY;
            break;
        case 286:
            typeName = "" + FrameHeadType.SEND_POST_RESPONSE;
            break;
        case 287:
            typeName = "" + FrameHeadType.REQ_POSTS_IN_REGION_APPLY;
            break;
        case 288:
            typeName = "" + FrameHeadType.REQ_POSTS_IN_REGION_RESPONSE;
            break;
        case 289:
            typeName = "" + FrameHeadType.REQ_AROUND_POSTS_APPLY;
            break;
        case 290:
            typeName = "" + FrameHeadType.REQ_AROUND_POSTS_RESPONSE;
            break;
        case 291:
            typeName = "" + FrameHeadType.SEND_POST_FEEDBACK_APPLY;
            break;
        case 292:
            typeName = "" + FrameHeadType.SEND_POST_FEEDBACK_RESPONSE;
            break;
        case 293:
            typeName = "" + FrameHeadType.DELETE_POST_APPLY;
            break;
        case 294:
            typeName = "" + FrameHeadType.DELETE_POST_RESPONSE;
            break;
        case 297:
            typeName = "" + FrameHeadType.REQ_DETAIL_POSTS_APPLY;
            break;
        case 298:
            typeName = "" + FrameHeadType.REQ_DETAIL_POSTS_RESPONSE;
            break;
        // 300 and 304 appear only as response constants, with no apply entry in this table.
        case 300:
            typeName = "" + FrameHeadType.GET_APP_VERION_INFO_RESPONSE;
            break;
        case 304:
            typeName = "" + FrameHeadType.UPDATE_LOCATION_INFO_RESPONSE;
            break;
        // These two cases return the bare number as text instead of a constant's string form.
        case 311:
            typeName = "311";
            break;
        case 313:
            typeName = "313";
            break;
        case 274:
            typeName = "" + FrameHeadType.LIVE_STREAM_START_APPLY;
            break;
        case 275:
            typeName = "" + FrameHeadType.LIVE_STREAM_START_RESPONSE;
            break;
        }
        return typeName;
    }
}
