/*
 * Both POST forms end in the byte form: the JSON form encodes its text as UTF-8 and sets the JSON
 * content type, then delegates. The byte form builds a new ZltdHttpConnection for each call, sets
 * the socket timeout and Content-Type, sends, and decodes the reply. No state is shared between
 * calls.
 */
package com.ixnevik.utils;

import com.ixnevik.network.ZltdHttpConnection;

import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP POSTs through ZltdHttpConnection; call them off the main thread.
 */
public class HttpRequests {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * POSTs json (UTF-8, Content-Type application/json) to url and returns the reply body.
     */
    public static String post(String url, String json) throws IOException {
        // A null json throws NullPointerException before any connection is made.
        return post(url, "application/json; charset=utf-8", json.getBytes(UTF8));
    }

    /**
     * POSTs body with the given Content-Type and returns the reply body read as UTF-8. Throws on a
     * network error, an HTTP error status or a malformed url.
     */
    public static String post(String url, String contentType, byte[] body) throws IOException {
        ZltdHttpConnection connection = new ZltdHttpConnection();
        connection.setSoTimeout(30000);
        Map<String, String> heads = new HashMap<String, String>();
        heads.put("Content-Type", contentType);
        // Content-Type is the only header sent.
        connection.setHeads(heads);
        byte[] reply = connection.post(url, body);
        // A null reply is turned into a MalformedURLException carrying url, so callers that catch
        // IOException handle it with the other failures.
        if (reply == null) {
            throw new MalformedURLException(url);
        }
        // The reply is always decoded as UTF-8, whatever charset the server declares.
        return new String(reply, UTF8);
    }
}
