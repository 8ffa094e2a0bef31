/*
 * Packs a list of files into one flat zip archive, streaming each file through a single shared
 * buffer.
 */
package com.quaneren.utils.encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Writes the files into one zip, each under its own name at the top level, replacing zipFile.
     * Directories and missing files are skipped.
     */
    public static void zipFiles(List<File> files, File zipFile) throws IOException {
        // An existing zipFile is truncated at once; closing the stream writes the zip's central
        // directory, which the archive needs to be read.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[4096];
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Only the file name is kept, so two files with the same name from different
                // folders collide, and putNextEntry throws a ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
