/*
 * Keeps a flag saying whether Wi‑Fi is connected, updated from ReactiveNetwork connectivity events
 * and read through isWifiConnected. One shared instance comes from self().
 */
package com.midador.routeman.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.midador.routeman.module.TrebleManager;
import com.quaneren.utils.log.LogUtil;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WifiConnectivityMonitor extends TrebleManager {
    private static final String TAG = "RouteMan_" + WifiConnectivityMonitor.class.getSimpleName();
    static WifiConnectivityMonitor instance = null;

    /**
     * Starts false and stays so until the first Wi‑Fi event arrives after startMonitoring.
     */
    private boolean wifiConnected = false;
    private WifiConnectivityMonitor() {
        super(null,WifiConnectivityMonitor.class.getSimpleName());
    }

    public static WifiConnectivityMonitor self() {
        synchronized (WifiConnectivityMonitor.class) {
            synchronized (WifiConnectivityMonitor.class){
                if (instance==null){
                    instance = new WifiConnectivityMonitor();
                }
            }
            return instance;
        }
    }


    public void startMonitoring(Context context) {
        setContext(context);
        // Connectivity is observed on the io scheduler, and events whose network type is not Wi‑Fi
        // are dropped. The flag is written on the Android main thread, and each call adds another
        // subscription.
        ReactiveNetwork.observeNetworkConnectivity(context)
                .subscribeOn(Schedulers.io())
                .filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_WIFI))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivity) {
                        // Only the CONNECTED state sets true; any other state of a Wi‑Fi event,
                        // such as CONNECTING or DISCONNECTED, sets false.
                        wifiConnected = (connectivity.getState() == NetworkInfo.State.CONNECTED);
                        LogUtil.d(TAG,"Wifi Connected:"+wifiConnected);
                    }
                });
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }
}
