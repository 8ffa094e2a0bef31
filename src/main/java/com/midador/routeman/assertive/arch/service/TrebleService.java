/*
 * Abstract Android Service that runs requests on its own worker thread and pushes results back to
 * registered guests through an EventDispatcher. The constructor starts a HandlerThread and binds a
 * ServiceHandler to its looper. Callers post Messages to getHandler, and each one reaches the
 * subclass's processRequest on that thread, where exceptions are logged rather than thrown. Guests
 * register EventCallbacks per trace ID and event code, and notifyGuest forwards an event to the
 * dispatcher. Binding returns a LocalBinder that hands back the service object itself, and
 * onDestroy stops the worker thread.
 */
package com.midador.routeman.assertive.arch.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.core.arch.host.HostEventListener;
import com.quaneren.utils.log.LogUtil;

public abstract class TrebleService extends Service implements HostEventListener {
  /**
   * Default name, replaced by the tag passed to the constructor.
   */
  String tag = "RouteMan_" + TrebleService.class.getSimpleName();

  private HandlerThread workerThread = null;
  Handler handler = null;
  private String label = "";

  EventDispatcher dispatcher = null;

  public TrebleService(String tag, String user) {
    this.tag = tag;
    this.label = user;
    // The dispatcher captures label as it is at this point; later setLabel calls do not rebuild
    // it.
    dispatcher = new EventDispatcher(label, this);

    // Start up the thread running the service.
    workerThread = new HandlerThread("TrebleService " + "Thread");
    // The thread starts in the constructor, so requests can be queued before onCreate or any
    // binding.
    workerThread.start();

    handler = new ServiceHandler(workerThread.getLooper());
  }

  public Handler getHandler() {
    return handler;
  }

  public void setLabel(String newOne) {
    label = newOne;
    LogUtil.d(tag, label + " has " +  dispatcher);
  }
  @Override
  public String interpretHostService(int eventType) {
    switch (eventType) {
      case -1:
        return "IRMArchHost_READY";
      case -2:
        return "IRMArchHost_DISPOSE";
      default:
        // Unnamed codes print in hex; for example, 26 becomes "Unknown 0x1a".
        return "Unknown " + String.format("0x%x", eventType);
    }
  }
  @Override
  public void notifyGuest(int hostService, long param1, long param2, Object param3) {

    LogUtil.d(tag, "73: notifyGuest event:" + interpretHostService(hostService) + " via " + dispatcher);

    // Runs on the caller's thread; when called from processRequest, that is the worker thread.
    dispatcher.notifyEvent(hostService, param1, param2, param3);
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // A new binder is made for each bind, and every one returns this same service instance.
    LocalBinder localBinder = new LocalBinder();
    LogUtil.d(tag, "onBind out binder = "+ localBinder );
    return localBinder;
  }

  public class LocalBinder extends Binder {
    public TrebleService getService() {
      LogUtil.d(tag, "getService in ");
      // Return this instance so clients can call public methods
      return TrebleService.this;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtil.d(tag, "onDestroy in");

    // quit discards messages still queued, so pending requests are dropped; the handler object
    // remains, but its looper no longer runs.
    workerThread.quit();
    workerThread = null;
    LogUtil.d(tag, "onDestroy out");
  }

  @Override
  public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
    // A null intent, as the system delivers when it restarts a sticky service, gets
    // START_STICKY_COMPATIBILITY; otherwise the default result from Service applies.
    if(intent != null) {
      return super.onStartCommand(intent, flags, startId);
    } else {
      return START_STICKY_COMPATIBILITY;
    }
  }

  @Override
  public boolean onUnbind(Intent intent) {
    LogUtil.d(tag, "onUnbind in");
    return super.onUnbind(intent);
  }

  // Handler that receives messages from the thread
  private final class ServiceHandler extends Handler {
    public ServiceHandler(Looper looper) {
      super(looper);
    }
    
    @Override
    public void handleMessage(Message msg) {
      LogUtil.d(tag, "handleMessage in ");

      // Catching here stops an exception thrown by one request from escaping handleMessage and
      // ending the worker thread.
      try {
        processRequest(msg);
      } catch (Exception e) {
        LogUtil.d(tag, Log.getStackTraceString(e));
        LogUtil.d(tag, "Exception " + e.getMessage());
      }
    }
  }
  public void addGuestCallbacks(String traceID, int[] expectedEvents, EventCallback callback) {
    // Registers the same callback under one trace ID once per code; an empty array registers
    // nothing.
    for (int theEvent : expectedEvents) {
      addGuestCallback(traceID, theEvent, callback);
    }
  }

  //register the callbacks for follow-up events.
  public void addGuestCallback(String traceID, int expectedEvent, EventCallback callback) {
    LogUtil.d(tag, "addGuestCallback in ");
    LogUtil.d(tag, String.format("60: %s is adding %s(%s) to %s", traceID, callback,interpretHostService(expectedEvent), dispatcher));

    dispatcher.addCallback(traceID, expectedEvent, callback);

    return;

  }

  public void removeGuest(String traceID) {
    // Drops every callback registered under this trace ID, whatever events they expected.
    dispatcher.removeCallbacksByTraceId(traceID);
  }

  /**
   * Called on the worker thread once for each Message posted to the handler.
   */
  public abstract void processRequest(Message msg);
}
