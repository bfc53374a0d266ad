/*
 * Sends the request text as a JSON POST body to the URL resolved by NetClient and records the
 * outcome as a response string and a net code, on whichever thread NetClient.send runs excute. All
 * instances share one static DefaultHttpClient whose thread-safe connection manager lets
 * foreground and background sends run concurrently.
 */
package com.ixnevik.yto.net;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClient extends NetClient {

    private static DefaultHttpClient sHttpClient;
    private HttpPost mHttpPost;
    private HttpResponse mHttpResponse;

    static {
        // The 20 s connect and 8 min read timeouts come from NetClient's constants, not from an
        // instance's timeout setters; the first client is built only to lend its default scheme
        // registry to the thread-safe manager.
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
        DefaultHttpClient base = new DefaultHttpClient(params);
        sHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                base.getConnectionManager().getSchemeRegistry()), params);
    }

    public HttpClient(String request, NetListener l, boolean background) {
        super(request, l, background);
    }

    public HttpClient(String request, NetListener l) {
        super(request, l);
    }

    @Override
    protected void excute() {
        String result = "";
        int statusCode = 0;
        try {
            LogUtils.i(TAG, "url = " + getUrl());
            mHttpPost = new HttpPost(getUrl());
            mHttpPost.setHeader("Content-type", "application/json");
            LogUtils.i(TAG, "request = " + getRequest());
            // An empty request sends a POST with no body.
            if (!StringUtils.isEmpty(getRequest())) {
                StringEntity se = new StringEntity(getRequest(), HTTP.UTF_8);
                mHttpPost.setEntity(se);
            }
            mHttpResponse = sHttpClient.execute(mHttpPost);
            if (mHttpResponse != null) {
                statusCode = mHttpResponse.getStatusLine().getStatusCode();
                // Only 200 stores a response, decoded with getEncode, which is UTF-8 unless set;
                // 404, 500 and other statuses map to failure codes and leave the previous response
                // unchanged.
                if (statusCode == HttpStatus.SC_OK) {
                    result = EntityUtils.toString(mHttpResponse.getEntity(), getEncode());
                    setResponse(result);
                    setNetCode(NET_SUCCESS);
                } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                    setNetCode(NET_FAILED_UNKOWN_HOST_EXCEPTION);
                } else if(statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    setNetCode(NET_FAILED_PORT_UNREACHABLE_EXCEPTION);
                } else {
                    setNetCode(NET_FAILED_OTHER_EXCEPTION);
                }
            } else {
                setNetCode(NET_FAILED_OTHER_EXCEPTION);
            }
        } catch (ConnectTimeoutException e) {
            setNetCode(NET_FAILED_TIMEOUT_EXCEPTION);
            LogUtils.e(TAG, e);
        } catch (SocketTimeoutException e) {
            setNetCode(NET_FAILED_TIMEOUT_EXCEPTION);
            LogUtils.e(TAG, e);
        } catch (Exception e) {
            setNetCode(NET_FAILED_OTHER_EXCEPTION);
            LogUtils.e(TAG, e);
        } finally {
            LogUtils.i(TAG, "response " + getResponse() + " statusCode " + statusCode);
            // Cleanup consumes the request entity and aborts the request so its connection is not
            // kept; every exception here is swallowed so the finally block never throws, e.g. when
            // no body was set and getEntity returns null.
            try {
                try {
                    mHttpPost.getEntity().consumeContent();
                } catch (Exception e) {

                }
                if (!mHttpPost.isAborted()) {
                    mHttpPost.abort();
                }
            } catch (Exception e) {

            }
        }
    }

}
