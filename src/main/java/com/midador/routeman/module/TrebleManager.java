/*
 * Base class for service modules; each instance owns a private handler thread and an
 * EventDispatcher of guest callbacks. The constructor starts a HandlerThread and binds
 * serviceHandler to its Looper, so every Message sent through getServiceHandler() reaches
 * processRequest on that one thread, in send order. Guests register EventCallbacks per event id
 * through the add and remove methods, which only log and delegate to the dispatcher. notifyGuest
 * fans host events out through the same dispatcher. connectToHost, disconnectFromHost, isReady and
 * processRequest are plain defaults a subclass can override, and finalize disconnects and quits
 * the thread.
 */
package com.midador.routeman.module;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.core.arch.host.HostEventListener;
import com.midador.routeman.core.arch.host.HostMarker;
import com.quaneren.utils.log.LogUtil;
import com.quaneren.utils.text.StringUtils;

public abstract class TrebleManager implements HostEventListener, HostMarker {
    private String logTag = "RouteMan_" + TrebleManager.class.getSimpleName();
    protected String name = "";

    private class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            LogUtil.d(logTag, "handleMessage in ");
            // Catching every Exception keeps one failing request from escaping Looper.loop and
            // ending the thread, so later messages are still handled.
            try {
                processRequest(message);
            }
            catch (Exception e) {
                LogUtil.d(logTag, Log.getStackTraceString(e));
                LogUtil.d(logTag,"TrebleManager - Exception "+ e.getMessage());
            }

        }
    }

    protected Context context = null;
    Handler serviceHandler = null;
    HandlerThread handlerThread = null;

    /**
     * Built with the id given to the constructor; setName later changes name but not the id this
     * dispatcher holds.
     */
    EventDispatcher callbackManager = null;

    public TrebleManager(Context servContext, String id) {
        this.context = servContext;
        name = id;

        callbackManager = new EventDispatcher(id, this);

        // Each instance starts its own thread, and the shown code quits it only in finalize.
        handlerThread = new HandlerThread("TrebleManager Thread");
        handlerThread.start();
        serviceHandler = new ServiceHandler(handlerThread.getLooper());
    }

    /**
     * Runs only when the garbage collector finalizes this object, so the host connection and the
     * thread are released no earlier than collection.
     */
    @Override
    protected void finalize() throws Throwable {
        LogUtil.d(logTag, "finalize in ");
        disconnectFromHost();
        handlerThread.quit();
        super.finalize();
    }

    @Override
    public String interpretHostService(int param) {
        // Names event ids for logs: -2 is dispose, -1 is ready, the id addReadyCallback registers.
        // Any other value yields "Unknown " plus the number, e.g. "Unknown 5".
        switch (param) {
            // host dispose event
            case -2:
                return "IRMArchHost_DISPOSE";

            // host ready event
            case -1:
                return "IRMArchHost_READY";
        }
        return "Unknown " + param;
    }

    /**
     * The base class always reports ready. It shares the instance lock with connectToHost,
     * disconnectFromHost, setName and processRequest, so these never overlap on one instance.
     */
    public synchronized boolean isReady() {
        return true;
    }

    public synchronized void connectToHost() {
    }

    public synchronized void disconnectFromHost() {
    }

    public synchronized void setName(String name) {
        this.name = name;
        LogUtil.d(logTag, this.name + " has " + callbackManager);
    }

    public void addGuestCallback(String serviceRev, int handlerId, EventCallback observer) {
        LogUtil.d(logTag, "addGuestCallback in");
        LogUtil.d(logTag,
                String.format("99: %s is adding %s(%s) to %s",
                        serviceRev,
                        observer,
                        handlerId, callbackManager));

        callbackManager.addCallback(serviceRev, handlerId, observer);
    }

    public void removeAllCallbacks() {
        callbackManager.clearCallbacks();
    }

    public void addReadyCallback(String serviceRev, EventCallback observer) {
        LogUtil.d(logTag, "addReadyCallback in");
        // -1 is the host ready event
        callbackManager.addCallback(serviceRev, -1, observer);
    }

    /**
     * Registers one observer for several event ids in a single dispatcher call; the ids are joined
     * with commas only for the log.
     */
    public void addGuestCallback(String serviceRev, int[] handlerIds, EventCallback observer) {
        LogUtil.d(logTag, "addGuestCallback in");
        LogUtil.d(logTag,
                String.format("106: %s is adding %s(%s) to %s",
                        serviceRev,
                        observer,
                        StringUtils.join(handlerIds, ","),
                        callbackManager));

        callbackManager.addCallbacksForEvents(serviceRev, handlerIds, observer);
    }

    /**
     * serviceRev appears only in the log; removal matches by event id and observer alone.
     */
    public void removeGuestCallback(String serviceRev, int handlerId, EventCallback observer) {
        LogUtil.d(logTag, "removeGuestCallback in ");
        LogUtil.d(logTag,
                String.format("%s is removing %s(%s) to %s",
                        serviceRev,
                        observer,
                        handlerId, callbackManager));
        callbackManager.removeCallback(handlerId, observer);

    }

    /**
     * A null handlerIds throws before anything is removed, because its length is read for the log
     * line.
     */
    public void removeGuestCallback(String serviceRev, int[] handlerIds, EventCallback observer) {
        LogUtil.d(logTag, "removeGuestCallback in ");
        LogUtil.d(logTag,
                String.format("%s is removing %s(cnt:%d) to %s",
                        serviceRev,
                        observer,
                        handlerIds.length, callbackManager));
        callbackManager.removeCallbacksForEvents(handlerIds, observer);
    }

    public void removeGuestCallbackByTraceId(String traceId) {
        callbackManager.removeCallbacksByTraceId(traceId);
    }

    public int getCallbackCount() {
        return callbackManager.getCallbackCount();
    }

    /**
     * The base version only logs. It runs on handlerThread while holding the instance lock, so a
     * slow override also blocks the synchronized methods called from other threads.
     */
    public synchronized void processRequest(Message msg) {
        LogUtil.d(logTag, "TrebleManager msg:" + msg);
    }

    @Override
    public void notifyGuest(int tyle, long param1, long param2, Object obj) {
        LogUtil.d(logTag, "126: notifyGuest event:"+ interpretHostService(tyle) + " via "+ callbackManager);
        callbackManager.notifyEvent(tyle, param1, param2, obj);
    }

    public EventDispatcher getCallbackManager() {
        return callbackManager;
    }

    /**
     * Messages posted here are handled by processRequest on the manager's own thread.
     */
    public Handler getServiceHandler() {
        return serviceHandler;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
