/*
 * Base for one network request: it holds the request text, the response and a net code that
 * subclasses fill in excute, and send runs preConnect, excute and postConnect around a wake lock.
 * With background true all steps run on the calling thread. Otherwise excute runs on one static
 * single-thread executor shared by all clients, and both listener callbacks are posted to the main
 * looper. The target falls back from a per-instance URL to a per-instance or static IP and port.
 */
package com.ixnevik.yto.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.net.talnelin.infield.application.AppContext;

import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.WakeLockUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NetClient {
    protected static final String TAG = "NetClient";
    private static final String DEFAULT_ENCODE = "UTF-8";
    protected static final int CONNECT_TIMEOUT = 20 * 1000;
    protected static final int READ_TIMEOUT = 8 * 60 * 1000;

    /**
     * Codes handed to onPostExecute; only NET_SUCCESS is positive.
     */
    public static final int NET_SUCCESS = 1;
    public static final int NET_FAILED_NO_ACTIVE_NETWORK = -1;
    public static final int NET_FAILED_UNKOWN_HOST_EXCEPTION = -2;
    public static final int NET_FAILED_TIMEOUT_EXCEPTION = -3;
    public static final int NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION = -4;
    public static final int NET_FAILED_CONNECT_EXCEPTION = -5;
    public static final int NET_FAILED_PORT_UNREACHABLE_EXCEPTION = -6;
    public static final int NET_FAILED_BIND_EXCEPTION = -7;
    public static final int NET_FAILED_IO_EXCEPTION = -8;
    public static final int NET_FAILED_OTHER_EXCEPTION = -9;

    /**
     * Static defaults shared by every client, used when an instance sets no IP or port, so they
     * must be set before a send that relies on them.
     */
    private static String sDefaultIp;
    private static int sDefaultPort;

    /**
     * One thread for all foreground sends, so they run one at a time in submission order.
     */
    private static ExecutorService sThreadExecutor = Executors.newSingleThreadExecutor();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private boolean mBackground = false;
    private String mRequest;
    private String mResponse;
    /**
     * Starts at 0, which matches no constant, until excute sets it.
     */
    private int mNetCode;
    protected Context mContext;
    private NetListener mNetListener;
    private int mPort;
    private String mIp;
    private String mUrl;
    private String mEncode;
    private int mConntectTimeout = CONNECT_TIMEOUT;
    private int mReadTimeout = READ_TIMEOUT;

    private boolean useShortSocket = false;

    public NetClient(String request, NetListener l, boolean background) {
        mNetListener = l;
        mRequest = request;
        mBackground = background;
    }

    public NetClient(String request, NetListener l) {
        this(request, l, false);
    }

    public static void setDefaultPort(int defaultPort) {
        sDefaultPort = defaultPort;
    }

    public static void setDefaultIp(String defaultIp) {
        sDefaultIp = defaultIp;
    }

    public void setRequest(String request) {
        mRequest = request;
    }

    protected String getRequest() {
        // Null becomes an empty string and is stored, so subclasses never receive null.
        if(mRequest == null) {
            mRequest = "";
        }
        return mRequest;
    }

    public boolean isUseShortSocket() {
        return useShortSocket;
    }

    public void setUseShortSocket(boolean useShortSocket) {
        this.useShortSocket = useShortSocket;
    }

    public void setBackground(boolean background) {
        mBackground = background;
    }

    public void setPort(int mPort) {
        this.mPort = mPort;
    }

    public void setmIp(String mIp) {
        this.mIp = mIp;
    }

    public int getConntectTimeout() {
        return mConntectTimeout;
    }

    public void setConntectTimeout(int mConntectTimeout) {
        this.mConntectTimeout = mConntectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public void setReadTimeout(int mReadTimeout) {
        this.mReadTimeout = mReadTimeout;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    protected int getPort() {
        // Zero or negative means unset and falls back to sDefaultPort.
        if(mPort > 0) {
            return mPort;
        } else {
            return sDefaultPort;
        }
    }

    protected String getIp() {
        if(!StringUtils.isEmpty(mIp)) {
            return mIp;
        } else {
            return sDefaultIp;
        }
    }

    protected String getUrl() {
        // A non-empty explicit URL wins; otherwise the result is ip:port with no scheme, e.g. IP
        // host and port 8080 give host:8080.
        if(!StringUtils.isEmpty(mUrl)) {
            return mUrl;
        } else {
            return getIp() + ":" + getPort();
        }
    }

    protected String getEncode() {
        if(mEncode == null) {
            mEncode = DEFAULT_ENCODE;
        }
        return mEncode;
    }

    public void setEncode(String encode) {
        mEncode = encode;
    }

    public boolean isBackground() {
        return mBackground;
    }

    public void setResponse(String response) {
        mResponse = response;
    }

    protected String getResponse() {
        return mResponse;
    }

    public void setNetCode(int code) {
        mNetCode = code;
    }

    protected int getNetCode() {
        return mNetCode;
    }

    protected abstract void excute();

    public void setNetListener(NetListener l) {
        mNetListener = l;
    }

    public void send(Context c) {
        // A null context falls back to the application context; if that is null too, no wake lock
        // is acquired and mContext keeps its earlier value.
        if(c == null) {
            c = AppContext.getAppContext();
        }
        if (c != null) {
            WakeLockUtil.acquireWakeLock(c);
            mContext = c;
        }
        // Background mode blocks the caller for the whole request and calls the listener on that
        // same thread.
        if (mBackground) {
            preConnect();
            excute();
            postConnect();
            WakeLockUtil.releaseWakeLock();
        } else {
            foregroundSend();
        }
    }

    private void foregroundSend() {
        sThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // onPreExecute is posted rather than awaited, so excute may start before it runs;
                // both posts go to the same main-thread handler, so onPreExecute still runs before
                // onPostExecute.
                sHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        preConnect();
                    }
                });

                excute();

                // Posted after excute returns, so the listener sees the final response and code;
                // the wake lock is released on the main thread after the callback.
                sHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        postConnect();
                        WakeLockUtil.releaseWakeLock();
                    }
                });
            }
        });
    }

    private void preConnect() {
        if (mNetListener != null) {
            mNetListener.onPreExecute();
        }
    }

    protected void postConnect() {
        if (mNetListener != null) {
            mNetListener.onPostExecute(mResponse, mNetCode);
        }
    }
}
