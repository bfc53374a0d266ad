/*
 * Flashes new firmware into the built-in scanner through native functions from the hwflash01
 * library and shows a running log of the steps. The scan manager is disabled while this screen
 * exists and enabled again in onDestroy. startUpdate runs the steps in an AsyncTask: prepare the
 * update file, check the version, configure, flash, then restore. Each stage reports to mHandler,
 * which turns message codes into lines of text.
 */
package cn.net.talnelin.infield.ui.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.application.AppContext;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.ScanUpdateUtil;

public class ScannerUpdateActivity extends Activity{

	private final static String TAG = ScannerUpdateActivity.class.getSimpleName();
	private TextView mMsgTv;
	private StringBuilder sbMsg;
	
	private final int START_CHECK_UPDATE = 100; //开始扫描枪升级校验
	private final int CONFIGURE_FAILED = 200;   //配置升级文件失败
	private final int FLASH_FAILED = 10;    //升级失败
	private final int FLASH_SUCCESS = 20;   //升级成功

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_scanner_update);
		mMsgTv = (TextView) findViewById(R.id.tv_display_msg);
		sbMsg = new StringBuilder();
		// Paired with the setEnable(true) call in onDestroy, so the scanner stays switched off for
		// this screen's whole life.
		AppContext.getmScanManager().setEnable(false);
	}

	@Override
	protected void onPause() {
		LogUtils.d(TAG,"onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtils.d(TAG,"onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtils.d(TAG,"onDestroy");
		super.onDestroy();
		AppContext.getmScanManager().setEnable(true);
	}

	static {
		// Runs once when the class loads, before any native method below can be called.
		System.loadLibrary("hwflash01");
	}

	public void startUpdate(View view) {
		// A fresh builder for each run, so the text shows only the current update's steps.
		sbMsg = new StringBuilder();
		
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPostExecute(Integer result) {
				LogUtils.d(TAG,"onPostExecute");
				super.onPostExecute(result);
				PromptUtils.closeProgressDialog();
			}

			@Override
			protected void onPreExecute() {
				LogUtils.d(TAG,"onPreExecute");
				super.onPreExecute();
				PromptUtils.showProgressDialog(ScannerUpdateActivity.this, "正在升级");
			}

			@Override
			protected Integer doInBackground(Void... params) {
				LogUtils.d(TAG,"doInBackground");
				// Stays the result when flashing fails; it has the same value as FLASH_FAILED.
				int returnVal = 10;
				// 最近一次调用的返回值，第一阶段出错时返回它
				int lastVal = 0;
				boolean flashFailed = false;
				try {
					ScanUpdateUtil.createUpdateFile();
					mHandler.sendEmptyMessage(START_CHECK_UPDATE);
					lastVal = CheckForUpdate();
					LogUtils.d(TAG, "check for update return value="
							+ lastVal);
					// The check's own return code is sent as the message. Codes 1, -1 and -2 have
					// texts in mHandler, while 0 adds no line.
					mHandler.sendEmptyMessage(lastVal);
					// Any non-zero check result ends the task here, before Configure, so Restore
					// is not called.
					if (lastVal != 0) {
						return lastVal;
					}

					lastVal = Configure();
					LogUtils.d(TAG, "Configure return value=" + lastVal);
					if (lastVal != 0) {
						mHandler.sendEmptyMessage(CONFIGURE_FAILED);
						returnVal = lastVal;
					} else {
						String ports = "/dev/ttyMT0";
						String filePath = "/mnt/sdcard/CA000049BBC.mocf";
						lastVal = FlashScanner(ports, filePath);
						LogUtils.d(TAG, "FlashScanner return value=" + lastVal);
						if (lastVal == 0) {
							lastVal = FLASH_SUCCESS;
							mHandler.sendEmptyMessage(FLASH_SUCCESS);
							LogUtils.d(TAG, "FlashScanner succeed!");
							returnVal = FLASH_SUCCESS;
						} else {
							flashFailed = true;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e(TAG, "" + e.toString());
					// An exception in these steps returns the latest native result and skips
					// Restore below.
					return lastVal;
				}

				// 配置之后无论成功与否都要恢复
				try {
					// A failed flash is reported here, so its message comes just before Restore
					// runs.
					if (flashFailed) {
						mHandler.sendEmptyMessage(FLASH_FAILED);
						LogUtils.d(TAG, "FlashScanner fail!");
					}
					// Its return value is only logged; the task's result stays as set above.
					int restore = Restore();
					LogUtils.d(TAG, "Restore return value=" + restore);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.e(TAG, "" + e.toString());
				}
				return returnVal;
			}

		}.execute();
	}

	public native int FlashScanner(String devName, String moFile);

	public native int CheckForUpdate();

	public native int Configure();

	public native int Restore();
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler =  new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case START_CHECK_UPDATE:
				sbMsg.append("start check update version.").append("\r\n");
				break;
			case 1:
				sbMsg.append("Firmware file is older than device, no need to update it!").append("\r\n");
				break;
			case -1:
				sbMsg.append("Other failure.").append("\r\n");
				break;
			case -2:
				sbMsg.append("NO N4313 engine embeded or trouble in com port.").append("\r\n");
				break;
			case CONFIGURE_FAILED:
				sbMsg.append("Configure fail! please check the device is Honeywell or not").append("\r\n");
				break;
			case FLASH_FAILED:
				sbMsg.append("FlashScanner fail!").append("\r\n");
				break;
			case FLASH_SUCCESS:
				sbMsg.append("FlashScanner succeed!").append("\r\n");
				break;
			}
			// The whole log is redrawn each time, including for codes with no case, which add
			// nothing.
			mMsgTv.setText(sbMsg);
		};
	};
	
}
