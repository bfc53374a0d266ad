/*
 * Uploads data and reacts to upload results for activities that send automatically. A subclass
 * passes a JsonAble to uploadData, which sends its JSON through the net action manager, and
 * overrides onUploadFinished to receive the result code. A network-failure code starts a
 * background thread that, on SDK 10 or lower with an active Wi-Fi network, counts failures in
 * mNetErrCount and, on the third counted failure, turns Wi-Fi off and back on. Any other code
 * clears the count.
 */
package cn.net.talnelin.infield.ui.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.base.JsonAble;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.net.NetClient;
import com.ixnevik.yto.utils.PromptUtils;

/**
 * 自动上传部分的Fragment
 * 
 */
public class BaseUploadFragmentActivity extends BaseFragmentActivity {

	private static final String TAG = BaseUploadFragmentActivity.class
			.getSimpleName();
	/**
	 * 网络异常次数记录
	 */
	private int mNetErrCount;

	/**
	 * 上传前的回调，子类可重写
	 */
	protected void onPreUpload() {

	}

	/**
	 * 上传数据
	 * 
	 * @param vo
	 */
	protected void uploadData(JsonAble vo) {
		// The upload result arrives later through onUploadFinished rather than from this call.
		getNetActioManger().upload(mContext, vo.toJson());
	}

	/**
	 * 在子类中可以重写此方法
	 * 
	 * @param netCode
	 * @param response
	 * @param responseMsg
	 */
	protected void onUploadFinished(int netCode, BaseResponseMsgVO response,
			String responseMsg) {

		PromptUtils.closeProgressDialog();

		LogUtils.d(TAG, "netCode:" + netCode);
		
		// 网络异常的返回码，交给handleException处理
		switch (netCode) {
		// These five codes count as transport failures. The check runs on a new thread because a
		// Wi-Fi reset sleeps for 10 seconds.
		case NetClient.NET_FAILED_IO_EXCEPTION:
		case NetClient.NET_FAILED_PORT_UNREACHABLE_EXCEPTION:
		case NetClient.NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION:
		case NetClient.NET_FAILED_TIMEOUT_EXCEPTION:
		case NetClient.NET_FAILED_UNKOWN_HOST_EXCEPTION:
			new Thread() {
				public void run() {
					handleException();
				};
			}.start();
			break;

		default:
			// Any other code means the network was reached, even if the server reported an error,
			// so the run of failures starts over.
			mNetErrCount = 0;
			break;
		}
	}

	/**
	 * 处理异常情况
	 * <ul>
	 * <li>仅在SDK版本不高于10时处理</li>
	 * <li>如果之前有连接上，后续又不能正常访问网络，那么可认定为真是网络出现问题。</li>
	 * <li>当网络访问出现问题有3次后，认定为真的网络出现问题，需要进行后续处理，即关闭wifi等操作</li>
	 * </ul>
	 */
	private void handleException() {
		try {
			// Build.VERSION.SDK is the API level as a string; above level 10 nothing is done.
			int sdk = Integer.valueOf(Build.VERSION.SDK);
			if (sdk > Build.VERSION_CODES.GINGERBREAD_MR1)
				return;

			// 弱网络下wifi属于不可用的状况,这时就不用做什么处理了
			LogUtils.d(TAG, "wifi maybe disconnect");
			WifiManager wifiMng = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			ConnectivityManager conMng = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conMng.getActiveNetworkInfo();
			if (info.isAvailable()
					&& info.getType() == ConnectivityManager.TYPE_WIFI) {

				WifiInfo wifiInfo = wifiMng.getConnectionInfo();
				// A failure is counted only while the signal level (on a 0–4 scale) is above 0, so
				// failures on a very weak signal don't lead toward a reset.
				if (WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5) > 0) {
					mNetErrCount++;
				}

				// For example, three counted failures give 1, 2, 3, and the third triggers the
				// reset. The dialog is posted to the UI thread because this runs on the worker
				// thread.
				if (mNetErrCount >= 3) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							PromptUtils.showProgressDialog(mContext, R.string.wifi_recover, 150000L);
						}
					});

					// 重连wifi
					wifiMng.setWifiEnabled(false);
					try {
						Thread.sleep(10000L);
					} catch (InterruptedException e) {

					}
					wifiMng.setWifiEnabled(true);

					// Restart the count so that three new failures are needed before the next
					// reset.
					mNetErrCount = 0;
				}
			}
		} catch (Exception e) {
			// Any exception in this check is only logged.
			LogUtils.e(TAG, e);
		}
	}

}
