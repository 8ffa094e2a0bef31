/*
 * Keys for user values such as a count, an avatar and a notification flag, stored under upper-case
 * names.
 */
package com.midador.routeman.prefs2;

public class UserKey extends PrefKey {
    public UserKey(String key) {
        super(key);
    }

    public static PrefKey count = new UserKey("COUNT");
    public static PrefKey avatar = new UserKey("AVATAR");
    public static PrefKey hasNotification = new UserKey("HAS_NOTIFICATION");
}
