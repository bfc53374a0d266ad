/*
 * Builds the whole multipart body in memory: part header lines, the file's bytes, then the closing
 * boundary. It sends the body through HttpRequests.post with the same boundary named in
 * Content-Type. Any IOException, whether from reading the file or from the POST, is logged and
 * turned into a null return.
 */
package com.ixnevik.yto.utils;

import android.util.Log;

import com.ixnevik.utils.HttpRequests;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Uploads a file as a multipart/form-data POST: one part, field "file", with the file's name.
 */
public class FileUploadUtils {

    private static final String TAG = "FileUploadUtils";

    /**
     * Appears both in the Content-Type header and in the body, so the two must stay identical.
     */
    private static final String BOUNDARY = "----FileUploadUtilsBoundary";

    /**
     * Returns the reply body, or null when the upload fails. Call it off the main thread.
     */
    public static String uploadFile(File file, String url) {
        Charset utf8 = Charset.forName("UTF-8");
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // CRLF line ends and the blank line before the content are the layout
            // multipart/form-data requires.
            body.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(utf8));
            // The whole file is read into one array sized from file.length().
            byte[] data = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                // readFully throws EOFException if the file shrank after its length was read,
                // which ends the upload with null.
                in.readFully(data);
            }
            body.write(data);
            // The CRLF ends the file content; the boundary followed by two dashes closes the body.
            body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(utf8));
            return HttpRequests.post(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
        } catch (IOException e) {
            Log.e(TAG, "upload of " + file + " to " + url + " failed", e);
            return null;
        }
    }
}
