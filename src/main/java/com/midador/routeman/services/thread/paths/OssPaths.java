/*
 * Holds the pieces used to build OSS keys as public static strings: separator, platform name, file
 * prefixes and extensions, and folder prefixes.
 */
package com.midador.routeman.services.thread.paths;

import com.midador.routeman.prefs.AppPrefs;

public class OssPaths {
    private static String tag = "RouteMan_" + OssPaths.class.getSimpleName();

    public static String pathSeparator = "/";
    public static String platformName = "Android";
    public static String frontPrefix = "front_";
    public static String backPrefix = "back_";
    public static String audioExtension = ".amr";
    public static String imageExtension = ".png";

    /**
     * These prefixes are read from AppPrefs system settings once, when the class initializes, with
     * the given defaults as fallback. Later setting changes reach these fields only if they are
     * reassigned.
     */
    public static String radioPrefix = AppPrefs.getSysSetting("OSS_PREFIX_RADIO", "radio/");
    public static String groupAvatarPrefix = AppPrefs.getSysSetting("OSS_PREFIX_AVATAR_GROUP", "avatar/group/");
    public static String contactAvatarPrefix = AppPrefs.getSysSetting("OSS_PREFIX_AVATAR_CONTACT", "avatar/contact/");
    public static String contactMessagePrefix = AppPrefs.getSysSetting("OSS_PREFIX_MESSAGE_CONTACT", "message/contact/");
    public static String groupMessagePrefix = AppPrefs.getSysSetting("OSS_PREFIX_MESSAGE_GROUP", "message/group/");
    public static String appealPrefix = AppPrefs.getSysSetting("OSS_PREFIX_APPEAL", "appeal/");
    /**
     * This prefix is fixed and is not read from settings.
     */
    public static String photowallPrefix = "photowall/";
}
