package com.ixnevik.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Blocking HTTP POSTs; call them off the main thread.
 */
public class HttpRequests {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * POSTs json (UTF-8, Content-Type application/json) to url and returns the reply body.
     */
    public static String post(String url, String json) throws IOException {
        return post(url, "application/json; charset=utf-8", json.getBytes(UTF8));
    }

    /**
     * POSTs body with the given Content-Type and returns the reply body read as UTF-8. Throws on a
     * network error or an HTTP error status.
     */
    public static String post(String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
            }
            return new String(reply.toByteArray(), UTF8);
        } finally {
            conn.disconnect();
        }
    }
}
