/*
 * Shows the list of recent conversations on the main message tab and keeps it current. Adapter
 * insertions, moves, updates and deletions all run inside UiHandler, which is created on the main
 * thread. Background work posts Conversation rows to it as handler messages: the first load of the
 * latest stored messages on the activity's executor, message send, sync and change listeners,
 * contact and group sync results, and server info replies. Auth callbacks drive the title's
 * connection and sync status, an encounter strip shows unread encounter counts and avatars, and an
 * add-menu popup opens the search, scan and group creation screens. onDestroy removes the
 * listeners that onCreateView registers.
 */
package com.midador.routeman.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.encounter.EncounterContactActivity;
import com.midador.routeman.activitys.encounter.EncounterNotifyActivity;
import com.midador.routeman.activitys.im.ImAssistantChatActivity;
import com.midador.routeman.activitys.im.ImContactChatActivity;
import com.midador.routeman.activitys.im.ImForeignerChatActivity;
import com.midador.routeman.activitys.im.ImGroupChatActivity;
import com.midador.routeman.activitys.im.ImPriGroupCreationActivity;
import com.midador.routeman.activitys.im.ImPubGroupCreationActivity;
import com.midador.routeman.activitys.qrcode.QRCodeScanActivity;
import com.midador.routeman.activitys.search.SearchLocalActivity;
import com.midador.routeman.activitys.search.SearchRemoteContactActivity;
import com.midador.routeman.activitys.search.SearchRemoteGroupActivity;
import com.midador.routeman.chat.adapter.EmotionDialogsAdapter;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.encounter.EncounterManager;
import com.midador.routeman.encounter.EncounterPrefs;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.chat.model.Conversation;
import com.midador.routeman.chat.model.ConversationFactory;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.UserGroupInfoListener;
import com.midador.routeman.chat.message.MessageChangeListener;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.chat.message.SendResultListener;
import com.midador.routeman.chat.message.SyncResultListener;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.views.FullWidthPopup;
import com.midador.routeman.views.PopupMenuView;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.SwipeDeleteButton.SwipeLayoutManager2;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;
import com.quaneren.utils.log.LogUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.dialogs.DialogsList;
import com.stfalcon.chatkit.dialogs.DialogsListAdapter;
import com.stfalcon.chatkit.utils.DateFormatter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Owns the handler, listeners and syncers it registers. onCreateView wires them in a fixed order
 * and onDestroy releases them.
 */
public class MessageFragment extends BaseFragment2 {
    /**
     * Set in onAttach by casting the host context, so the fragment can only be attached to a
     * MainActivity. It supplies the executor used for background work and refreshes the unread
     * badge.
     */
    MainActivity mainActivity;

    /**
     * Handler message codes. UPDATE_CONTACT inserts a row at the top. UPDATE_CONTACT_SIMPLE moves
     * an existing row with the same id to the top and inserts one if none exists. DELETE_CONTACT
     * removes a row. UPDATE_CONTACT_IMPL replaces a row in place without moving it.
     */
    private static final int UPDATE_CONTACT = 1000;
    private static final int UPDATE_CONTACT_SIMPLE = 1001;
    private static final int DELETE_CONTACT = 1002;
    private static final int UPDATE_CONTACT_IMPL = 1003;

    /**
     * FETCH_MESSAGE replaces the whole list with the first load; NOTIFY_DIALOG_EMPTY only
     * re-evaluates the empty view.
     */
    private static final int FETCH_MESSAGE = 1004;
    private static final int NOTIFY_DIALOG_EMPTY = 1005;

    /**
     * Sent with a 2000 ms delay by startSyncing. Whether it is still queued tells
     * cancelSyncingStatus that the syncing title is still showing.
     */
    private static final int CLEAR_SYNCING_STATUS = 1006;

    private DialogsList dialogsList;
    private EmotionDialogsAdapter<Conversation> dialogsAdapter;
    private ImageLoader imageLoader;
    /**
     * Created in onCreateView with the no-argument constructor, so it is bound to the looper of
     * the thread running onCreateView, which is the main thread.
     */
    UiHandler handler;
    /**
     * Requests user and group info from the server for rows that lack it. Its listener hands the
     * rebuilt row back through UPDATE_CONTACT_IMPL.
     */
    private ContactRequestPresenter infoFetcher;
    private MessageManager2 messageManager;
    private MessageChangeListener messageChangeListener;
    private SyncResultListener syncMessagesListener;
    private SendResultListener sendResultListener;
    private GroupManager groupSyncer;
    private ContactManager contactSyncer;
    /**
     * Built on the first toggle and reused afterwards.
     */
    private FullWidthPopup addPopup;

    private LinearLayout emptyView;
    private LinearLayout offlineLayout;
    private LinearLayout passbyLayout;
    private TextView encounterDefaultTitle;
    private TextView encounterStartTitle;
    private TextView encounterEndTitle;
    private TextView encounterContactNum;
    private CircleImageView avatarStart;
    private CircleImageView avatarMiddle;
    private CircleImageView avatarEnd;

    /**
     * Overlay shown beneath the add popup only while the list has rows. It is hidden whenever the
     * popup closes and on resume.
     */
    private View addPopSpace;
    /**
     * The rotation of the add icon currently in flight, kept so a new rotation can cancel it
     * first.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Holds the icon of title button 2. Its iconResId also records whether the add menu is open,
     * and titleClickListener checks it.
     */
    private Title.ButtonInfo addButtonInfo;

    /**
     * Avatar bitmaps keyed by conversation id and weighed in bytes. An entry is removed whenever a
     * contact or group avatar may have changed, so the next bind reloads it.
     */
    private LruCache<Integer, Bitmap> avatarCache;

    private Title title;

    private EncounterManager.EncounterListener encounterListener;

    /**
     * Handles the add-menu entries: each case logs an analytics event and opens a screen, and the
     * popup is dismissed at the end.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.menuAddFriend:
                    PushManager.getInstance().onEvent(getContext(),"message_addContacts");
                    SearchRemoteContactActivity.open(getActivity(), 2);
                    break;
                case R.id.menuCreateGroupPri: {
                    PushManager.getInstance().onEvent(getContext(),"message_createPrivateGroup");
                    ImPriGroupCreationActivity.open(getContext());
                }
                    break;
                case R.id.menuCreatePubGroup: {
                    Intent intent = new Intent(getContext(), ImPubGroupCreationActivity.class);
                    startActivity(intent);
                    PushManager.getInstance().onEvent(getContext(),"message_createPublicGroup");
                }
                    break;
                case R.id.qrCodeScan:
                    // Request code 122 must match the check in onRequestPermissionsResult. If a
                    // permission is missing, the method returns before dismissing the popup; after
                    // a grant, the permission result opens the scanner and dismisses the popup.
                    if(!PermissionsUtil.checkAndRequestIfNoPermissionForFragment(MessageFragment.this,
                            new PermissionsUtil.Permission[] { PermissionsUtil.Permission.CAMERA,
                                    PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
                                    PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE}, 122)){
                        return;
                    }
                    QRCodeScanActivity.open(getActivity());
                    PushManager.getInstance().onEvent(getContext(),"message_scan");
                    break;
                case R.id.menuSearchGroupPub:
                    PushManager.getInstance().onEvent(getContext(),"message_searchPublicGroup");
                    SearchRemoteGroupActivity.open(getContext());
                    break;
                default:
                    break;
            }
            dismissAddPopup();
        }
    };

    // button ids: 1 encounter, 2 add menu, 3 search
    private Title.OnTitleButtonClickListener titleClickListener = new Title.OnTitleButtonClickListener() {

        @Override
        public void onClick(int pos, Title.TitleButton titleButton) {
            // Flips the icon between add and close before toggling, so the icon state and the
            // popup's visibility must stay in step. The overlay space is shown only when there are
            // rows to cover.
            if (pos == 2) {
                if (addButtonInfo.iconResId == R.mipmap.ic_add_menu) {
                    addButtonInfo.iconResId = R.mipmap.ic_close_menu;
                    if (dialogsAdapter.isEmpty()) {
                        addPopSpace.setVisibility(View.GONE);
                    } else {
                        addPopSpace.setVisibility(View.VISIBLE);
                    }
                } else if (addButtonInfo.iconResId == R.mipmap.ic_close_menu) {
                    addButtonInfo.iconResId = R.mipmap.ic_add_menu;
                    addPopSpace.setVisibility(View.GONE);
                }

                toggleAddPopup();
                PushManager.getInstance().onEvent(getContext(),"message_more");
            }

            if (pos == 3) {
                SearchLocalActivity.open(getActivity());
                PushManager.getInstance().onEvent(getContext(),"message_searchFromAndroid");
            }
            // Opens the encounter notification screen and has the host, cast to BaseActivity, run
            // its upward transition.
            if (pos == 1) {
                startActivity(new Intent(getContext(),EncounterNotifyActivity.class));
                ((BaseActivity)getActivity()).goUpAnim();
            }
        }
    };

    /**
     * Removes every login callback registered under the key built from this fragment's string
     * form. registerAuthCallbacks uses the same key, so both must build it the same way.
     */
    private void unregisterStateCallback() {
        LoginManager.getInstance().removeAllRequests("" + this);
    }

    //处理UI事件
    class UiHandler extends Handler {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {

            // Each case runs on the main thread. UPDATE_CONTACT and the fallback of
            // UPDATE_CONTACT_SIMPLE re-check the empty view because a row may have been added to
            // an empty list. FETCH_MESSAGE also ends the syncing title early if it is still
            // showing.
            switch (msg.what) {
                case UPDATE_CONTACT:
                    addDialogItem((Conversation)msg.obj);
                    updateEmptyView();
                    break;
                case UPDATE_CONTACT_SIMPLE:
                    // Example: a new message in a conversation already listed moves that row up
                    // and scrolls to it. For a conversation not yet listed, updateItemToTop
                    // returns false and the row is inserted at position 0.
                    if(!moveItemToTop((Conversation)msg.obj)){
                        addDialogItem((Conversation)msg.obj);
                        updateEmptyView();
                    }
                    break;
                case DELETE_CONTACT:
                    deleteDialogItem((Conversation)msg.obj);
                    break;
                case UPDATE_CONTACT_IMPL:
                    updateItem((Conversation)msg.obj);
                    break;
                case FETCH_MESSAGE:
                    setDialogItems((List<Conversation>)msg.obj);
                    cancelSyncingStatus();
                    break;
                case NOTIFY_DIALOG_EMPTY:
                    updateEmptyView();
                    break;
                // Fires 2000 ms after startSyncing unless cancelSyncingStatus removed it first.
                // The title is left alone when offline, so a disconnect status is not overwritten.
                case CLEAR_SYNCING_STATUS:
                    if (ConnectionChecker.isConnected()) {
                        setTitleStatus(getString(R.string.mainTitleMsg), false);
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    }

    @Override
    public void onDestroy() {
        // Each listener is removed from the shared MessageManager2 instance so it no longer refers
        // to this fragment after destruction.
        if (messageManager != null) {
            messageManager.removeSendListener(sendResultListener);
            messageManager.removeSyncListener(syncMessagesListener);
            messageManager.removeChangeListener(messageChangeListener);
            messageManager = null;
        }
        if (infoFetcher != null) {
            infoFetcher.clearAllListeners();
            infoFetcher = null;
        }
        if (groupSyncer != null) {
            groupSyncer.release();
            groupSyncer = null;
        }
        if (contactSyncer != null) {
            contactSyncer.release();
            contactSyncer = null;
        }

        // A null token drops every pending message and runnable, including the 200 ms row updates
        // and the syncing-title reset, so none of them touch views after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterEncounterListener();
        unregisterStateCallback();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the host is not a MainActivity.
        mainActivity =(MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window pans instead of resizing when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreateView(inflater, container, savedInstanceState);
        // Order matters here. The handler must exist before initViews, because
        // refreshEncounterView posts to it. The image loader must exist before initDialogsList
        // hands it to the adapter. The title and views must exist before any setTitleStatus or
        // offlineLayout access. The adapter and infoFetcher must exist before the background load
        // posts rows and issues info requests.
        handler = new UiHandler();
        initImageLoader();
        initTitle();
        initViews();

        initMessageListeners();
        registerAuthCallbacks();

        initDialogsList();
        initInfoFetcher();
        loadMessagesAsync();

        //联系人服务监听
        initContactSync();
        //群使用监听
        initGroupSync();

        updateConnectionStatus();

        initEncounterListener();
        return rootView;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initDarkStatusBar();
    }

    private void initEncounterListener() {
        // The listener only reposts the encounter strip refresh, and that refresh runs on the
        // handler's thread whichever thread notifies.
        encounterListener = new EncounterManager.EncounterListener() {
            @Override
            public void onEncounterNotify(String newContact) {
                refreshEncounterView();
            }
        };
        EncounterManager.getInstance().addListener(encounterListener);
    }

    private void unregisterEncounterListener() {
        EncounterManager.getInstance().removeListener(encounterListener);
    }

    /**
     * Registers one callback for both event ids. Each call hops to the handler's thread and
     * compares the event data by identity against LoginManager's pending and logged-in state
     * objects.
     */
    private void registerAuthCallbacks() {
        EventCallback callback = new EventCallback() {
            @Override
            public String getName() {
                return this + " | " + MessageFragment.this;
            }

            @Override
            public void onCallback(final int id, long arg1, long arg2, final Object data) {
                handler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        // Pending login: hides the offline banner and shows a pending connecting
                        // title.
                        if (LoginManager.getInstance().getCredLoginPendingState() == data) {
                            LogUtil.d(TAG, "AuthStateMachine.CALLBACK.STATE_ENTER LoginPending");
                            offlineLayout.setVisibility(View.GONE);
                            setTitleStatus(getString(R.string.msg_status_connecting), true);
                        } else if (LoginManager.getInstance().getCredLoggedInState() == data) {
                            // The branch for 589866, which logs entering LoggedIn, restarts the
                            // sync title and requests info for rows that still lack it. The branch
                            // for 589867, which logs leaving LoggedIn, shows the offline banner
                            // and a disconnect title.
                            switch (id) {
                                case 589866:
                                    LogUtil.d(TAG, "AuthStateMachine.CALLBACK.STATE_ENTER LoggedIn");
                                    offlineLayout.setVisibility(View.GONE);
                                    setTitleStatus(getString(R.string.mainTitleMsg), true);
                                    startSyncing();
                                    loadMissingInfo();
                                    break;
                                case 589867:
                                    LogUtil.d(TAG, "AuthStateMachine.CALLBACK.STATE_EXIT LoggedIn");
                                    offlineLayout.setVisibility(View.VISIBLE);
                                    setTitleStatus(getString(R.string.msg_status_disconnect), false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        };
        // Both registrations share the key that unregisterStateCallback removes.
        LoginManager.getInstance().addRequest("" + this, 589866, callback);
        LoginManager.getInstance().addRequest("" + this, 589867, callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        PushManager.getInstance().onPageEnd("mainPage_message");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only a grant for request code 122 opens the scanner and closes the popup left open by
        // menuClickListener. Any other result is only logged.
        if (requestCode == 122 && PermissionsUtil.isPermissionGranted(grantResults)) {
            QRCodeScanActivity.open(getActivity());
            dismissAddPopup();
        } else {
            LogUtil.w(TAG, "Request camera fail");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // The add popup's overlay is hidden whenever the tab resumes.
        addPopSpace.setVisibility(View.GONE);
        super.onResume();
        PushManager.getInstance().onPageStart("mainPage_message");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * All three listeners funnel into updateDialogDelayed with an owner id. Each event therefore
     * reloads that owner's latest stored message after 200 ms, not the payload it carried.
     */
    private void initMessageListeners() {
        messageManager = MessageManager2.getInstance();

        sendResultListener = new SendResultListener() {
            @Override
            public void onSendMessageResult(boolean success, MessageDataBean messageData, String info) {
                // A send result without message data has no owner to refresh.
                if (messageData == null)
                    return;
                updateDialogDelayed(messageData.getToUserId());
            }
        };

        syncMessagesListener = new SyncResultListener() {
            @Override
            public void onSyncMessageInfosResult(boolean success, List<MessageDataBean> messageInfoList, String info) {
                // Only a successful, non-empty sync refreshes rows and ends the syncing title
                // early. A failed or empty sync leaves that to the queued 2000 ms reset.
                if (success && messageInfoList != null && !messageInfoList.isEmpty()) {
                    List<Integer> ids = new ArrayList<>();
                    for(MessageDataBean b : messageInfoList) {
                        // Messages with a null or zero owner schedule no refresh.
                        if(b != null && b.getOwnerId() != null && b .getOwnerId() != 0  && !ids.contains(b.getOwnerId())) {
                            ids.add(b.getMessageId());
                            updateDialogDelayed(b.getOwnerId());
                        }
                    }

                    if(!ids.isEmpty()) {
                        ids.clear();
                    }
                    cancelSyncingStatus();
                }
            }
        };

        messageChangeListener = new MessageChangeListener() {
            @Override
            public void onMessageChanged(int arg, MessageDataBean newMessage, int action) {
                // arg is used as the owner id whose row is refreshed; the message and action are
                // not read here.
                updateDialogDelayed(arg);
            }
        };

        messageManager.addChangeListener(messageChangeListener);
        messageManager.addSyncListener(syncMessagesListener);
        messageManager.addSendListener(sendResultListener);
    }

    /**
     * Called after any change that can add or remove rows.
     */
    private void updateEmptyView() {
        if (dialogsAdapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while the delayed reset is still queued: it removes the reset and restores the
     * plain title now. If the reset already fired, or startSyncing never queued one, nothing
     * changes.
     */
    private void cancelSyncingStatus() {
        if (handler.hasMessages(CLEAR_SYNCING_STATUS)) {
            handler.removeMessages(CLEAR_SYNCING_STATUS);
            if (ConnectionChecker.isConnected()) {
                setTitleStatus(getString(R.string.mainTitleMsg), false);
            }
        }
    }

    /**
     * Offline, the title keeps its current status. Online, it shows a pending syncing title and
     * queues the reset; if called twice, two resets are queued, and removeMessages in
     * cancelSyncingStatus drops them all at once.
     */
    private void startSyncing() {
        if (!ConnectionChecker.isConnected()) {
            return;
        }
        setTitleStatus(getString(R.string.msg_status_syncing), true);
        handler.sendEmptyMessageDelayed(CLEAR_SYNCING_STATUS, 2000L);
    }

    private void initInfoFetcher() {
        infoFetcher = new ContactRequestPresenter();
        // Both callbacks post the rebuilt row as UPDATE_CONTACT_IMPL, so it replaces the listed
        // row in place without moving it.
        infoFetcher.setInfoListener(new UserGroupInfoListener() {
            @Override
            public void onGetUserResult(boolean success, UserInfoBean userInfo, CarInfoBean carInfo,
                                        String errinfo, boolean isFriend) {
                if (!success)
                    return;
                Conversation conversation =
                        (Conversation)dialogsAdapter.getItemById(String.valueOf(userInfo.getUserId()));
                // The result only fills rows that still have no object or name. A late reply for a
                // row already filled, or for a row no longer listed, is ignored.
                if (conversation != null && (conversation.getObject() == null || conversation.getDialogName() == null)) {
                    // The row is rebuilt from ContactProfile.loadProfile for this user id, not
                    // from the userInfo argument, and it keeps the row's current message.
                    Conversation updatedDialog = ConversationFactory.getInstance()
                            .createContactConversation(conversation.getMessage(),
                                    ContactProfile.loadProfile(userInfo.getUserId()));
                    handler.obtainMessage(UPDATE_CONTACT_IMPL, updatedDialog).sendToTarget();
                }
            }

            @Override
            public void onGetGroupResult(boolean success, long cookie, GroupInfoBean groupInfo,
                                         String errinfo) {
                if (!success)
                    return;
                Conversation conversation =
                        (Conversation)dialogsAdapter.getItemById(String.valueOf(groupInfo.getGroupId()));
                // Only rows that still have no group object are filled. The old row object is also
                // given the info and name before the rebuilt row replaces it.
                if (conversation != null && conversation.getObject() == null) {
                    conversation.setObject(groupInfo);
                    conversation.setDialogName(groupInfo.getGroupName());
                    Conversation updatedDialog = ConversationFactory.getInstance()
                            .createGroupConversation(conversation.getMessage(), groupInfo);
                    handler.obtainMessage(UPDATE_CONTACT_IMPL, updatedDialog).sendToTarget();
                }
            }
        });
    }

    private void initImageLoader() {
        initAvatarCache();
        imageLoader = new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String url) {
            }

            @Override
            public void loadMultiImage(ImageView imageView, Object avatarSource) {
                // The cast expects a GroupHeadView. A null source gets the default head and the
                // ASSISTANT source type gets the assistant avatar. Any other source goes to
                // AvatarLoader together with avatarCache and the handler.
                GroupHeadView groupHeadView = (GroupHeadView)imageView;
                if (avatarSource == null) {
                    groupHeadView.setImageResource(R.mipmap.person_head);
                } else if (avatarSource instanceof CotteePbEnum.MsgSourceType
                        && avatarSource.equals(CotteePbEnum.MsgSourceType.ASSISTANT)) {
                    groupHeadView.setImageResource(R.mipmap.appeal_secretary_avatar);
                }else {
                    AvatarLoader.getInstance().loadAvatarWithCache(getActivity(), groupHeadView, avatarSource,
                            avatarCache, handler);
                }

            }
        };
    }

    private void initAvatarCache() {
        // Example: with a 256 MB heap limit, maxMemory is 268435456 bytes and the cache may hold
        // up to 33554432 bytes.
        final int maxMemorySize = (int)Runtime.getRuntime().maxMemory();
        final int cacheMemorySize = maxMemorySize / 8;

        avatarCache = new LruCache<Integer, Bitmap>(cacheMemorySize) {
            @Override
            protected int sizeOf(Integer key, Bitmap bitmap) {
                // Entries are weighed in bytes, so the limit above is a byte budget. A 100 by 100
                // ARGB_8888 bitmap counts as 40000.
                return bitmap.getByteCount();
            }
        };

    }

    /**
     * Buttons are identified by number: 3 is search and 2 is add. Clicks arrive in
     * titleClickListener with the same numbers, and the add icon is later fetched with
     * getButton(2) for its animation.
     */
    private void initTitle() {
        title = ((Title)rootView.findViewById(R.id.title));
        title.setTitleNameStr(getString(R.string.mainTitleMsg));
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setOnTitleButtonClickListener(titleClickListener);
        addButtonInfo = new Title.ButtonInfo(true, 2);
        addButtonInfo.iconResId = R.mipmap.ic_add_menu;

        Title.ButtonInfo searchButtonInfo =
                new Title.ButtonInfo(true, 3, R.mipmap.ic_search_btn, null);

        title.setButtonInfo(searchButtonInfo);
        title.setButtonInfo(addButtonInfo);
    }

    private void initViews() {
        addPopSpace = rootView.findViewById(R.id.view_add_pop_space);
        dialogsList = ((DialogsList)rootView.findViewById(R.id.dialogsList));
        dialogsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyView = (LinearLayout)rootView.findViewById(R.id.ll_msgEmpty);
        // Tapping this area closes whichever swipe row is open.
        rootView.findViewById(R.id.view_gone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwipeLayoutManager2.getInstance().closeOpenLayout();
            }
        });

        offlineLayout = (LinearLayout) rootView.findViewById(R.id.ll_offline);
        passbyLayout = (LinearLayout)rootView.findViewById(R.id.ll_passby);
        // Opens the encounter list, then clears the unread count and ids, then redraws the strip
        // and the host's badge from the cleared values.
        passbyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EncounterContactActivity.open(getContext());
                EncounterPrefs.clearUnreadCount();
                EncounterPrefs.clearUnreadUserIds();
                refreshEncounterView();
                mainActivity.updateMessageViewCount();
            }
        });
        encounterDefaultTitle = (TextView) rootView.findViewById(R.id.tv_encounter_title_default);
        encounterStartTitle = (TextView) rootView.findViewById(R.id.tv_encounter_title_start);
        encounterEndTitle = (TextView) rootView.findViewById(R.id.tv_encounter_title_end);
        encounterContactNum = (TextView) rootView.findViewById(R.id.tv_encounter_contact_num);
        avatarStart = (CircleImageView) rootView.findViewById(R.id.civ_avatar_start);
        avatarMiddle = (CircleImageView) rootView.findViewById(R.id.civ_avatar_middle);
        avatarEnd = (CircleImageView) rootView.findViewById(R.id.civ_avatar_end);
        // Needs the handler created in onCreateView, since the refresh is posted.
        refreshEncounterView();
    }

    /**
     * Shows the string as the title text; isPending switches the title's pending indicator.
     */
    private void setTitleStatus(String syncing, boolean isPending) {
        this.title.setTitleNameStr(syncing);
        this.title.setTitlePending(isPending);
    }

    /**
     * Each change is matched to a listed row by user id, and changes for users with no row are
     * skipped. A change to the logged-in user also refreshes every private-group row.
     */
    private void initContactSync() {
        contactSyncer = new ContactManager();
        contactSyncer.setSyncContactListener(new SyncContactListener() {
            @Override
            public void onSyncContactResult(
                    boolean success, List<ContactInfoBean> friendInfoList,
                    List<ContactVersionInfoBean> changeList) {
                if (!success) {
                    return;
                }

                if (changeList == null || changeList.isEmpty()) {
                    return;
                }
                for (ContactVersionInfoBean b : changeList) {
                    Integer userId = b.getContactInfo().getContactUserInfo().getUserId();
                    // refreshPrivateGroups evicts the cached avatars of all private-group rows and
                    // reposts them. The row lookup below still runs, and it finds a row only if
                    // one is listed under the user's own id.
                    if(userId == LoginCredentialManager.getInstance().getUserId()) {
                        refreshPrivateGroups();
                    }
                    Conversation dialog =
                            (Conversation)dialogsAdapter.getItemById(String.valueOf(userId));
                    if (dialog == null) {
                        continue;
                    }
                    switch (b.getContactVersionInfoType()) {
                        // Avatar change: evicts the cached bitmap, writes the new path into the
                        // row's contact object and reposts the row.
                        case CONTACT_AVATAR_CHANGE:
                            // 联系人头像变化,只单独更新头像
                            String avatar = b.getContactInfo().getContactUserInfo().getAvatar();
                            updateContactAvatar(dialog, avatar);
                            break;
                        case CHANGE_DELETE:
                            // 删除联系人
                            handler.obtainMessage(DELETE_CONTACT, dialog).sendToTarget();
                            break;
                        case CHANGE_ADD:
                        case CHANGE_MODIFY:
                        case CONTACT_CHAT_SETTING_CHANGE:
                            // 添加,修改联系人,联系人聊天设置改变
                            refreshContactInfo(dialog);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Only groups that have a listed row holding a GroupInfoBean are handled. Each change type
     * decides whether the cached group avatar is evicted before the row is reloaded from
     * GroupRepository.
     */
    private void initGroupSync() {
        groupSyncer = new GroupManager();
        groupSyncer.setSyncGroupListener(new SyncGroupListener() {
            @Override
            public void onSyncGroupResult(
                    boolean success, List<GroupInfoBean> groupInfoList,
                    final List<GroupVersionInfoBean> changeList) {
                if (!success) {
                    return;
                }

                if (changeList == null || changeList.isEmpty()) {
                    return;
                }

                for (final GroupVersionInfoBean versionInfo : changeList) {
                    GroupInfoBean groupInfo = versionInfo.getGroupinfo();
                    Integer groupId = groupInfo.getGroupId();
                    final Conversation dialog =
                            (Conversation)dialogsAdapter.getItemById(String.valueOf(groupId));
                    if (dialog == null) {
                        continue;
                    }

                    GroupInfoBean dialogGroupInfo = null;
                    if (dialog.getObject() != null && dialog.getObject() instanceof GroupInfoBean) {
                        dialogGroupInfo = (GroupInfoBean)dialog.getObject();
                    }
                    if (dialogGroupInfo == null) {
                        continue;
                    }
                    switch (versionInfo.getGroupVersionInfoType()) {
                        case GROUP_CHAT_SETTING_CHANGE:// 群聊天设置改变，最近联系人收到通知可以刷新免打扰开关
                            refreshGroupInfo(dialog);
                            break;
                        case GROUP_AVATAR_CHANGE:
                            // Only public and system groups are evicted and reloaded on an avatar
                            // change; private groups fall through without any update.
                            if (dialogGroupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                                || dialogGroupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)) {
                                evictGroupAvatar(dialog);
                                refreshGroupInfo(dialog);
                            }
                            break;
                        case MEMBER_JOIN:
                            // A private group with fewer than five members has its cached avatar
                            // dropped when someone joins. The row is reloaded whatever the group
                            // type.
                            if (dialogGroupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)
                                && dialogGroupInfo.getGroupMemberList().size() < 5) {
                                evictGroupAvatar(dialog);
                            }
                            refreshGroupInfo(dialog);
                            break;
                        case MEMBER_AVATAR_CHANGE:
                            // 增加群头像更新
                            if (dialogGroupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)) {
                                List<GroupMemberBean> members = dialogGroupInfo.getGroupMemberList();
                                if (members == null || members.isEmpty()) {
                                    // This continue belongs to the outer loop, so the rest of this
                                    // change is skipped and the next change is processed.
                                    continue;
                                }
                                int memberCount = 0;
                                // only the first five members make up the group avatar
                                for (GroupMemberBean member : members) {
                                    // Compares each of the first five listed members with the
                                    // first member carried in the change. Example: if the changed
                                    // user is the sixth member, memberCount reaches 5 before any
                                    // match and nothing is evicted.
                                    if (member.getUserId() == versionInfo.getGroupinfo()
                                            .getGroupMemberList().get(0).getUserId()) {
                                        evictGroupAvatar(dialog);
                                        refreshGroupInfo(dialog);
                                        break;
                                    }
                                    if (++memberCount == 5) {
                                        break;
                                    }
                                }
                            }
                            break;
                        case GROUP_CHANGE:// 群基本信息改变
                            evictGroupAvatar(dialog);
                            refreshGroupInfo(dialog);
                            break;
                        case MEMBER_LEAVE:
                            // Only private groups drop their cached avatar on a leave; every group
                            // type is reloaded.
                            if (dialogGroupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)) {
                                evictGroupAvatar(dialog);
                            }
                            refreshGroupInfo(dialog);
                            // After 200 ms, if the first member named in the change is the
                            // logged-in user and the group has no stored messages left, its row is
                            // deleted.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (versionInfo.getGroupinfo().getGroupMemberList().get(0)
                                            .getUserId() ==
                                        LoginCredentialManager.getInstance().getUserId()) {
                                        if (MessageProvider.getInstance()
                                                        .countContactMessagesByOwnerId(Integer.valueOf(dialog.getId())) == 0L) {
                                            handler.obtainMessage(DELETE_CONTACT, dialog)
                                                    .sendToTarget();
                                            return;
                                        }
                                    }

                                }
                            }, 200);
                            break;
                        default:
                            // Any other change type only reloads the row.
                            refreshGroupInfo(dialog);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Parses the row id as the cache key. A non-numeric id makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void evictGroupAvatar(Conversation dialog) {
        removeCachedAvatar(Integer.valueOf(dialog.getId()));
    }

    /**
     * Returns false for a null id or an id with no cached bitmap, and true after removing one.
     */
    private boolean removeCachedAvatar(Integer id) {
        if(id == null || avatarCache.get(id) == null) {
            return false;
        }

        avatarCache.remove(id);
        return true;
    }

    private void refreshPrivateGroups() {
        List<Conversation> items =  dialogsAdapter.getItems();
        if(items == null || items.isEmpty()) {
            return;
        }

        for(Conversation c : items) {

            // Every private-group row has its cached avatar dropped and is reposted in place so
            // its avatar is reloaded.
            if((c.getObject() instanceof GroupInfoBean) && ((GroupInfoBean)c.getObject()).getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)) {
                removeCachedAvatar(Integer.valueOf(c.getId()));
                handler.obtainMessage(UPDATE_CONTACT_IMPL, c).sendToTarget();
             }
        }
    }

    /**
     * A lookup failure is printed and treated like a missing group: the row is left unchanged and
     * not reposted. Mute and name are overwritten only when present, so a missing mute setting
     * keeps the row's current mute state.
     */
    private void refreshGroupInfo(Conversation dialog) {
        GroupInfoBean groupInfo = null;
        try {
            groupInfo =
                    GroupRepository.getInstance().getGroupInfo(
                            Integer.valueOf(dialog.getId()));
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if (groupInfo == null) {
            return;
        }
        dialog.setObject(groupInfo);
        if (groupInfo.getChatSetting() != null && groupInfo.getChatSetting().isMute() != null) {
            dialog.setMute(groupInfo.getChatSetting().isMute());
        }
        if (groupInfo.getGroupName() != null)
            dialog.setDialogName(groupInfo.getGroupName());
        handler.obtainMessage(UPDATE_CONTACT_IMPL, dialog).sendToTarget();
    }

    /**
     * Name choice, for example: remark R wins over nickname N. An empty remark falls back to N,
     * and with both empty the row keeps its old name. A missing contact leaves the row untouched.
     */
    private void refreshContactInfo(Conversation dialog) {
        ContactInfoBean contactInfo = null;
        try {
            contactInfo =
                    ContactProvider.getInstance().getContactInfoByUserId(
                            Integer.valueOf(dialog.getId()));
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if (contactInfo == null) {
            return;
        }
        dialog.setObject(contactInfo);
        if (contactInfo.getChatSetting() != null &&
            contactInfo.getChatSetting().isMute() != null) {
            dialog.setMute(contactInfo.getChatSetting().isMute());
        }
        if (contactInfo.getRemarkName() != null
            && !contactInfo.getRemarkName().isEmpty()) {
            dialog.setDialogName(contactInfo.getRemarkName());
        } else if (contactInfo.getContactUserInfo() != null) {
            if (contactInfo.getContactUserInfo().getNickName() != null
                && !contactInfo.getContactUserInfo().getNickName().isEmpty()) {
                dialog.setDialogName(contactInfo.getContactUserInfo().getNickName());
            }
        }
        handler.obtainMessage(UPDATE_CONTACT_IMPL, dialog).sendToTarget();
    }

    private void refreshEncounterView() {
            // Posted to the handler so it runs on the main thread. All titles are hidden first;
            // then either the counting titles with the unread number or the default title are
            // shown.
            handler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    encounterDefaultTitle.setVisibility(View.GONE);
                    encounterStartTitle.setVisibility(View.GONE);
                    encounterEndTitle.setVisibility(View.GONE);
                    encounterContactNum.setVisibility(View.GONE);
                    if (EncounterPrefs.getUnreadCount() > 0) {
                        encounterStartTitle.setVisibility(View.VISIBLE);
                        encounterEndTitle.setVisibility(View.VISIBLE);
                        encounterContactNum.setVisibility(View.VISIBLE);
                        encounterContactNum.setText(String.valueOf(EncounterPrefs.getUnreadCount()));
                    } else {
                        encounterDefaultTitle.setVisibility(View.VISIBLE);
                    }
                    refreshEncounterAvatars();
                }
            });

    }

    /**
     * Up to three recent encounter ids fill the avatars from right to left: the first id goes to
     * the end avatar, the second to the middle and the third to the start. Example: 2 unread and 3
     * ids shows only end and middle, because the unread count also limits how many appear.
     */
    private void refreshEncounterAvatars() {
        avatarStart.setVisibility(View.GONE);
        avatarMiddle.setVisibility(View.GONE);
        avatarEnd.setVisibility(View.GONE);
        if (EncounterPrefs.getUnreadCount() == 0) {
            return;
        }
        List<Integer> userIds = EncounterPrefs.getRecentEncounterIds(3);
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        if (EncounterPrefs.getUnreadCount() > 0 && userIds.size() > 0) {
            avatarEnd.setVisibility(View.VISIBLE);
            AvatarLoader.getInstance().loadAvatar(getContext(), avatarEnd,
                    ContactProfile.loadProfile(userIds.get(0)), handler);
        }
        if (EncounterPrefs.getUnreadCount() > 1 && userIds.size() > 1) {
            avatarMiddle.setVisibility(View.VISIBLE);
            AvatarLoader.getInstance().loadAvatar(getContext(), avatarMiddle,
                    ContactProfile.loadProfile(userIds.get(1)), handler);
        }
        if (EncounterPrefs.getUnreadCount() > 2 && userIds.size() > 2) {
            avatarStart.setVisibility(View.VISIBLE);
            AvatarLoader.getInstance().loadAvatar(getContext(), avatarStart,
                    ContactProfile.loadProfile(userIds.get(2)), handler);
        }
    }

    private void loadMessagesAsync() {
        // Reads the store on the activity's executor so the query stays off the main thread;
        // results come back only through handler messages.
        mainActivity.getExecutorService().execute(new Runnable() {

            @Override
            public void run() {
                List<MessageDataBean> messageDatas =
                        MessageProvider.getInstance().getLatestMessagePerOwner();
                loadMessageItems(messageDatas);
            }
        });

    }

    /**
     * Called after login. Rows built without info get it requested now, and requestInfoForMessage
     * still skips them if the connection has dropped again.
     */
    private void loadMissingInfo() {
        if (dialogsAdapter == null) {
            return;
        }
        List<Conversation> dialogs = dialogsAdapter.getItems();
        if (dialogs == null || dialogs.isEmpty()) {
            return;
        }
        for (Conversation dialog : dialogs) {
            if (dialog.getObject() == null && dialog.getMessage() != null) {
                requestInfoForMessage(dialog.getMessage());
            }
        }
    }

    /**
     * A null or empty store, or one where no row could be built, shows the empty view. Info
     * requests for rows lacking an object or name are issued after the list is posted.
     */
    private void loadMessageItems(List<MessageDataBean> messageDatas) {
        if (messageDatas == null || messageDatas.isEmpty()) {
            handler.sendEmptyMessage(NOTIFY_DIALOG_EMPTY);
            return;
        }

        List<Conversation> dialogs = new ArrayList<>();
        List<Conversation> missingInfoDialogs = new ArrayList<>();
        for (MessageDataBean message : messageDatas) {
            if (message == null) {
                continue;
            }
            Conversation dialog = buildDialogItem(message);
            if (dialog != null) {
                dialogs.add(dialog);
                // A stranger's profile not cached on this device (as after a first login) has no name yet.
                if (dialog.getObject() == null || dialog.getDialogName() == null) {
                    missingInfoDialogs.add(dialog);
                }
            }
        }

        // The list is posted before the info requests go out. A reply handled before FETCH_MESSAGE
        // has set the list finds no row and is ignored.
        if (!dialogs.isEmpty()) {
            handler.obtainMessage(FETCH_MESSAGE, dialogs).sendToTarget();
        } else {
            handler.sendEmptyMessage(NOTIFY_DIALOG_EMPTY);
        }
        if (!missingInfoDialogs.isEmpty()) {
            loadMissingInfoFor(missingInfoDialogs);
        }
    }

    private void loadMissingInfoFor(List<Conversation> missingInfoDialogs) {
        for (Conversation dialog : missingInfoDialogs) {
            requestInfoForMessage(dialog.getMessage());
        }
    }

    /**
     * Returns whether the adapter found and moved a row with the same id; only then is the list
     * scrolled to the top.
     */
    private boolean moveItemToTop(Conversation dialog) {
        boolean success = dialogsAdapter.updateItemToTop(dialog);
        if (success) {
            dialogsList.scrollToPosition(0);
        }
        return success;
    }
    /**
     * Replaces the row that has the same id, keeping its position.
     */
    private void updateItem(Conversation dialog) {
        dialogsAdapter.updateItemById(dialog);
    }

    /**
     * Returns null for a missing or unhandled source type, and loadMessageItems drops such rows.
     * Contact-like types fall back from the stored contact to the cached profile. A group row is
     * built even when the group is not stored, with a null group.
     */
    private Conversation buildDialogItem(MessageDataBean message) {
        Conversation dialog = null;
        if (message.getMsgSourceType() == null) {
            return dialog;
        }

        switch (message.getMsgSourceType()) {
            case ASSISTANT:
                dialog = ConversationFactory.getInstance().createConversation(message);
                break;
            case CONTACT:
            case TEMPORARY_BY_SEARCH_CAR_PLATE_NO:
            case TEMPORARY_BY_SEARCH_COTTEE_ACCOUNT:
            case TEMPORARY_BY_SEARCH_EMAIL:
            case TEMPORARY_BY_SEARCH_PHONE:
                Object contact = loadContact(message.getOwnerId());
                if (contact == null) {
                    contact = ContactProfile.loadProfile(message.getOwnerId());
                }

                dialog = ConversationFactory.getInstance().createContactConversation(message, contact);
                break;
            case GROUP:
                GroupInfoBean groupinfo = loadGroup(message.getOwnerId());
                dialog = ConversationFactory.getInstance().createGroupConversation(message, groupinfo);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Only contact-like and group messages trigger a request, and only while connected; assistant
     * messages never do. Offline, nothing is queued, and loadMissingInfo retries after the next
     * login.
     */
    private void requestInfoForMessage(MessageDataBean message) {
        if (message == null || message.getMsgSourceType() == null) {
            return;
        }

        switch (message.getMsgSourceType()) {
            case CONTACT:
            case TEMPORARY_BY_SEARCH_CAR_PLATE_NO:
            case TEMPORARY_BY_SEARCH_COTTEE_ACCOUNT:
            case TEMPORARY_BY_SEARCH_EMAIL:
            case TEMPORARY_BY_SEARCH_PHONE:
                if (!ConnectionChecker.isConnected()) {
                    return;
                }
                infoFetcher.requestUserInfo(message.getOwnerId());
                break;
            case GROUP:
                if (!ConnectionChecker.isConnected()) {
                    return;
                }
                infoFetcher.requestGroupInfo(message.getOwnerId());
                break;
            default:
                break;

        }
    }

    /**
     * Replaces the whole list; called only for the first load.
     */
    private void setDialogItems(List<Conversation> dialogItems) {
        dialogsAdapter.setItems(dialogItems);
    }

    /**
     * The message code depends on the content: an empty content or file name updates the row in
     * place, and anything else moves it to the top or inserts it. Info is requested when neither
     * the listed row nor the store has the object. Example: a first text message from an unknown
     * user posts UPDATE_CONTACT_SIMPLE with a null contact, which inserts the row, then asks the
     * server for that user.
     */
    private synchronized void updateDialogForMessage(MessageDataBean message) {
        if (message == null) {
            return;
        }
        if(message.getMsgSourceType() == null) {
            return;
        }
        Conversation dialog = dialogsAdapter.getItemById(String.valueOf(message.getOwnerId()));
        switch (message.getMsgSourceType()) {
            case CONTACT:
            case TEMPORARY_BY_SEARCH_CAR_PLATE_NO:
            case TEMPORARY_BY_SEARCH_COTTEE_ACCOUNT:
            case TEMPORARY_BY_SEARCH_EMAIL:
            case TEMPORARY_BY_SEARCH_PHONE:
                if (dialog == null) {
                    ContactInfoBean contactInfo = loadContact(message.getOwnerId());
                    handler.obtainMessage(
                            message.getContentOrFileName().isEmpty() ? UPDATE_CONTACT_IMPL
                                    : UPDATE_CONTACT_SIMPLE,
                            ConversationFactory.getInstance().createContactConversation(
                                    message, contactInfo)).sendToTarget();
                    if(contactInfo == null) {
                        requestInfoForMessage(message);
                    }
                } else {
                    // The listed row's object is reused so a known contact is not looked up again.
                    handler.obtainMessage(
                            message.getContentOrFileName().isEmpty() ? UPDATE_CONTACT_IMPL
                                    : UPDATE_CONTACT_SIMPLE,
                            ConversationFactory.getInstance().createContactConversation(
                                    message, dialog.getObject())).sendToTarget();
                    if (dialog.getObject() == null) {
                        requestInfoForMessage(message);
                    }
                }
                break;
            case GROUP:
                if (dialog == null) {
                    GroupInfoBean groupInfo = loadGroup(message.getOwnerId());
                    handler.obtainMessage(
                            message.getContentOrFileName().isEmpty() ? UPDATE_CONTACT_IMPL
                                    : UPDATE_CONTACT_SIMPLE,
                            ConversationFactory.getInstance().createGroupConversation(
                                    message, groupInfo)).sendToTarget();
                    if(groupInfo == null) {
                        requestInfoForMessage(message);
                    }
                } else {
                    handler.obtainMessage(
                            message.getContentOrFileName().isEmpty() ? UPDATE_CONTACT_IMPL
                                    : UPDATE_CONTACT_SIMPLE,
                            ConversationFactory.getInstance().createGroupConversation(
                                    message, dialog.getObject() != null ? (GroupInfoBean)dialog.getObject() : null)).sendToTarget();
                    if (dialog.getObject() == null) {
                        requestInfoForMessage(message);
                    }
                }
                break;
            case ASSISTANT:
                // Assistant rows are always rebuilt from the message alone and never request info.
                handler.obtainMessage(
                        message.getContentOrFileName().isEmpty() ? UPDATE_CONTACT_IMPL
                                : UPDATE_CONTACT_SIMPLE,
                        ConversationFactory.getInstance().createConversation(message)).sendToTarget();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the handler's thread 200 ms later and re-reads the latest stored message for the
     * owner. Several events for one owner each trigger their own reload.
     */
    private void updateDialogDelayed(final int ownerId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final MessageDataBean message = loadMessage(ownerId);
                if (message == null) {
                    return;
                }
                updateDialogForMessage(message);
            }
        }, 200);
    }

    /**
     * Sets the connection state when the view is created; later changes arrive through the auth
     * callbacks.
     */
    private void updateConnectionStatus() {
        if (LoginManager.getInstance().isLoggedIn()) {
            setTitleStatus(getString(R.string.mainTitleMsg), false);
            startSyncing();
            offlineLayout.setVisibility(View.GONE);
        } else {
            offlineLayout.setVisibility(View.VISIBLE);
            setTitleStatus(getString(R.string.msg_status_disconnect), false);
        }
    }

    /**
     * The cached bitmap is evicted even when the row has no ContactInfoBean. Only rows that have
     * one get the new path and are reposted.
     */
    private void updateContactAvatar(Conversation dialog, String avatarPath) {
        removeCachedAvatar(Integer.valueOf(dialog.getId()));
        ContactInfoBean contactInfo =
                dialog.getObject() instanceof ContactInfoBean ? (ContactInfoBean) dialog.getObject()
                        : null;
        if (contactInfo == null) {
            return;
        }
        contactInfo.getContactUserInfo().setAvatar(avatarPath);
        handler.obtainMessage(UPDATE_CONTACT_IMPL, dialog).sendToTarget();
    }

    private void deleteDialogItem(final Conversation dialog) {
        // The host badge is refreshed only when the removed row had unread messages.
        if (dialog.getUnreadCount() != 0) {
            mainActivity.updateMessageViewCount();
        }
        dialogsAdapter.deleteById(dialog.getId());
        updateEmptyView();
    }

    /**
     * A store failure is printed and returned as null, which callers treat as no message.
     */
    private MessageDataBean loadMessage(int ownerId) {
        MessageDataBean message = null;
        try {
            message = MessageProvider.getInstance().getLatestMessageByOwnerId(ownerId);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * A store failure is printed and returned as null, which callers treat as not a stored
     * contact.
     */
    private ContactInfoBean loadContact(int userId) {
        ContactInfoBean contact = null;
        try {
            contact = ContactProvider.getInstance().getContactInfoByUserId(userId);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        return contact;
    }

    private GroupInfoBean loadGroup(int groupId) {
        GroupInfoBean groupInfo = null;
        try {
            // The int id is widened to long for the repository lookup; failures are printed and
            // returned as null.
            groupInfo = GroupRepository.getInstance().getGroupInfo((long)groupId);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        return groupInfo;
    }

    /**
     * New rows always go to the top, and the list scrolls to them.
     */
    private void addDialogItem(Conversation dialog) {
        dialogsAdapter.addItem(0, dialog);
        dialogsList.scrollToPosition(0);
    }

    /**
     * Sends row clicks to openChat, the swipe delete button to the confirm dialog, and row dates
     * to formatDate.
     */
    private void initDialogsList() {
        dialogsAdapter = new EmotionDialogsAdapter<>(R.layout.layout_chat_item, imageLoader);
        dialogsAdapter.setOnDialogClickListener(new DialogsListAdapter.OnDialogClickListener<Conversation>() {
            @Override
            public void onDialogClick(Conversation dialog) {
                openChat(dialog);
            }
        });

        dialogsAdapter.setOnDialogDeleteViewClickListener(
                new DialogsListAdapter.OnDialogDeleteViewClickListener<Conversation>() {
            @Override
            public void onDialogDeleteViewClick(View swipeLayout, Conversation dialog) {
                showDeleteDialog(swipeLayout, dialog);
            }
        });

        dialogsAdapter.setDatesFormatter(new DateFormatter.Formatter() {
            @Override
            public String format(Date date) {
                return formatDate(date);
            }
        });

        dialogsList.setAdapter(dialogsAdapter);
    }

    /**
     * Cancels any rotation in flight and rotates from the icon's current angle to 45 degrees, so
     * reversing partway is continuous.
     */
    private void animateAddIconOpen() {
        Title.TitleButton addButton = title.getButton(2);
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        final ImageView animateIcon = addButton.icon;
        rotateAnimator =
                ObjectAnimator.ofFloat(animateIcon, "rotation", new float[] {
                        animateIcon.getRotation(), 45f
                });
        rotateAnimator.start();
    }

    /**
     * Rotates back to 0 from wherever the icon is. Example: if the icon has reached 20 degrees
     * when the popup closes, it animates from 20 to 0.
     */
    private void animateAddIconClose() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        final ImageView animateIcon = title.getButton(2).icon;
        rotateAnimator =
                ObjectAnimator.ofFloat(animateIcon, "rotation", new float[] {
                        animateIcon.getRotation(), 0
                });
        rotateAnimator.start();
    }

    /**
     * Acts only while the popup is showing, and hides the overlay with it.
     */
    private void dismissAddPopup() {
        if (addPopup != null && addPopup.isShowing()) {
            addPopup.dismiss();
            addPopSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run from the most recent range outward, so today's dates show the time, not the
     * weekday. After yesterday and this week come day and month for this year, and day, month and
     * year otherwise.
     */
    private String formatDate(Date date) {
        if (DateFormatter.isToday(date)) {
            return DateFormatter.format(date, DateFormatter.Template.TIME);
        } else if (DateFormatter.isYesterday(date)) {
            return getResources().getString(R.string.date_yesterday);
        } else if (DateFormatter.isWeekDay(date)) {
            return DateFormatter.format(date, DateFormatter.Template.WEEK);
        } else if (DateFormatter.isCurrentYear(date)) {
            return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH);
        } else {
            return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR);
        }
    }

    /**
     * Chooses the screen by the row's message source type. Groups open the group chat.
     * Contact-like types open the contact chat for a friend and the foreigner chat otherwise,
     * passing the message reference type number when one is set. Other types open nothing but
     * still run the unread reset below.
     */
    private void openChat(final Conversation dialog) {
        CotteePbEnum.MsgSourceType msgType = dialog.getMessage().getMsgSourceType();
        if (msgType.equals(CotteePbEnum.MsgSourceType.GROUP)) {
            ImGroupChatActivity.open(getContext(), Integer.parseInt(dialog.getId()));
        } else if (msgType.equals(CotteePbEnum.MsgSourceType.TEMPORARY_BY_SEARCH_COTTEE_ACCOUNT)
                || msgType.equals(CotteePbEnum.MsgSourceType.TEMPORARY_BY_SEARCH_EMAIL)
                || msgType.equals(CotteePbEnum.MsgSourceType.TEMPORARY_BY_SEARCH_CAR_PLATE_NO)
                || msgType.equals(CotteePbEnum.MsgSourceType.TEMPORARY_BY_SEARCH_PHONE)
                || msgType.equals(CotteePbEnum.MsgSourceType.CONTACT)) {
            // Friendship is checked against ContactProvider at click time, not taken from the row.
            if (ContactProvider.getInstance().isFriend(Integer.valueOf(dialog.getId()))) {
                ImContactChatActivity.open(getContext(), Integer.parseInt(dialog.getId()));
            } else {
                CotteePbEnum.MsgReferenceType msgReferenceType = dialog.getMessage().getMsgReferenceType();
                if (msgReferenceType != null) {
                    ImForeignerChatActivity.open(getContext(), Integer.valueOf(dialog.getId()),
                            msgReferenceType.getNumber());
                } else {
                    ImForeignerChatActivity.open(getContext(), Integer.valueOf(dialog.getId()));
                }
            }
        } else if (msgType.equals(CotteePbEnum.MsgSourceType.ASSISTANT)) {
            ImAssistantChatActivity.open(getContext(), Integer.parseInt(dialog.getId()), dialog.getDialogName());
        }

        // On the executor: if the row had unread messages, removeMessage is called for its id, the
        // row's count is zeroed, the host badge is updated and the row is reposted in place.
        mainActivity.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                if (dialog.getUnreadCount() != 0) {
                    messageManager.removeMessage(Integer.valueOf(dialog.getId()));
                    dialog.setUnreadCount(0);
                    mainActivity.updateMessageViewCount();
                    handler.obtainMessage(UPDATE_CONTACT_IMPL,  dialog).sendToTarget();
                }
            }
        });

    }

    /**
     * Uses screen coordinates and the measured size, with every edge inclusive. Example: a 48 by
     * 48 view at (100, 50) spans x 100 to 148 and y 50 to 98, so (148, 98) counts as inside.
     */
    private boolean isPointInView(View view, int rawX, int rawY) {
        if (view == null)
            return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (rawY >= top && rawY <= bottom && rawX >= left && rawX <= right) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the fragment and the row explicitly so the deletion can run later on the executor.
     */
    class DeleteConfirmListener  implements DialogInterface.OnClickListener {
        final MessageFragment fragment;
        final Conversation conversation;

        DeleteConfirmListener(MessageFragment f ,Conversation c) {
            this.fragment = f;
            this.conversation = c;
        }
        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Deletion runs on the executor; the dialog closes at once without waiting for it.
            fragment.mainActivity.getExecutorService().execute(new DeleteRunnable(this));
            dialog.dismiss();
        }

        class DeleteRunnable implements  Runnable {
            final DeleteConfirmListener listener;

            DeleteRunnable(DeleteConfirmListener l) {
                this.listener = l;
            }
            @Override
            public void run() {
                // Deletes the stored messages and cached avatar for the owner, then posts
                // DELETE_CONTACT so the row leaves the list on the handler's thread.
                MessageProvider.getInstance().deleteMessagesByOwnerId(
                        Integer.valueOf(listener.conversation.getId()));
                listener.fragment.removeCachedAvatar(Integer.valueOf(listener.conversation.getId()));

                    listener.fragment.handler.obtainMessage(DELETE_CONTACT, listener.conversation).sendToTarget();
            }
        }
    }

    /**
     * Confirming deletes through DeleteConfirmListener. Cancelling only closes the dialog and the
     * open swipe row.
     */
    private void showDeleteDialog(View swipeLayout, final Conversation dialog) {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(getActivity());
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setMessage(RouteManApplication.getAppContext().getString(R.string.confirm_to_delete));
        builder.setPositiveButton(
                RouteManApplication.getAppContext().getString(R.string.confirm),
                new DeleteConfirmListener(this, dialog));
        builder.setNegativeButton(
                RouteManApplication.getAppContext().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SwipeLayoutManager2 swipeLayoutManager =
                                SwipeLayoutManager2.getInstance();
                        swipeLayoutManager.closeOpenLayout();
                    }
                });
        builder.create().show();
    }

    /**
     * Creates the popup once. It takes no focus and accepts outside touches, and when dismissed it
     * rotates the add icon back. Each call then closes the popup if it is showing, or drops it
     * below the title and rotates the icon open.
     */
    public void toggleAddPopup() {
        if (addPopup == null) {
            addPopup = new FullWidthPopup(getContext(), new PopupMenuView(getContext(), menuClickListener));
            addPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    animateAddIconClose();
                }
            });
            addPopup.setFocusable(false);
            addPopup.setOutsideTouchable(true);
            addPopup.setTouchInterceptor(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Title.TitleButton addButton = title.getButton(2);

                    // touches on the add button are consumed so its own click toggles the popup
                    if(isPointInView(addButton.view, (int)motionEvent.getRawX(),(int)motionEvent.getRawY())) {
                        return true;
                    }
                    // An outside touch hides the overlay; returning false leaves the event to the
                    // popup's own handling.
                    if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        addPopSpace.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
            // A fully transparent background drawable is set on the popup.
            addPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        if (addPopup.isShowing()) {
            addPopup.dismiss();
            addPopSpace.setVisibility(View.GONE);
        } else {
            addPopup.showAsDropDown(title);
            animateAddIconOpen();
            // The overlay is shown only when there are rows for it to cover.
            if (dialogsAdapter.isEmpty()) {
                addPopSpace.setVisibility(View.GONE);
            } else {
                addPopSpace.setVisibility(View.VISIBLE);
            }
        }
    }

}
