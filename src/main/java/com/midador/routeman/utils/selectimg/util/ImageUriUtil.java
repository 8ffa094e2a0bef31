/*
 * Wraps a path in a file Uri through a File; the path is not checked for existence.
 */
package com.midador.routeman.utils.selectimg.util;

import android.net.Uri;

import java.io.File;

public class ImageUriUtil {

    /**
     * A file Uri for the path, the form ShareUtils and the photo screens pass around.
     */
    public static Uri fromPath(String path) {
        return Uri.fromFile(new File(path));
    }
}
