/*
 * Posts a JSON request body to the URL set by setUrl, using one shared Apache HTTP client, and
 * maps the outcome to NetworkTask result codes. Status 200 returns the body decoded as UTF-8 with
 * NET_SUCCESS. 404 and other statuses return an empty string with NET_FAILED_HTTP_404 or
 * NET_FAILED_OTHER_EXCEPTION. Connect and read timeouts both map to NET_FAILED_TIMEOUT_EXCEPTION.
 */
package com.ixnevik.yto.netTask;

import android.util.Log;

import com.ixnevik.yto.utils.StringUtils;

import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpTask extends NetworkTask {

    private final String TAG = "yto.netTask.HttpTask";

    public static final int SOCKET_TIMEOUT = 60000;

    public static final int CONNECTION_TIMEOUT = 60000;

    public static final int TYPE_SUCCESS = 200;
    public static final int TYPE_ERROR_404 = 404;

    private HttpPost mHttpPost;

    private HttpResponse mHttpResponse;

    /**
     * One client shared by every instance, created in the static block with 60000 ms connect and
     * read timeouts.
     */
    private static DefaultHttpClient sHttpClient;

    private String mUrl;

    static {
        HttpParams httpParam = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParam, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParam, SOCKET_TIMEOUT);
        sHttpClient = new DefaultHttpClient(httpParam);
    }

    /**
     * Does nothing here; any port has to be part of the URL given to setUrl.
     */
    @Override
    public void setPort(int port) {

    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    protected String executeNetworkTask(String request) {

        Log.d(TAG, "start a http task.");

        try {
            // mUrl must be set through setUrl first; a null or malformed URL throws and is
            // reported as NET_FAILED_OTHER_EXCEPTION.
            mHttpPost = new HttpPost(mUrl);
            Log.d(TAG, "Url:" + mUrl);
            mHttpPost.setHeader("Content-type", "application/json");

            // The post is sent only for a non-empty request. With an empty one, the status check
            // below uses whatever mHttpResponse already holds, which is null on a fresh instance
            // and gives NET_FAILED_OTHER_EXCEPTION.
            if (!StringUtils.isEmpty(request)) {
                Log.d(TAG, "Json:" + request);
                StringEntity entity = new StringEntity(request, HTTP.UTF_8);
                mHttpPost.setEntity(entity);
                mHttpResponse = sHttpClient.execute(mHttpPost);
            }

            if (mHttpResponse != null) {
                int statusCode = mHttpResponse.getStatusLine().getStatusCode();
                Log.d(TAG, "statusCode:" + statusCode);
                if (statusCode == TYPE_SUCCESS) {
                    strResult = EntityUtils.toString(mHttpResponse.getEntity(), HTTP.UTF_8);
                    Log.d(TAG, "Result:" + strResult);
                    mNetworkResultType = NetworkTask.NET_SUCCESS;
                } else {
                    strResult = "";
                    if (statusCode == TYPE_ERROR_404) {
                        mNetworkResultType = NetworkTask.NET_FAILED_HTTP_404;
                    } else {
                        mNetworkResultType = NetworkTask.NET_FAILED_OTHER_EXCEPTION;
                    }
                }
            } else {
                strResult = "";
                mNetworkResultType = NetworkTask.NET_FAILED_OTHER_EXCEPTION;
            }

        } catch (Exception e) {
            // ConnectTimeoutException comes from the connection timeout and SocketTimeoutException
            // from the read timeout, and both give the same code. On any exception strResult keeps
            // its earlier value, which starts as "" from the constructor.
            if (e instanceof ConnectTimeoutException) {
                mNetworkResultType = NetworkTask.NET_FAILED_TIMEOUT_EXCEPTION;
            } else if (e instanceof SocketTimeoutException) {
                mNetworkResultType = NetworkTask.NET_FAILED_TIMEOUT_EXCEPTION;
            } else {
                mNetworkResultType = NetworkTask.NET_FAILED_OTHER_EXCEPTION;
            }
        }

        return strResult;
    }
}
