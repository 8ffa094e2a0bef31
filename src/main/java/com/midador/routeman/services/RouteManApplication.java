/*
 * Sets up the app in the main process and brings its background managers up in stages. onCreate
 * configures preferences and push in every process, then in the main process only sets appContext,
 * logging, crash handling, foreground tracking and the context of many singletons. It ends by
 * posting initGlobalServices, which binds the push service. When that service reports host ready
 * (-1), onHostReady starts the auth state machine, radio, live radio, login, network monitor,
 * heartbeat and location managers. Each stage sets its own readiness flag, some at once and some
 * in posted ready callbacks. checkServicesReady sends event 10 to LoginManager when the required
 * flags all hold.
 */
package com.midador.routeman.services;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.sharesdk.framework.PlatformDb;

import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.beans.token.DeviceTokenUpdateResponse;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.BuildFlags;
import com.midador.routeman.storage.CacheManager;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.login.CredProvider;
import com.midador.routeman.login.InternetProvider;
import com.midador.routeman.login.LoginDriver;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.heartbeat.HeartbeatScheduler;
import com.midador.routeman.install.InstallManager;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.audio.PlaybackController;
import com.midador.routeman.promotion.PromotionManager;
import com.midador.routeman.callback2.PersonalSettingsStore;
import com.midador.routeman.update.AppUpdateManager;
import com.midador.routeman.wifi.WifiConnectivityMonitor;
import com.midador.routeman.module.radio.LiveRadioManager;
import com.midador.routeman.module.radio.RadioManager;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.sensor.SensorHub;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.services.host.TokenInfoService;
import com.midador.routeman.services.oss.TransferManager;
import com.quaneren.utils.io.FileManager;
import com.quaneren.utils.log.LogUtil;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;
import com.mob.MobSDK;

import com.squareup.leakcanary.LeakCanary;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Callbacks from other managers are mostly re-posted onto handler, so the readiness flags and the
 * connectivity field are usually updated on the main thread.
 */
public class RouteManApplication extends MultiDexApplication {
    private Handler handler;
    /**
     * This is null until onCreate in the main process creates it, and null again after
     * onTerminate. getCurrentActivity returns null in those windows.
     */
    ForegroundTracker activityTracker = null;

    /**
     * These are readiness flags read by checkServicesReady. Each is set true by its init method or
     * by its manager's ready callback, and no code here sets any of them back to false.
     */
    private boolean locationManagerInitialized;

    private boolean radioManagerInitialized;
    private boolean liveRadioManagerInitialized;

    private boolean clientSocketServiceEntryInitialized;
    private boolean reactiveNetworkInitialized;
    private boolean loginManagerInitialized;
    private boolean authStateMachineInitialized;

    /**
     * Delays in milliseconds for scheduleReconnect. retryIndex walks them cyclically and is reset
     * to 0 when push status code 65581 arrives.
     */
    int[] retryBackoffMs = {2000, 4000, 8000, 16000, 32000};
    int retryIndex = 0;

    private HeartbeatScheduler heartBeatManager;

    /**
     * Set only in the main process's onCreate, so getInstance and getAppContext return null in
     * other processes and before that assignment.
     */
    private static Context appContext = null;

    private static final String TAG = "RouteMan_" + RouteManApplication.class.getSimpleName();

    /**
     * True when the stored account type is 8, 6 or 7. Each comparison fetches the type again from
     * LoginCredentialManager.
     */
    public static boolean isLoginStateAbnormal() {
        return LoginCredentialManager.getInstance().getAccountType() == 8 ||
                LoginCredentialManager.getInstance().getAccountType() == 6 ||
                LoginCredentialManager.getInstance().getAccountType() == 7
                ;
    }

    /**
     * Holds the last value from the ReactiveNetwork probe and is false until the first emission.
     * The push status callback and the InternetProvider given to LoginManager both read it.
     */
    private boolean isConnectedToInternet = false;


    public static RouteManApplication getInstance() {
        return (RouteManApplication) appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * These static accessors read through LoginCredentialManager's user info bean on every call
     * and keep no copy here.
     */
    public static CotteePbEnum.Gender getUserGender() {
        return LoginCredentialManager.getInstance().getUserInfoBean().getUserDetailInfoBean().getGender();
    }

    public static String getUserNickName() {
        return LoginCredentialManager.getInstance().getUserInfoBean().getNickName();
    }

    public static int getLoginUserId() {
        return LoginCredentialManager.getInstance().getUserId();
    }

    public static CotteePbEnum.UserAuthorizedType getUserAuthorizedType() {
        return LoginCredentialManager.getInstance().getUserInfoBean().getUserAuthorizedType();
    }

    /**
     * Reached only when LogUtil reports debug logging on.
     */
    private void initDebugTools() {
        // Install is skipped when running inside the leak analyzer's own process.
        if (LeakCanary.isInAnalyzerProcess(this)) return;
        LeakCanary.install(this);

    }

    /**
     * Runs in every process, because onCreate calls it before the main-process check. It turns on
     * sound and vibration through the push manager's chained setters.
     */
    private void initConfig() {
        com.midador.routeman.analytics.PushManager pushManager = com.midador.routeman.analytics.PushManager.getInstance();
        pushManager.initPush(this).setSound(true).setVibrate(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Preferences, the sound settings migration and the push config come before the process
        // check, so every process of the app performs them.
        AppPrefs.initPreferences(this);
        PersonalSettingsStore.migrateSoundSettings();
        initConfig();


        // Secondary processes stop here and get no appContext, crash handler, tracker, handler or
        // managers.
        if (!com.midador.routeman.helper.CommonUtils.isMainProcess(this)) {
            return;
        }


        installCrashHandler();


        registerActivityLifecycleCallbacks(ParallaxHelper.getInstance());


        // This must be assigned before the getAppContext calls that follow, which feed the cache
        // manager and the later service setup.
        appContext = this;

        // 使用CacheManager初始化
        CacheManager cacheManager = CacheManager.getInstance();
        cacheManager.init(getAppContext());
        // 日志系统初始化
        LogUtil.Config logConfig = new LogUtil.Config();
        logConfig.fileManager = FileManager.getInstants(getApplicationContext(),
                1, "logs");
        LogUtil.initLogConfig(this, logConfig);


        // Created on the thread running onCreate, so every post below and every delayed message
        // run on that thread's looper. Message 1 connects the push socket; scheduleReconnect is
        // the code that queues it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    PushServiceHelper.connectSocket();
                }
                super.handleMessage(msg);
            }
        };


        // Register activityTracker to track which activity is in foreground
        activityTracker = new ForegroundTracker(this);
        // Entering the background enables push notifications and informs LocationClient. Entering
        // the foreground disables them, cancels shown notifications and informs LocationClient.
        // Each call is tagged with this object's string plus a suffix.
        activityTracker.setListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onEnterBackground() {
                com.midador.routeman.analytics.PushManager.getInstance().enablePush(getAppContext());
                LocationClient.self().appBackgrounded(RouteManApplication.this + "|189");
            }

            @Override
            public void onEnterForeground() {
                com.midador.routeman.analytics.PushManager.getInstance().disablePush(getAppContext()).cancelAllNotifications();
                LocationClient.self().appForegrounded(RouteManApplication.this + "|183");
            }
        });
        // Registered as lifecycle callbacks so the tracker sees every activity. isAppForeground,
        // getCurrentActivity, the crash handler and LoginManager's login UI all rely on its
        // records.
        registerActivityLifecycleCallbacks(activityTracker);

        MobSDK.init(this);
        LogUtil.d(TAG, "onCreate " + getAppContext().getPackageName());
        com.midador.routeman.crash.CrashReporter.initCrashReporting(this);
        com.midador.routeman.prefs.ConfigLoader.initXmlManager(this);
        Server.SERVER_IP = "m.service.example";
        LogUtil.d(TAG, "server " + Server.SERVER_IP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        if (LogUtil.isDebugOn()) {
            initDebugTools();
        }
        // initServices attaches contexts synchronously. initGlobalServices only posts to handler,
        // so the push binding starts after this onCreate returns.
        initServices();
        getInstance().initGlobalServices();
    }

    public static void initPlatform(PlatformDb db) {
    }

    @Override
    public void onTerminate() {

        // Undoes the tracker registration and stops the heartbeat. heartBeatManager is
        // null-checked because it exists only once onHostReady has run.
        unregisterActivityLifecycleCallbacks(activityTracker);


        activityTracker.clearListener();
        activityTracker = null;
        if (heartBeatManager != null) {
            heartBeatManager.stop();
            heartBeatManager = null;
        }
        super.onTerminate();
    }

    /**
     * Keeps at most one message 1 pending. While one waits, further calls do nothing and do not
     * advance retryIndex.
     */
    private void scheduleReconnect() {
        if (!handler.hasMessages(1)) {
            // Starting from retryIndex 0, successive calls wait 2000, 4000, 8000, 16000 and 32000
            // ms. The sixth computes 5 % 5 = 0 and waits 2000 ms again.
            int backoff = retryBackoffMs[retryIndex++ % retryBackoffMs.length];
            LogUtil.d(TAG, "ReactiveNetwork ClientSocketServiceEntry.connect, backoff = "
                    + backoff);
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, backoff);
        }
    }

    /**
     * Before host ready, this registers the push lifecycle callback and binds the push service.
     * Once clientSocketServiceEntryInitialized is true, a repeat call only sends event 10 to
     * LoginManager.
     */
    private void initClientSocketService() {
        LogUtil.d(TAG, "__initClientSocketServiceEntry mClientSocketServiceEntryInitialized = "
                + clientSocketServiceEntryInitialized);
        if (clientSocketServiceEntryInitialized) {

            LoginManager.getInstance().sendEvent(10);
            return;
        }

        PushServiceHelper.addLifecycleCallback("" + this,
                new EventCallback() {
                    @Override
                    public void onCallback(int what, long p1, long p2, Object data) {
                        // Code -1 starts the staged setup in onHostReady and -2 goes to
                        // handleHostUnavailable. Other codes fall through without effect.
                        switch (what) {
                            case -1:
                                onHostReady();
                                break;
                            case -2:
                                handleHostUnavailable();
                                break;
                        }
                    }

                    @Override
                    public String getName() {
                        return this + " | " + RouteManApplication.this;
                    }
                }
        );
        // The bind happens only after the lifecycle callback above is registered.
        PushServiceHelper.bindPushService(this);
    }

    /**
     * The flag is set only inside the posted ready callback. A second call before that callback
     * fires therefore registers another callback and connects again.
     */
    private void initRadioManager() {
        LogUtil.d(TAG, "__initRadioManager mRadioManagerInitialized = " +
                radioManagerInitialized);
        if (radioManagerInitialized) {
            return;
        }

        RadioManager.self().
                addReadyCallback("" + this,
                        new EventCallback() {
                            @Override
                            public void onCallback(int what, long p1, long p2, Object data) {
                                // The flag change and readiness check are posted to handler, so
                                // they run on the main thread whatever thread delivers the
                                // callback.
                                handler.post(new SafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        radioManagerInitialized = true;
                                        LogUtil.d(TAG, "RadioManager ready " +
                                                "mRadioManagerInitialized = " +
                                                radioManagerInitialized);
                                        checkServicesReady();
                                    }
                                });
                            }

                            @Override
                            public String getName() {
                                return "" + RouteManApplication.this;
                            }
                        });
        // Receives the application itself. The live radio manager receives getAppContext(), which
        // is the same object in the main process.
        RadioManager.self().setContext(this);
        RadioManager.self().connectToHost();
    }

    /**
     * Unlike the radio managers, this stage marks itself ready synchronously. It first subscribes
     * to codes 165, 29, 117, 140 and 74 and then rechecks overall readiness.
     */
    private void initLoginManager() {
        LogUtil.d(TAG, "__initLoginManager mLoginManagerInitialized = " +
                loginManagerInitialized);
        if (loginManagerInitialized) {
            return;
        }

        LoginCredentialManager.getInstance().connectToHost();
        LoginCredentialManager.getInstance().
                addGuestCallback("" + this,
                        new int[]{165, 29, 117, 140, 74},
                        new EventCallback() {
                            @Override
                            public void onCallback(int what, long p1, long p2, Object data) {
                                handler.post(new SafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        // Each subscribed code maps to one handler, and data must
                                        // be of the type that handler casts it to. Any other code
                                        // is ignored.
                                        switch (what) {
                                            case 165:
                                                processUserReLoginNotify(data);
                                                break;
                                            case 29:
                                                processLoginResponse(data);
                                                break;
                                            case 74:
                                                processLogoutResponse(data);
                                                break;
                                            case 117:
                                                processLoginDifferentDeviceNotify(data);
                                                break;
                                            case 140:
                                                processDeviceTokenUpdateResponse(data);
                                                break;
                                        }
                                    }

                                    private void processLoginDifferentDeviceNotify(Object data) {
                                        LogUtil.d(TAG, "__processLOGIN_DIFFERENT_DEVICE_NOTIFY");
                                        LoginManager.getInstance().
                                                sendEvent(8);
                                    }

                                    private void processLoginResponse(Object data) {
                                        LogUtil.d(TAG, "__processLOGIN_RESPONSE");
                                        LoginResponse response = (LoginResponse) data;
                                        // The response flag's number, passed to isUnder10000,
                                        // chooses the event. A true result forwards the response
                                        // to LoginManager as event 2, and a false one as event 4.
                                        if (com.midador.routeman.helper.CommonUtils.isUnder10000(
                                                response.getrMessageBean().getFlag().getNumber()
                                        )) {
                                            LoginManager.getInstance().
                                                    sendEventWithData(
                                                            2,
                                                            data
                                                    );
                                        } else {
                                            LoginManager.getInstance().
                                                    sendEventWithData(4, data);
                                        }

                                    }

                                    private void processLogoutResponse(Object data) {
                                        LogUtil.d(TAG, "__processLOGOUT_RESPONSE");
                                        LoginManager.getInstance().
                                                sendEvent(5);
                                    }


                                    private void processUserReLoginNotify(Object data) {
                                        LogUtil.d(TAG, "__processUSER_RE_LOGIN_NOTIFY");
                                        LoginManager.getInstance().
                                                sendEvent(9);
                                    }

                                    // Only logs whether the token update flag passed isUnder10000;
                                    // no event reaches LoginManager.
                                    private void processDeviceTokenUpdateResponse(Object data) {
                                        DeviceTokenUpdateResponse response = (DeviceTokenUpdateResponse) data;
                                        int flag = response.
                                                getrMessageBean().
                                                getFlag().
                                                getNumber();
                                        boolean result = com.midador.routeman.helper.CommonUtils.isUnder10000(flag);
                                        LogUtil.d(TAG, "__processDEVICE_TOKEN_UPDATE_RESPONSE result: " +
                                                result);
                                    }
                                });
                            }

                            @Override
                            public String getName() {
                                return this + " | " + RouteManApplication.this;
                            }
                        });
        loginManagerInitialized = true;
        checkServicesReady();
    }

    /**
     * Combines two sources that can both schedule a reconnect: ReactiveNetwork socket probes that
     * update isConnectedToInternet, and push connection status codes from PushServiceHelper.
     */
    private void initNetworkMonitor() {
        LogUtil.d(TAG, "__initNetworkMonitor mReactiveNetworkInitialized = "
                + reactiveNetworkInitialized);
        if (reactiveNetworkInitialized) {
            return;
        }

        // 监听网络连接, 处理 RouteMan 服务连接
        ReactiveNetwork.observeInternetConnectivity(
                new SocketInternetObservingStrategy(), "www.baidu.com")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean isConnectedToHost) throws Exception {
                        // Although this already runs on the main thread, the value is posted to
                        // handler before it is stored. A reconnect is scheduled on each emission
                        // while the push socket reports not connected, whatever the probe result.
                        handler.post(new SafeRunnable() {
                            @Override
                            public void runSafely() {
                                isConnectedToInternet = isConnectedToHost;
                                LogUtil.d(TAG, "ReactiveNetwork isConnectedToHost:"
                                        + isConnectedToHost);
                                if (!PushServiceHelper.isConnected()) {
                                    scheduleReconnect();
                                }

                            }
                        });
                    }
                });


        PushServiceHelper.
                sendRequestWithArgs("" + this,
                        new int[]{65581, 65583, 65584},
                        new EventCallback() {
                            @Override
                            public void onCallback(int what, long p1, long p2, Object data) {
                                // Code 65581 restarts the backoff at its first delay and sends
                                // event 7. Codes 65583 and 65584 send event 6 and schedule a
                                // reconnect only if the last probe reported internet. Otherwise
                                // the next probe emission schedules it.
                                switch (what) {
                                    case 65581:
                                        retryIndex = 0;
                                        LoginManager.getInstance().
                                                sendEvent(7);
                                        break;
                                    case 65583:
                                    case 65584:
                                        LoginManager.getInstance().
                                                sendEvent(6);
                                        if (!isConnectedToInternet) {
                                            LogUtil.d(TAG,
                                                    "waiting for internet, "
                                                            + "mIsConnectedToInternet:" +
                                                            isConnectedToInternet);
                                            break;
                                        }
                                        scheduleReconnect();
                                        break;
                                    case 131164:
                                        LoginManager.getInstance().
                                                sendEvent(7);
                                        break;
                                }

                            }

                            @Override
                            public String getName() {
                                return this + " | " + RouteManApplication.this;
                            }
                        });
        // Set right after subscribing, before any probe result or status code has arrived.
        reactiveNetworkInitialized = true;
        checkServicesReady();
    }

    /**
     * The early return needs both the flag and BuildFlags.DEBUG. In non-debug builds, each call
     * therefore registers a callback and connects again, and checkServicesReady ignores this flag
     * there.
     */
    private void initLiveRadioManager() {
        LogUtil.d(TAG, "__initLiveRadioManager mLiveRadioManagerInitialized = " +
                liveRadioManagerInitialized);
        if (liveRadioManagerInitialized && BuildFlags.DEBUG) {
            return;
        }

        LiveRadioManager.self().
                addReadyCallback("" + this,
                        new EventCallback() {
                            @Override
                            public void onCallback(int what, long p1, long p2, Object data) {
                                handler.post(new SafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        liveRadioManagerInitialized = true;
                                        LogUtil.d(TAG, "LiveRadioManager ready " +
                                                "mLiveRadioManagerInitialized = " +
                                                liveRadioManagerInitialized);
                                        checkServicesReady();
                                    }
                                });
                            }

                            @Override
                            public String getName() {
                                return "" + RouteManApplication.this;
                            }
                        });
        LiveRadioManager.self().setContext(getAppContext());
        LiveRadioManager.self().connectToHost();
    }

    /**
     * Waits for LocationClient's posted ready callback to set locationManagerInitialized. After
     * connecting LocationClient, it also calls setContext and connectToHost on RadioManager again.
     */
    private void initLocationManager() {
        LogUtil.d(TAG, "__initLocationManager mRadioManagerInitialized = " +
                radioManagerInitialized);
        if (locationManagerInitialized) {
            return;
        }

        LocationClient.self().
                addReadyCallback("" + this,
                        new EventCallback() {
                            @Override
                            public void onCallback(int what, long p1, long p2, Object data) {
                                handler.post(new SafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        locationManagerInitialized = true;
                                        LogUtil.d(TAG, "onCallback ready " +
                                                "mLocationManagerInitialized = " +
                                                locationManagerInitialized);
                                        checkServicesReady();
                                    }
                                });
                            }

                            @Override
                            public String getName() {
                                return "" + RouteManApplication.this;
                            }
                        });
        LocationClient.self().connectToHost();
        RadioManager.self().setContext(this);
        RadioManager.self().connectToHost();
    }


    /**
     * Returns whatever the tracker records as the foreground activity, or null when the tracker is
     * absent.
     */
    public Activity getCurrentActivity() {
        if (activityTracker == null) return null;
        return activityTracker.getForegroundActivity();
    }


    /**
     * onCreate calls this through getInstance(). The work is posted, so on the handler thread
     * MessageProvider is created first and the push service is bound after it.
     */
    public void initGlobalServices() {

        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {

                LogUtil.d(TAG, "intiGlobalService");


                startGlobalService();


                initClientSocketService();

            }
        });
    }


    /**
     * Replaces the default uncaught-exception handler for all threads. The new handler logs the
     * stack trace, finishes the activities the tracker has created and ends the process through
     * System.exit.
     */
    private void installCrashHandler() {
        // Setup handler for uncaught exceptions.
        Thread.UncaughtExceptionHandler handler = Thread
                .getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler uncatchExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                LogUtil.e(TAG, "uncaughtException\n" +
                        Log.getStackTraceString(ex));
                activityTracker.finishCreatedActivities();
                System.exit(220);
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(uncatchExceptionHandler);
    }


    /**
     * Delegates to the tracker's resumed-activity check and logs the answer. It needs the tracker
     * created in onCreate.
     */
    public boolean isAppForeground() {

        boolean result = activityTracker.hasResumedActivity();
        LogUtil.d(TAG, "isAppForeground " + result);
        return result;
    }

    private void handleHostUnavailable() {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {

            }
        });
    }

    /**
     * Runs the staged setup on the handler thread. The flag is set first, so any later
     * initClientSocketService call takes its event-10 branch. initAuthStateMachine configures and
     * starts LoginManager before the login and network callbacks can send it events, and the
     * method ends with a direct socket connect outside the backoff path.
     */
    private void onHostReady() {
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__processIRMArchHost_READY " +
                        "mClientSocketServiceEntryInitialized = " +
                        clientSocketServiceEntryInitialized);
                clientSocketServiceEntryInitialized = true;
                initAuthStateMachine();
                initRadioManager();
                initLiveRadioManager();
                initLoginManager();
                initNetworkMonitor();
                initHeartBeatManager();
                initLocationManager();
                PushServiceHelper.connectSocket();
            }
        });
    }

    /**
     * getInstance is called only so the MessageProvider singleton exists; the result is discarded.
     */
    private void startGlobalService() {

        MessageProvider.getInstance();

    }


    /**
     * No flag guards this method. Each call creates and starts a new HeartbeatScheduler and
     * replaces the reference that onTerminate stops.
     */
    private void initHeartBeatManager() {
        LogUtil.d(TAG, "__initHeartBeatManager");

        heartBeatManager = new HeartbeatScheduler(getAppContext());

        heartBeatManager.start();

    }

    /**
     * Attaches the application context to singletons synchronously during onCreate, before any
     * host connection. LocationClient gets its context here, ahead of the connectToHost call in
     * initLocationManager.
     */
    private void initServices() {
        InstallManager.getInstance().setContext(getAppContext());
        PlaybackController.self().init(getAppContext());
        TransferManager.getInstance().init(getAppContext());
        TokenInfoService.self().attach(getAppContext());
        AppUpdateManager.self().initialize(getAppContext());

        PrefsManager.getInstance().setContext(getAppContext());

        WifiConnectivityMonitor.self().startMonitoring(getAppContext());
        LocationClient.self().attachContext(getAppContext());
        PromotionManager.self().init(getAppContext());
        SensorHub.getInstance().initialize(getAppContext());

    }

    /**
     * Sets up the auth state machine with its credential, internet, foreground and login providers.
     */
    private void initAuthStateMachine() {
        LogUtil.d(TAG, "__initAuthStateMachine mAuthStateMachineInitialized = " +
                authStateMachineInitialized);
        if (authStateMachineInitialized) {
            return;
        }

        // Set up credential provider
        LoginManager.getInstance().setCredProvider(new CredProvider() {
            // Two credential sets are exposed: the cached getters and the stored getters. Both are
            // read from LoginCredentialManager at call time.
            @Override
            public String getUsername() {
                return LoginCredentialManager.getInstance().getCachedUsername();
            }

            @Override
            public String getPassword() {
                return LoginCredentialManager.getInstance().getCachedPassword();
            }

            @Override
            public int getLoginType() {
                return LoginCredentialManager.getInstance().getCachedAccountType();
            }

            @Override
            public String getStoredUsername() {
                return LoginCredentialManager.getInstance().getUsername();
            }

            @Override
            public String getStoredPassword() {
                return LoginCredentialManager.getInstance().getPassword();
            }

            @Override
            public int getStoredLoginType() {
                return LoginCredentialManager.getInstance().getAccountType();
            }

            // Clearing and storing both go straight to LoginCredentialManager; this class keeps no
            // credential state.
            @Override
            public void clearCredentials() {
                LoginCredentialManager.getInstance().clearStoredCredAsync();
            }

            @Override
            public void storeCredentials(LoginResponse response) {
                LoginCredentialManager.getInstance().storeLoginResponse(response);
            }
        });

        // Set up internet provider
        LoginManager.getInstance().setInternetProvider(new InternetProvider() {
            // Reads the field at call time, so LoginManager always sees the most recent probe
            // result.
            @Override
            public boolean isConnected() {
                return isConnectedToInternet;
            }
        });

        // Set up foreground provider (get from activityTracker)
        LoginManager.getInstance().setLoginUi(activityTracker);

        // Set up login driver
        LoginManager.getInstance().setLoginDriver(new LoginDriver() {
            // resetLogin clears login info. login forwards the caller's arguments unchanged to
            // sendLoginRequest, adding the application context.
            @Override
            public void resetLogin() {
                LoginCredentialManager.getInstance().clearLoginInfo();
            }

            @Override
            public void login(String username, String password, int loginType, boolean flag) {
                Context ctx = getAppContext();
                LoginCredentialManager.getInstance().sendLoginRequest(username, password, loginType, ctx, flag);
            }
        });

        // Attach application and start
        LoginManager.getInstance().attachApplication(this);
        // start() is called only after every provider, the login UI and the application are
        // attached.
        LoginManager.getInstance().start();

        // The flag is set before the state callbacks are added. A second call returns early at the
        // guard, so they are registered once.
        authStateMachineInitialized = true;

        EventCallback stateCallback = new EventCallback() {
            @Override
            public void onCallback(int what, long p1, long p2, Object data) {
                handler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        // Acts only when data is the very object LoginManager reports as its
                        // logged-in state, compared with == by reference.
                        if (LoginManager.getInstance().getCredLoggedInState() == data) {
                            switch (what) {
                                case 589866:
                                    // The upload period comes from the
                                    // SYS_USER_LOCATION_UPLOAD_PERIOD setting, defaulting to "0".
                                    // A non-numeric value makes parseInt throw
                                    // NumberFormatException inside runSafely.
                                    LogUtil.d(TAG, "STATE_ENTER LoggedIn");
                                    // 启动位置上传
                                    Integer uploadPeriod = Integer.parseInt(
                                            AppPrefs.getSysSetting(
                                                    "SYS_USER_LOCATION_UPLOAD_PERIOD", "0"));
                                    com.midador.routeman.location.LocationReporter.self()
                                            .startReporting(uploadPeriod, RouteManApplication.class.getSimpleName());
                                    break;
                                case 589867:
                                    LogUtil.d(TAG, "STATE_ENTER LoggedOut");
                                    // 停止位置上传
                                    com.midador.routeman.location.LocationReporter.self()
                                            .stopReporting(RouteManApplication.class.getSimpleName());
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public String getName() {
                return "" + RouteManApplication.this;
            }
        };
        // The same callback object serves both codes; the switch on what tells them apart.
        LoginManager.getInstance().addRequest("" + this, 589866, stateCallback);
        LoginManager.getInstance().addRequest("" + this, 589867, stateCallback);
    }

    /**
     * ANDs the readiness flags, requiring liveRadioManagerInitialized only in debug builds, and
     * logs each flag. Each ready callback calls this, so event 10 goes out again on every call
     * once all flags hold. For example, in a release build with every flag true except
     * liveRadioManagerInitialized, check is still true and event 10 is sent.
     */
    public void checkServicesReady() {
        boolean check = radioManagerInitialized;

        if (BuildFlags.DEBUG) {
            check &= liveRadioManagerInitialized;
        }
        check &= clientSocketServiceEntryInitialized;

        check &= reactiveNetworkInitialized;

        check &= loginManagerInitialized;
        check &= authStateMachineInitialized;

        check &= locationManagerInitialized;

        LogUtil.d(TAG, "mRadioManagerInitialized              = " +
                radioManagerInitialized + "\n");
        LogUtil.d(TAG, "mLiveRadioManagerInitialized          = " +
                liveRadioManagerInitialized + "\n");
        LogUtil.d(TAG, "mClientSocketServiceEntryInitialized  = " +
                clientSocketServiceEntryInitialized + "\n");
        LogUtil.d(TAG, "mReactiveNetworkInitialized           = " +
                reactiveNetworkInitialized + "\n");
        LogUtil.d(TAG, "mLoginManagerInitialized              = " +
                loginManagerInitialized + "\n");
        LogUtil.d(TAG, "mAuthStateMachineInitialized          = " +
                authStateMachineInitialized + "\n");
        LogUtil.d(TAG, "mLocationManagerInitialized           = " +
                locationManagerInitialized + "\n");
        LogUtil.d(TAG, "__checkServiceAndMoveOn ready = " +
                check);
        if (check) {
            LoginManager.getInstance().sendEvent(10);
        }
    }


}
