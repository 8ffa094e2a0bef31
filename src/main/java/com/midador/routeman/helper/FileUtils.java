/*
 * Static file helpers that read whole files, derive fixed-length names from SHA-256 hex digests,
 * and move, copy and create files. Copying and moving stream through a 4096-byte buffer, and every
 * stream is released through closeQuietly in a finally block. hashName is the base for both
 * getHashedFile and generateFileName, so the same input text always maps to the same name prefix.
 * Failures are mostly logged or printed and turned into a null or false result instead of being
 * thrown.
 */
package com.midador.routeman.helper;

import android.util.Log;

import com.midador.routeman.storage.CacheManager;
import com.quaneren.utils.log.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class FileUtils {
    public static final String TAG = "RouteMan_" + FileUtils.class.getSimpleName();

    /**
     * Reads the whole file into a byte array; returns null if the file could not be opened.
     */
    public static byte[] readFileBytes(String path) {
        FileInputStream stream = null;
        byte[] data = null;
        try {
            File file = new File(path);
            // A missing file gives length 0, but the FileInputStream below then throws, so data is
            // never allocated and null is returned.
            int length = (int) file.length();
            stream = new FileInputStream(file);
            data = new byte[length];
            stream.read(data, 0, length);
        } catch (Exception e) {
            // Any exception is swallowed here; callers only see null or a partly filled array.
            e.printStackTrace();
        } finally {
            closeQuietly(stream);
        }
        return data;
    }

    /**
     * Returns the first 20 hex characters of the SHA-256 digest of the given text.
     */
    public static String hashName(String text) {
        StringBuffer buffer = new StringBuffer();
        try {
            // getBytes uses the platform default charset, so the same text can hash differently on
            // devices with different defaults.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes());
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                // For a negative Byte, %02x prints the unsigned value, so -1 becomes "ff"; each of
                // the 32 digest bytes adds two characters, giving 64 before truncation.
                buffer.append(String.format("%02x", Byte.valueOf(digest[i])));
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            int nextInt = new Random().nextInt();
            // Fallback when SHA-256 is unavailable: the current time and a random int joined by
            // "_", which is then cut to 20 characters below.
            buffer.append(System.currentTimeMillis() + "_" + nextInt);
        }
        return buffer.toString().substring(0, 20);
    }

    public static File getHashedFile(String dir, String name) {
        // Equal names always give the same file inside dir, because the file name is the
        // 20-character hash.
        return new File(dir, hashName(name));
    }

    /**
     * Moves a file, falling back to copy and delete when renaming fails.
     */
    public static boolean moveFile(String from, String to) {
        LogUtil.d(TAG, "moving " + from + " to " + to);
        // renameTo returns false when the rename cannot happen, for example across mount points;
        // only then is the slower copy used.
        if (new File(from).renameTo(new File(to))) {
            return true;
        }
        FileOutputStream out = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = in.read(buffer);
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            LogUtil.d(TAG, "unlinking " + from);
            // The source is deleted only after the whole copy succeeds; the result of delete is
            // ignored, so true is returned even if the source remains.
            new File(from).delete();
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            return false;
        } finally {
            // Both streams are closed on every path; closeQuietly skips null, so a failed open
            // before out is assigned is handled.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static String generateFileNameForPath(String path) throws FileNotFoundException {
        return generateFileName(new File(path));
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is accepted so finally blocks can pass streams that were never opened; close errors
        // are only logged.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.d(TAG, "Method:readFile, Action:closeReader\t" + e.getMessage());
            }
        }
    }

    /**
     * Creates an empty file with a temp-file style name inside the app's temp directory.
     */
    public static File createTempFile(String prefix, String suffix) throws IOException {
        // The system temp file exists only to get a unique-looking name; it is deleted once the
        // same name has been created in the cache directory.
        File systemTemp = File.createTempFile(prefix, suffix);
        File file = new File(CacheManager.getInstance().getCacheDir(), systemTemp.getName());
        file.createNewFile();
        systemTemp.delete();
        return file;
    }

    /**
     * Copies a readable file to the destination, replacing any existing file there.
     */
    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        File dst = new File(dstPath);
        // Anything that is not an existing, readable regular file returns false without touching
        // the destination.
        if (src.exists() && src.isFile() && src.canRead()) {
            File parentFile = dst.getParentFile();
            // Missing parent directories are created first; the result of mkdirs is not checked,
            // so a failure shows up later as an exception caught below.
            if (parentFile != null && !parentFile.exists()) {
                dst.getParentFile().mkdirs();
            }
            if (dst.exists()) {
                // Any existing destination file is removed, so the copy replaces it instead of
                // appending.
                dst.delete();
            }
            FileOutputStream out = null;
            FileInputStream in = null;
            try {
                in = new FileInputStream(src);
                out = new FileOutputStream(dst);
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                // The data is flushed before returning true; the finally block then closes the
                // output before the input.
                out.flush();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                closeQuietly(out);
                closeQuietly(in);
            }
        }
        return false;
    }

    public static String generateFileName(File file) throws FileNotFoundException {
        // Takes the first 10 of the 20 hash characters, then "_" and the time in milliseconds, so
        // two calls for the same path in the same millisecond give the same name.
        return hashName(file.getAbsolutePath()).substring(0, 10) + "_" + System.currentTimeMillis();
    }
}
