/*
 * Base screen for a one-to-one chat with the contact returned by getOwnerId. Subclasses supply the
 * session id, the source and reference types and the send restriction; this class runs the message
 * list, the emotion keyboard, an image previewer and voice playback. History pages are read
 * through MessageProvider and sends are handed to MessageManager2, both on executor threads. Every
 * resulting list change is posted back to UiHandler on the main thread. Listeners registered in
 * onCreate on MessageManager2, MessageManager and PlaybackController filter by ownerId, turn
 * callbacks into UiHandler messages, and are removed again in onDestroy. loadedMessages and
 * lastMessage are shared by the page loader and live appends: they decide how many older messages
 * remain and where time-line items go.
 */
package com.midador.routeman.activitys.im;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.chat.adapter.ChatMsgAdapter;
import com.midador.routeman.chat.adapter.ChatMsgItem;
import com.midador.routeman.chat.adapter.OnChatItemClickListener;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.GifSizeFilter;
import com.midador.routeman.helper.ImageSaver;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.audio.AudioPlayer;
import com.midador.routeman.audio.PlaybackController;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.chat.message.MessageChangeListener;
import com.midador.routeman.chat.message.MessageManager;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.chat.message.SendResultListener;
import com.midador.routeman.chat.message.SyncEventNotifier;
import com.midador.routeman.chat.message.SyncResultListener;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.audio3.FfmpegAudioProcessor;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.utils.emotionkeyboard.emotionkeyboardview.KeyboardEventListener;
import com.midador.routeman.utils.emotionkeyboard.fragment.BaseFragment;
import com.midador.routeman.utils.emotionkeyboard.fragment.EmotionMainFragment;
import com.midador.routeman.views.ChatMessagePopup;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.overscrolllayout.OverScrollLayout;
import com.midador.routeman.widgets.routemancamera.CameraManager;
import com.quaneren.utils.log.LogUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.utils.ImageCaptureManager;

/**
 * Implements the previewer's end-of-animation and long-press hooks, so closing a preview restores
 * the back key and status bar, and long-pressing a picture offers to save it.
 */
public abstract class ImChatBaseActivity extends BaseActivity implements ImagePreviewWatcher.EndAnimateListener, ImagePreviewWatcher.OnPictureLongPressListener {
    public static final String LOCAL_OWNER_ID = "LOCAL_OWNER_ID";
    private Title titleBar = null;
    private ChatMessagePopup popupMenu;
    private RecyclerView messageList = null;
    private ChatMsgAdapter messageAdapter;

    private ImagePreviewWatcher imagePreviewWatcher;
    private UiHandler uiHandler;
    /**
     * Vertical offset for the message popup; 0 means not computed yet, and the first long press
     * fills it with the title bar height plus the status bar height.
     */
    private int popupOffsetY = 0;
    /**
     * Set by loadInitialMessages when it requests a second page; the completion of loadMoreHistory
     * scrolls to the newest item once and then clears it.
     */
    private boolean pendingScrollToBottom = false;
    /**
     * Read in onCreate and playVoice; voiceEnhancer is created only when this is true at onCreate,
     * so both places depend on the same value.
     */
    private boolean enhancedVoiceEnabled = false;
    private FfmpegAudioProcessor voiceEnhancer;

    private OverScrollLayout overScrollLayout;
    private EmotionMainFragment emotionFragment;
    /**
     * Copy of getOwnerId taken in onCreate; the send, sync, change and download listeners compare
     * incoming messages against it.
     */
    private int ownerId;
    private Button photoButton;
    private ExecutorService executorService;
    private MessageManager2 chatMessageManager;
    private ImageCaptureManager imageCaptureManager = null;

    private SendResultListener sendResultListener;
    private SyncResultListener syncResultListener;
    private MessageManager.DownloadListener downloadListener;
    private MessageChangeListener messageChangeListener;
    /**
     * Messages read from storage or appended live for this chat, with history pages prepended and
     * live messages appended; its size, compared with the stored count, gives how many older
     * messages are still unloaded.
     */
    private List<MessageDataBean> loadedMessages;
    /**
     * Newest message known to the list; appendNewMessage compares its create time with the next
     * message's to decide whether a time-line item is needed.
     */
    private MessageDataBean lastMessage;

    /**
     * Collects the owner's stored picture messages that have a local file into a Uri list, then
     * opens the previewer on the one whose path matches picturePath. Example: pictures A, B
     * without a path, and C, with C tapped, give the list [A, C] and position 1. If no path
     * matches, the position stays 0.
     */
    public void loadPic(int imageOwnerId, ImageView imageView, String picturePath) {

        List<MessageDataBean> picMessages = MessageProvider.getInstance().getPictureMessagesByOwnerId(imageOwnerId);
        List<Uri> paths = new ArrayList<>();
        int selectedPosition = 0;
        for (MessageDataBean message : picMessages) {
            if(message.getLocalPath() == null){
                continue;
            }
            paths.add(Uri.fromFile(new File(message.getLocalPath())));
            // picturePath must not be null, since equals is called on it; the image-click handler
            // checks the local path for null before calling loadPic.
            if (picturePath.equals(message.getLocalPath()))
                selectedPosition = paths.size() - 1;
        }
        LogUtil.d(TAG, "load picture position: " + selectedPosition + " size: " + paths.size());

        // The previewer reports back to this activity: endAnimateListener when its close animation
        // ends, and onPictureLongPress on a long press.
        imagePreviewWatcher.setEndAnimateListener(this);
        imagePreviewWatcher.setOnPictureLongPressListener(this);
        imagePreviewWatcher
                .setBottomButton(photoButton)
                .setOffset(0)
                .show(imageView, selectedPosition, paths);

    }

    /**
     * Runs when the preview close animation ends and undoes the disableBack and disableStatusBar
     * calls made when a message picture was opened.
     */
    @Override
    public void endAnimateListener() {
        setStatusBarViewKeyboard();
        enableBack();
    }

    /**
     * Passed unchanged to the ChatMsgAdapter constructor in initAdapter.
     */
    protected abstract Object getAdapterContext();

    /**
     * Session identifier handed to ContactProfile.setNickName before each send when
     * isSendRestricted is true.
     */
    protected abstract String getSessionId();

    /**
     * Source and reference types are passed with every send call made by this class, for text,
     * voice, picture and file alike.
     */
    protected abstract CotteePbEnum.MsgSourceType getMsgSourceType();

    /**
     * When true, each send first runs checkSendFrequencyLimit, which can cancel it, and then
     * notifyBeforeSend.
     */
    protected abstract boolean isSendRestricted();

    protected abstract CotteePbEnum.MsgReferenceType getMsgReferenceType();

    /**
     * Invoked for title button 2; button 1 finishes the activity.
     */
    protected abstract void onTitleActionClick();

    /**
     * Invoked when the tv_handle_event view inside a message row is clicked.
     */
    protected abstract void onMessageItemSelected(ChatMsgItem messageItem);

    //获取成员ID
    protected abstract int getOwnerId();

    /**
     * Receives events from the emotion keyboard fragment. The integer eventType selects the
     * action, and text carries the typed text or a file path, depending on the event.
     */
    private KeyboardEventListener keyboardListener = new KeyboardEventListener() {
        @Override
        public void onKeyEvent(View view, int eventType, MotionEvent event, String text, Bundle bundle) {
            switch (eventType) {
                case 1://发送事件
                    sendTextMessage(text);
                    break;
                case 2://拍照
                    // The camera needs camera and both storage permissions. If any is missing, a
                    // request with code 123 is issued and onRequestPermissionsResult retries
                    // takePicture once it is granted.
                    if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(ImChatBaseActivity.this,
                            new PermissionsUtil.Permission[]
                                    {PermissionsUtil.Permission.CAMERA,
                                            PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
                                            PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE}, 123)) {
                        return;
                    }
                    takePicture();
                    break;
                case 3://相册
                    // The gallery needs read access only; request code 124 routes the retry back
                    // to pickPictureFromGallery.
                    if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(ImChatBaseActivity.this,
                            PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
                            124)) {
                        return;
                    }
                    pickPictureFromGallery();
                    break;
                case 4://底部
                    scrollToBottomDelayed();
                    break;
                // text is the recorded file path, and the bundle carries the duration under
                // KEY_DURATION, so the bundle must be non-null for this event.
                case 7:
                    LogUtil.d(TAG, text + " " + bundle.getInt("KEY_DURATION"));
                    sendVoiceMessage(text, bundle.getInt("KEY_DURATION"));
                    break;
                case 8:
                    // Stops whatever voice message is playing and clears its selected state in the
                    // list.
                    stopVoicePlayback();
                    break;
                case 6:
                    // text is handed on as a local file name.
                    sendFileMessage(text);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onKeyEvent(String eventName, EditText editText) {
            handleEditTextKey(eventName, editText);

        }
    };

    private void handleEditTextKey(String eventName, EditText editText) {
    }


    /**
     * Loads older history when a scroll changes state while the list is at the very top and stored
     * messages remain unloaded.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // canScrollVertically(-1) is false only when the list cannot move further up; the load
            // is posted through UiHandler so it starts from the main thread queue.
            if (!messageList.canScrollVertically(-1) && getUnloadedMessageCount() > 0) {
                uiHandler.obtainMessage(UiHandler.DO_LOAD_MORE_HISTORY_MESSAGE).sendToTarget();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };


    /**
     * Forwards storage changes for this chat to UiHandler. Reason 16 becomes an update, 17 a
     * removal and 18 a clear of the whole list; changes for other owners are dropped, and unknown
     * reasons are only logged.
     */
    private void registerMessageChangeListener() {
        messageChangeListener = new MessageChangeListener() {
            @Override
            public void onMessageChanged(int messageOwnerId, MessageDataBean messageData, int reason) {
                if (ownerId != messageOwnerId) {
                    return;
                }
                switch (reason) {
                    case 16:
                        LogUtil.d(TAG, "update message");
                        uiHandler.obtainMessage(UiHandler.DO_UPDATE_MESSAGE, messageData).sendToTarget();
                        break;
                    case 17:
                        LogUtil.d(TAG, "remove message");
                        uiHandler.obtainMessage(UiHandler.DO_REMOVE_MESSAGE, messageData).sendToTarget();
                        break;
                    case 18:
                        LogUtil.d(TAG, "clear message");
                        uiHandler.obtainMessage(UiHandler.DO_CLEAR_MESSAGES).sendToTarget();
                        break;
                    default:
                        LogUtil.w(TAG, "unsupported message callback type");
                }
            }
        };
        // chatMessageManager must already be set, which is why onCreate calls initMessageManager
        // first; onDestroy removes this listener again.
        chatMessageManager.addChangeListener(messageChangeListener);
    }

    /**
     * Dispatches clicks inside a message row by the id of the child view that was clicked.
     */
    private OnChatItemClickListener itemClickListener = new OnChatItemClickListener() {
        @Override
        public void onItemClick(ViewHolder holder, View view, int pos, ChatMsgItem messageItem) {

            final MessageDataBean messageData = messageItem.getMessageData();
            switch (view.getId()) {
                case R.id.chatMsgAudio:
                    playVoiceMessage(messageItem, holder);
                    break;
                case R.id.chatMsgContentImage:
                    // The keyboard is hidden first and the preview opens 200 ms later. Any
                    // exception inside the delayed step is only logged.
                    hideSoftKeyBoard();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (messageData.getMsgContentType() == CotteePbEnum.MsgContentType.PICTURE) {
                                    if (messageData.getLocalPath() == null) {
                                        return;
                                    }

                                    loadPic(messageData.getOwnerId(), (ImageView) view, messageData.getLocalPath());
                                    // Back and the status bar stay disabled until
                                    // endAnimateListener restores them after the preview closes.
                                    disableBack();
                                    disableStatusBar();
                                }

                            } catch (final Exception e) {
                                LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
                            }
                        }
                    }, 200);
                    break;
                case R.id.ll_chatmsg:
                    // Tapping a row calls isInterceptBackPress on the emotion fragment, the same
                    // call the touch listener makes; its return value is ignored here.
                    if (null != emotionFragment) {
                        emotionFragment.isInterceptBackPress();
                    }
                    break;
                case R.id.chatMsgStatus:
                    // The popup carries the message as its tag so the click handlers can act on
                    // it; only the first label, resend, is filled here.
                    popupMenu.setTag(messageData);
                    popupMenu.showAt(view, popupOffsetY, getString(R.string.chat_base_popup_resend), "");
                    break;
                case R.id.chatMsgHeader:
                    ImContactDetailActivity.open(ImChatBaseActivity.this, messageData.getFromUserID());
                    break;
                case R.id.tv_handle_event:
                    onMessageItemSelected(messageItem);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemLongClick(ViewHolder view, View v, int pos, ChatMsgItem messageItem) {
            // Computed on the first long press, once the title bar has been laid out: the title
            // height plus the platform status_bar_height dimension, if the resource exists.
            // Example: a 144 px title and a 72 px status bar give 216.
            if (popupOffsetY == 0) {
                popupOffsetY = titleBar.getHeight();
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    popupOffsetY += getResources().getDimensionPixelSize(resourceId);
                }
            }
            popupMenu.setTag(messageItem.getMessageData());

            // Only text messages get the copy entry; other types show an empty first label next to
            // delete.
            if (messageItem.getMessageData().getMsgContentType() == CotteePbEnum.MsgContentType.TEXT) {
                popupMenu.showAt(v, popupOffsetY,
                        getString(R.string.chat_base_popup_copy),
                        getString(R.string.chat_base_popup_delete));
            } else {
                popupMenu.showAt(v, popupOffsetY,
                        "",
                        getString(R.string.chat_base_popup_delete));
            }
        }
    };

    /**
     * Builds the single popup shared by long press and by the status icon; the clipboard service
     * is fetched once and captured by the listener.
     */
    private void initPopupMenu() {
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        popupMenu = new ChatMessagePopup(this);
        popupMenu.setOnMsgClickListener(new ChatMessagePopup.OnCopyMsgClickListener() {
            @Override
            public void onFirstClick(String contentOrFileName) {
                // A non-empty argument is copied to the clipboard as plain text with no label. An
                // empty one deletes the tagged message through deleteMessage, both locally and
                // through the manager.
                if (!contentOrFileName.equals("")) {
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, contentOrFileName));
                    }
                } else {
                    Object messageData = popupMenu.getTag();
                    if (messageData != null && messageData instanceof MessageDataBean) {
                        deleteMessage((MessageDataBean) messageData);
                    }
                }
                popupMenu.dismiss();
            }

            @Override
            public void onSecondClick(String url) {
                // The second entry deletes the tagged message locally only; a missing or foreign
                // tag leaves the list unchanged.
                Object messageData = popupMenu.getTag();
                if (messageData != null && messageData instanceof MessageDataBean) {
                    deleteLocalMessage((MessageDataBean) messageData);
                }
                popupMenu.dismiss();
            }
        });
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Marks the shared MessageManager2 busy and records ownerId as its last sync id; onDestroy
     * resets these to false and -1. It also creates and registers the send and sync listeners,
     * which onDestroy removes.
     */
    private void initMessageManager(){
        chatMessageManager = MessageManager2.getInstance();
        chatMessageManager.setBusy(true);
        chatMessageManager.setLastSyncId(ownerId);
        sendResultListener = new SendResultListener() {
            @Override
            public void onSendMessageResult(boolean success, MessageDataBean messageData, String errMsg) {
                // Only results for messages addressed to this chat's contact are handled. The row
                // update reaches UiHandler 200 ms later and either replaces the row or appends the
                // message.
                if (messageData.getToUserId() != ownerId) {
                    return;
                }
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(UiHandler.DO_UPDATE_MESSAGE, messageData), 200);
            }
        };
        syncResultListener = new SyncResultListener() {
            @Override
            public void onSyncMessageInfosResult(boolean success, List<MessageDataBean> messagelist, String errMsg) {
                // A failed, null or empty sync changes nothing in the list.
                if(!success){
                    return;
                }
                if(messagelist == null || messagelist.isEmpty()){
                    return;
                }
                for(MessageDataBean message : messagelist){
                    // Incoming audio or pictures that are still pending are queued for download;
                    // each synced message is then refreshed in the list if it belongs to this
                    // chat.
                    if(isOngoingMessage(message)) {
                        MessageManager.getInstance().download(message);
                    }
                    refreshOwnerMessage(message);
                }
            }
        };

        chatMessageManager.addSendListener(sendResultListener);
        chatMessageManager.addSyncListener(syncResultListener);
    }

    /**
     * When MessageManager reports a finished download for this chat, UiHandler replaces the
     * matching row; it never appends a new one.
     */
    private void registerDownloadListener(){
        downloadListener = new MessageManager.DownloadListener() {
            @Override
            public void onMessageDownload(MessageDataBean messageData) {
                // The owner id is a boxed value here. A null one is rejected before the comparison
                // with ownerId unboxes it, which would otherwise throw.
                if(messageData == null || messageData.getOwnerId() == null){
                    return;
                }
                if(messageData.getOwnerId() != ownerId){
                    return;
                }
                uiHandler.obtainMessage(UiHandler.DO_UPLOAD_MESSAGE, messageData).sendToTarget();
            }
        };
        MessageManager.getInstance().addDownloadListener(downloadListener);
    }


    /**
     * The back button is registered with id 1, the id that titleClickListener maps to finish.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.title);
        titleBar.setShowDivider(false);
        titleBar.setTheme(Title.TitleTheme.THEME_LIGHT);
        Title.ButtonInfo backButtonInfo = new Title.ButtonInfo(true, 1);
        backButtonInfo.iconResId = R.drawable.selector_btn_titleback;
        titleBar.setButtonInfo(backButtonInfo);
        titleBar.setOnTitleButtonClickListener(titleClickListener);
    }

    /**
     * Must run before initEmotionFragment, which binds to overScrollLayout, and before
     * initAdapter, which sets the adapter on messageList.
     */
    private void initView() {
        overScrollLayout = findViewById(R.id.sl_msg);
        messageList = findViewById(R.id.chat_msg_list);
        imagePreviewWatcher = findViewById(R.id.imv_watcher);
        photoButton = findViewById(R.id.btn_chat_photo);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);
        // The touch, layout and scroll listeners attached here drive the fragment's back handling,
        // scroll-on-resize and history paging; onDestroy removes the layout and scroll listeners.
        messageList.setOnTouchListener(touchListener);
        messageList.addOnLayoutChangeListener(layoutChangeListener);
        messageList.addOnScrollListener(scrollListener);

    }

    private void initEmotionFragment() {
        //获取EmotionMainFragment实例
        Bundle bundle1 = new Bundle();
        bundle1.putInt("EMOTION_STYLE_FLAG", 1);
        bundle1.putString("EDIT_TEXT_CONTENT", null);
        // EMOTION_STYLE_FLAG 1 and a null initial text are passed as fragment arguments.
        emotionFragment = (EmotionMainFragment) BaseFragment.newInstance(EmotionMainFragment.class, bundle1);

        //绑定内容view
        emotionFragment.bindToContentView(overScrollLayout);
        //让Emotion内容view 获取 keyevent的传递.
        emotionFragment.bindToRootView((ViewGroup) findViewById(R.id.root_frame));
        // All keyboard actions (send, camera, gallery, voice, file, scroll) reach this activity
        // through keyboardListener.
        emotionFragment.setKeyboardEventListener(keyboardListener);



        //替换fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.chat_emotionview_frame, emotionFragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Starts with an empty list; rows arrive later from loadInitialMessages on the main thread.
     * Change animations are turned off, so replaceMessage redraws a row in place instead of
     * cross-fading it.
     */
    private void initAdapter() {
        List<ChatMsgItem> messageItems = new ArrayList<>();
        messageAdapter = new ChatMsgAdapter(this, messageItems, itemClickListener, getAdapterContext());
        messageList.setAdapter(messageAdapter);
        DefaultItemAnimator dfa = new DefaultItemAnimator();
        dfa.setSupportsChangeAnimations(false);
        messageList.setItemAnimator(dfa);
    }

    /**
     * Returns true and notifies SyncEventNotifier when the five-message page ending at the stored
     * count holds only messages from the logged-in user, and its fifth item is under 15 minutes
     * old. Example: 12 stored messages give skipped = 7, so the page at offset 7 with 5 items is
     * checked. With only 4 stored, skipped is -1 and the send goes ahead.
     */
    private boolean checkSendFrequencyLimit() {
        int skipped = (int) getMessageCount(ownerId) - 5;

        if (skipped >= 0) {
            List<MessageDataBean> messages = MessageProvider.getInstance().getContactMessagesPage(ownerId, skipped, 5);
            int send = 0;
            for (MessageDataBean message : messages) {
                if (message.getFromUserID() == LoginCredentialManager.getInstance().getUserId()) {
                    ++send;
                }
            }

            // get(4) is reached only when send == 5, which means the page held five items, so
            // index 4 exists.
            if (send == 5 && !isMessageTooOld(messages.get(4))) {//发言5次后 就发言提醒
                SyncEventNotifier.notifyForeignerEvent(getOwnerId());
                return true;
            }
        }
        return false;
    }

    /**
     * 15 * 60 * 1000 = 900,000 ms; a page whose fifth message is older than that does not trigger
     * the limit.
     */
    private boolean isMessageTooOld(MessageDataBean message) {
        return System.currentTimeMillis() - message.getCreateTime() > 15 * 60 * 1000;
    }

    /**
     * Follows new messages only when the user is already near the end. Example: 40 items with item
     * 36 last visible leaves 40 - 36 = 4, within 5, so the list scrolls to item 39. With item 30
     * last visible the gap is 10, and the position is kept.
     */
    private void smoothScrollIfNearBottom() {
        if (messageAdapter.getItemCount() > 0) {
            int manLastItemPosition = ((LinearLayoutManager) messageList.getLayoutManager()).findLastVisibleItemPosition();
            if (messageAdapter.getItemCount() - manLastItemPosition <= 5) {
                messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
            }
        }
    }


    /**
     * For restricted chats, runs before each send and passes getOwnerId and getSessionId to
     * ContactProfile.setNickName.
     */
    private void notifyBeforeSend() {
        if (isSendRestricted()) {
            ContactProfile.setNickName(getOwnerId(), getSessionId());
        }
    }

    /**
     * Removes any queued scroll request before posting a new one, so a burst of keyboard or layout
     * events produces one scroll; it runs on the next pass of the main loop, not after a fixed
     * delay.
     */
    private void scrollToBottomDelayed() {
        if (uiHandler.hasMessages(UiHandler.DO_SCROLL_TO_LATEST)) {
            uiHandler.removeMessages(UiHandler.DO_SCROLL_TO_LATEST);
        }
        uiHandler.sendEmptyMessage(UiHandler.DO_SCROLL_TO_LATEST);
    }

    /**
     * Jumps without animation; an empty adapter is skipped because position -1 is not valid.
     */
    private void scrollToLatest() {
        if (messageAdapter.getItemCount() > 0) {
            messageList.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    private void clearAdapterData() {
        messageAdapter.clearData();
    }

    /**
     * Reads the next page on the executor and applies it on the main thread, where the one-shot
     * pendingScrollToBottom flag is consumed.
     */
    private void loadMoreHistory() {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                final List<ChatMsgItem> moreMessages = loadHistoryMessages();
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        appendMessages(moreMessages);
                        if (pendingScrollToBottom) {
                            scrollToLatest();
                            pendingScrollToBottom = false;
                        }
                    }
                });
            }
        });

    }

    /**
     * Takes the loading header off, adds the page, then puts the header back only if older
     * messages still remain, so at most one header sits at the top. An empty page leaves the list
     * without a header.
     */
    private void appendMessages(List<ChatMsgItem> messageItems) {
        removeLoadingHeader();
        if (!messageItems.isEmpty()) {
            messageAdapter.addData(messageItems);
            addLoadingHeader();
        }
    }

    // The load-more header is the item of type 2 at the top of the list
    private void removeLoadingHeader() {
        // Each nested check guards the next: a null list, an empty list or a null first item
        // leaves the list unchanged.
        if (null != messageAdapter.getDatas()) {
            if (!messageAdapter.getDatas().isEmpty()) {
                if (messageAdapter.getDatas().get(0) != null) {
                    if (messageAdapter.getDatas().get(0).getMsgItemType() == 2) {
                        messageAdapter.removeItem(0);
                    }
                }

            }
        }

    }

    /**
     * Inserts a type-2 header at index 0 when unloaded messages remain and the first item is not
     * already one; an empty list never gets a header.
     */
    private void addLoadingHeader() {
        if (getUnloadedMessageCount() > 0 && null != messageAdapter.getDatas()) {
            if (!messageAdapter.getDatas().isEmpty()) {
                if (messageAdapter.getDatas().get(0) != null) {
                    if (messageAdapter.getDatas().get(0).getMsgItemType() != 2) {
                        messageAdapter.insertItem(new ChatMsgItem(2), 0);
                    }
                }
            }
        }

    }

    /**
     * Stored count minus messages already loaded, clamped at 0. Example: 30 stored and 12 loaded
     * gives 18, while 10 stored and 12 loaded gives 0.
     */
    private long getUnloadedMessageCount() {
        long messageCount = getMessageCount(ownerId);
        if ((messageCount - loadedMessages.size()) > 0) {
            return messageCount - loadedMessages.size();
        }
        return 0;
    }

    /**
     * Reads up to 10 of the newest still-unloaded messages and turns them into rows. A time-line
     * item goes before the first kept message and before any message created more than two minutes
     * after the previous kept one. Example: 25 unloaded gives skip = 15 and a page of 10, while 7
     * unloaded gives skip 0 and a page of 7. Synchronized on the activity, like the other
     * synchronized methods here.
     */
    private synchronized List<ChatMsgItem> loadHistoryMessages() {
        List<ChatMsgItem> historyMessageItems = new ArrayList<>();
        long unloadedMessageCount = getUnloadedMessageCount();
        if (unloadedMessageCount > 0) {

            MessageDataBean nextSource = null;
            int skip = (int) unloadedMessageCount - 10;
            if (skip < 0) {
                skip = 0;
            }
            List<MessageDataBean> messages = MessageProvider.getInstance().getContactMessagesPage(ownerId, skip, skip > 0 ? 10 : (int) unloadedMessageCount);

            // The page is prepended to loadedMessages before filtering, so skipped messages still
            // count as loaded and the unloaded count keeps shrinking.
            loadedMessages.addAll(0, messages);
            for (MessageDataBean message : messages) {
                if (message.getContentOrFileName().isEmpty()) {
                    //文件名为空 跳过
                    continue;
                }
                // Pending incoming audio or pictures are queued for download; the download
                // listener later refreshes their rows.
                if (isOngoingMessage(message)) {
                    MessageManager.getInstance().download(message);
                }

                // The first kept message always gets a time-line item, because nextSource is still
                // null; later ones get one only when isTimeGapExceeded is true against the
                // previous kept message.
                if (null != nextSource && isTimeGapExceeded(nextSource.getCreateTime(), message.getCreateTime())) {
                    historyMessageItems.add(new ChatMsgItem(message, 1));
                } else if (nextSource == null) {
                    historyMessageItems.add(new ChatMsgItem(message, 1));
                }

                historyMessageItems.add(new ChatMsgItem(message));
                nextSource = message;
            }

        }
        return historyMessageItems;

    }


    private ExecutorService getExecutorService() {
        return executorService;
    }


    /**
     * Returns false, so the list still receives the touch and scrolls; the fragment call is made
     * on every touch event.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            if (null != emotionFragment) {
                emotionFragment.isInterceptBackPress();
            }
            return false;
        }
    };


    /**
     * True when arriving is more than 120,000 ms (two minutes) after latest; a gap of exactly two
     * minutes, or an earlier arriving time, gives false. Subclasses can override it to change the
     * spacing of time-line items.
     */
    protected boolean isTimeGapExceeded(long latest, long arriving) {
        return (arriving - latest) > (120 * 1000);
    }

    /**
     * 监听 输入法和表情的交替 以及 软件盘的收缩
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        // A bottom edge that drops below two thirds of its old value triggers a jump to the newest
        // message. Example: an old bottom of 1800 gives a threshold of 1200, so a new bottom of
        // 1000 scrolls and 1300 does not.
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (bottom < ((oldBottom * 2) / 3)) {
                scrollToBottomDelayed();
            }
        }
    };

    /**
     * Returns whether the adapter found and replaced a row for this message; UiHandler appends the
     * message as new when this is false.
     */
    private synchronized boolean updateExistingMessage(MessageDataBean messageData) {
        return messageAdapter.replaceMessage(new ChatMsgItem(messageData));
    }

    /**
     * True for audio or picture messages not sent by the logged-in user whose status is unset or
     * in progress; these are the ones handed to MessageManager.download.
     */
    public boolean isOngoingMessage(MessageDataBean message) {
        return message.getFromUserID() != LoginCredentialManager.getInstance().getUserId()
                && (message.getMsgContentType().equals(CotteePbEnum.MsgContentType.AUDIO)
                || message.getMsgContentType().equals(CotteePbEnum.MsgContentType.PICTURE))
                && (message.isStatusUnset() || message.isStatusOngoing());
    }

    /**
     * Builds a row item for the message and lets the adapter remove the matching row.
     */
    private synchronized void removeMessage(MessageDataBean messageData) {
        messageAdapter.removeMessage(new ChatMsgItem(messageData));
    }

    /**
     * The two steps run as separate executor tasks, so their order of completion is not fixed.
     */
    private void deleteMessage(MessageDataBean message) {
        deleteLocalMessage(message);
        deleteRemoteMessage(message);
    }

    /**
     * The null check runs on the worker thread; a null message does nothing.
     */
    private void deleteLocalMessage(final MessageDataBean message) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    return;
                }
                chatMessageManager.deleteLocalMessage(message);
            }
        });
    }

    /**
     * Hands the message to chatMessageManager.sendMessage on an executor thread; a null message
     * does nothing.
     */
    private void deleteRemoteMessage(final MessageDataBean message) {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    return;
                }
                chatMessageManager.sendMessage(message);
            }
        });
    }

    /**
     * Ignores messages with no owner or another owner. On the executor it calls
     * chatMessageManager.removeMessage(ownerId), then posts the message to UiHandler as an update,
     * which replaces its row or appends it.
     */
    private void refreshOwnerMessage(final MessageDataBean message) {
        if (message != null && message.getOwnerId() != null && message.getOwnerId().intValue() == ownerId) {
            getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    chatMessageManager.removeMessage(ownerId);
                    uiHandler.obtainMessage(UiHandler.DO_UPDATE_MESSAGE, message).sendToTarget();
                }
            });
        }
    }

    /**
     * Queries storage on every call, so each load, scroll and limit check sees the current total.
     */
    private long getMessageCount(int ownerId) {
        return MessageProvider.getInstance().countContactMessagesByOwnerId(ownerId);

    }

    /**
     * Like every send here: in restricted chats the frequency limit may stop it, otherwise
     * notifyBeforeSend runs and the call goes to the executor. This one passes the file name to
     * sendLocation.
     */
    private void sendFileMessage(final String localFileName) {
        if (isSendRestricted() && checkSendFrequencyLimit()) {
            return;
        }
        notifyBeforeSend();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                chatMessageManager.sendLocation(localFileName, ownerId, getMsgSourceType(), getMsgReferenceType());
            }
        });
    }

    /**
     * The parameter holds the text typed in the keyboard and goes to sendText.
     */
    private void sendTextMessage(final String localFileName) {
        if (isSendRestricted() && checkSendFrequencyLimit()) {
            return;
        }
        notifyBeforeSend();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                chatMessageManager.sendText(localFileName, ownerId, getMsgSourceType(), getMsgReferenceType());
            }
        });
    }

    /**
     * The limit is rechecked before each picture, so a batch can stop partway, and pictures
     * already queued are still sent. Each path gets its own executor task on a cached pool, so the
     * order of the sends is not guaranteed.
     */
    private void sendPictureMessages(final List<String> localFileNames) {
        if (null == localFileNames || localFileNames.isEmpty()) {
            return;
        }
        LogUtil.d(TAG, "sendMsgPic - cnt:" + localFileNames.size());
        for (final String path : localFileNames) {
            if (isSendRestricted() && checkSendFrequencyLimit()) {
                return;
            }
            notifyBeforeSend();
            getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    chatMessageManager.sendEmotion(path, ownerId, getMsgSourceType(), getMsgReferenceType());
                }
            });
        }

    }

    /**
     * The recorded path and its duration go to sendTextWithCount after the same limit and notify
     * steps as the other sends.
     */
    private void sendVoiceMessage(final String localFileName, final int duration) {
        LogUtil.d(TAG, "sendMsgSound localFileName = " + localFileName);
        if (isSendRestricted() && checkSendFrequencyLimit()) {
            return;
        }
        notifyBeforeSend();
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                chatMessageManager.sendTextWithCount(localFileName, duration, ownerId, getMsgSourceType(), getMsgReferenceType());
            }
        });
    }

    /**
     * Opens the Matisse picker; the chosen paths come back in onActivityResult under request code
     * 23 and are read with Matisse.obtainPathResult.
     */
    private void pickPictureFromGallery() {
        LogUtil.d(TAG, "selectPicture");
        SelectionCreator selectionCreator = Matisse.from(ImChatBaseActivity.this)
                .choose(MimeType.a(), false);
        selectionCreator.b(true);
        selectionCreator.a(false);
        selectionCreator.captureStrategy(new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider"));
        selectionCreator.c(9);
        // GifSizeFilter gets 320, 320 and 5 * 1024 * 1024 = 5,242,880 as its arguments.
        selectionCreator.addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024));
        selectionCreator.b(getResources().getDimensionPixelSize(R.dimen.grid_expected_size));
        selectionCreator.d(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        selectionCreator.thumbnailScale(0.85f);
        selectionCreator.a(new com.zhihu.matisse.d.b.a_2());
        selectionCreator.a(23);
    }

    /**
     * Opens the in-app camera with request code 123 and sends the captured file as a one-item
     * picture batch; a null path shows the shoot-failed toast. Only callbacks tagged 123 are
     * handled.
     */
    private void takePicture() {
        LogUtil.d(TAG, "takePicture");
        CameraManager cameraManager = CameraManager.getInstance();
        cameraManager.open(this, 123);
        cameraManager.setPictureCallback(new CameraManager.PictureCallback() {
            @Override
            public void onPictureTaken(int requestCode, String picturePath) {
                if (requestCode == 123) {
                    LogUtil.d(TAG, "Picture has been taked as " + picturePath);
                    if (picturePath != null) {
                        List<String> picturePaths = new ArrayList<>();
                        picturePaths.add(picturePath);
                        sendPictureMessages(picturePaths);
                    } else {
                        ToastUtil.showToast(getString(R.string.shoot_failed));
                    }
                }
            }
        });
    }

    /**
     * Posts to the main thread because it is also reached from the playback callback; the item is
     * marked read, then playback starts or toggles, and IO errors are only logged.
     */
    private void playVoiceMessage(final ChatMsgItem messageItem, final ViewHolder holder) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    markVoiceRead(messageItem, holder);
                    playVoice(messageItem, holder);
                } catch (IOException e) {
                    LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
                }
            }
        });
    }


    /**
     * The row currently shown as playing; updateVoiceItemState clears it when playback stops.
     */
    private ChatMsgItem currentVoiceItem;
    /**
     * Path of the last started voice file. Stopping does not clear it, so it serves to detect a
     * second tap on the message that is playing.
     */
    private String currentVoicePath = "";

    /**
     * Tapping while something plays stops it and unselects its row. If the tapped message is the
     * one playing, or has no local file, nothing new starts, so a second tap acts as stop.
     * Otherwise the tapped row is marked playing and its file is played, through voiceEnhancer
     * when enhancement is on, falling back to the plain file on any exception.
     */
    private void playVoice(ChatMsgItem voiceMessageChatMsgItem, ViewHolder holder) throws IOException {
        MessageDataBean messageData = voiceMessageChatMsgItem.getMessageData();
        if (messageData == null) {
            return;
        }

        AudioPlayer player = PlaybackController.self().getVoicePlayer();
        String localPath = messageData.getLocalPath();
        if (player.isPlaying()) {
            player.stop();
            updateVoiceItemState(false);

            if (localPath == null || localPath.isEmpty()) {
                return;
            }
            if (currentVoicePath != null && currentVoicePath.equals(localPath)) {
                return;
            }
        }

        if (localPath == null || localPath.isEmpty()) {
            updateVoiceItemState(false);
            return;
        } else {
            currentVoicePath = localPath;
            currentVoiceItem = voiceMessageChatMsgItem;
            updateVoiceItemState(true);
            if (!enhancedVoiceEnabled) {
                player.play(new File(messageData.getLocalPath()), voiceMessageChatMsgItem);
            } else {
                try {
                    playEnhancedVoice(player, voiceMessageChatMsgItem);
                } catch (Exception e) {
                    LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
                    player.play(new File(messageData.getLocalPath()), voiceMessageChatMsgItem);
                }
            }
        }
    }

    /**
     * enhanceVoice reports back through the callback. On success the processed output is played;
     * if that play fails, or processing fails, the original local file is played instead.
     */
    private void playEnhancedVoice(final AudioPlayer player, final ChatMsgItem voiceItem)
            throws IOException, FfmpegAudioProcessor.FfmpegNotReadyException {
        final IOException[] playError = {null};
        final MessageDataBean messageData = voiceItem.getMessageData();
        if (messageData == null) {
            return;
        }
        LogUtil.d(TAG, "__playEnhancedVoice messageDataBean = " + messageData.getLocalPath());
        voiceEnhancer.enhanceVoice(messageData.getLocalPath(), new FfmpegAudioProcessor.ResultCallback() {
            @Override
            public void onSuccess(List<String> commands, File output) {
                try {
                    LogUtil.d(TAG, "__playEnhancedVoice onSuccess output = " + output);
                    player.play(output, voiceItem);
                } catch (IOException e) {
                    LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
                    LogUtil.d(TAG, "__playEnhancedVoice onSuccess fallback to play " + messageData.getLocalPath());
                    try {
                        player.play(new File(messageData.getLocalPath()), voiceItem);
                    } catch (IOException e1) {
                        LogUtil.e(TAG, android.util.Log.getStackTraceString(e1));
                    }
                }
            }

            @Override
            public void onFailure(List<String> commands) {
                LogUtil.e(TAG, "__enhanceVoice onFailure");
                try {
                    player.play(new File(messageData.getLocalPath()), voiceItem);
                } catch (IOException e) {
                    LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Pushes the selected flag of currentVoiceItem into the adapter through replaceMessage;
     * unselecting also drops the reference, so repeated stop calls do nothing.
     */
    private void updateVoiceItemState(boolean select) {
        if (currentVoiceItem == null) {
            return;
        }
        currentVoiceItem.setSelected(select);
        messageAdapter.replaceMessage(currentVoiceItem);
        if (!select)
            currentVoiceItem = null;
    }

    /**
     * Handles only incoming rows with data. When the id is known and chatMessageManager.hasMessage
     * returns false, removeMessageById is called with it and the row is redrawn.
     */
    private void markVoiceRead(ChatMsgItem voiceMessageChatMsgItem, ViewHolder holder) {
        MessageDataBean messageData = voiceMessageChatMsgItem.getMessageData();
        if (!voiceMessageChatMsgItem.isComing() || messageData == null) {
            return;
        }

        Long messageId = messageData.getId();
        if (messageId != null && !chatMessageManager.hasMessage(messageId)) {
            chatMessageManager.removeMessageById(messageId);
            messageAdapter.replaceMessage(voiceMessageChatMsgItem);
        }
    }


    /**
     * Called from onPause, onStop, onDestroy and the keyboard's stop event; the row is unselected
     * even when stopping throws.
     */
    private void stopVoicePlayback() {
        try {
            AudioPlayer player = PlaybackController.self().getVoicePlayer();
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IOException e) {
            LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
        }
        updateVoiceItemState(false);
    }

    /**
     * Registers with PlaybackController under a trace id built from this activity's toString, the
     * same string unregisterGuestCallback removes, and subscribes only to callback key 852016.
     */
    private void registerGuestCallback() {
        PlaybackController.self().addGuestCallback("" + this, new int[]{852016}, new EventCallback() {
            @Override
            public String getName() {
                return this + " | " + ImChatBaseActivity.this;
            }

            @Override
            public void onCallback(int i, long l1, long l2, Object o) {
                onVoiceCallback(i, o);
            }
        });
    }

    private void unregisterGuestCallback() {
        PlaybackController.self().removeGuestCallbackByTraceId("" + this);
    }

    /**
     * Ignores payloads that are not ChatMsgItem. Otherwise the playing row is unselected on the
     * main thread; for outgoing voice nothing else happens.
     */
    private void onVoiceCallback(int callbackKey, Object object) {

        if (object == null || !(object instanceof ChatMsgItem)) {
            LogUtil.e(TAG, "processVoiceCallback not target obj " + object);
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                updateVoiceItemState(false);
            }
        });

        ChatMsgItem messageItemChatMsgItem = (ChatMsgItem) object;
        if (!messageItemChatMsgItem.isComing()) {
            LogUtil.d(TAG, "processVoiceCallback sending audio stop here");
            return;
        }

        switch (callbackKey) {
            case 852016: {
                // Continue with the next incoming voice message after the finished one
                List<ChatMsgItem> messageItems = messageAdapter.getMessagesAfter(messageItemChatMsgItem);
                // No rows after the finished one means there is nothing to continue with.
                if (null == messageItems || messageItems.isEmpty()) {
                    LogUtil.e(TAG, "processVoiceCallback no available cmi list ");
                    return;
                }
                for (ChatMsgItem item : messageItems) {
                    MessageDataBean nextVoice = item.getMessageData();
                    // Skips the finished row, rows without data, outgoing rows, non-audio rows and
                    // rows with no tag, since the tag is cast to the ViewHolder that
                    // playVoiceMessage needs.
                    if (item.equals(messageItemChatMsgItem)
                            || nextVoice == null
                            || !item.isComing()
                            || nextVoice.getMsgContentType() == null
                            || !nextVoice.getMsgContentType()
                            .equals(CotteePbEnum.MsgContentType.AUDIO)
                            || item.getTag() == null) {
                        continue;
                    }

                    Long msgId = nextVoice.getId();
                    // Only the first eligible voice row is considered. It is played when
                    // hasMessage is false for its id, and the loop ends either way.
                    if (null != msgId && !chatMessageManager.hasMessage(msgId)) {
                        LogUtil.d(TAG, "processVoiceCallback continue playing voice " + msgId);
                        playVoiceMessage(item, (ViewHolder) item.getTag());
                    }
                    break;
                }

                break;
            }
            default:

                break;
        }
    }


    /**
     * Order matters here. uiHandler, the executor and loadedMessages exist before any listener or
     * loader uses them, and ownerId is read before the manager and listeners filter on it. Views
     * exist before the fragment binds to them, and the adapter is set before loadInitialMessages
     * posts rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarViewKeyboard();
        if (enhancedVoiceEnabled) {
            voiceEnhancer = new FfmpegAudioProcessor(this);
        }

        uiHandler = new UiHandler();
        // A cached pool, so sends, deletes and page loads run on reused or new worker threads and
        // can overlap.
        executorService = Executors.newCachedThreadPool();
        loadedMessages = new ArrayList<>();
        ownerId = getOwnerId();
        initTitleBar();

        initView();
        initEmotionFragment();


        initPopupMenu();
        initMessageManager();
        registerMessageChangeListener();
        registerDownloadListener();
        initAdapter();

        loadInitialMessages();
        setDblClickEnabled(true);
        registerGuestCallback();
    }

    /**
     * On the executor it calls chatMessageManager.removeMessage(ownerId) and loads the newest
     * page. It stores that page's newest message in lastMessage for later time-line checks, then
     * posts the page to the list with a jump to the bottom.
     */
    private void loadInitialMessages() {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {

                chatMessageManager.removeMessage(ownerId);
                final List<ChatMsgItem> messageItems = loadHistoryMessages();
                if(!messageItems.isEmpty()){
                    // The last row of a page is a message row, because time-line items are only
                    // inserted before messages.
                    lastMessage = messageItems.get(messageItems.size() - 1).getMessageData();
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        appendMessages(messageItems);
                        scrollToLatest();
                    }
                });

                // Index 0 of a non-empty page is a time-line item, so index 1 is the oldest loaded
                // message. If MessageProvider.hasEvent is true for it, one more page is loaded,
                // and pendingScrollToBottom makes that load jump to the newest message when it
                // lands.
                if (!messageItems.isEmpty() && messageItems.size() > 1
                        &&  messageItems.get(1).getMsgItemType() == 0
                        &&  messageItems.get(1).getMessageData() != null
                        && messageItems.get(1).getMessageData().getId() != null
                        && MessageProvider.getInstance().hasEvent(messageItems.get(1).getMessageData().getId())) {

                    loadMoreHistory();
                    pendingScrollToBottom = true;

                }
            }
        });

    }

    /**
     * Subclasses reach the adapter and the title bar through these accessors.
     */
    protected ChatMsgAdapter getChatMsgAdapter() {
        return messageAdapter;
    }

    protected Title getTitleBar() {
        return titleBar;
    }

    /**
     * Undoes the registrations made in onCreate with the shared managers and PlaybackController,
     * resets the manager's busy flag and last sync id, releases the camera and stops playback
     * before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (null != chatMessageManager) {
            chatMessageManager.removeSendListener(sendResultListener);
            chatMessageManager.removeSyncListener(syncResultListener);
            chatMessageManager.removeChangeListener(messageChangeListener);
            chatMessageManager.setBusy(false);
            chatMessageManager.setLastSyncId(-1);
        }

        if(null != downloadListener){
            MessageManager.getInstance().removeDownloadListener(downloadListener);
        }

        if (null != messageList) {
            messageList.removeOnLayoutChangeListener(layoutChangeListener);
            messageList.removeOnScrollListener(scrollListener);
        }
        CameraManager.getInstance().release();

        stopVoicePlayback();
        unregisterGuestCallback();
        super.onDestroy();
    }

    /**
     * Back is offered first to the emotion fragment, then to the image previewer; the default
     * handling runs only when neither consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (emotionFragment != null && emotionFragment.isInterceptBackPress()) {
                return true;
            } else {
                if (imagePreviewWatcher.handleBackPressed()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Voice playback stops whenever the activity is paused.
        stopVoicePlayback();
        super.onPause();
    }

    /**
     * ********************************************系统回调***********************************************
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 reads the photo path from an ImageCaptureManager; a missing path or a
        // non-OK result shows the shoot-failed toast.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (imageCaptureManager == null) {
                    imageCaptureManager = new ImageCaptureManager(this);
                }
                String photoPath = imageCaptureManager.getPhotoAbsolutePath();
                LogUtil.d(TAG, "Picture has been taked as " + photoPath);
                if (null != photoPath) {
                    List<String> photoPaths = new ArrayList<>();
                    photoPaths.add(photoPath);
                    sendPictureMessages(photoPaths);
                } else {
                    ToastUtil.showToast(getString(R.string.shoot_failed));
                }
            } else {
                ToastUtil.showToast(getString(R.string.shoot_failed));
            }
        } else if (requestCode == 233) {
            // Request 233 is handed to PhotoPickUtils, which calls back with the picked paths or
            // an error message to show.
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
                @Override
                public void onPickSuccess(ArrayList<String> paths) {

                    sendPictureMessages(paths);
                }

                @Override
                public void onPreviewBack(ArrayList<String> paths) {
                }

                @Override
                public void onPickFail(String error) {
                    ToastUtil.showToast(error);
                }

                @Override
                public void onPickCancel() {

                }
            });
        } else if (requestCode == 23 && resultCode == RESULT_OK) {
            // Matisse results arrive under request code 23 and are sent only when the user
            // confirmed the selection.
            List<String> paths = Matisse.obtainPathResult(data);
            sendPictureMessages(paths);

        }
    }

    /**
     * Codes 123 and 124 match the requests made by the keyboard listener's camera and gallery
     * events, so a granted request resumes the action the user started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            if (PermissionsUtil.isPermissionGranted(grantResults)) {
                takePicture();
            } else {
                LogUtil.e(TAG, "Request camera fail");
            }
        }
        if (requestCode == 124) {
            if (PermissionsUtil.isPermissionGranted(grantResults)) {
                pickPictureFromGallery();
            } else {
                LogUtil.e(TAG, "Request external storage fail");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        stopVoicePlayback();
        super.onStop();
    }

    /**
     * The photo button under the previewer opens ImChatPhotoActivity for this contact and closes
     * the preview a second later; close errors are only logged, and an ownerId of 0 makes the
     * button do nothing.
     */
    @Override
    public void onButtonClick(View v) {
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.btn_chat_photo:
                if (ownerId != 0) {

                    ImChatPhotoActivity.open(ImChatBaseActivity.this, ownerId,true);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imagePreviewWatcher.close();
                            } catch (Exception e) {
                                LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
                            }
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPictureLongPress(ImageView pictureView, Uri pictureUri, int pos) {
        // A long press on a picture in the previewer opens the save dialog for that picture's Uri.
        showImageOptionsDialog(pictureUri);
    }

    /**
     * The single action decodes the file at the Uri's path and saves it to the album, logging
     * decode or save errors with the path. Cancel closes the dialog, and DISMISS calls
     * disableStatusBar.
     */
    private void showImageOptionsDialog(final Uri pictureUri) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this, R.style.MyDialogAnimation);
        dialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, getString(R.string.activity_PopupButton)));
        dialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton buttonType) {
                switch (buttonType) {
                    case Button_First:
                        String imageFilePath = pictureUri.getPath();
                        if (null != imageFilePath) {
                            try {
                                ImageSaver.saveBitmapToAlbum(ImChatBaseActivity.this, ImageShrinker.decodeFile(imageFilePath));
                            } catch (IOException e) {
                                LogUtil.e(TAG, android.util.Log.getStackTraceString(e)+ "\n" + imageFilePath);
                            }
                        }
                        dialog.close();
                        break;
                    case Button_CANCEL:
                        dialog.close();
                        break;
                    case DISMISS:
                        disableStatusBar();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Button 1 is the back button set up in initTitleBar; button 2 is left to subclasses.
     */
    private Title.OnTitleButtonClickListener titleClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int buttonId, Title.TitleButton button) {
            if (buttonId == 1) {
                finish();
            } else if (buttonId == 2) {
                onTitleActionClick();
            }

        }

    };


    /**
     * Created in onCreate on the main thread, so handleMessage runs there and may touch the
     * adapter and views; every worker-thread result reaches the list through it.
     */
    private class UiHandler extends Handler {

        private static final int DO_UPDATE_MESSAGE = 1001;
        private static final int DO_APPEND_MESSAGE = 1002;
        private static final int DO_CLEAR_MESSAGES = 1003;
        private static final int DO_SCROLL_TO_LATEST = 1004;
        private static final int DO_REMOVE_MESSAGE = 1005;
        private static final int DO_LOAD_MORE_HISTORY_MESSAGE = 1000;
        private static final int DO_UPLOAD_MESSAGE = 1006;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Updates replace an existing row when one matches; otherwise the message is
                // treated as new and appended.
                case DO_UPDATE_MESSAGE:
                    MessageDataBean updateMessage = (MessageDataBean) msg.obj;
                    if(null == updateMessage){
                        return;
                    }
                    if(updateExistingMessage(updateMessage)){
                        smoothScrollIfNearBottomStrict();
                        return;
                    }

                    appendNewMessage(updateMessage);
                    break;
                // Download results only refresh an existing row; a message not in the list is
                // ignored.
                case DO_UPLOAD_MESSAGE:
                    MessageDataBean uploadMessage = (MessageDataBean)msg.obj;
                    if(null == uploadMessage){
                        return;
                    }
                    if(updateExistingMessage(uploadMessage)){
                        smoothScrollIfNearBottomStrict();
                        break;
                    }
                    break;
                case DO_APPEND_MESSAGE:
                    MessageDataBean appendMessage = (MessageDataBean) msg.obj;
                    if(null == appendMessage){
                        return;
                    }
                    appendNewMessage(appendMessage);
                    break;
                case DO_REMOVE_MESSAGE:
                    removeMessage((MessageDataBean)msg.obj);
                    break;
                case DO_CLEAR_MESSAGES:
                    clearAdapterData();
                    break;
                case DO_SCROLL_TO_LATEST:
                    scrollToLatest();
                    break;
                case DO_LOAD_MORE_HISTORY_MESSAGE:
                    loadMoreHistory();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Adds a live message with insertItem at position -1: first a time-line item when there is no
     * lastMessage or the gap exceeds two minutes, then the message row. Example: a new message
     * created 121,000 ms after lastMessage gets a time-line item, while one created 60,000 ms
     * after does not. Recording it in loadedMessages keeps the unloaded count correct, and it then
     * becomes lastMessage.
     */
    private synchronized void appendNewMessage(MessageDataBean message) {
        if (null != lastMessage) {
            boolean shouldAppendTimeLine = isTimeGapExceeded(lastMessage.getCreateTime(), message.getCreateTime());
            if (shouldAppendTimeLine) {
                messageAdapter.insertItem(new ChatMsgItem(message, 1), -1);
            }
        } else {
            messageAdapter.insertItem(new ChatMsgItem(message, 1), -1);
        }

        loadedMessages.add(message);

        messageAdapter.insertItem(new ChatMsgItem(message), -1);

        smoothScrollIfNearBottom();

        lastMessage = message;

    }

    /**
     * Same check as smoothScrollIfNearBottom but within 3 items of the end, used after in-place
     * row updates. Example: 40 items with item 37 last visible gives 3 and scrolls, while item 36
     * gives 4 and keeps the position.
     */
    private void smoothScrollIfNearBottomStrict() {
        if (messageAdapter.getItemCount() > 0) {
            int manLastItemPosition = ((LinearLayoutManager) messageList.getLayoutManager()).findLastVisibleItemPosition();
            if (messageAdapter.getItemCount() - manLastItemPosition <= 3) {
                messageList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
            }
        }
    }
}
