/*
 * Handles the maintenance screen's buttons. Most open other screens; systemQuite asks for
 * confirmation and finishes with RESULT_OK, and upgrade runs a self-update. The update asks
 * ApkManager for version info at the configured query URL, mQueryApkListener moves the reply onto
 * the UI thread, and handleQueryResponse compares its code with the installed version code. If the
 * code is newer and the user agrees, downloadApk fetches the package into mApkFile.
 * mDownloadApkListener reports progress and holds a wake lock, and a successful download is
 * installed from that file.
 */
package cn.net.talnelin.infield.ui.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.online.ParameterSetActivity;
import cn.net.talnelin.infield.vo.response.QueryResponseMsg;

import com.ixnevik.common.logic.ApkManager;
import com.ixnevik.utils.ApkUtils;
import com.ixnevik.yto.utils.IntentUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.SecureUtils;
import com.ixnevik.yto.utils.WakeLockUtil;

/**
 * 系统维护Activity
 */
public class MaintainActivity extends BaseFragmentActivity {

	/**
	 * Set in onCreate to a fixed name in the cache folder, so each download writes the same path
	 * that the install later reads.
	 */
	private String mApkFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApkFile = super.getCacheDir() + "/tempApk.apk";
		setContentView(R.layout.activity_maintain);
		super.setModuleName(R.string.system_maintain, getWindow());
	}

	/**
	 * 基础数据
	 * 
	 * @param view
	 */
	public void basicData(View view) {
		Intent intent = new Intent(MaintainActivity.this, BasicDataActivity.class);
		startActivity(intent);
	}

	/**
	 * 参数设置
	 * 
	 * @param view
	 */
	public void parameterSetting(View view) {
		Intent intent = new Intent(MaintainActivity.this, ParameterSetActivity.class);
		startActivity(intent);
	}

	/**
	 * 蓝牙信息
	 * 
	 * @param view
	 */
	public void bluetoothSetting(View view) {
		Intent intent = new Intent(MaintainActivity.this, BluetoothSetActivity.class);
		startActivity(intent);
	}

	/**
	 * wifi设置
	 * 
	 * @param view
	 */
	public void wifiSettings(View view) {
		IntentUtils.startWifiSettingActivity(this);
	}

	/**
	 * 系统升级
	 * 
	 * @param view
	 */
	public void upgrade(View view) {
		queryNewVersion();
	}

	/**
	 * 关于软件
	 * 
	 * @param view
	 */
	public void aboutSoft(View view) {
		Intent intent = new Intent(MaintainActivity.this, AboutSoftActivity.class);
		startActivity(intent);
	}

	/**
	 * 系统退出
	 * 
	 * @param view
	 */
	public void systemQuite(View view) {
		PromptUtils.showAlertDialog(MaintainActivity.this, R.string.will_quite_sys, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Finishing with RESULT_OK passes the confirmed quit back to the screen that
				// started this one.
				MaintainActivity.this.setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	public void logUpload(View view) {
		Intent intent = new Intent(MaintainActivity.this, LogUploadActivity.class);
		startActivity(intent);
	}
	@Override
	public void back(View view) {
		finish();
	}
	
	
	/**
	 * 扫描枪升级
	 * @param view
	 */
	public void scannerUpdate(View view) {
		Intent intent = new Intent(MaintainActivity.this, ScannerUpdateActivity.class);
		startActivity(intent);
	}

	/****************************** app自动升级 ******************************/

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each check builds its own ApkManager but reuses this listener.
	 */
	private ApkManager.QueryApkListener mQueryApkListener = new ApkManager.QueryApkListener() {
		@Override
		public void onPreQuery() {
			PromptUtils.showProgressDialog(MaintainActivity.this, R.string.upgrade_detect);
		}

		@Override
		public void onPostQuery(final QueryResponseMsg response) {
			// Posting to the decor view runs the dialog and prompt work on the UI thread, whatever
			// thread delivers the reply.
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					PromptUtils.closeProgressDialog();
					if (response == null) {
						PromptUtils.getInstance().showPrompts(R.string.tips_response_null);
					} else {
						handleQueryResponse(response);
					}
				}
			});
		}
	};

	private ApkManager.DownloadApkListener mDownloadApkListener = new ApkManager.DownloadApkListener() {

		// 下载线程启动时
		@Override
		public void onPreDownLoad() {
			String downloadingTips = getString(R.string.downloading_waiting);
			// Fills the format slot of the downloading text with "0%" so the dialog shows a
			// starting value before any size report arrives.
			String downloadingProgressTips = String.format(downloadingTips, "0%");
			PromptUtils.showProgressDialog(MaintainActivity.this, downloadingProgressTips);
			// 下载的过程中屏幕需要保持当前状态
			WakeLockUtil.acquireWakeLock(MaintainActivity.this);
		}

		@Override
		public void onSizeChange(int length, int total) {
			// Skips reports with no known total, which also keeps the division below from dividing
			// by zero.
			if (total <= 0) {
				return;
			}
			// An integer percent that rounds down; 512 of 2048 bytes gives 51200 / 2048 = 25,
			// shown as "25%".
			final String percentText = (length * 100 / total) + "%";
			final String downloadingTips = getString(R.string.downloading_waiting);
			final String downloadingProgressTips = String.format(downloadingTips, percentText);
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					PromptUtils.setProgressMsg(downloadingProgressTips);
				}
			});
		}

		// 下载完成时
		@Override
		public void onPostDownLoad(boolean result) {
			// Released on both outcomes, ending the hold taken in onPreDownLoad.
			WakeLockUtil.releaseWakeLock();
			if (result) {
				// Runs first; the install follows one second later on the UI thread, right after
				// the dialog closes.
				SecureUtils.openAppInstall(MaintainActivity.this);
				getWindow().getDecorView().postDelayed(new Runnable() {
					@Override
					public void run() {
						PromptUtils.closeProgressDialog();
						ApkUtils.install(MaintainActivity.this, mApkFile);
					}
				}, 1000);
			} else {
				PromptUtils.closeProgressDialog();
				PromptUtils.getInstance().showPrompts(R.string.download_fail);
			}
		}

		@Override
		public void onStateChange(int state) {
		}

	};

	private void queryNewVersion() {
		ApkManager apkManager = ApkManager.createApkManager(this);
		apkManager.setQueryApkListener(mQueryApkListener);
		// Only the query listener is set here; the download listener is attached later in
		// downloadApk, on a new ApkManager.
		apkManager.queryApkInfo(ParamterSetManager.getInstance().getQueryApkUrl()); // 查询版本
	}

	private void downloadApk(String apkUrl) {
		ApkManager apkManager = ApkManager.createApkManager(this);
		apkManager.setDownloadApkListener(mDownloadApkListener);
		apkManager.downloadApk(apkUrl, mApkFile); // 下载最新版本
	}

	private void handleQueryResponse(final QueryResponseMsg response) {
		ApkUtils apkUtils = new ApkUtils(this); // 获取当前版本	
		// Only a strictly higher code offers the download. An equal or lower code, or a reply with
		// no vo, shows the no-new-version prompt instead.
		if ((response.getVo() != null) && (response.getVo().getAvCode() > apkUtils.getVersionCode())) { // 有新版本
			PromptUtils.showAlertDialog(this, R.string.package_download_intr, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The URL is built only when the user confirms, from the same response that
					// was checked.
					String downloadUrl = assembleDownloadUrl(response); // 组装下载URL
					downloadApk(downloadUrl);
				}

			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			PromptUtils.getInstance().showPrompts(R.string.no_new_version);
		}
	}

	private String assembleDownloadUrl(QueryResponseMsg response) {
		StringBuilder urlBuilder = new StringBuilder();
		// 下载URL格式:${下载前缀}${AmCd}/${AvFile}
		urlBuilder.append(ParamterSetManager.getInstance().getDownloadApkPreUrl()).append(response.getVo().getAmCd()).append("/").append(response.getVo().getAvFile());
		// No separator is added between the prefix and AmCd, so the prefix must end with its own
		// slash; with AmCd "A1" and AvFile "app.apk", the part after the prefix is "A1/app.apk".
		return urlBuilder.toString();
	}

}
