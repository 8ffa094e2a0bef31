/*
 * Static helpers with no shared state: turning dates into text and back with SimpleDateFormat,
 * comparing dotted version strings, and reading out device identifiers and build facts. Most of
 * the read-outs return empty text, rather than throwing, when the system refuses them.
 */
package com.quaneren.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Date formatting, version comparison and device facts for the logs.
 */
public class Utils {

    /**
     * Formats a time in milliseconds with the pattern, in the device's time zone.
     */
    public static String strDateFormatDefultTimeZone(long time, String pattern) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe; month
        // and day names follow the device's locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Parses text with the pattern in the device's time zone; null when it does not fit.
     */
    public static Date stringToDate(String text, String pattern) {
        try {
            // The default formatter is lenient and parses from the start of text, so a month of 13
            // rolls into the next year and trailing text is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether newVer is a later version than oldVer. Versions are compared part by part as numbers
     * ("1.10" is later than "1.9"); a missing part counts as 0. A null or unreadable newVer is never
     * later; any readable newVer is later than a null oldVer.
     */
    public static boolean isNewVersion(String oldVer, String newVer) {
        if (newVer == null || newVer.trim().isEmpty()) {
            return false;
        }
        if (oldVer == null || oldVer.trim().isEmpty()) {
            return true;
        }
        // Whitespace around each part is trimmed as well, so "1. 2" reads as 1.2.
        String[] oldParts = oldVer.trim().split("\\.");
        String[] newParts = newVer.trim().split("\\.");
        try {
            // The first differing part decides: "2.0" is later than "1.9.9" at the first part,
            // while "1.2.0" against "1.2" is equal throughout and so not later.
            for (int i = 0; i < Math.max(oldParts.length, newParts.length); i++) {
                long o = i < oldParts.length ? Long.parseLong(oldParts[i].trim()) : 0;
                long n = i < newParts.length ? Long.parseLong(newParts[i].trim()) : 0;
                if (n != o) {
                    return n > o;
                }
            }
        } catch (NumberFormatException e) {
            // Any non-numeric part, in either version, gives false; "1.2-beta" is one such case.
            return false;
        }
        return false;
    }

    /**
     * An id made from the build's fixed fields: the same on every start of one device model and
     * build, and needing no permission.
     */
    public static String getUniqueID() {
        String seed = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL
                + Build.PRODUCT + Build.FINGERPRINT;
        // A name-based (version 3) UUID of the text, so equal build fields always give the same
        // id.
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    /**
     * The Wi-Fi MAC address as the system reports it, or "" when it cannot be read.
     */
    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device id, or "" without the phone-state permission or a phone.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        // Unlike the other read-outs, this one does not catch exceptions; only a null result
        // becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getMobileSDKLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getMoblieModle() {
        return Build.MODEL;
    }

    public static String getMobileManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The exception's stack, one "class.method(file:line)" frame per line.
     */
    public static String getErrorPositionInfo(Exception e) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : e.getStackTrace()) {
            // Only the frames are kept; the message and any cause are left out. Each frame ends
            // with a newline, so an empty stack gives "".
            sb.append(element.toString()).append("\n");
        }
        return sb.toString();
    }
}
