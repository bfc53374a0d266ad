/*
 * Implements the upgrade API on a single shared instance. queryApkInfo gathers the app's version
 * code, package name, IMEI, IP and version name, fires onPreQuery, then starts a QueryThread. That
 * thread POSTs the fields as a UTF-8 form and reports a parsed QueryResponseMsg, or null, through
 * onPostQuery from its own thread. downloadApk hands the URL and local path to
 * MultithreadDownloader using mThreadNum threads, and bridges that downloader's callbacks to
 * DownloadApkListener. The listener fields and the thread count are shared by every caller of the
 * singleton.
 */
package com.ixnevik.apkUpgrade;

import android.content.Context;
import android.util.Log;

import com.ixnevik.download.FileDownloader;
import com.ixnevik.download.MultithreadDownloader;
import com.ixnevik.utils.ApkUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 多线程下载升级包版本
 * 通过使用ZltdMutiThreadUpgradeManager提供QueryApkListener和DownloadApkListener给开发者反馈升级包请求情况和下载升级包情况
 * ZltdMutiThreadUpgradeManager用单例模式创建
 */
public class ZltdMutiThreadUpgradeManager extends ZltdApkUpgradeManager {

    private final String TAG = "ApkManagerMutiThreadImp";

    private Context mContext;
    private static ZltdMutiThreadUpgradeManager sInstance;
    /**
     * Both timeouts are in milliseconds, so the connect and read waits are 10 seconds each.
     */
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final int SOCKET_TIMEOUT = 10000;
    /**
     * Two download threads by default; setThreadNum only accepts positive values.
     */
    private int mThreadNum = 2;

    /**
     * Public, so code can still create instances that bypass getInstance.
     */
    public ZltdMutiThreadUpgradeManager(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; once it exists, the context
     * argument is ignored.
     */
    public synchronized static ZltdMutiThreadUpgradeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ZltdMutiThreadUpgradeManager(context);
        }
        return sInstance;
    }

    @Override
    public void queryApkInfo(String url) {
        ApkUtils apkUtils = new ApkUtils(mContext);
        // With no package info, the listener gets null straight away on the caller's thread and no
        // request is sent.
        if (apkUtils.getPackageInfo() == null) {
            if (mQueryApkListener != null)
                mQueryApkListener.onPostQuery(null);
            return;
        }
        QueryRequestVO requesVO = new QueryRequestVO();
        // Every form field is a string, so the int version code is converted here.
        requesVO.setAvCode(String.valueOf(apkUtils.getVersionCode()));
        requesVO.setAvPackage(apkUtils.getPackageName());
        requesVO.setImei(CommonUtils.getPhoneIMEI(mContext));
        requesVO.setIp(NetUtils.getDeviceIp(mContext));
        // The port is always sent as an empty string.
        requesVO.setPort("");
        requesVO.setAvNum(apkUtils.getPackageInfo().versionName);
        QueryThread queryThread = new QueryThread(url, requesVO);
        // Fired before the thread starts, so it always precedes that query's onPostQuery.
        if (mQueryApkListener != null)
            mQueryApkListener.onPreQuery();
        queryThread.start();
    }

    @Override
    public void downloadApk(String url, String mLocalSaveUrl) {
        // Declared final so the anonymous listener can read the downloader's sizes when the
        // download ends.
        final MultithreadDownloader downloader = new MultithreadDownloader(url, mThreadNum, mLocalSaveUrl);
        // The listener is checked once here; a download started while it is null gets no
        // callbacks, even if a listener is set later.
        if (mpDownloadApkListener != null)
            downloader.setDownloadListener(new FileDownloader.DownloadListener() {

                @Override
                public void onStateChange(int state) {
                    mpDownloadApkListener.onStateChange(state);
                }

                @Override
                public void onSizeChange(int totalFileSize, int currentDownloadSize) {
                    mpDownloadApkListener.onSizeChange(totalFileSize, currentDownloadSize);
                }

                @Override
                public void onPreDownload() {
                    mpDownloadApkListener.onPreDownload();
                }

                @Override
                public void onPostDownload() {
                    // For example, a file size of 0 or 1000 bytes received out of 2000 both report
                    // false.
                    if (downloader.getFileSize() > 0 && downloader.getFileSize() == downloader.getDownloadedSize())
                        mpDownloadApkListener.onPostDownload(true);
                    else
                        mpDownloadApkListener.onPostDownload(false);
                }

            });
        downloader.startDownload();
    }

    private class QueryThread extends Thread {
        private String mUrl;
        private QueryRequestVO mRequestVO;
        /**
         * Stays null unless parsing completes, so a non-200 status or an exception gives
         * onPostQuery a null argument.
         */
        QueryResponseMsg mResponse;

        QueryThread(String vul, QueryRequestVO vo) {
            mUrl = vul;
            mRequestVO = vo;
        }

        @Override
        public void run() {
            try {
                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);

                HttpClient httpclient = new DefaultHttpClient(httpParams);
                HttpPost request = new HttpPost(mUrl);

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("avPackage", mRequestVO.getAvPackage()));
                params.add(new BasicNameValuePair("avCode", mRequestVO.getAvCode()));
                params.add(new BasicNameValuePair("imei", mRequestVO.getImei()));
                params.add(new BasicNameValuePair("ip", mRequestVO.getIp()));
                params.add(new BasicNameValuePair("port", mRequestVO.getPort()));
                params.add(new BasicNameValuePair("avNum", mRequestVO.getAvNum()));
                // The six request fields are sent as a form body encoded in UTF-8.
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

                HttpResponse response = httpclient.execute(request); // 获取服务器响应

                // Logs the form body that was sent, read back from the request entity.
                Log.d(TAG, "Http post:" + EntityUtils.toString(request.getEntity()));
                HttpEntity entity = response.getEntity(); // 获取HttpEntiy代表服务器响应内容
                // The body is read before the status is checked, so it is also logged for failed
                // responses.
                String responseStr = EntityUtils.toString(entity);
                Log.d(TAG, responseStr);
                // On a non-200 status the return still passes through finally, so the listener
                // receives null. The connection manager is shut down only on the success path.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)// 如果获取服务器响应成功
                {
                    if (entity != null) {
                        entity.consumeContent();
                    }
                    httpclient.getConnectionManager().shutdown();
                } else {
                    return;
                }
                // Runs only after a 200 response, parsing the body text that was read above.
                mResponse = JsonUtils.fromJson(responseStr, QueryResponseMsg.class);
            } catch (Exception ee) {
                // Every failure is swallowed here; the caller learns of it only through a null
                // response.
                ee.printStackTrace();
            } finally {
                // finally guarantees exactly one onPostQuery per query, called on this worker
                // thread, so UI work must be posted to the main thread.
                if (mQueryApkListener != null)
                    mQueryApkListener.onPostQuery(mResponse);
            }
        }
    }

    /**
     * Holds the outgoing form fields, all as strings, in the order they are added to the request.
     */
    private class QueryRequestVO {
        // APK包名
        private String avPackage;
        // 版本编号
        private String avCode;
        // 手机的imei码
        private String imei;
        // 版本号
        private String avNum;
        // 请求升级接口的IP
        private String ip;
        // 请求升级接口的端口
        private String port;

        public String getAvPackage() {
            return avPackage;
        }

        public void setAvPackage(String avPackage) {
            this.avPackage = avPackage;
        }

        public String getAvCode() {
            return avCode;
        }

        public void setAvCode(String avCode) {
            this.avCode = avCode;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getAvNum() {
            return avNum;
        }

        public void setAvNum(String avNum) {
            this.avNum = avNum;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }
    }

    public int getThreadNum() {
        return mThreadNum;
    }

    /**
     * The parameter shadows the field, hence this. A value of 0 or less is ignored; for example,
     * setThreadNum(0) leaves the count at 2.
     */
    public void setThreadNum(int mThreadNum) {
        if (mThreadNum > 0)
            this.mThreadNum = mThreadNum;
    }
}
