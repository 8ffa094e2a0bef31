// Stand-in for ReactiveNetwork 0.12's ReactiveNetwork (rx2): network changes and internet reachability as Observables.
package com.github.pwittchen.reactivenetwork.library.rx2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public final class ReactiveNetwork {
    private static final int DEFAULT_INITIAL_INTERVAL_MS = 0;
    private static final int DEFAULT_INTERVAL_MS = 2000;
    private static final int DEFAULT_PORT = 80;
    private static final int DEFAULT_TIMEOUT_MS = 2000;

    private ReactiveNetwork() {
    }

    /** The current connectivity, then each change announced by CONNECTIVITY_ACTION. */
    public static Observable<Connectivity> observeNetworkConnectivity(final Context context) {
        final Context appContext = context.getApplicationContext();
        return Observable.create(new ObservableOnSubscribe<Connectivity>() {
            @Override
            public void subscribe(final ObservableEmitter<Connectivity> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        emitter.onNext(Connectivity.create(appContext));
                    }
                };
                emitter.onNext(Connectivity.create(appContext));
                // This stub always listens for the CONNECTIVITY_ACTION broadcast, whereas the
                // library chooses an observing strategy by API level and uses a network callback
                // on newer devices.
                appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        appContext.unregisterReceiver(receiver);
                    }
                });
            }
        }).distinctUntilChanged();
    }

    /** Whether host:80 answers, checked every two seconds; emits on each change. */
    public static Observable<Boolean> observeInternetConnectivity(SocketInternetObservingStrategy strategy, String host) {
        return strategy.observeInternetConnectivity(DEFAULT_INITIAL_INTERVAL_MS, DEFAULT_INTERVAL_MS, host,
                DEFAULT_PORT, DEFAULT_TIMEOUT_MS);
    }
}
