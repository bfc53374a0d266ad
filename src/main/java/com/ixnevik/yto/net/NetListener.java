/*
 * Receives NetClient's callbacks around each request, ending with response and net code.
 */
package com.ixnevik.yto.net;

public interface NetListener {
    void onPreExecute();

    void onPostExecute(String result, int netCode);
}
