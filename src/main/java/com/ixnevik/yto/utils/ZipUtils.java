/*
 * Compresses a single file into a new zip archive holding one entry, named after the source file.
 * Its bytes are copied through an 8 KB buffer, and both streams are closed by try-with-resources
 * even when a read or write throws.
 */
package com.ixnevik.yto.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Writes zip as a zip archive holding src under its own name.
     */
    public static void zipFile(File src, File zip) throws IOException {
        // FileOutputStream truncates an existing file at zip, so the archive never keeps entries
        // from before.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
                InputStream in = new FileInputStream(src)) {
            // The entry name is only the bare file name, with no directory path.
            out.putNextEntry(new ZipEntry(src.getName()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The entry is closed before the stream, which then writes the archive's central
            // directory on close.
            out.closeEntry();
        }
    }
}
