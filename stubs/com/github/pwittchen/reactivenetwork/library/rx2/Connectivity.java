// Stand-in for ReactiveNetwork 0.12's Connectivity (rx2): the active network's state and type.
package com.github.pwittchen.reactivenetwork.library.rx2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Connectivity {
    private final NetworkInfo.State state;
    private final int type;

    private Connectivity(NetworkInfo.State state, int type) {
        this.state = state;
        this.type = type;
    }

    /** The active network now; DISCONNECTED with type -1 when there is none. */
    public static Connectivity create(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? new Connectivity(NetworkInfo.State.DISCONNECTED, -1)
                : new Connectivity(info.getState(), info.getType());
    }

    public NetworkInfo.State getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // Only state and type are compared, since this stub keeps no other fields. The library's
        // Connectivity also compares details such as subtype and name.
        return o instanceof Connectivity && ((Connectivity) o).state == state && ((Connectivity) o).type == type;
    }

    @Override
    public int hashCode() {
        return 31 * state.hashCode() + type;
    }
}
