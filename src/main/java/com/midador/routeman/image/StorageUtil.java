/*
 * Returns the path of the primary external storage directory as reported by Environment.
 */
package com.midador.routeman.image;

import android.os.Environment;

public final class StorageUtil {
    public static String getExternalStoragePath(){
        return Environment.getExternalStorageDirectory().getPath();
    }

}
