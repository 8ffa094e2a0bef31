/*
 * Gives the app a shared handle on LocationService. connectToHost binds the service, and when the
 * binder arrives the client keeps the service reference and registers itself for a fixed set of
 * event codes through a GuestCallbackRelay. The binding fields (bindInProgress and service) are
 * changed only inside tasks posted to getServiceHandler, so connect, connected and disconnected
 * steps run one after another on that handler. Every query or command checks service first and,
 * while unbound, returns a fallback (false, 0, null, "" or "N/A", or a negative code) instead of
 * calling the service. self() builds its instance with a null context, so attachContext is how
 * that instance gets the context that connectToHost binds with.
 */
package com.midador.routeman.services.position;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.midador.routeman.assertive.arch.service.TrebleService;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.GuestCallbackRelay;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.SafeRunnable;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;

public class LocationClient extends TrebleManager {

    private static final String TAG = "RouteMan_" + LocationClient.class.getSimpleName();
    /**
     * Created lazily by self() under the class lock, so concurrent first calls still build only
     * one instance.
     */
    private static LocationClient instance = null;

    /**
     * Non-null only between a resolved connection and a disconnect; every public method tests it
     * before delegating.
     */
    private LocationService service = null;
    /**
     * Set once bindService has been requested and cleared when a LocalBinder arrives; while true,
     * further connectToHost calls return without binding again.
     */
    private boolean bindInProgress = false;

    /**
     * Both callbacks re-post to the service handler so the fields change on the same thread that
     * connectToHost uses to check them.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {

            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {

                    LogUtil.d(TAG, "onServiceConnected name = " + name + ", service = " + service);

                    // Only a TrebleService.LocalBinder is accepted; any other binder is logged and
                    // bindInProgress stays true, so later connectToHost calls return early.
                    if (service instanceof TrebleService.LocalBinder) {

                        // The cast throws ClassCastException if the bound TrebleService is not a
                        // LocationService.
                        LocationClient.this.service = (LocationService) ((TrebleService.LocalBinder) service).getService();
                        notifyGuest(-1, -1, -1, null);
                        bindInProgress = false;

                        // Registration comes after the reference is stored because
                        // initLocationCallback calls methods on service.
                        initLocationCallback();

                    } else {
                        LogUtil.d(TAG, "onServiceConnected "
                                + service + ", name = " + name + " (" + service.getClass() + ") unresolved service binder");
                    }

                }
            });
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {

            getServiceHandler().post(new SafeRunnable() {
                @Override
                public void runSafely() {

                    LogUtil.d(TAG, "onServiceDisconnected name = " + name);

                    // Unregistering must come before the reference is cleared:
                    // uninitLocationCallback returns early when service is null, and removeGuest
                    // would then be skipped.
                    uninitLocationCallback();
                    LocationClient.this.service = null;
                }
            });
        }
    };

    /**
     * Registers under the key this+"" (this object's toString), which uninitLocationCallback
     * passes to removeGuest to undo the registration.
     */
    private void initLocationCallback() {

        LogUtil.d(TAG, "__initLocationServiceCallback");

        GuestCallbackRelay callback = new GuestCallbackRelay("", LocationClient.this);

        // 786493 has no name in interpretHostService; PositionTracker.geoToAddress dispatches its
        // address result under that code.
        service.addGuestCallbacks(this+"", new int[] { 786490,
                786489, 720940, 786492,
                786493, 786495

        }, callback);
    }

    private void uninitLocationCallback() {

        LogUtil.d(TAG, "__uninitLocationServiceCallback");

        if (service == null) {
            return;
        }

        service.removeGuest(this+"");
    }

    /**
     * Synchronizing on the class makes the null check and creation one step; the singleton starts
     * with a null context.
     */
    public static LocationClient self() {

        synchronized (LocationClient.class) {

            if (instance == null) {

                // 懒加载单例
                instance = new LocationClient(null, LocationClient.class.getSimpleName() + "@Singleton");
            }
        }

        return instance;
    }

    /**
     * 构造器
     *
     * @param context 上下文
     * @param tag     标签
     */
    public LocationClient(Context context, String tag) {
        super(context, tag);
    }

    /**
     * Runs the superclass step first, then does the binding on the service handler after any
     * connect or disconnect tasks already queued there.
     */
    @Override
    public void connectToHost() {

        super.connectToHost();

        getServiceHandler().post(new SafeRunnable()
        {
            @Override
            public void runSafely()
            {
                // 正在绑定
                LogUtil.d(TAG, "connectToHost BindInProgress = " + bindInProgress
                            + ", LocationService = " + service);

                // An in-progress bind is checked before the bound reference, because service is
                // still null while a bind is pending.
                if (bindInProgress)
                {
                    LogUtil.d(TAG, " connectToHost bind in progress");
                    return;
                }

                // 已绑定，直接返回
                if (service != null)
                {
                    LogUtil.d(TAG, " connectToHost already bound");
                    return;
                }

                Intent intent = new Intent(getContext(), LocationService.class);

                // BIND_AUTO_CREATE starts LocationService if it is not already running.
                getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

                bindInProgress = true;  // 进入中
            }
        });

    }

    /** GPS是否可用 */
    public boolean isTracking() {

        if (service == null) {
            return false;
        }

        // Reports the service's isGpsAvailable result; false while unbound.
        return service.isGpsAvailable();
    }

    /** GPS是否开启 */
    public boolean isForeground() {

        if (service == null) {
            return false;
        }

        // Reports the service's isGpsEnabled result; false while unbound.
        return service.isGpsEnabled();
    }

    /** 是否处于移动状态 */
    public boolean isStarted() {

        if (service == null) {
            return false;
        }

        // Reports the service's isMoving result; false while unbound.
        return service.isMoving();
    }

    /**
     * Maps event codes to names for logging; unlisted codes, including 786493, go to the
     * superclass.
     */
    @Override
    public String interpretHostService(int service) {

        switch (service) {
            case 786490: {
                return "LOCATION_CHANGED";
            }
            case 786489: {
                return "DISTANCE_CHANGED";
            }
            case 786492: {
                return "GPS_SWITCHED";
            }
            case 720940: {
                return "BEHAVE_CHANGED";
            }
            case 786495:{

                return "SM_CHANGED";
            }
            default: {
                return super.interpretHostService(service);
            }
        }
    }

    /**
     * 应用已处于前台
     * @param from 哪里调用到
     * */
    public int appForegrounded(String from) {

        if (service == null) {

            LogUtil.e(TAG, "appForegrounded error, source = " + from);
            // Each unbound command returns its own negative code (-223, -232, -241, -206, -214),
            // so a caller can tell which call failed.
            return -223;
        }

        service.postMessage40(from);

        return 0;
    }

    public int getPollInterval() {

        if (service == null) {

            return 0;
        }

        // Returns the service's getGpsStatusValue, or 0 while unbound.
        return service.getGpsStatusValue();
    }

    public TencentLocation getLastLocation() {

        if (service == null) {

            return null;
        }

        return service.getLastLocation();
    }

    public float getMileage() {

        if (service == null) {
            return 0;
        }

        // Mileage comes from the service's getDistanceValue; 0 while unbound.
        return service.getDistanceValue();
    }

    /**
     * 设置定轮询时间
     *
     * @param interval 新间隔
     */
    public void setPollInterval(int interval) {

        if (service == null) {
            return;
        }

        // Forwards the interval to the service's testEvent; does nothing while unbound.
        service.testEvent(interval);
    }

    /**
     * 进入地图渲染模式
     *
     * @param source 来源
     */
    public int enterMapRender(String source) {

        if (service == null) {

            LogUtil.e(TAG, "enterMapRedner error, source = " + source);
            return -232;
        }

        service.postMessage42(source);

        return 0;
    }

    /** 强制刷新 */
    public void forceUpdate(String source) {

        if (service == null) {

            return;
        }

        // Unlike the other commands, reports nothing to the caller when unbound.
        service.postMessage46(source);
    }

    /**
     * 离开地图渲染模式
     * @param source 哪里调用到
     */
    public int leaveMapRender(String source) {

        if (service == null) {

            LogUtil.e(TAG, "leaveMapRedner error, source = " + source);
            return -241;
        }

        service.postMessage43(source);

        return 0;
    }

    /** 绑定到上下文 */
    public void attachContext(Context context) {

        setContext(context);
    }

    /** 当前的获取GPS字符串 */
    public Object getCurrentGps() {

        if (service == null) {
            LogUtil.e(TAG, "getCurrentGPSStr error");
            // The declared type is Object: "" while unbound, otherwise whatever describeGpsStatus
            // returns.
            return "";
        }

        return service.describeGpsStatus();
    }

    /** 获取GPS状态串 */
    public String getGpsSummary() {

        if (service == null) {

            return "N/A";
        }

        // Returns the service's current state name, or "N/A" while unbound.
        return service.getCurrentStateName();
    }

    /**
     * 请求一次定位服务的更新，请确保不会太频繁地请求。
     *
     * @param source   来源
     * @param callback 监听回调
     */
    public int requestSingleFreshLocation(String source, EventCallback callback) {

        if (service == null) {

            LogUtil.e(TAG, "requestSingleFreshLocation error, source = " + source);
            return -206;
        }

        // Returns the service's registerCallback result as is.
        return service.registerCallback(source, callback);
    }

    /** 应用已处于后台 */
    public int appBackgrounded(String from) {

        if (service == null) {

            LogUtil.e(TAG, "appBackgrounded error, source = " + from);
            return -214;
        }

        // Forwards the caller's tag to sendStateText.
        service.sendStateText(from);

        return 0;
    }

    /**
     * 根据经纬度计算地址信息，结果会回调；
     *
     * @param requestCode 请求码
     * @param end  纬度
     * @param length 经度
     */
    public boolean geoToAddress(int requestCode, double end, double length) {

        if (service == null) {

            LogUtil.e(TAG, "geo2address");
            return false;
        }

        // true only means the request reached the service; the address arrives later as an event.
        service.setLocation(requestCode, end, length);

        return true;
    }
}
