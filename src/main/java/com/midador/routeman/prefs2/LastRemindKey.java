/*
 * Defines a single preference key whose stored name is LAST_REMIND.
 */
package com.midador.routeman.prefs2;

public class LastRemindKey extends PrefKey {
    public LastRemindKey(String key) {
        super(key);
    }
    public static PrefKey lastRemind = new LastRemindKey("LAST_REMIND");
}
