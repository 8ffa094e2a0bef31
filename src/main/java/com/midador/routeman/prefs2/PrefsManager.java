/*
 * Process-wide store that keeps key/value settings in one private SharedPreferences file per
 * ServiceType and tells registered listeners about each save. Callers get the single instance and
 * must call setContext before any read or write. Each save commits synchronously, then posts an
 * event carrying the key and value to a dedicated background HandlerThread. There the
 * EventDispatcher delivers it to the callbacks registered for that type's code. Reads, clearing
 * and key removal only touch the preferences and send no event.
 */
package com.midador.routeman.prefs2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.midador.routeman.core.arch.host.HostEventAdapter;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.services.SafeRunnable;
import com.quaneren.utils.log.LogUtil;

public class PrefsManager {
    private static final String logTag = "RouteMan_" + PrefsManager.class.getSimpleName();
    static PrefsManager instance = null;
    private Context context;

    Handler handler = null;
    HandlerThread handlerThread = null;

    /**
     * Dispatcher keyed by ServiceType code; the adapter maps a code back to a readable name, and
     * any code it does not list yields "Not impl " followed by the number.
     */
    EventDispatcher callbackManager = new EventDispatcher("" + PrefsManager.class.getSimpleName(), new HostEventAdapter() {
        @Override
        public String interpretHostService(int hostService) {
            if(hostService == ServiceType.CAR_APPEAL.getCode()) return ServiceType.CAR_APPEAL.getName();
            else if(hostService == ServiceType.APP_OTA.getCode()) return ServiceType.APP_OTA.getName();
            else if(hostService == ServiceType.POI_NOTIFY.getCode()) return ServiceType.POI_NOTIFY.getName();
            else if(hostService == ServiceType.SHOPPING.getCode()) return ServiceType.SHOPPING.getName();
            else if(hostService == ServiceType.MAX.getCode()) return ServiceType.MAX.getName();
            else return "Not impl " + hostService;
        }
    });

    /**
     * Starts a looper thread for the instance; all change notifications run on it one at a time,
     * in the order they were posted.
     */
    private PrefsManager() {
        handlerThread = new HandlerThread(PrefsManager.class.getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public synchronized void setContext(Context context){
        this.context = context;
    }

    public void saveValue(ServiceType serviceType ,String key, Object value) {
        // A null value is dropped without writing or notifying, so it cannot clear a key;
        // removeKey does that.
        if(value == null) return;

        SharedPreferences sp = getPrefs(serviceType);
        SharedPreferences.Editor edit = sp.edit();
        // Unsupported value types are only logged; the commit and the notification below still
        // happen.
        putValue(edit, key, value);
        // The synchronous commit finishes before the event is posted, so a listener that reads the
        // preferences sees the new value.
        edit.commit();

        notifyValueUpdated(serviceType, key, value);
    }

    public synchronized void saveValueByKey(ServiceType serviceType,PrefKey prefKey, Object value) {
        saveValue(serviceType, prefKey.getKey(), value);
    }

    private void notifyValueUpdated(final ServiceType serviceType,final Object key, final Object value) {
        LogUtil.d(logTag, "__notifyValueUpdated key = " + key + " value = " + value);
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // Callbacks receive the service code as the event type, two zero longs, and an
                // Object array holding the key and then the value.
                callbackManager.notifyEvent(serviceType.getCode(),0L, 0L, new 
                        Object[]{key, value});
            }
        });
    }

    private void putValue(SharedPreferences.Editor editor, String key, Object value)
    {
        if(value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if(value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if(value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if(value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if(value instanceof String) {
            editor.putString(key, (String)value);
        } else {
            LogUtil.e(logTag, "Unsupported " + value);
        }
    }

    /**
     * Empties the whole file for that service type without notifying listeners.
     */
    public synchronized void clearValues(ServiceType serviceType) {
        SharedPreferences sp = getPrefs(serviceType);
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }

    public synchronized Boolean getBooleanValue(ServiceType serviceType, PrefKey key, Boolean defValue) {
        SharedPreferences sp = getPrefs(serviceType);
        return sp.getBoolean(key.getKey(), defValue);
    }

    public synchronized Integer getIntValue(ServiceType serviceType, PrefKey key, Integer defValue) {
        SharedPreferences sp = getPrefs(serviceType);
        return sp.getInt(key.getKey(), defValue);
    }

    public synchronized Long getLongValue(ServiceType serviceType, PrefKey key, Long defValue) {
        SharedPreferences sp = getPrefs(serviceType);
        return sp.getLong(key.getKey(), defValue);
    }

    public synchronized String getStringValueByKey(ServiceType serviceType, PrefKey key, String defValue) {
        return getStringValue(serviceType ,key.getKey(), defValue);
    }

    public synchronized String getStringValue(ServiceType serviceType,String key, String defValue) {
        SharedPreferences sp = getPrefs(serviceType);
        return sp.getString(key, defValue);
    }

    /**
     * The traceId given here is what removeCallback later uses to unregister.
     */
    public synchronized void addCallback(String traceId, ServiceType serviceType, EventCallback cb) {
        LogUtil.d(logTag,"addCallback traceId = " + traceId + " workType = " + serviceType + " cb = " + cb);
        callbackManager.addCallback(traceId, serviceType.getCode(), cb);
    }

    public synchronized void removeCallback(String traceId){
        LogUtil.d(logTag,"addCallback traceId = " + traceId);
        callbackManager.removeCallbacksByTraceId(traceId);
    }

    public synchronized void removeKey(ServiceType serviceType,PrefKey key){
        SharedPreferences sp = getPrefs(serviceType);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(key.getKey());
        edit.commit();
    }


    /**
     * File name is the canonical class name, "_" and the type name, e.g.
     * com.midador.routeman.prefs2.PrefsManager_CAR_APPEAL.
     */
    private SharedPreferences getPrefs(ServiceType serviceType) {
        // The context must already be set. The file name comes from getName rather than the enum
        // constant, so renaming a constant keeps existing data, while changing its name string
        // switches to a new, empty file.
        return context.getSharedPreferences(PrefsManager.class.getCanonicalName() + "_" 
                + serviceType.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share one
     * manager and one handler thread.
     */
    public static PrefsManager getInstance() {
        synchronized(PrefsManager.class) {
            synchronized(PrefsManager.class) {
                if(instance == null)
                    instance = new PrefsManager();
            }
            return instance;
        }
    }

    /**
     * storeValue and readStringValue are synchronized aliases of saveValue and getStringValue.
     */
    public synchronized void storeValue(ServiceType serviceType,String key, Object value) {
        saveValue(serviceType , key, value);
    }

    public synchronized String readStringValue(ServiceType serviceType ,String key, String defValue) {
        return getStringValue(serviceType ,key, defValue);
    }
}
