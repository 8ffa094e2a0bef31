/*
 * Defines a single preference key whose stored name is NOTIFIED.
 */
package com.midador.routeman.prefs2;

public class NotifyKey extends PrefKey {
    public NotifyKey(String key) {
        super(key);
    }
    public static PrefKey notified = new NotifyKey("NOTIFIED");
}
