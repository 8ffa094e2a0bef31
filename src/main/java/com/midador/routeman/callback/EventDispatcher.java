/*
 * Keeps a list of entries that pair a trace id and an event type with a callback, and delivers
 * each event to the callbacks registered for it. Registration skips a new entry when one with the
 * same non-null trace id and event type already exists, so a second callback under that pair is
 * ignored. Entries can be removed by event plus callback instance, or by trace id. notifyEvent
 * first collects the matching callbacks into a set, then calls each one while holding the same
 * lock. The optional host listener is used only to turn event codes into readable names for log
 * lines.
 */
package com.midador.routeman.callback;

import android.util.Log;

import com.midador.routeman.core.arch.host.HostEventListener;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  管理&通知回调
 */
public final class EventDispatcher {

    private final String logTag = "RouteMan_" + EventDispatcher.class.getSimpleName();
    /**
     * Within this class it is changed only inside synchronized (lock) blocks.
     */
    List<CallbackEntry> callbacks = new ArrayList<CallbackEntry>();
    Object lock = new Object();
    private String owner;
    /**
     * May be null; when set, it only supplies event names for logging here.
     */
    private HostEventListener hostService;

    public EventDispatcher(String owner) {
        this.owner = owner;
    }

    public EventDispatcher(String owner, HostEventListener hostService) {
        this.owner = owner;
        this.hostService = hostService;
    }

    public void addCallbacksForEvents(String traceId, int[] eventTypes, EventCallback cb) {
        for (int eventType : eventTypes) {
            addCallback(traceId, eventType, cb);
        }
    }

    /**
     * Entries with a null trace id never match in equals, so they are always appended, even when
     * the same callback and event are already registered.
     */
    public void addCallback(String traceId, int eventType, EventCallback cb) {
        String eventName = eventType + "";
        if (hostService != null) {
            eventName = hostService.interpretHostService(eventType);
        }
        LogUtil.v(logTag, String.format("addCallback traceId:" + traceId + ", event:%s (cb:%s) to %s", eventName, cb, this));
        synchronized (lock) {
            CallbackEntry entry = new CallbackEntry(traceId, eventType, cb);
            if (this.callbacks.contains(entry))
                return;
            this.callbacks.add(entry);
        }
    }

    public void removeCallbacksForEvents(int[] events, EventCallback cb) {
        for (int e : events)
            removeCallback(e, cb);
    }


    /**
     * Matches on event type and callback instance, whatever the trace id; a null cb removes
     * nothing.
     */
    public void removeCallback(int event, EventCallback cb) {
        List<CallbackEntry> toRemove = new ArrayList<CallbackEntry>();
        synchronized (lock) {
            for (CallbackEntry entry : callbacks) {
                // match by event and callback; equals() only matches entries that carry a traceId
                if (cb != null && entry.eventType == event && entry.callback == cb) {
                    LogUtil.v(logTag, "removeCallbacksByTraceId remove " + entry.callback + ", name:" + entry.callback.getName());
                    toRemove.add(entry);
                }
            }
            for (CallbackEntry entry : toRemove) {
                // Removes by reference instead of List.remove(Object), because remove(Object)
                // relies on equals, which never matches an entry whose trace id is null.
                for (int i = 0; i < callbacks.size(); i++) {
                    if (callbacks.get(i) == entry) {
                        callbacks.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A null traceId removes nothing, because entries with null trace ids are skipped and a
     * non-null id never equals null.
     */
    public void removeCallbacksByTraceId(String traceId) {
        List<CallbackEntry> toRemove = new ArrayList<CallbackEntry>();
        synchronized (lock) {
            for (CallbackEntry entry : callbacks) {
                if (entry.traceId == null)
                    continue;
                if (entry.traceId.equals(traceId)) {
                    toRemove.add(entry);
                }
            }
            // removeAll relies on equals, which works here because every collected entry has a
            // non-null trace id equal to the argument.
            callbacks.removeAll(toRemove);
        }

        LogUtil.v(logTag, "removeCallbacksByTraceId remove " + toRemove.size() + " callbacks remaining:" + callbacks.size());
    }

    public void clearCallbacks() {
        LogUtil.v(logTag, "removeAllCallback");
        synchronized (lock) {
            callbacks.clear();
        }
    }

    public int getCallbackCount() {
        int count = 0;
        synchronized (lock) {
            count = callbacks.size();
        }
        return count;
    }

    /**
     * Returns a new set, so one callback instance registered under several trace ids appears once;
     * for example, entries (A, 5, cb) and (B, 5, cb) yield {cb}.
     */
    public Set<EventCallback> getCallbacks(int event) {
        Set<EventCallback> result = new HashSet<EventCallback>();
        synchronized (lock) {
            for (CallbackEntry entry : callbacks) {
                if (entry.eventType == event)
                    result.add(entry.callback);
            }
        }

        return result;
    }

    /**
     * The loop walks the snapshot set and the lock is reentrant, so a callback can add or remove
     * registrations on the same thread without disturbing delivery. Other threads that call any
     * locked method wait until every callback returns. Delivery order follows the HashSet, not the
     * order of registration.
     */
    public void notifyEvent(int eventType, long param32, long param64, Object data) {
        Set<EventCallback> callbacks = getCallbacks(eventType);
        String eventName = eventType + "";
        if (hostService != null) {
            eventName = hostService.interpretHostService(eventType);
        }

        LogUtil.v(logTag, "notifyEvent event:" + eventName + " via " + this
                + " to " + callbacks.size() + " listeners(owner:" + owner + ")");

        synchronized (lock) {
            for (EventCallback callback : callbacks) {
                LogUtil.v(logTag, "notifyEvent event:" + eventName + " via " + this
                        + " to " + callback + " (owner:" + owner + ")");
                // An exception from one callback is logged and does not stop delivery to the rest.
                try {
                    callback.onCallback(eventType, param32, param64, data);
                } catch (Exception ex) {
                    LogUtil.e(logTag, Log.getStackTraceString(ex));
                }
            }
        }

    }

    /**
     * Equality uses trace id plus event type, not the callback. When either side has a null trace
     * id, equals returns false, even when an entry is compared with itself.
     */
    class CallbackEntry {
        String traceId;
        int eventType;
        EventCallback callback;

        public CallbackEntry(String traceId, int eventType, EventCallback cb) {
            this.traceId = traceId;
            this.eventType = eventType;
            this.callback = cb;
        }

        @Override
        public boolean equals(Object obj) {
            boolean equal = false;
            if (obj == null)
                return false;
            CallbackEntry entry = (CallbackEntry) obj;
            if (entry.traceId != null && this.traceId != null) {
                if (entry.traceId.equals(this.traceId) && entry.eventType == this.eventType) {
                    equal = true;
                }
            }
            return equal;
        }
    }
}
