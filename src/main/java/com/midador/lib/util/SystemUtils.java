/*
 * Reads small two-part values from named config files at the root of external storage. Each public
 * getter passes one file name to __getConfPair. That method reads the start of the file through
 * readFileHead, strips line breaks and splits the text on a colon. The result is either exactly
 * two strings or an empty array, when the file is missing, empty, unreadable or malformed.
 */
package com.midador.lib.util;

import android.os.Environment;

import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SystemUtils {

    private static final String TAG = "RouteMan_" + SystemUtils.class.getSimpleName();

    public static String[] getTestSteamServer() {
        return __getConfPair("COTTEE_1511927955_STREAM.conf");
    }

    public static String[] getTestServer() {
        return __getConfPair("COTTEE_1511790423_SERVER.conf");
    }

    public static String[] getTestUserPass() {
        return __getConfPair("COTTEE_1511792189_LOGIN.conf");
    }

    /**
     * Returns an empty array, never null, on any failure. For example, "alpha:beta\r\n" becomes
     * ["alpha", "beta"]. "a:b:c" gives three fields and "alpha:" gives one, since split drops
     * trailing empty strings, so both of those return empty.
     */
    public static String[] __getConfPair(String confPair) {
        String[] conf = new String[0];
        File sdPath = Environment.getExternalStorageDirectory();
        File nfPath = new File(sdPath, confPair);
        LogUtil.d(TAG, "__getCoStream stat:" + "nfPair " + nfPath + " exist:" + nfPath.exists());
        if (nfPath.exists()) {
            String host = readFileHead(nfPath);
            LogUtil.d(TAG, "__getConfPair reading server conf:" + host);
            if (host == null || "".equals(host)) {
                LogUtil.d(TAG, "__getConfPair invalid : " + host);
                return conf;
            }

            // Removes CR and LF anywhere in the text, not only at the end, so a second line would
            // be joined onto the first.
            host = host.replaceAll("\r", "").replaceAll("\n", "");
            String[] fields = host.split(":");
            if (fields.length != 2) {
                LogUtil.d(TAG, "__getConfPair fields.length : " + fields.length);
                return conf;
            }
            return fields;
        }
        return conf;
    }

    /**
     * Makes a single read of at most 256 bytes and decodes it with the platform default charset,
     * so longer content is cut off. Any exception yields "".
     */
    private static String readFileHead(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[256];
            int size = fis.read(buffer);
            fis.close();
            // An empty file reads -1
            return size > 0 ? new String(buffer, 0, size) : "";
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";

    }

    public static String[] getTestStartupPanel() {
        return __getConfPair("COTTEE_1513149821_STARTUP_PANEL.conf");
    }
}
