// Stand-in for ReactiveNetwork 0.12's SocketInternetObservingStrategy (rx2): polls a host with a socket connect.
package com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SocketInternetObservingStrategy {

    /** Emits whether host:port accepts a connection, at each change, polling every intervalInMs. */
    public Observable<Boolean> observeInternetConnectivity(int initialIntervalInMs, int intervalInMs,
            final String host, final int port, final int timeoutInMs) {
        return Observable.interval(initialIntervalInMs, intervalInMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long tick) {
                        return isConnected(host, port, timeoutInMs);
                    }
                })
                .distinctUntilChanged();
    }

    private boolean isConnected(String host, int port, int timeoutInMs) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeoutInMs);
            return socket.isConnected();
        } catch (IOException e) {
            return false;
        } finally {
            try {
                // Close errors are dropped; the library reports them.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
