/*
 * Shares a file by copying it into a share directory on external storage and starting an
 * ACTION_SEND intent that points at the copy. Subject and text extras are added only when
 * non-empty, and a non-empty chooser title wraps the intent in a chooser. Either way the activity
 * starts in a new task so a non-activity context can be used.
 */
package com.midador.routeman.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.midador.routeman.storage.CacheManager;
import com.midador.routeman.helper.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class ShareUtils {
    /**
     * Computed when the class is first loaded, so CacheManager must be usable before ShareUtils is
     * first touched.
     */
    private static final File SHARE_DIR = new File(CacheManager.getInstance().getExternalDir(), "Routeman/Share");

    public static void shareFile(Context context, String mimeType, String chooserTitle, String subject, String text, String path) throws IOException {
        shareFile(context, mimeType, chooserTitle, subject, text, new File(path));
    }

    /**
     * Copies the file into the share directory and starts a send intent for the copy.
     */
    public static void shareFile(Context context, String mimeType, String chooserTitle, String subject, String text, File file) throws IOException {
        // A null or missing source fails before any directory or intent work.
        if (file == null || !file.exists()) {
            throw new IOException("uri is invalid (null).");
        }
        // mkdirs runs only when the directory is missing; a failed creation aborts with
        // IOException.
        if (!SHARE_DIR.exists() && !SHARE_DIR.mkdirs()) {
            throw new IOException("could not create tmp file");
        }
        // The name joins the context's toString, a random number from 0 to 9998 and the time in
        // milliseconds, and carries no extension.
        String tmpName = context + Integer.toString(new Random().nextInt(9999)) + System.currentTimeMillis();
        File tmpFile = new File(SHARE_DIR, tmpName);
        // The copy's boolean result is not checked; the intent is built and sent either way.
        FileUtils.copyFile(file.getAbsolutePath(), tmpFile.getAbsolutePath());
        Intent intent = new Intent("android.intent.action.SEND");
        Uri uri = Uri.fromFile(tmpFile);
        intent.setType(mimeType);
        intent.putExtra("android.intent.extra.STREAM", uri);
        if (subject != null && !"".equals(subject)) {
            intent.putExtra("android.intent.extra.SUBJECT", subject);
        }
        if (text != null && !"".equals(text)) {
            intent.putExtra("android.intent.extra.TEXT", text);
        }
        if (chooserTitle != null && !"".equals(chooserTitle)) {
            Intent chooser = Intent.createChooser(intent, chooserTitle);
            // startActivity needs a new task when the context is not an activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
