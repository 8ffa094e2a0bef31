/*
 * Turns an image Uri into a file path by trying three forms in order. A file Uri answers from its
 * own path. A media-documents Uri is rewritten to a row of the external images table, and any
 * other content Uri is asked directly. Both query paths share queryDataColumn, which reads the
 * data column of the first row and turns every miss into null.
 */
package com.midador.routeman.utils.qrcode.qrcodescan.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils2 {

    /**
     * The file path behind an image Uri from the picker: a file Uri's own path, a media document's
     * path in the media store, or a content Uri's data column. Null when none is known.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Checked first because a file Uri needs no query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id is "type:id", e.g. "image:42".
            String[] parts = DocumentsContract.getDocumentId(uri).split(":");
            // Only the id after the colon is used and the type before it is not read, so the
            // lookup always goes to the external images table.
            if (parts.length == 2) {
                try {
                    Uri media = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(parts[1]));
                    return queryDataColumn(context, media);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri) {
        String[] columns = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor on every exit, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // A provider without the data column.
        }
        return null;
    }
}
