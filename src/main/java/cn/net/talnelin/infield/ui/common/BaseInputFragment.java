/*
 * Abstract base for pages that take barcode input inside the tabbed host activity. On attach it
 * requires the host to implement IRefreshCountListener and IUploadListener, failing at once
 * otherwise, and it drops both references on detach. Uploads go to the host, and their results
 * come back through onUploadFinished. A BarcodeAdapter created in onActivityCreated answers the
 * host's getScanResult once subclasses register codes. On old systems, repeated network failures
 * are counted on a background thread and can restart Wi-Fi.
 */
package cn.net.talnelin.infield.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.barcode.BarcodeAdapter;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;
import cn.net.talnelin.infield.vo.base.JsonAble;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.net.NetClient;
import com.ixnevik.yto.utils.PromptUtils;

import java.util.List;

public abstract class BaseInputFragment extends BaseFragment implements
		IScanListener {
	private static final String TAG = BaseInputFragment.class.getSimpleName();
	protected IRefreshCountListener mRefreshCountListener;
	/**
	 * Null until onActivityCreated; the add, clear and remove helpers assume it exists.
	 */
	public BarcodeAdapter mBarcodeAdapter;
	private IUploadListener mUploadListener;
	/**
	 * Counts failures seen while the Wi-Fi signal is usable. Any status that is not a listed
	 * network failure resets it to 0, and reaching 3 restarts Wi-Fi.
	 */
	private int mNetErrCount;

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBarcodeAdapter = new BarcodeAdapter();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mRefreshCountListener = (IRefreshCountListener) activity;
		} catch (ClassCastException e) {
			throw new RuntimeException(activity.toString()
					+ " must implement IRefreshCountListener");
		}
		try {
			mUploadListener = (IUploadListener) activity;
		} catch (ClassCastException e) {
			throw new RuntimeException(activity.toString()
					+ " must implement IUploadListener");
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mRefreshCountListener = null;
		mUploadListener = null;
	}

	@Override
	public BarcodeAdapter.ScanResult getScanResult(String barcode) {
		// With no adapter or no registered items the result is null, so the host passes the code
		// on to onScanned.
		if (mBarcodeAdapter == null || mBarcodeAdapter.getItemSize() == 0) {
			return null;
		}
		return mBarcodeAdapter.scan(barcode);
	}

	protected void addBarcodeViewItem(String barcode, List<? extends View> views) {
		mBarcodeAdapter.addItem(barcode, views);
	}

	protected void clearBarcodeViewItem() {
		mBarcodeAdapter.clear();
	}

	protected void removeBarcodeViewItem(String barcode) {
		mBarcodeAdapter.remove(barcode);
	}

	@Override
	public void onScanned(String barcode) {

	}

	@Override
	public void onPreUpload() {

	}

	/**
	 * Valid only while attached, because the listener is null before onAttach and after onDetach.
	 */
	protected void uploadData(JsonAble json) {
		mUploadListener.uploadData(json.toJson());
	}

	protected void uploadData(String json) {
		mUploadListener.uploadData(json);
	}

	protected void colseUploadData() {
		mUploadListener.colseUploadData();
	}

	/**
	 * 描述：上传数据之后的一些提示
	 * 
	 * @see cn.net.talnelin.infield.ui.common.IScanListener#onUploadFinished(int,
	 *      cn.net.talnelin.infield.vo.base.BaseResponseMsgVO, String)
	 */
	@Override
	public void onUploadFinished(int status, BaseResponseMsgVO json,
			String content) {
		PromptUtils.closeProgressDialog();
		LogUtils.d(TAG, "netCode:" + status);
		switch (status) {
		case NetClient.NET_FAILED_UNKOWN_HOST_EXCEPTION:
		case NetClient.NET_FAILED_TIMEOUT_EXCEPTION:
		case NetClient.NET_FAILED_NO_ROUTE_TO_HOST_EXCEPTION:
		case NetClient.NET_FAILED_PORT_UNREACHABLE_EXCEPTION:
		case NetClient.NET_FAILED_IO_EXCEPTION:
			// handleException can sleep for 10 s, so it runs on its own thread rather than the
			// caller's.
			new Thread() {
				@Override
				public void run() {
					handleException();
				}
			}.start();
			break;
		default:
			mNetErrCount = 0;
			break;
		}
	}

	private void handleException() {
		try {
			// Build.VERSION.SDK is a string; only API 10 and below get past this check.
			if (Integer.valueOf(Build.VERSION.SDK).intValue() > 10) {
				return;
			}
			LogUtils.d(TAG, "wifi maybe disconnect");
			WifiManager wifiManager = (WifiManager) mContext
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			NetworkInfo networkInfo = ((ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (networkInfo.isAvailable()
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				int level = wifiManager.getConnectionInfo().getRssi();
				// Maps RSSI to levels 0 to 4, and only a level above 0 counts the failure.
				// Example: three failures at level 2 bring the count to 3 and start the restart.
				int rs = WifiManager.calculateSignalLevel(level, 5);
				if (rs > 0) {
					mNetErrCount++;
				}
				if (mNetErrCount >= 3) {
					// The dialog is posted to the main thread while this thread turns Wi-Fi off,
					// waits 10 s and turns it back on.
					mMainHandler.post(new Runnable() {

						@Override
						public void run() {
							PromptUtils.showProgressDialog(mContext,
									R.string.wifi_recover, 150000L);
						}

					});
					wifiManager.setWifiEnabled(false);
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
					}
					wifiManager.setWifiEnabled(true);
					mNetErrCount = 0;
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
	}

	protected AlertDialog dlg;

	protected void showUIAlert(String text) {
		// Any previous alert is dismissed first, so dlg holds at most one.
		dissUIAlert();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				System.out.println("KeyEvent = " + event);
				dissUIAlert();
				// Any key dismisses the dialog; returning false leaves the key to the dialog's
				// normal handling.
				return false;
			}

		});
		dlg = builder.create();
		dlg.show();
		Window window = dlg.getWindow();
		// The custom layout and window attributes are applied after show(), and the view lookups
		// below depend on that layout.
		window.setContentView(R.layout.ui_dialog);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 280;
		params.width = 300;
		params.height = 300;
		params.alpha = 0.3f;
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
		Button button = (Button) window.findViewById(R.id.cancel);
		TextView tv = (TextView) window.findViewById(R.id.text_1);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		tv.setText(text);
	}

	protected void dissUIAlert() {
		if (dlg != null) {
			dlg.dismiss();
			dlg = null;
		}
		// Also closes any alert opened through PromptUtils, even when dlg was null.
		PromptUtils.closeAlertDialog();
	}

	protected boolean isShowValue() {
		return false;
	}

	/**
	 * The TextView parameter keeps this apart from Fragment.getString(int).
	 */
	protected String getString(TextView tv) {
		CharSequence text = tv.getText();
		return text.toString().trim();
	}

}
