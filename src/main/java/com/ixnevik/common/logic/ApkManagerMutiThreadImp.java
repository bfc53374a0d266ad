/*
 * Implements update checking and package downloading as a process-wide singleton. queryApkInfo
 * collects the app's version and some device details into a request object. A background
 * QueryThread then posts these fields to the server as a UTF-8 form and parses the JSON reply. The
 * query listener gets onPreQuery on the caller's thread and onPostQuery on the worker thread.
 * downloadApk hands the transfer to MultithreadDownloader with the configured thread count and
 * relays its callbacks to the download listener. It turns the final callback into a success flag
 * by comparing sizes.
 */
package com.ixnevik.common.logic;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.vo.base.QueryRequestVO;
import cn.net.talnelin.infield.vo.response.QueryResponseMsg;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.ApkUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.fileDownload.MultithreadDownloader;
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

public class ApkManagerMutiThreadImp extends ApkManager {

	/**
	 * Both timeouts are in milliseconds, so a query waits at most 10 s to connect and 10 s between
	 * reads.
	 */
	private static final int CONNECTION_TIMEOUT = 10000;
	private static final int SOCKET_TIMEOUT = 10000;

	/**
	 * Only the Context passed on first creation is kept. Contexts passed on later getInstance
	 * calls are ignored.
	 */
	private static ApkManagerMutiThreadImp sInstance;
	private final String TAG = "ApkManagerMutiThreadImp";
	/**
	 * Number of threads used for each download. setThreadNum accepts only positive values, so this
	 * never drops below 1.
	 */
	private int mThreadNum = 2;

	private Context mContext;

	ApkManagerMutiThreadImp(Context context) {
		mContext = context;
	}
	
	/**
	 * Synchronized so that two threads racing on first use still share one instance.
	 */
	public static synchronized ApkManagerMutiThreadImp getInstance(Context context){
		if(sInstance == null){
			sInstance = new ApkManagerMutiThreadImp(context);
		}
		return sInstance;
	}

	public void queryApkInfo(String serverUrl) {

		ApkUtils pubTool = new ApkUtils(mContext);
		// Without package info no request can be built, so the listener gets onPostQuery(null) at
		// once and never receives an onPreQuery.
		if (pubTool.getPackageInfo() == null) {
			if (mQueryApkListener != null)
				mQueryApkListener.onPostQuery(null);
		} else {
			QueryRequestVO requestVO = new QueryRequestVO();
			requestVO.setAvCode(String.valueOf(pubTool.getVersionCode()));
			requestVO.setAvPackage(pubTool.getPackageName());
			requestVO.setImei(CommonUtils.getPhoneIMEI(mContext));
			requestVO.setIp(NetUtils.getDeviceIp(mContext));
			requestVO.setPort("");
			requestVO.setAvNum(pubTool.getPackageInfo().versionName);

			// Device fields are filled best effort. If one lookup throws, the fields after it stay
			// unset and the query is still sent.
			try {
				requestVO.setDevice_display(android.os.Build.DISPLAY);
				requestVO.setDevice_model(android.os.Build.MODEL);
				requestVO.setDevice_scanengine(AppContext.getmScanManager().getScanEngineType()+"");
				requestVO.setDevice_sdk(android.os.Build.VERSION.SDK);
				requestVO.setNode_number(ParamterSetManager.getInstance().getNodeNumber());
			} catch (Exception e) {
				LogUtils.e("apkmanager", e);
			}

			QueryThread queryThr = new QueryThread(serverUrl, requestVO);
			// onPreQuery runs before the thread starts, so it always comes before that query's
			// onPostQuery.
			if (mQueryApkListener != null)
				mQueryApkListener.onPreQuery();
			queryThr.start();
		}
	}

	public void downloadApk(String url, String saveFilePath) {
		final MultithreadDownloader downloader = new MultithreadDownloader(url,
				mThreadNum, saveFilePath);

		// If no listener is set at this point, the download still runs but reports nothing.
		if (mpDownloadApkListener != null) {
			downloader.setDownloadListener(new MultithreadDownloader.DownloadListener() {

				public void onStateChange(int state) {
					mpDownloadApkListener.onStateChange(state);
				}

				public void onSizeChange(int size, int total) {
					mpDownloadApkListener.onSizeChange(size, total);
				}

				public void onPreDownload() {
					mpDownloadApkListener.onPreDownLoad();
				}

				// Success needs a known, non-zero size that was fully received. For example, size
				// 1000 with 1000 downloaded gives true, while size 0, or 998 of 1000, gives false.
				public void onPostDownload() {
					if (downloader.getFileSize() > 0
							&& downloader.getFileSize() == downloader
									.getDownloadedSize()) {
						mpDownloadApkListener.onPostDownLoad(true);
					} else {
						mpDownloadApkListener.onPostDownLoad(false);
					}
				}
			});
		}
		downloader.startDownload();

	}

	private class QueryThread extends Thread {
		private String mUrl;
		private QueryRequestVO mRequestVO;
		/**
		 * Stays null unless a 200 reply is parsed, so every failure reaches the listener as a null
		 * response.
		 */
		QueryResponseMsg mResponse;

		QueryThread(String url, QueryRequestVO request) {
			mUrl = url;
			mRequestVO = request;
			System.out.println(JsonUtils.toJson(mRequestVO));
		}

		@Override
		public void run() {
			try {
				HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						CONNECTION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(httpParameters,
						SOCKET_TIMEOUT);

				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				HttpPost httppost = new HttpPost(mUrl);

				// The request carries the fields below as form parameters, with the empty port
				// included.
				Log.d(TAG, "Http mUrl:" + mUrl);

				// set param
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("avPackage",
						mRequestVO.getAvPackage()));
				nameValuePairs.add(new BasicNameValuePair("avCode", mRequestVO
						.getAvCode()));
				nameValuePairs.add(new BasicNameValuePair("imei", mRequestVO
						.getImei()));
				nameValuePairs.add(new BasicNameValuePair("ip", mRequestVO
						.getIp()));
				nameValuePairs.add(new BasicNameValuePair("port", mRequestVO
						.getPort()));
				nameValuePairs.add(new BasicNameValuePair("avNum", mRequestVO
						.getAvNum()));
				nameValuePairs.add(new BasicNameValuePair("device_display",
						mRequestVO.getDevice_display()));
				nameValuePairs.add(new BasicNameValuePair("device_sdk",
						mRequestVO.getDevice_sdk()));
				nameValuePairs.add(new BasicNameValuePair("device_model",
						mRequestVO.getDevice_model()));
				nameValuePairs.add(new BasicNameValuePair("device_scanengine",
						mRequestVO.getDevice_scanengine()));
				nameValuePairs.add(new BasicNameValuePair("node_number",
						mRequestVO.getNode_number()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						HTTP.UTF_8));

				HttpResponse response;
				response = httpClient.execute(httppost);

				Log.d(TAG, "Http post:" + EntityUtils.toString(httppost.getEntity()));

				HttpEntity entity = response.getEntity();

				// The body is read before the status is checked. Any non-200 status therefore
				// skips parsing and leaves mResponse null.
				String result = EntityUtils.toString(entity);
				Log.d(TAG, result);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					if (entity != null) {
						entity.consumeContent();
					}

					// When HttpClient instance is no longer needed,
					// shut down the connection manager to ensure
					// immediate deallocation of all system resources
					httpClient.getConnectionManager().shutdown();

					mResponse = JsonUtils.fromJson(result,
							QueryResponseMsg.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Because the call sits in finally, every started QueryThread delivers exactly one
				// onPostQuery on this worker thread, whether it succeeded, got a bad status or
				// threw.
				if (mQueryApkListener != null)
					mQueryApkListener.onPostQuery(mResponse);
			}
		}
	}

	public int getThreadNum() {
		return mThreadNum;
	}

	/**
	 * Zero or negative counts are ignored. A new count applies only to downloads started
	 * afterwards.
	 */
	public void setThreadNum(int threadNum) {
		if (threadNum > 0)
			mThreadNum = threadNum;
	}

}
