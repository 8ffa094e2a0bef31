// Stand-in for ShareSDK's ShareSDK: hands out one Platform per name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static boolean removeCookieOnAuthorize;

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Forgets the stored account data of every platform. */
    public static synchronized void deleteCache() {
        for (Platform platform : PLATFORMS.values()) {
            platform.getDb().clear();
        }
    }

    /**
     * The flag is only stored in this stub and nothing here reads it, whereas ShareSDK uses it to
     * clear web cookies before authorising.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }
}
