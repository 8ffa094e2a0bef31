// Stand-in for ReactiveNetwork 0.12's ConnectivityPredicate (rx2): filters connectivity events.
package com.github.pwittchen.reactivenetwork.library.rx2;

import io.reactivex.functions.Predicate;

public final class ConnectivityPredicate {

    private ConnectivityPredicate() {
    }

    /** Passes events whose network type is one of types. */
    public static Predicate<Connectivity> hasType(final int... types) {
        return new Predicate<Connectivity>() {
            @Override
            public boolean test(Connectivity connectivity) {
                for (int type : types) {
                    if (connectivity.getType() == type) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
