/*
 * Base class for network requests. Subclasses implement executeNetworkTask to return the response
 * text and set mNetworkResultType to one of the NET_ codes. execute either runs that call on the
 * calling thread or hands it to a CustomAsyncTask. In both paths the listener receives onPreSubmit
 * and then onPostSubmit with the response and code. When synchronous mode is combined with
 * main-thread feedback, both callbacks are posted to the main looper, so they run whenever the
 * looper gets to them, which can be after the network call has begun. parseNetworkResult collapses
 * the detailed codes into the coarse NET_RESULT_ categories.
 */
package com.ixnevik.yto.netTask;

import android.os.Handler;
import android.os.Looper;

import com.ixnevik.yto.os.CustomAsyncTask;

import java.util.concurrent.CountDownLatch;

public abstract class NetworkTask {

    private static final String TAG = "NetworkTask";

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
    public static final int NET_FAILED_HTTP_404 = -10;

    /**
     * Bound to the main looper, so posted listener callbacks always run on the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Set through setSynchExcute; true makes execute block the calling thread for the whole
     * request.
     */
    protected boolean mIsSync;

    private boolean mNeedUiFeedback;

    private String mRequest;

    protected String strResult;

    /**
     * Written by the subclass inside executeNetworkTask and read when onPostSubmit is delivered.
     */
    protected int mNetworkResultType;

    protected CountDownLatch mLatch;

    protected NetworkListener mListener;

    /**
     * Coarse categories returned by parseNetworkResult; NET_RESULT_NONE is returned for any code
     * it does not map.
     */
    public static final int NET_RESULT_NONE = 0;
    public static final int NET_RESULT_NETWORK_ERROR = 1;
    public static final int NET_RESULT_SERVER_ERROR = 3;
    public static final int NET_RESULT_HAS_EXCETION = 4;
    public static final int NET_RESULT_SUCCESS = 5;

    public NetworkTask() {
        strResult = "";
    }

    public abstract void setUrl(String url);

    public abstract void setPort(int port);

    public String getResponseResult() {
        return strResult;
    }

    public void setRequest(String request) {
        mRequest = request;
    }

    public void setLatch(CountDownLatch latch) {
        mLatch = latch;
    }

    public void setTaskListener(NetworkListener listener) {
        mListener = listener;
    }

    public void setSynchExcute(boolean flag) {
        mIsSync = flag;
    }

    public void feedBackInMainThread(boolean flag) {
        mNeedUiFeedback = flag;
    }

    /**
     * Set the request, the listener and the mode flags before calling this, because each path
     * reads those fields when it runs.
     */
    public void execute() {
        if (mIsSync) {
            if (mListener != null) {
                if (mNeedUiFeedback) {
                    sHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mListener.onPreSubmit();
                        }
                    });
                } else {
                    mListener.onPreSubmit();
                }
            }
            // The result is stored in strResult before the callbacks run, and the final local lets
            // the posted Runnable see it.
            final String result = executeNetworkTask(mRequest);
            strResult = result;
            if (mListener != null) {
                if (mNeedUiFeedback) {
                    sHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            mListener.onPostSubmit(result, mNetworkResultType);
                        }
                    });
                } else {
                    mListener.onPostSubmit(result, mNetworkResultType);
                }
            }
        } else {
            // doInBackground reads the request from mRequest, so the argument array is empty. The
            // feedback flag goes to the CustomAsyncTask constructor.
            new NetWorkAsyncTask(mNeedUiFeedback).execute(new String[0]);
        }
    }

    protected abstract String executeNetworkTask(String request);

    /**
     * Runs executeNetworkTask through CustomAsyncTask, reading the outer task's request, listener
     * and result fields.
     */
    private class NetWorkAsyncTask extends CustomAsyncTask<String, String, String> {

        public NetWorkAsyncTask(boolean isMainThread) {
            super(isMainThread);
        }

        @Override
        protected String doInBackground(String... params) {
            return executeNetworkTask(mRequest);
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onPreSubmit();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Stores the result before onPostSubmit, so getResponseResult matches what the
            // listener receives.
            strResult = result;
            if (mListener != null) {
                mListener.onPostSubmit(result, mNetworkResultType);
            }
        }
    }

    public static interface NetworkListener {

        public void onPreSubmit();

        public void onPostSubmit(String response, int resultType);
    }

    /**
     * Examples: -3 (timeout) gives NET_RESULT_NETWORK_ERROR (1), -10 (HTTP 404) gives
     * NET_RESULT_SERVER_ERROR (3), -8 (IO) gives NET_RESULT_HAS_EXCETION (4), and an unlisted code
     * such as 0 gives NET_RESULT_NONE.
     */
    public static int parseNetworkResult(int netType) {

        switch (netType) {
            case NetworkTask.NET_SUCCESS:
                return NetworkTask.NET_RESULT_SUCCESS;

            case NetworkTask.NET_FAILED_CONNECT_EXCEPTION:
            case NetworkTask.NET_FAILED_OTHER_EXCEPTION:
            case NetworkTask.NET_FAILED_BIND_EXCEPTION:
            case NetworkTask.NET_FAILED_HTTP_404:
                return NetworkTask.NET_RESULT_SERVER_ERROR;

            case NetworkTask.NET_FAILED_UNKOWN_HOST_EXCEPTION:
            case NetworkTask.NET_FAILED_TIMEOUT_EXCEPTION:
            case NetworkTask.NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION:
            case NetworkTask.NET_FAILED_PORT_UNREACHABLE_EXCEPTION:
            case NetworkTask.NET_FAILED_NO_ACTIVE_NETWORK:
                return NetworkTask.NET_RESULT_NETWORK_ERROR;

            case NetworkTask.NET_FAILED_IO_EXCEPTION:
                return NetworkTask.NET_RESULT_HAS_EXCETION;
            default:
                break;
        }

        return NetworkTask.NET_RESULT_NONE;
    }
}
