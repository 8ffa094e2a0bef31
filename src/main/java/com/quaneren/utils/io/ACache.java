/*
 * Writes each value to a file named after its key's hash, behind a text header holding the save
 * time and lifetime. That header is read back only to delete expired files when a cache is opened.
 * Opening is the only time expiry is checked here, so an expired file stays on disk while the same
 * ACache instance is in use.
 */
package com.quaneren.utils.io;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A store of values on disk, one file per key under the app's cache directory. Each value lives
 * for the seconds it was put with: the file starts with a "saveTimeMillis-seconds " header, and an
 * entry whose time is up is dropped when the cache is opened again.
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
        removeExpired();
    }

    /**
     * Opens the cache named cacheName in the app's cache directory, dropping its expired entries.
     */
    public static ACache get(Context context, String cacheName) {
        return new ACache(new File(context.getCacheDir(), cacheName));
    }

    public void put(String key, String value, int saveTime) {
        put(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    /**
     * Stores the value under the key for saveTime seconds, replacing an earlier value.
     */
    public void put(String key, byte[] value, int saveTime) {
        // The header is ASCII; "1000-60 " stands for a value saved at 1000 ms to live 60 s.
        byte[] header = (System.currentTimeMillis() + "-" + saveTime + " ").getBytes(StandardCharsets.UTF_8);
        // Opening the file truncates it, so the new value replaces the old one; on an IOException
        // the trace is printed and the value is lost.
        try (FileOutputStream out = new FileOutputStream(fileFor(key))) {
            out.write(header);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean remove(String key) {
        return fileFor(key).delete();
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File fileFor(String key) {
        // Keys with the same hashCode share one file, so a later put for one replaces the other's
        // value.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void removeExpired() {
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory is missing or unreadable; this is treated as
        // nothing to clean.
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File f : files) {
            if (isExpired(f, now)) {
                f.delete();
            }
        }
    }

    /**
     * A file without a readable header counts as expired.
     */
    private static boolean isExpired(File f, long now) {
        // 40 bytes cover the header: at most 19 digits of milliseconds, a dash, up to 11
        // characters of lifetime and the space.
        byte[] head = new byte[40];
        int n;
        try (InputStream in = new FileInputStream(f)) {
            n = in.read(head);
        } catch (IOException e) {
            return true;
        }
        // ISO-8859-1 maps each byte to one char, so any bytes decode without error and the
        // positions found match the header's bytes.
        String text = n > 0 ? new String(head, 0, n, StandardCharsets.ISO_8859_1) : "";
        int dash = text.indexOf('-');
        int space = text.indexOf(' ');
        if (dash <= 0 || space <= dash) {
            return true;
        }
        try {
            long saved = Long.parseLong(text.substring(0, dash));
            long seconds = Long.parseLong(text.substring(dash + 1, space));
            // Header "1000-60 " expires once now passes 61000. A lifetime of 0 expires at the next
            // open, and a negative one already counts as expired.
            return now > saved + seconds * 1000;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
