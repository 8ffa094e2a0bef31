/*
 * Exposes a bound ClientSocketService through static methods. Most of these methods, and both
 * ServiceConnection callbacks, post their work to one HandlerThread, so changes to service, bound
 * and the callback registry happen in order on that thread. bindPushService binds once.
 * onServiceConnected stores the service taken from its LocalBinder and fires event -1 to the
 * lifecycle callbacks, and onServiceDisconnected fires -2 and clears the service. Calls made
 * before the service is available are dropped or logged; only addResponseHandler retries, and only
 * once.
 */
package com.midador.routeman.services;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.quaneren.utils.log.LogUtil;

import java.util.List;

public class PushServiceHelper {

    private static String tag = "RouteMan_" + PushServiceHelper.class.getSimpleName();
    /**
     * Assigned only on the worker thread by the connection callbacks. It is null before the first
     * LocalBinder connection and after a disconnect.
     */
    private static ClientSocketService service;
    static EventDispatcher lifecycleRegistry = new EventDispatcher("" + PushServiceHelper.class);
    /**
     * Set to true as soon as bindService is called, before any connection arrives, so bound being
     * true with a null service is a normal waiting state. Nothing here resets it, so binding
     * happens at most once while this class is loaded.
     */
    private static boolean bound = false;
    private static HandlerThread workerThread = new HandlerThread("" + PushServiceHelper.class);
    private static Handler workerHandler = null;

    static {
        // Started in the static initializer, so workerHandler exists before any method can post to
        // it.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void connectSocket(){
        // If the service is not connected yet, the call is skipped and not retried.
        workerHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(tag, "connectSocket mIsBound:" + bound + " ,mClientSocketService:" + service);
                if (bound && service != null) {
                    service.connectToServer();
                }
            }
        });
    }

    public static void disconnectSocket(){
        workerHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // If service is null, the exception thrown here is caught and logged by
                // SafeRunnable, so the call has no effect.
                service.closeSocket();
            }
        });

    }

    /**
     * Reads the fields directly on the caller's thread instead of posting, so the result can
     * predate connection work that is still queued on the worker.
     */
    public static boolean isConnected() {
        if (bound && service != null) {
            return service.isConnected();
        }
        return false;
    }


    /**
     * Starts the service rather than binding it, passing port in the "fromWhere" extra;
     * bindPushService does the binding separately.
     */
    public static void startPushService(final Context context, String port) {
        LogUtil.d(tag, "启动推送服务:" + port);
        Intent intent = new Intent(context, ClientSocketService.class);
        intent.putExtra("fromWhere", port);
        context.startService(intent);
    }

    public static void addResponseHandler(final ResponseRouter.ResponseHandler responseCallback) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (bound && service != null) {
                    service.addListener(responseCallback);
                } else {
                    // This Handler is created on the worker thread, so it uses the worker Looper
                    // and the single retry also runs there. If the service is still missing 500 ms
                    // later, the handler is never added.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bound && service != null) {
                                service.addListener(responseCallback);
                            }
                        }
                    }, 500);
                }
            }
        });
    }

    public static void addLifecycleCallback(final String traceId, final EventCallback lifecycleCallback) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(tag, "addLifecycleCallback traceId: " + traceId);
                // -1: service connected, -2: service disconnected
                lifecycleRegistry.addCallback(traceId, -1, lifecycleCallback);
                lifecycleRegistry.addCallback(traceId, -2, lifecycleCallback);
                if (service != null) {
                    // Reports an already connected service at once, so a callback registered after
                    // onServiceConnected still receives -1. Because this runs on the worker
                    // thread, it cannot interleave with the connection callback.
                    lifecycleCallback.onCallback(-1, -1L, -1L, null);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and compares className with the fully qualified class name of
     * each running service that ActivityManager reports. An empty list returns false.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (className.equals(serviceList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static void removeResponseHandler(final ResponseRouter.ResponseHandler callback) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (bound && service != null) {
                    service.removeListener(callback);
                }
            }
        });
    }

    /**
     * These callbacks are delivered on the main thread. Each one reposts its work to the worker
     * thread, so service changes stay in order with the other queued calls.
     */
    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            workerHandler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "onServiceConnected " + serviceBinder + ", name = " + name + " ("
                            + serviceBinder.getClass() + ")");
                    // Any other binder type leaves service unchanged and only logs a warning.
                    if (serviceBinder instanceof ClientSocketService.LocalBinder) {
                        ClientSocketService.LocalBinder binder = (ClientSocketService.LocalBinder) serviceBinder;
                        service = binder.getService();

                        // Fired after service is assigned, so callbacks that react to -1 can
                        // already use it.
                        lifecycleRegistry.notifyEvent(-1, -1L, -1L, null);

                    } else {
                        LogUtil.w(tag, "onServiceConnected " + serviceBinder + ", name = " + name + " ("
                                + serviceBinder.getClass() + ") unresolved service binder");
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            workerHandler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    // Fired before service is cleared, so -2 callbacks still see the old instance.
                    lifecycleRegistry.notifyEvent(-2, -1L, -1L, null);
                    service = null;
                }
            });
        }
    };


    public static void bindPushService(final Context context) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(tag, "doBindPushService binded = " + bound + " , ServiceConnection" + connection);
                if (!bound) {
                    Intent intent = new Intent(context, ClientSocketService.class);
                    // BIND_AUTO_CREATE creates the service if it is not running; the connection
                    // result arrives later through connection.
                    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    bound = true;
                }
            }
        });
    }

    public static void sendRequest(final Request request) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (bound && service != null) {
                    service.sendRequest(request);
                } else {
                    // The request is dropped, not queued for a later connection.
                    LogUtil.w(tag, "sendRequest drop " + request);
                }
            }
        });
    }

    public static void sendRequestWithArgs(final String traceId, final int[] responseCodes, final EventCallback callback){
        workerHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // Checks only service, not bound. It registers callback on the service for the
                // traceId's responseCodes and sends nothing itself.
                if (service != null) {
                    service.registerCallbacks(traceId, responseCodes, callback);
                } else {
                    LogUtil.e(tag, "invalid service 249.");
                }
            }
        });
    }

    public static void cancelTrace(final String traceId) {
        workerHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                if (service != null) {
                    service.removeCallbacks(traceId);
                } else {
                    LogUtil.e(tag, "invalid service 277.");
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. Returns true only when bound is set, the service is connected
     * and the service reports the handler as registered.
     */
    public static boolean handleResponse(ResponseRouter.ResponseHandler callback) {
        if(bound && service != null && service.hasListener(callback)) {
            return true;
        }
        return false;
    }
}
