package com.midador.routeman.activitys;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.base.RequestVersionInfoBean;
import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.car.CarSettingActivity;
import com.midador.routeman.activitys.encounter.EncounterNotifyActivity;
import com.midador.routeman.activitys.setting.SettingAboutActivity;
import com.midador.routeman.activitys.traffic.TrafficPOIActivity;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.contact.ContactFragment;
import com.midador.routeman.contact.MapFragment;
import com.midador.routeman.contact.MeFragment;
import com.midador.routeman.contact.MessageFragment;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.audio.PlaybackController;
import com.midador.routeman.encounter.EncounterManager;
import com.midador.routeman.encounter.EncounterPrefs;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.chat.message.SyncResultListener;
import com.midador.routeman.contact.callback.AddContactListener;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.SyncRequestInfosListener;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.OfficialGroupWelcome;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.install.InstallManager;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.managers.recording.RecordingErrorText;
import com.midador.routeman.audio2.RecordingSession;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.update.AppUpdateManager;
import com.midador.routeman.wifi.WifiConnectivityMonitor;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.prefs2.NotifyKey;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.services.oss.SyncPoster;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Tab;
import com.midador.routeman.widgets.TabButton;
import com.midador.routeman.widgets.h.CompatNotificationBuilder;
import com.quaneren.advancedviews.touchview.GoTouchEvent;
import com.quaneren.advancedviews.touchview.GoTouchListener;
import com.quaneren.advancedviews.touchview.RecorderStatusView;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseActivity {
    private static final String TAG = "RouteMan_" + MainActivity.class.getSimpleName();
    private static WeakReference<MainActivity> instance;


    private FragmentManager fragmentManager = null;
    public Tab tab = null;
    private ViewGroup rootFrame = null;
    private String currentTab = "mapTileDownloading";
    public View buttonRecorder = null;
    private RecorderStatusView recorderStatusView = null;

    /**
     * Last counts shown on the badges. Starting at 0 means a zero count on the first update leaves
     * the badges untouched.
     */
    private long lastMessageCount = 0;
    private long lastRequestCount = 0;

    private boolean leaved = false;
    private String previousTab = null;

    private EventDispatcher eventDispatcher = null;

    public CompatNotificationBuilder builder;

    public static void back(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Returns true only when this package's process is found and is not at foreground importance.
     * With no ActivityManager or no matching process it returns false.
     */
    public static boolean isBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                LogUtil.d(context.getPackageName(),
                        "此appimportace ="
                                + appProcess.importance
                                + ",context.getClass().getName()="
                                + context.getClass().getName()
                );
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.d(context.getPackageName(), "background" + appProcess.processName);
                    return true;
                } else {
                    LogUtil.d(context.getPackageName(), "foreground" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Finishes the activity only while the weak reference still holds a live instance.
     */
    public static void quit() {
        if (MainActivity.instance != null && MainActivity.instance.get() != null) {
            MainActivity.instance.get().finish();
        }
    }

    /**
     * Once onDestroy has cleared the dispatcher, adding or removing a listener does nothing.
     */
    public void addTabSwitchedListener(String traceId, EventCallback callback) {
        if (eventDispatcher == null) {
            return;
        }
        eventDispatcher.addCallback(traceId, MainActivity.TAB_CALLBACK.ON_TAB_CHANGED, callback);
    }

    public String getCurrentTab() {
        return currentTab;
    }

    /**
     * Event id for tab switches. The data sent is a String[] of previous and current tag.
     */
    public interface TAB_CALLBACK {
        int ON_TAB_CHANGED = 117;
    }

    /**
     * After onDestroy clears the field, each call creates and returns a new cached pool.
     */
    public ExecutorService getExecutorService() {
        return executorService == null ? Executors.newCachedThreadPool() : executorService;
    }


    public GoTouchEvent getTouchListener() {
        return touchListener;
    }

    public boolean isLeaved() {
        return this.leaved;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Encounters are requested 1 s later, using the endpoint from system settings, which may be
     * null.
     */
    private void scheduleEncounterRequest() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EncounterManager.getInstance().requestEncounters(AppPrefs.getSysSetting("SYS_ENCOUNTER_REST_API", null),
                        LoginCredentialManager.getInstance().getUserToken());
            }
        }, 1000);
    }

    private void showAddCarDialog() {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setMessage(RouteManApplication.getAppContext().getString(R.string.need_to_add_car_firstly));
        builder.setPositiveButton(RouteManApplication.getAppContext().getString(R.string.add_car), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, CarSettingActivity.class);
                intent.putExtra("KEY_DATA_TYPE", 0);
                startActivity(intent);
                dialog.dismiss();
                PushManager.getInstance().onEvent(MainActivity.this, "addCar_dialogAdd");
            }
        });

        builder.setNegativeButton(RouteManApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PushManager.getInstance().onEvent(MainActivity.this, "addCar_dialogCancel");
            }
        });
        builder.create().show();
        PushManager.getInstance().onEvent(this, "addCar_dialogPop");

    }

    private void initMessageSync() {
        // 同步消息
        messageManager = MessageManager2.getInstance();
        // For each successful non-empty batch, the badge is refreshed at most once.
        syncResultListener = new SyncResultListener() {
            @Override
            public void onSyncMessageInfosResult(boolean succeed,
                                                 final List<MessageDataBean> messageList, String traceId) {
                if (!succeed || messageList == null || messageList.isEmpty()) {
                    return;
                }

                getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 更新消息数量
                        for (MessageDataBean message : messageList) {
                            // A message triggers the refresh if it is not muted and the manager is
                            // idle, it has no owner, or its owner differs from the last synced id.
                            if (!isMessageMuted(message)
                                    && (!messageManager.isBusy()
                                    || message.getOwnerId() == null
                                    || messageManager.getLastSyncId() != message.getOwnerId().intValue())) {
                                updateMessageViewCount();
                                break;
                            }
                        }
                    }
                });
            }
        };
        messageManager.addSyncListener(syncResultListener);
        messageManager.loadPendingMessages();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Null is passed up instead of the saved bundle, so no saved state reaches the superclass
        // on recreation. Tab fragments are then found by tag or built afresh through
        // createFragment.
        super.onCreate(null);
        this.eventDispatcher = new EventDispatcher("" + String.valueOf(MainActivity.class));
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        instance = new WeakReference<MainActivity>(this);
        executorService = Executors.newCachedThreadPool();
        // The handler must exist before buildTabData runs, because buildTabData can post delayed
        // work through checkCarThenSchedule and showTrafficPoiDelayed.
        handler = new Handler();
        fragmentManager = getSupportFragmentManager();
        tab = (Tab) findViewById(R.id.tab);
        // The change listener is attached before the tab data is set, so any tab change that
        // setDataList fires is already handled.
        tab.setOnTabChangeListener(tabChangeListener);
        tab.setDataList(buildTabData(getIntent().getStringExtra("FROM_WHERE")));
        rootFrame = (ViewGroup) findViewById(R.id.root_frame);
        buttonRecorder = findViewById(R.id.buttonRecorder);
        buttonRecorder.setOnTouchListener(new GoTouchListener(touchListener, null));
        // The recorder stays disabled until the map fragment reports radio status type 1. While
        // disabled, a click only shows a hint toast.
        buttonRecorder.setEnabled(false);
        buttonRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!buttonRecorder.isEnabled())
                    ToastUtil.showToast(getString(R.string.open_radio));
            }
        });

        setDblClickEnabled(true);
        initMessageSync();
        initContactListeners();
        initGroupListener();
        initAppOtaMonitor();
        updateMessageViewCount();
        updateRequestInfoCount();
        registerEncounterListener();
        checkNotificationState();
        initPoiIndicator();
    }

    @Override
    protected void onDestroy() {
        if (eventDispatcher != null) {
            eventDispatcher.clearCallbacks();
            eventDispatcher = null;
        }
        if (groupManager != null) {
            groupManager.release();
            groupManager = null;
        }
        if (contactManager != null) {
            contactManager.release();
            contactManager = null;
        }
        if (messageManager != null) {
            messageManager.removeSyncListener(syncResultListener);
            messageManager = null;
        }
        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
        if (mapFragment != null) {
            // The listener is detached so the fragment no longer calls into this activity.
            mapFragment.setRadioStatusListener((MapFragment.RadioStatusListener) null);
            radioStatusListener = null;
        }
        // These removals use the same "" + this trace id that registration used. The string must
        // stay identical on both sides, or the callbacks outlive the activity.
        AppUpdateManager.self().removeGuestCallbackByTraceId("" + this);
        LoginManager.getInstance().removeAllRequests("" + this);

        AvatarLoader.getInstance().release();
        EncounterManager.getInstance().removeListener(encounterListener);
        uninitPoiNotification();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Overlays get the back key first, in this order: the radio list, the "me" page, then
            // the image preview. Back is always consumed here.
            if (mapFragment != null && mapFragment.isRadioListShown()) {
                mapFragment.dismissRadioList();
                return true;
            }

            if (meFragment != null && meFragment.releaseImmersionBar() != null && meFragment.releaseImmersionBar().handleBackPressed()) {
                return true;
            }

            if (mapFragment != null && mapFragment.getImagePreviewWatcher() != null && mapFragment.getImagePreviewWatcher().handleBackPressed()) {
                return true;
            }

            // A second back press within 3 s sends the user to the home screen instead of
            // finishing, so the activity stays alive. The first press only arms the timer.
            if (System.currentTimeMillis() - backTime < 3000L) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                backTime = System.currentTimeMillis();
                ToastUtil.showToast(getString(R.string.click_again));
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        setLeaved(false);
        super.onResume();
        // The map render is re-entered only when the tab left most recently was the map tab.
        if (previousTab != null && "mapTileDownloading".equals(previousTab)) {
            LocationClient.self().enterMapRender(this + "|270");
        }
    }

    public void removeOnTabSwitchedListener(String traceId) {
        if (eventDispatcher == null) {
            return;
        }
        eventDispatcher.removeCallbacksByTraceId(traceId);
    }

    public void setLeaved(boolean leaved) {
        this.leaved = leaved;
    }

    public void updateMessageViewCount() {
        getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Counting runs on a worker thread. The badge and lastMessageCount change only on
                // the main thread, and nothing is posted when the count is unchanged.
                final long count = getUnreadMessageCount() + EncounterPrefs.getUnreadCount();
                if (count == lastMessageCount) {
                    return;
                }
                handler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        updateTabBadge(count, "message");
                        // The same unread total is pushed as the launcher badge, narrowed to int.
                        PushManager.getInstance().setBadgeCount(MainActivity.this, (int) count);
                        lastMessageCount = count;
                    }
                });
            }
        });
    }

    public void updateRequestInfoCount() {
        // Runs on the main thread 100 ms later. A negative request count is treated as 0.
        handler.postDelayed(new SafeRunnable() {
            @Override
            public void runSafely() {
                long count = ContactProvider.getInstance().countUncheckedRequests();
                if (count < 0) {
                    count = 0;
                }
                if (count == lastRequestCount) {
                    return;
                }
                updateTabBadge(count, "contact");
                lastRequestCount = count;
            }
        }, 100);
    }

    private ArrayList<TabButton.TabData> buildTabData(String fromWhere) {
        ArrayList<TabButton.TabData> list = new ArrayList<TabButton.TabData>();
        TabButton.TabData mapTab = new TabButton.TabData();
        mapTab.normalIconRes = R.mipmap.ic_tab_map_nor;
        mapTab.selectedIconRes = R.mipmap.ic_tab_map_sel;
        getString(R.string.mainTitleMap);
        getString(R.string.mainTitleMap);
        Color.parseColor("#656D78");
        Color.parseColor("#27BDBB");
        mapTab.tag = "mapTileDownloading";

        TabButton.TabData messageTab = new TabButton.TabData();
        messageTab.normalIconRes = R.mipmap.ic_tab_msg_nor;
        messageTab.selectedIconRes = R.mipmap.ic_tab_msg_sel;
        getString(R.string.mainTitleMsg);
        getString(R.string.mainTitleMsg);
        Color.parseColor("#656D78");
        Color.parseColor("#27BDBB");
        messageTab.tag = "message";

        TabButton.TabData contactTab = new TabButton.TabData();
        contactTab.normalIconRes = R.mipmap.ic_tab_contact_nor;
        contactTab.selectedIconRes = R.mipmap.ic_tab_contact_sel;
        getString(R.string.mainTitleContract);
        getString(R.string.mainTitleContract);
        Color.parseColor("#656D78");
        Color.parseColor("#27BDBB");
        contactTab.tag = "contact";

        TabButton.TabData meTab = new TabButton.TabData();
        meTab.normalIconRes = R.mipmap.ic_tab_me_nor;
        meTab.selectedIconRes = R.mipmap.ic_tab_me_sel;
        getString(R.string.mainTitleMe);
        getString(R.string.mainTitleMe);
        Color.parseColor("#656D78");
        Color.parseColor("#27BDBB");
        meTab.tag = "me";


        // Unknown push pages leave type at -1, so no tab gets a badge. Without any push page, the
        // map tab gets one.
        if (fromWhere != null) {
            int type = -1;
            switch (fromWhere) {    //首页跳转类型
                case "PUSH_PAGE_ENCOUNTER":
                    type = 0;
                    break;
                case "PUSH_PAGE_MSG":
                    type = 1;
                    break;
                case "PUSH_PAGE_RADIO":
                    type = 2;
                    break;
                case "PUSH_PAGE_POSTWALL":
                    type = 3;
                    break;
                case "PUSH_PAGE_POI_WARNING":
                    type = 4;
                    break;

            }
            switch (type) {
                case 0:
                    // Encounter pushes badge the map tab for users without a car and the message
                    // tab for everyone else.
                    if (RouteManApplication.getUserAuthorizedType() == CotteePbEnum.UserAuthorizedType.NO_CAR_USER) {
                        mapTab.badgeVisible = true;
                    } else {
                        messageTab.badgeVisible = true;
                    }
                    checkCarThenSchedule();
                    break;
                case 1:
                    messageTab.badgeVisible = true;
                    break;
                case 2:
                    mapTab.badgeVisible = true;
                    break;
                case 3:
                    mapTab.badgeVisible = true;
                    break;
                case 4:
                    mapTab.badgeVisible = true;
                    showTrafficPoiDelayed();
                    break;
            }
        } else {
            mapTab.badgeVisible = true;
        }

        // List order sets the tab positions; each tag must match a branch in createFragment.
        list.add(mapTab);
        list.add(messageTab);
        list.add(contactTab);
        list.add(meTab);
        return list;
    }

    /**
     * Users without a car get the add-car dialog, and no encounter request is made for them.
     * Unlike showAddCarDialog, this dialog also passes KEY_PURPOSE 1.
     */
    private void checkCarThenSchedule() {

        if (RouteManApplication.getUserAuthorizedType() == CotteePbEnum.UserAuthorizedType.NO_CAR_USER) {
            CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
            builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
            builder.setMessage(RouteManApplication.getAppContext().getString(R.string.need_to_add_car_firstly));
            builder.setPositiveButton(RouteManApplication.getAppContext().getString(R.string.add_car), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(MainActivity.this, CarSettingActivity.class);
                    intent.putExtra("KEY_DATA_TYPE", 0);
                    intent.putExtra("KEY_PURPOSE", 1);
                    startActivity(intent);
                    dialog.dismiss();
                    PushManager.getInstance().onEvent(MainActivity.this, "addCar_dialogAdd");
                }
            });

            builder.setNegativeButton(RouteManApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PushManager.getInstance().onEvent(MainActivity.this, "addCar_dialogCancel");
                }
            });
            builder.create().show();
            PushManager.getInstance().onEvent(this, "addCar_dialogPop");
        } else {
            scheduleEncounterRequest();
        }
    }

    /**
     * The traffic POI screen opens 3 s after a POI warning push.
     */
    private void showTrafficPoiDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TrafficPOIActivity.open(MainActivity.this);
            }
        }, 3000);
    }


    class OnContactChangedListenerImpl implements AddContactListener {

        @Override
        public void onAddContactResult(boolean succeed, String traceId) {
            if (succeed) {
                updateRequestInfoCount();
            }
        }

    }

    class OnSyncRequestInfosListenerImpl implements SyncRequestInfosListener {

        @Override
        public void onSyncRequestInfosResult(boolean succeed,
                                             ArrayList<RequestVersionInfoBean> list, String traceId) {
            if (succeed) {
                updateRequestInfoCount();
            }
        }

    }

    /**
     * The contact manager is created once. Both listeners refresh the request badge after a
     * success, and syncing starts only when connected.
     */
    private void initContactListeners() {
        // 持有联系人管理器
        if (contactManager == null) {
            contactManager = new ContactManager();
        }

        // 添加联系人成功后，更新请求数量
        contactManager.setAddContactListener(new OnContactChangedListenerImpl());

        // 同步联系人请求成功后，更新请求数量
        contactManager
                .setSyncRequestInfosListener(new OnSyncRequestInfosListenerImpl());

        // 同步联系人及联系人请求
        if (ConnectionChecker.isConnected()) {
            contactManager.syncContacts();
            contactManager.syncRequestInfos();
        }
    }

    private void registerEncounterListener() {
        EncounterManager.getInstance().addListener(encounterListener);
    }

    /**
     * The group manager and its listener are set up once. A welcome is shown for each newly joined
     * system-type group.
     */
    private void initGroupListener() {
        if (groupManager == null) {
            groupManager = new GroupManager();
            groupManager.setSyncGroupListener(new SyncGroupListener() {
                @Override
                public void onSyncGroupResult(boolean succeed, List<GroupInfoBean> newGroupInfos, List<GroupVersionInfoBean> newGroupMembers) {
                    if (succeed) {
                        if (newGroupMembers != null && !newGroupMembers.isEmpty()) {
                            for (GroupVersionInfoBean groupMember : newGroupMembers) {
                                // 显示欢迎信息
                                if (groupMember.getGroupinfo().getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)) {
                                    OfficialGroupWelcome.showWelcomeIfNeeded(MainActivity.this, groupMember);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    protected void initPoiIndicator() {
        PrefsManager.getInstance().addCallback("" + this, ServiceType.POI_NOTIFY, new EventCallback() {
            @Override
            public String getName() {
                return MainActivity.this + "|" + AppPrefs.class.getSimpleName();
            }

            @Override
            public void onCallback(int eventId, long utag1, long utag2, Object data) {
                // The preference callback may arrive on any thread, so the view update is posted
                // to the main thread.
                handler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        refreshPoiIndicator();
                    }
                });
            }
        });
        // An immediate refresh shows the stored state without waiting for a change.
        refreshPoiIndicator();
    }



    void refreshPoiIndicator() {

        // Only a stored value of 1 shows the dot; a missing value reads as 0 and hides it.
        int poiNotfied = PrefsManager.getInstance().getIntValue(ServiceType.POI_NOTIFY, NotifyKey.notified, 0);
        TabButton mytab;
        mytab = tab.getTabButton("me");
        LogUtil.d(TAG, "__togglePOIIndicator poiNotfied = " + poiNotfied + " mytab = " + mytab);
        if (mytab == null) {
            return;
        }
        if (poiNotfied == 1) {
            mytab.setNoteVisible(View.VISIBLE);
        } else {
            mytab.setNoteVisible(View.GONE);
        }
    }

    /**
     * Removes the callback registered under the same "" + this key.
     */
    protected void uninitPoiNotification() {
        LogUtil.d(TAG, "__uninitAndCheckPOINotification");
        PrefsManager.getInstance().removeCallback("" + this);
    }


    private void initOtaCallback() {
        LogUtil.d(TAG, "__initAppOTAManagerCallback");
        AppUpdateManager.self().addGuestCallback("" + this, new int[]{655401}, new EventCallback() {
            @Override
            public String getName() {
                return this + " | " + MainActivity.this;
            }

            @Override
            public void onCallback(final int eventId, long utag1,
                                   long utag2, final Object data) {
                try {
                    // This blocks the callback thread until the main-thread handler has run the
                    // runnable. An IOException from the wait is only logged.
                    SyncPoster.postAndWait(handler, new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            if (eventId == 655401) {
                                onNewVersionAvailable(data);
                            }
                        }
                    });
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                }
            }
        });

        // The version request is sent only after the callback is registered, so the reply cannot
        // arrive before anyone listens for it.
        AppUpdateManager.self().sendVersionRequest();
    }

    private void initAppOtaMonitor() {
        LogUtil.d(TAG, "__initAppTOAMonitor");

        LoginManager.getInstance().addRequest("" + this, 589866, new EventCallback() {
            @Override
            public String getName() {
                return this + " | " + MainActivity.this;
            }

            @Override
            public void onCallback(int arg1, long arg2, long arg3, Object data) {
                // Reference equality: work goes ahead only when the event data is the very object
                // LoginManager currently holds as its state.
                if ((data != LoginManager.getInstance().getState())) {
                    return;
                }
                handler.post(new SafeRunnable() {

                    @Override
                    public void runSafely() {
                        initOtaCallback();
                    }
                });
            }
        });
    }

    /**
     * Despite its name, this sums only the unread counts of muted owners; getContactUnread and
     * getGroupUnread return 0 for unmuted ones. An owner whose latest message was sent by the
     * current user adds nothing.
     */
    private long countUnreadFromOthers() {
        final List<MessageDataBean> latestMessages = MessageProvider.getInstance().getLatestMessagePerOwner();
        long unreadFromOthers = 0;
        if (latestMessages != null && !latestMessages.isEmpty()) {
            for (MessageDataBean message : latestMessages) {
                if (message.getFromUserID() == LoginCredentialManager.getInstance().getUserId()) {
                    continue;
                }
                switch (message.getMsgSourceType()) {
                    case GROUP:
                        unreadFromOthers += getGroupUnread(message.getOwnerId());
                        break;
                    case CONTACT:
                        unreadFromOthers += getContactUnread(message.getOwnerId().intValue());
                        break;
                    default:
                        continue;
                }
            }
        }
        return unreadFromOthers;
    }

    /**
     * Unread badge equals all unchecked messages minus the unread in muted conversations. For
     * example, 12 unchecked with a muted group holding 5 gives 7. A negative total is shown as 0.
     */
    private long getUnreadMessageCount() {
        long unCheckedMessageCount = MessageProvider.getInstance().getUnCheckedMessageCount();
        if (unCheckedMessageCount < 0) {
            return 0;
        }
        return unCheckedMessageCount - countUnreadFromOthers();
    }

    private long getContactUnread(int contactId) {
        return ContactProvider.getInstance().isMuted(contactId) ? MessageProvider.getInstance().getUncheckedCountByOwnerId(contactId) : 0;
    }

    private long getGroupUnread(int id) {
        return GroupRepository.getInstance().isGroupMute(id) ? MessageProvider.getInstance().getUncheckedCountByOwnerId(id) : 0;
    }

    private void onNewVersionAvailable(final Object data) {
        LogUtil.d(TAG, "__processNEW_VERSION_AVAILABLE");
        // The upgrade prompt shows only while MainActivity is the current activity. Otherwise the
        // event is dropped without marking the tab.
        if (RouteManApplication.getInstance().getCurrentActivity() == null) {
            return;
        }
        if (!(RouteManApplication.getInstance().getCurrentActivity() instanceof MainActivity)) {
            return;
        }
        Tab tab = this.tab;
        if (tab != null) {
            tab.getTabButton("me").setNoteVisible(View.VISIBLE);
        }
        if (WifiConnectivityMonitor.self().isWifiConnected()) {
            showUpgradeDialog();
        } else {
            ToastUtil.showToast(getString(R.string.upgrade_available));
        }
    }

    private void showUpgradeDialog() {
        LogUtil.d(TAG, "__confirmAndUpgrade");
        final View updateDialog = this.getLayoutInflater().inflate(R.layout.layout_update_dialog, null);
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_UPDATE);
        builder.setMessage(this.getResources().getString(R.string.update_title_notice) + this.getResources().getString(R.string.update_title_notice_add));
        builder.setPositiveButton(this.getResources().getString(R.string.update_title_define), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, SettingAboutActivity.class);
                // The about screen is opened with SKIP_OTA_CONFIRM set, so the update starts there
                // without a second prompt.
                intent.putExtra("SKIP_OTA_CONFIRM", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setCustomView(updateDialog);
        builder.create().show();
    }

    /**
     * Group mute is looked up by the message's toUserId and contact mute by its fromUserID.
     */
    private boolean isMessageMuted(final MessageDataBean message) {
        switch (message.getMsgSourceType()) {
            case GROUP:
                return GroupRepository.getInstance().isGroupMute(message.getToUserId());
            case CONTACT:
                return ContactProvider.getInstance().isMuted(message.getFromUserID());
            default:
                return false;
        }
    }

    private void updateTabBadge(final long count, String tabTag) {
        // Counts above 99 show "..."; for example, 100 shows "...", and 42 shows "42". Must run on
        // the main thread because it touches views.
        if (count > 0) {
            tab.getTabButton(tabTag).setNoteNumVisiable(View.VISIBLE);
            if (count > 99) {
                tab.getTabButton(tabTag).setNoteNumText("...");
            } else {
                tab.getTabButton(tabTag).setNoteNumText(String.valueOf(count));
            }
        } else {
            // At zero the "me" tab hides its dot; the other tabs hide their number.
            if (tabTag.equals("me")) {
                tab.getTabButton(tabTag).setNoteVisible(View.GONE);
            } else {
                tab.getTabButton(tabTag).setNoteNumVisiable(View.GONE);
            }
        }
    }

    private void dispatchTabSwitch(String previousTag, String currentTag) {
        // Nothing is built or sent when no callback is registered.
        if (eventDispatcher != null && eventDispatcher.getCallbackCount() > 0) {
            String[] tuple = new String[]{previousTag, currentTag};
            eventDispatcher.notifyEvent(MainActivity.TAB_CALLBACK.ON_TAB_CHANGED, 0, 0, tuple);
        }
    }

    /**
     * Only type 1 is handled: it enables or disables the recorder button.
     */
    private MapFragment.RadioStatusListener radioStatusListener = new MapFragment.RadioStatusListener() {
        @Override
        public void onStatusChangeAction(int type, View view, boolean isEnable, int broadcastID) {
            switch (type) {
                case 1:
                    buttonRecorder.setEnabled(isEnable);
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
            }
        }

        public void onClickAction(int type, View view) {

        }
    };

    private Tab.OnTabChangeListener tabChangeListener = new Tab.OnTabChangeListener() {
        private boolean addFragmentIfAbsent(String tabTag) {
            boolean created = false;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag(tabTag) == null) {
                Fragment fragment = createFragment(tabTag);
                transaction.add(R.id.contentLayout, fragment, tabTag);
                created = true;
            }
            // The commit happens even when nothing was added. Allowing state loss keeps a tab
            // switch after onSaveInstanceState from throwing.
            transaction.commitAllowingStateLoss();
            return created;
        }

        private Fragment createFragment(String tabTag) {
            Fragment temp = null;
            if ("mapTileDownloading".equals(tabTag)) {
                // Fragment fields are kept for back-key handling and for pausing or resuming the
                // radio during recording. The map fragment also gets the radio status listener
                // here.
                temp = mapFragment = new MapFragment();
                mapFragment.setRadioStatusListener(radioStatusListener);
            } else if ("message".equals(tabTag)) {
                temp = messageFragment = new MessageFragment();
            } else if ("contact".equals(tabTag)) {
                temp = contactFragment = new ContactFragment();
            } else if ("me".equals(tabTag)) {
                temp = meFragment = new MeFragment();
            }
            return temp;
        }

        private void showFragment(String tabTag) {
            Fragment fragment = fragmentManager.findFragmentByTag(tabTag);
            LogUtil.d(TAG, ">>>>> __activateFragment tag = " + tabTag + ", fragment = " + fragment);
            if (fragment == null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            final List<Fragment> list = fragmentManager.getFragments();
            for (Fragment frg : list) {
                // For the four known tags every fragment in the manager is hidden before the
                // target is shown; for any other tag none is hidden.
                if ("mapTileDownloading".equals(tabTag) || "message".equals(tabTag) || "contact".equals(tabTag) || "me".equals(tabTag)) {
                    transaction.hide(frg);
                }
            }
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void onTabChange(int position, String tabTag) {
            LogUtil.d(TAG, ">>>>> onTabChange tag = " + tabTag + ", position = " + position);
            // A fragment added just now is not passed through showFragment; only an existing one
            // is brought forward.
            if (!addFragmentIfAbsent(tabTag)) {
                showFragment(tabTag);
            }
            // The dispatch sees previousTab as it stood before this switch; previousTab and
            // currentTab are updated only afterwards.
            MainActivity.this.dispatchTabSwitch(previousTab, tabTag);
            previousTab = currentTab;
            currentTab = tabTag;
        }
    };

    private RecordingSession recordingSession = null;
    private boolean inCancelArea = false;
    private GoTouchEvent touchListener = new GoTouchEvent() {
        @Override
        public void onTouchEvent(View v, int eventTag, MotionEvent e, String code, Bundle bundle) {
            // The audio permission is checked, and requested if missing, on every touch event
            // before anything else.
            if (!checkRecordPermission())
                return;

            // A user without a car gets the add-car dialog on touch-down, and no recording events
            // are handled.
            if (e.getAction() == MotionEvent.ACTION_DOWN
                    && RouteManApplication.getUserAuthorizedType() == CotteePbEnum.UserAuthorizedType.NO_CAR_USER) {
                showAddCarDialog();
                return;
            }

            switch (eventTag) {
                case 7: // start recording
                    // A single 50 ms buzz with no delay; the -1 repeat index means the pattern is
                    // not repeated.
                    vibrator.vibrate(new long[]{0, 50}, -1);
                    // The status view is created once and reused for all later recordings.
                    if (recorderStatusView == null) {
                        recorderStatusView = new RecorderStatusView(
                                MainActivity.this, rootFrame, null);
                    }

                    // An early return here skips the forwarding at the end, so the status view
                    // does not see this start event.
                    if (!ConnectionChecker.checkConnected()) {
                        return;
                    }

                    if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(MainActivity.this,
                            PermissionsUtil.Permission.RECORD_AUDIO, 65)) {
                        return;
                    }

                    inCancelArea = false;
                    try {
                        recordingSession = PlaybackController.self().attachClientHandler(recordingHandler);
                        recordingSession.startRecording();
                        mapFragment.pauseRadio();
                        buttonRecorder.setBackgroundResource(R.mipmap.ic_voice_recorder_hl);
                    } catch (Exception ex) {
                        // On a failed start the session is cleared, so the stop and cancel events
                        // do nothing to it. The analytics event below is still sent.
                        recordingSession = null;
                        LogUtil.e(TAG, Log.getStackTraceString(ex));
                    }

                    PushManager.getInstance().onEvent(MainActivity.this, "radioList_SendRadio");
                    break;
                case 8: // stop recording
                    if (recordingSession != null) {
                        recordingSession.stopRecording();
                    }
                    mapFragment.resumeRadio();
                    buttonRecorder.setBackgroundResource(R.drawable.selector_voice_recorder);
                    break;
                case 9:
                    // Tags 9 and 10 track whether the finger is over the cancel area; the
                    // auto-stop at 15 s checks this flag.
                    inCancelArea = true;
                    break;
                case 10:
                    inCancelArea = false;
                    break;
                case 11: // cancel recording
                    if (recordingSession != null) {
                        recordingSession.cancelRecording();
                    }
                    ToastUtil.showToast(getString(R.string.cancle_sendradio));

                    mapFragment.resumeRadio();
                    buttonRecorder.setBackgroundResource(R.drawable.selector_voice_recorder);
                    break;
                default:
                    break;
            }
            // Every event that got past the early returns is forwarded to the status view, which
            // draws its own state from it.
            if (recorderStatusView != null) {
                recorderStatusView.onTouchEvent(v, eventTag, e, code, bundle);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler recordingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();

            int cmd = data.getInt("cmd");
            switch (cmd) {
                case 2000:
                    int recordTime = data.getInt("msg");
                    // The "msg" value is elapsed time in milliseconds. At 15,000 ms the recording
                    // is stopped automatically, unless the finger is in the cancel area.
                    if (recordTime >= 15 * 1000) {
                        if (!inCancelArea && recordingSession != null) {
                            recordingSession.stopRecording();
                        }
                        // recorderStatusView is created on the start event before the session is
                        // attached, so these messages never arrive while it is still null.
                        recorderStatusView.setVisibility(View.GONE);
                        mapFragment.resumeRadio();
                    } else if (recordTime >= 10 * 1000) {
                        // Countdown shown from 10 s onward. For example, 12,500 ms gives 15 - 12 =
                        // 3 seconds left.
                        recorderStatusView.setCurrentMsg((15 - recordTime / 1000)
                                + getString(R.string.automatic_sendradio), null);
                    }
                    break;
                case 2001:
                    int failedReason = data.getInt("msg");
                    String errorString = RecordingErrorText.getErrorText(
                            MainActivity.this, failedReason);
                    recorderStatusView.setCurrentMsg(getString(R.string.record_radiolose) + errorString, null);
                    break;
                case 2002:
                    // "duration" is in whole seconds. Only 2 to 15 inclusive is uploaded; anything
                    // else only shows a toast.
                    int time = data.getInt("duration");
                    if (time < 2 || time > 15) {
                        ToastUtil.showToast(getString(R.string.time_wrong));
                    } else {
                        String fileName = data.getString("fileName");
                        mapFragment.uploadMyRadio(time, fileName);
                    }
                    recorderStatusView.setVisibility(View.GONE);
                    break;
                case 2003:
                    recorderStatusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private boolean checkRecordPermission() {

        if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this, PermissionsUtil.Permission.RECORD_AUDIO,
                65)) {
            return false;
        }
        return true;
    }

    /**
     * The first-login flag is marked here. If notifications are off, a dialog offers the app's
     * system settings page.
     */
    private void checkNotificationState() {
        if (InstallManager.getInstance().isFirstLogin()) {
            InstallManager.getInstance().markFirstLogin();
        }
        if (CommonUtils.isNotificationEnabled()) {
            LogUtil.d(TAG, "notification is enabled");
            return;
        }

        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_OPEN_APP_NOTICE);
        builder.setPositiveButton(getString(R.string.notification_open_notice_define), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.notification_open_notice_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private EncounterManager.EncounterListener encounterListener = new EncounterManager.EncounterListener() {
        @Override
        public void onEncounterNotify(final String encounterId) {
            // Work runs 1 s after the notification, and the message badge is refreshed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMessageViewCount();
                    // After an encounter push for a user without a car, the first notification is
                    // consumed once and opens nothing.
                    if (getIntent().getStringExtra("FROM_WHERE") != null
                            && getIntent().getStringExtra("FROM_WHERE").equals("PUSH_PAGE_ENCOUNTER")
                            && RouteManApplication.getUserAuthorizedType() == CotteePbEnum.UserAuthorizedType.NO_CAR_USER
                            && skipFirstEncounter) {
                        skipFirstEncounter = false;
                        return;
                    }
                    Long lastEncounterTime = EncounterPrefs.getLastEncounterTime();
                    // The notify screen opens only if the last encounter is nonzero and under
                    // 300,000 ms (5 minutes) old.
                    if (lastEncounterTime != null && lastEncounterTime != 0 && System.currentTimeMillis() - lastEncounterTime < 300000L) {
                        EncounterNotifyActivity.open(MainActivity.this, encounterId);
                    }
                }
            }, 1000L);
        }
    };
    private MapFragment mapFragment;
    private MessageFragment messageFragment;
    private ContactFragment contactFragment;
    private MeFragment meFragment;
    private Handler handler;
    private MessageManager2 messageManager;
    private SyncResultListener syncResultListener;
    private ContactManager contactManager;
    private GroupManager groupManager;
    private ExecutorService executorService;
    private Vibrator vibrator;
    public long backTime = 0;

    /**
     * Cleared by the first encounter notification that the check in encounterListener consumes.
     */
    private boolean skipFirstEncounter = true;

    private class VoidButtonLongClickListener implements View.OnLongClickListener {
        MainActivity activity;

        @Override
        public boolean onLongClick(View v) {
            activity.buttonRecorder.setBackgroundResource(R.mipmap.addcontactmore);
            return true;
        }
    }
}
