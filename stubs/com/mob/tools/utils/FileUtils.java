// Stand-in for Mob tools' FileUtils: quiet close.
package com.mob.tools.utils;

import java.io.Closeable;
import java.io.IOException;

public final class FileUtils {

    private FileUtils() {
    }

    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
