/*
 * Reads a server address from a named file in the external storage root, with one file each for
 * the comment, notification and shopping servers. Each public reader builds the file path and
 * delegates to one shared reader that returns the text with line breaks removed.
 */
package com.midador.routeman.activitys.comment;

import android.os.Environment;

import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CommentDebugUtil {
    private static final String TAG = "RouteMan_" + CommentDebugUtil.class.getSimpleName();

    public static String __readServerByName(File f) throws IOException {
        LogUtil.d(TAG, "__readServerByName loading from " + f.getAbsolutePath());

        // The stream is closed in finally whether reading succeeds or throws; failure to open,
        // such as a missing file, propagates directly.
        FileInputStream fis = new FileInputStream(f);
        byte[] buf = new byte[1024];
        try {
            // Only a single read of up to 1024 bytes is taken, so longer content is cut at
            // whatever that one call returns.
            int buflen = fis.read(buf);
            // Decoded with the platform default charset; for example "host:8080\r\n" becomes
            // "host:8080".
            String servers = new String(buf, 0, buflen)
                    .replace("\r", "")
                    .replace("\n", "");

            return servers;
        } catch (IOException e) {
            // The error is printed and then rethrown, so callers still see it.
            e.printStackTrace();
            throw e;
        } finally {
            fis.close();
        }
    }

    public static String readCommentDebugServer() throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "comment_server");
        return __readServerByName(f);
    }

    public static String readNotificationDebugServer() throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "notification_server");
        return __readServerByName(f);
    }

    public static String readShoppingDebugServer() throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "shopping_server");
        return __readServerByName(f);
    }
}
