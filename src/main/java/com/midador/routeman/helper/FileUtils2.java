package com.midador.routeman.helper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * FileUtils under the name and member names its callers in services/oss, stream, image and audio3
 * use; moveFile and copyFile are FileUtils's own.
 */
public class FileUtils2 extends FileUtils {

    public static File hashedFile(String dir, String name) {
        return getHashedFile(dir, name);
    }

    public static File createCacheFile(String prefix, String suffix) throws IOException {
        return createTempFile(prefix, suffix);
    }

    public static byte[] readBytes(String path) {
        return readFileBytes(path);
    }

    public static String uniqueFileName(String path) throws FileNotFoundException {
        return generateFileNameForPath(path);
    }
}
