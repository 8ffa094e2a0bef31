/*
 * Takes periodic location fixes on a dedicated poll thread and turns them into events.
 * startPolling registers a long-interval listener with the Tencent location manager and starts an
 * MSG_GPS_POLL loop; each poll asks for one fresh fix, and each accepted fix is dispatched as a
 * location event, with the distance from the previous fix added to a running mileage and
 * dispatched as a distance event. Tracker state is changed in tasks posted to pollHandler, in its
 * handleMessage, or in fix callbacks delivered on its looper; isEnabled and getPollInterval read
 * it there and wait on a lock. Reverse geocoding runs on a separate web API thread with the SDK
 * key from the app's metadata and dispatches the parsed address as event 786493.
 */
package com.midador.routeman.services.position;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.core.arch.host.HostEventAdapter;
import com.midador.routeman.tile.TileHttpClient;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.WaitLock;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置追踪器
 * */
public class PositionTracker {

    private static final String TAG = "RouteMan_" + PositionTracker.class.getSimpleName();

    private Context context = null;

    /**
     * Every event leaves through this dispatcher; registerCallback adds guests to it.
     */
    private EventDispatcher eventDispatcher = null;

    /**
     * Running sum of distances between consecutive accepted fixes; reset to 0 by stop.
     */
    private double mileage = 0;

    /**
     * Previous accepted fix; null until the first fix and again after stop, so the first fix after
     * a start yields no distance event.
     */
    private TencentLocation lastLocation = null;

    private HandlerThread pollThread = null;  // 主GPS轮询线程，用于线程跳转
    private Handler pollHandler = null;
    /**
     * Kept apart from the poll thread so the blocking HTTP call in geoToAddress does not delay
     * polls.
     */
    private HandlerThread webApiThread = null;
    private Handler webApiHandler = null;

    private TencentLocationManager locationManager = null;  // 腾讯定位管理器
    private TencentLocationRequest locationRequest = null;  // 腾讯定位请求

    private boolean enabled = false;  // 是否开启
    /**
     * Set when a poll requests a fix and cleared only when an accepted location arrives.
     */
    private boolean requestOngoing = false;  // 请求进行
    private long lastRequestTime = 0;  // 最后请求时间
    /**
     * -1 until startPolling and 0 after stop; forceUpdate treats both as "no loop running".
     */
    private int pollInterval = -1;  // 轮询间隔
    /**
     * Time of the last accepted fix, used by the 200 ms burst filter.
     */
    private long lastFixTime = 0;  // 最后FIX时间

    /**
     * Stays null when the metadata lookup fails, and geocoding then stops at the parameter step.
     */
    private String sdkKey = null;  // 腾讯地图SDK KEY

    private String geocoderUrl = "https://apis.map.qq.com/ws/geocoder/v1/";  // Geocoder URL

    public PositionTracker(Context context) {
        this.context = context;
        loadSdkKey(context);  // 加载KEY

        locationManager = TencentLocationManager.getInstance(this.context);  // 获取单例对象
        locationRequest = __cteateLongtimePollingRequest();  // 创建轮询请求
        pollThread = new HandlerThread(this + ""); // 创建主线程，其名中含有哈希码
        pollThread.start();
        // Each MSG_GPS_POLL reschedules itself with pollInterval as read at that moment, so a new
        // interval takes effect at the next reschedule and removeMessages ends the loop.
        pollHandler = new Handler(pollThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 处理一次轮询后按当前间隔安排下一次
                if (msg.what == MSG_GPS_POLL) {
                    __processMSG_GPS_POLL();
                    pollHandler.sendEmptyMessageDelayed(MSG_GPS_POLL, pollInterval);
                }
                super.handleMessage(msg);
            }
        };
        webApiThread = new HandlerThread(this + " => WebAPI");  // 创建WebAPI线程
        webApiThread.start();
        webApiHandler = new Handler(webApiThread.getLooper());

        // The dispatcher names events through eventName for its logs.
        eventDispatcher = new EventDispatcher(GpsStateMachine.class.getSimpleName() + "", new HostEventAdapter() {

            @Override
            public String interpretHostService(int service) {
                return eventName(service);
            }

        });

        LogUtil.isDebugOn();
    }

    // 创建长轮询请求
    private TencentLocationRequest __cteateLongtimePollingRequest() {
        // Interval 1800000 ms, that is 30 minutes; this request is also reused for every
        // single-fix request.
        TencentLocationRequest request = TencentLocationRequest
                .create()
                .setInterval(1800000L)
                .setRequestLevel(3);

        LogUtil.d(TAG, "__cteateLongtimePollingRequest requestLocationUpdates request = " + request + " L292");

        return request;
    }

    // 处理GPS定位轮询
    private void __processMSG_GPS_POLL() {

        long now = System.currentTimeMillis();  // 取当前时间
        // Example with pollInterval 5000: a request made at t=0 and still pending at t=3000 is on
        // schedule, so that poll is skipped; at t=6000 it is overdue and a new request is issued
        // despite the pending one.
        boolean onSchedule = now - lastRequestTime < pollInterval;  // 是否按计划进行

        LogUtil.v(TAG, "__processMSG_GPS_POLL LastRequestOngoing = " + requestOngoing + ", onSchedule = " + onSchedule + " L86");

        /* 不允许跳步 */
        if (requestOngoing && onSchedule) {
            return;
        }

        requestOngoing = true;
        lastRequestTime = System.currentTimeMillis();

        requestSingleFix(new EventCallback() {
            @Override
            public void onCallback(int service, long arg1, long arg2, Object obj) {

                // Only location results are handled; 786491 status updates are ignored here.
                if (service == 786490) {

                    /* 短时间内的连续回调直接丢弃 */
                    long now = System.currentTimeMillis();
                    long delta = now - lastFixTime;

                    // Example: a fix accepted at t=1000 and another at t=1150 (delta 150) drops
                    // the second, leaving requestOngoing true; lastFixTime > 0 lets the very first
                    // fix through.
                    if (lastFixTime > 0 && delta < 200) {

                        LogUtil.d(TAG, "__processMSG_GPS_POLL drop burst. L101");
                        return;
                    }

                    // Cleared before dispatch, so the next poll may request again even if a
                    // listener is slow.
                    requestOngoing = false;

                    eventDispatcher.notifyEvent(service, -1, -1, obj);
                    lastFixTime = now;

                    LocationResult result = (LocationResult) obj;

                    if (result == null) {

                        return;
                    }

                    LogUtil.v(TAG, "__processMSG_GPS_POLL onLocationChanged = " + result.location + " L113");

                    // The first fix only seeds lastLocation; distance needs two fixes.
                    if (lastLocation == null) {

                        lastLocation = result.location;

                    } else {

                        /* 通知距离改变 */
                        notifyDistanceChanged(result.location, lastLocation, result.status, result.source);
                        lastLocation = result.location;
                    }
                }
            }

            @Override
            public String getName() {
                return "__processMSG_GPS_POLL|" + 88;
            }
        });
    }

    /** 停止定位 */
    public void stop() {
        // Posted so stopping runs in order with queued polls and state reads.
        pollHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {

                LogUtil.d(TAG, "stop Enabled = " + enabled + " L205");

                if (!enabled) {
                    return;  // 已停
                }

                // Must be the same listener instance that startPolling registered.
                locationManager.removeUpdates(locationListener);  // 移除监听
                pollHandler.removeMessages(MSG_GPS_POLL);  // 移除轮询消息

                enabled = false;  // 停止标记
                // With enabled false, the next startPolling re-registers no matter what interval
                // it passes.
                pollInterval = 0;
                mileage = 0;

                lastLocation = null;
            }
        });

    }

    /**
     * Gives names to the dispatcher's event codes; any other code is printed in hex, e.g. 786493
     * becomes "UKNOWN 0xc003d".
     */
    private String eventName(int service) {

        switch (service) {

            case 786489: {

                return "DISTANCE_CHANGED";
            }

            case 786490: {

                return "LOCATION_CHANGED";
            }

            case 786491: {

                return "STATUS_UPDATE";
            }

            case 786492: {

                return "GPS_SWITCHED";
            }

            default: {

                return "UKNOWN " + String.format("0x%x", service);
            }
        }
    }

    /** 定位是否已开启 */
    public boolean isEnabled() {

        // The value is read on the poll thread by a task given the lock, and the caller waits on
        // that lock; false remains only if the task never sets it.
        WaitLock lock = new WaitLock();
        final boolean[] result = {false};  // 先假定未开启

        pollHandler.post(new SafeRunnable(lock) {
            @Override
            public void runSafely() {
                result[0] = enabled;
            }
        });

        lock.waitFor();

        return result[0];
    }

    /** 获取当前定位时使用的间隔 */
    public long getPollInterval() {

        WaitLock lock = new WaitLock();
        final long[] result = {0};  // 默认为0

        pollHandler.post(new SafeRunnable(lock) {
            @Override
            public void runSafely() {
                result[0] = pollInterval;
            }
        });

        lock.waitFor();

        return result[0];
    }

    /* 当前LBS定位状态监听器 */
    private TencentLocationListener locationListener = new TencentLocationListener() {

        @Override
        public void onLocationChanged(TencentLocation location, int i, String s) {
            // Logs only; the fixes the tracker uses come from requestSingleFix's own listener.
            LogUtil.d(TAG, "LongtimePollingListener onLocationChanged i = " + i + " L180");
        }

        @Override
        public void onStatusUpdate(String name, int i, String desc) {
            LogUtil.v(TAG, "LongtimePollingListener onStatusUpdate i = " + i + " L187");
        }
    };

    /**
     * The only message kind the poll handler acts on.
     */
    private static final int MSG_GPS_POLL = 0x25;

    /** 从应用元数据加载腾讯地图SDK KEY */
    private void loadSdkKey(Context context) {

        // The key is read from the "TencentMapSDK" metadata entry; a NameNotFoundException is
        // logged and leaves sdkKey null.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            sdkKey = appInfo.metaData.getString("TencentMapSDK");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 强制刷新
     *
     * @param source 来源
     */
    public void forceUpdate(final String source) {

        pollHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {

                LogUtil.d(TAG, "forceUpdate source = " + source);

                pollHandler.removeMessages(MSG_GPS_POLL);
                // With a loop running, sending MSG_GPS_POLL polls now and lets the loop
                // reschedule; otherwise a single poll runs directly without starting a loop.
                if (pollInterval > 0) {
                    pollHandler.sendEmptyMessage(MSG_GPS_POLL);
                } else {
                    __processMSG_GPS_POLL();
                }
            }
        });
    }

    /** 增加事件处理 */
    public void registerCallback(final String guest, final int[] events,
                                                final EventCallback callback) {
        // Posted, so the guest is added after tasks already queued on the poll thread.
        pollHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                    eventDispatcher.addCallbacksForEvents(guest, events, callback);
            }
        });
    }

    // region 轮询辅助方法

    /**
     * 绑定轮询GPS
     *
     * @param interval 间隔
     */
    public void startPolling(final int interval) {

        pollHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {

                LogUtil.d(TAG, "start Enabled = " + enabled + ", GPSPollInterval = " + pollInterval +
                        ", target = " + interval + " L156");

                // Example: enabled at 5000, startPolling(5000) does nothing, while
                // startPolling(10000) re-registers and restarts the loop at 10000 with an
                // immediate poll.
                if (!enabled || pollInterval != interval) {

                    int err = locationManager.requestLocationUpdates(PositionTracker.this.locationRequest,
                            locationListener);

                    // A nonzero SDK result leaves enabled false, yet the loop below still starts;
                    // the next startPolling call retries registration.
                    enabled = err == 0;

                    if (!enabled) {

                        LogUtil.d(TAG, "start requestLocationUpdates failure mEnabled = " + enabled
                                    + ", err = " + err + ", request = " + PositionTracker.this.locationRequest + " L164");
                    }
                    // Clearing pending polls first keeps a single MSG_GPS_POLL chain.
                    pollHandler.removeMessages(MSG_GPS_POLL);
                    //  立即发出一个消息，以加快响应速度。
                    pollInterval = interval;
                    pollHandler.sendEmptyMessage(MSG_GPS_POLL);
                }

            }
        });
    }

    // endregion

    // 通知里程变化
    private void notifyDistanceChanged(TencentLocation current, TencentLocation last,
                                                          int status, String source) {
        // 空处理
        if (last == null || current == null) {
            return;
        }

        // Adds the SDK distance to mileage and dispatches 786489 with GpsLocationData carrying the
        // current fix and the cumulative mileage.
        Double distance = TencentLocationUtils.distanceBetween(current, last);  // 获取SDK距离
        mileage += distance;

        LogUtil.d(TAG, "notifyDistanceChanged, distance: " + distance
                + ", Mileage = " + mileage + " L224");

        eventDispatcher.notifyEvent(786489, -1, -1,
                new GpsLocationData(current, mileage, status, source));
    }

    /**
     * 请求一次定位服务的更新，请确保不会太频繁地请求。
     *
     * @param callback 监听器
     */
    private int requestSingleFix(final EventCallback callback) {

        // A location becomes 786490 with a LocationResult, a status update becomes 786491;
        // callbacks are delivered on the poll looper, alongside the poll state. Returns the SDK's
        // result code.
        return locationManager.requestSingleFreshLocation(locationRequest, new TencentLocationListener() {

            @Override
            public void onLocationChanged(TencentLocation location, int error, String name) {

                LogUtil.isDebugOn();

                callback.onCallback(786490, -1, -1,
                        new LocationResult(location, error, name));
            }

            @Override
            public void onStatusUpdate(String name, int error, String reason) {
                callback.onCallback(786491, -1, -1,
                        new StatusUpdate(name, error, name));
            }
        }, pollHandler.getLooper());
    }

    /**
     * 请求一次定位服务的更新，请确保不会太频繁地请求。
     *
     * @param source   来源
     * @param callback 监听器
     */
    public int requestSingleFreshLocation(String source, EventCallback callback) {

        LogUtil.d(TAG, "requestSingleFreshLocation source = "
                + source + ", cb = " + callback + " L253");

        // A null callback returns -1 without requesting; otherwise this skips the poll bookkeeping
        // (requestOngoing, lastRequestTime).
        if (callback == null) {

            return -1;
        }

        return requestSingleFix(callback);
    }

    /**
     * 根据经纬度计算地址信息，结果会回调；
     *
     * @param requestCode 请求码
     * @param end  纬度
     * @param length 经度
     */
    public void geoToAddress(final int requestCode, final double end, final double length) {

        // On the web API thread: build parameters, do the HTTP GET, parse, then dispatch 786493
        // with requestCode as arg1 and the address as obj; every failure is only logged, and no
        // event is sent.
        webApiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {

                LogUtil.d(TAG, "geo2address requestCode = " + requestCode
                        + ", lat = " + end + ", lng = " + length);

                Map<String,String> params = buildGeocoderParams(end, length);

                if (params == null) {
                    LogUtil.e(TAG, "geo2address invalid params mTencentSDKKey is null? "
                        + " " + (sdkKey == null));
                    return;
                }

                String result = TileHttpClient.getRequest(geocoderUrl, params);

                if (result == null) {

                    LogUtil.e(TAG, "geo2address result is null.");
                    return;
                }

                String address = parseAddress(result);

                if (address != null) {

                    eventDispatcher.notifyEvent(786493, requestCode, -1, address);
                } else {

                    LogUtil.e(TAG, "geo2address invalid result " + result);
                }
            }
        });
    }

    /** 构造Geocoder的参数 */
    Map<String, String> buildGeocoderParams(double lat, double lng) {

        // Example: with a key, lat 39.9 and lng 116.4 give location "39.9,116.4", get_poi "0" and
        // output "json"; without a key, null.
        if (sdkKey == null) {
            return null;
        }

        Map<String, String> params = new HashMap<>();

        params.put("location", lat + "," + lng);
        params.put("get_poi", "0");
        params.put("key", sdkKey);
        params.put("output", "json");

        return params;
    }

    /** 解析地址反向编码的结果 */
    String parseAddress(String result) {

        try {

            JSONObject response = new JSONObject(result);

            // optInt gives 0 when status is absent, and getJSONObject("result") then throws into
            // the outer catch, which returns null.
            if (response.optInt("status") == 0) {

                JSONObject data = response.getJSONObject("result");

                try {  // 优先使用推荐结果

                    JSONObject addressItem = data.getJSONObject("formatted_addresses");

                    String address = addressItem.optString("recommend");
                    // Keeps the text before the first "(", e.g. "Plaza(North Gate)" becomes
                    // "Plaza", which is then prefixed with the city.
                    String[] splits = address.split("\\(");

                    address = splits[0];

                    JSONObject addressCompent = data.getJSONObject("address_component");

                    return addressCompent.getString("city") + address;

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Falls back when formatted_addresses, address_component or city is missing;
                    // optString yields "" rather than null, so an empty address is still
                    // dispatched.
                    return data.optString("address");
                }


            } else {

                return null;
            }

        } catch (JSONException e) {

            LogUtil.e(TAG, Log.getStackTraceString(e));

            return null;
        }
    }
}
