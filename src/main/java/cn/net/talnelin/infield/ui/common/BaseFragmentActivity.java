/*
 * Base activity that hosts swipeable fragment pages under a tab header and sends hardware barcode
 * scans to whichever page is showing. Subclasses add pages with addTab. Paging or a header title
 * click changes the current page, and setScanListener then points mIScanListener at that page if
 * it implements IScanListener. Scan data comes in through mScanListener or the scan keys, passes
 * the checks in onDeviceScanSuccess, and ends at the page's getScanResult or onScanned. Uploads
 * that pages request go through a lazily created NetActionManager. Its callbacks are bound in
 * onResume, unbound in onPause, and forwarded to the same page listener.
 */
package cn.net.talnelin.infield.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.barcode.BarcodeAdapter;
import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.biz.base.NetActionManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.constant.YtoConstants;
import cn.net.talnelin.infield.helper.MessageHelper;
import cn.net.talnelin.infield.helper.TraceHelper;
import cn.net.talnelin.infield.ui.adapter.HeaderFragmentPagerAdapter;
import cn.net.talnelin.infield.ui.view.HeaderView;
import cn.net.talnelin.infield.vo.base.BaseResponseMsgVO;

import com.ixnevik.android.system.SystemManager;
import com.ixnevik.scan.ScanUtils;
import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.SoundUtils;
import com.ixnevik.yto.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages cast their host to IRefreshCountListener and IUploadListener, so count updates and upload
 * requests from a page land in this class.
 */
public class BaseFragmentActivity extends FragmentActivity implements
		IRefreshCountListener, IPackageChangeListener, HeaderView.TitleClickListener,
		IUploadListener {
	private static final String TAG = BaseFragmentActivity.class.getSimpleName();
	/**
	 * Posts work to the main thread from any thread; it is static, so every instance shares one
	 * handler.
	 */
	protected static final Handler mMainHandler = new Handler(
			Looper.getMainLooper());
	protected Context mContext;

	public HeaderView mHeaderView;
	public ViewPager mViewPager;
	protected HeaderFragmentPagerAdapter mPagerAdapter;
	/**
	 * Pages in display order. The pager adapter is built over this list in onCreate, and the title
	 * 4 and 5 click handlers work out page indices from its size.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	protected IScanListener mIScanListener;
	protected InputMethodManager mInputMethodManager;
	/**
	 * Static and public, so all activities of this type share one scanner. Each onCreate fetches
	 * and initialises it again, and onResume/onPause attach and detach this activity's listener.
	 */
	public static ScanUtils mScanManager;
	/**
	 * Set by the page through setPackageBuildOrNot; together with mFlag it turns on the rule check
	 * at the start of onDeviceScanSuccess.
	 */
	protected boolean misPackageBuilding;
	protected SoundUtils mSoundUtils;
	private NetActionManager mNetActionManager;
	protected boolean mFlag = false;
	/**
	 * When non-empty, it replaces packageCount as the number after the slash in
	 * setContainerOperateCount; it must then hold a decimal integer, because it is parsed there.
	 */
	private String upLoadCount;

	public void setUpLoadCount(String upLoadCount) {
		this.upLoadCount = upLoadCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		// The layout must be set before any findViewById below; setOperatorName does nothing if
		// the layout has no operator view.
		setContentView(R.layout.activity_tab);
		setOperatorName(UserManager.getInstance().getUserName());
		mHeaderView = (HeaderView) findViewById(R.id.ll_header_view);
		// set listener
		mHeaderView.setTitleClickListener(this);
		// set common tv visibility
		setHeaderTitleVisible();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mPagerAdapter = new HeaderFragmentPagerAdapter(
				getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mHeaderView.onTitleSelected(position);
				// Keeps scans going to the page now visible. A page that does not implement
				// IScanListener clears the listener, so scans are then forwarded to no page.
				setScanListener(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// 禁止viewpager关闭 view 重新加载页面
		mViewPager.setOffscreenPageLimit(3);
		AppContext.setContext(this);
		// The scanner is initialised on every creation, but listeners are only attached later, in
		// onResume.
		mScanManager = ScanUtils.getInstance(this);
		mScanManager.init();
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mSoundUtils = SoundUtils.getInstance();
	}

	/**
	 * A position outside the adapter's range (for example pos 3 with three pages) returns early
	 * and keeps the previous listener.
	 */
	protected void setScanListener(int pos) {
		int count = mPagerAdapter.getCount();
		if (pos < 0 || pos >= count) {
			return;
		}
		Fragment fragment = mPagerAdapter.getItem(pos);
		if (fragment instanceof IScanListener) {
			mIScanListener = (IScanListener) fragment;
		} else {
			mIScanListener = null;
		}
	}

	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
	}

	protected void setModuleName(int resId) {
		TextView tv = (TextView) findViewById(R.id.module);
		if (tv != null) {
			tv.setText(getString(resId));
		}
	}

	protected void setOperatorName(String name) {
		TextView tv = (TextView) findViewById(R.id.operator);
		if (tv != null) {
			tv.setText(getString(R.string.pre_operator) + name);
		}
	}

	@Override
	public void setOperateCount(int count) {
		TextView tv = (TextView) findViewById(R.id.count);
		if (tv != null) {
			tv.setText(count + "");
		}
	}

	@Override
	public final void setContainerOperateCount(int count, int packageCount) {
		// Negative values leave the label unchanged. Example: count 5 and packageCount 8 show
		// "5/8"; with upLoadCount "12" the label shows "5/12" instead.
		if (count >= 0 && packageCount >= 0) {
			TextView tv = (TextView) findViewById(R.id.count);
			if (tv != null) {
				if (!StringUtils.isEmpty(upLoadCount)) {
					tv.setText(count + "/"
							+ Integer.parseInt(upLoadCount));
				} else {
					tv.setText(count + "/" + packageCount);
				}
			}
		}
	}

	/**
	 * 增加fragment页面
	 * 
	 * @param fragment
	 */
	protected void addTab(Fragment fragment) {
		// The list is the one given to the pager adapter in onCreate; pages added after that need
		// onPagerAdapterChanged so the pager picks them up.
		mFragmentList.add(fragment);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Picks the listener of the current page only if no listener is set yet, so coming back
		// to the activity keeps the listener of the current page.
		if (mIScanListener == null) {
			setScanListener(mViewPager.getCurrentItem());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered here and removed in onPause, so only the resumed activity
		// receives scans from the shared scanner.
		mScanManager.setEnable(true);
		mScanManager.addListener(mScanListener);
		setNotification();
		// Upload callbacks are bound while the activity is in front, and onPause clears them
		// again.
		getNetActioManger().setListener(mNetActioListener);
		// Prompts and dialogs shown through PromptUtils use whichever activity resumed last.
		PromptUtils.getInstance().setContext(mContext);
		System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Continuous scanning is stopped and its flag reset before the scan listener is detached.
		if (mScanManager.isContinue()) {
			mScanManager.stopScan();
			mScanManager.setContinue(false);
		}
		mScanManager.removeListener(mScanListener);
		getNetActioManger().clearListener();
	}

	/**
	 * Decoding and dispatch are posted with runOnUiThread, so page views are touched only on the
	 * UI thread.
	 */
	public ScanUtils.ScanListener mScanListener = new ScanUtils.ScanListener() {

		@Override
		public void onScan(ScanUtils scanUtils, byte[] scanResultDate) {
			TraceHelper.start(TAG, "ScanListener.onScan");
			LogUtils.i(TAG, "ScanListener.onScan " + scanResultDate);
			hideInputMethod(getWindow().getDecorView());
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (scanResultDate != null) {
						// Decodes with the platform default charset. A null result skips dispatch
						// but still ends the trace.
						String scanResult = new String(scanResultDate);
						onDeviceScanSuccess(scanResult);
					}
					TraceHelper.end(TAG, "ScanListener.onScan");
				}
			});
		}
	};

	/**
	 * An Enter key-down hides the soft keyboard and is still passed on. On four named phone models
	 * running API 22 or later, F1 opens a 3000 ms window in which the star key toggles continuous
	 * scanning and starts a scan.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		int KeyCode = event.getKeyCode();
		if (KeyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			hideInputMethod();
		}
		// n5 n5s n5s-y n2s startScan
		int sdkInt = Build.VERSION.SDK_INT;
		boolean isN5 = false;
		boolean isN5s = false;
		boolean isN5sy = false;
		boolean isN2s = false;
		if (CommonUtils.getPhoneModel().equalsIgnoreCase("n5") && sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			isN5 = true;
		}
		if (CommonUtils.getPhoneModel().equalsIgnoreCase("n5s")
				&& sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			isN5s = true;
		}
		if (CommonUtils.getPhoneModel().equalsIgnoreCase("n5s-y")
				&& sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			isN5sy = true;
		}
		if (CommonUtils.getPhoneModel().equalsIgnoreCase("n2s")
				&& sdkInt >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			isN2s = true;
		}

		if ((isN5 || isN5s || isN5sy || isN2s)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyCode == KeyEvent.KEYCODE_F1) {
				mPressKeyTimeRange = System.currentTimeMillis();
			} else if (KeyCode == KeyEvent.KEYCODE_STAR) {
				long currentTimeMillis = System.currentTimeMillis();
				// Example: F1 at 10000 ms and star at 12500 ms give 2500 ≤ 3000, so the scan
				// starts and the key is consumed; a star press at 13500 ms falls through to
				// default dispatch.
				if (currentTimeMillis - mPressKeyTimeRange <= 3000) {
					// Held-down repeats are consumed without toggling again, so one press toggles
					// exactly once.
					if (event.getRepeatCount() == 0) {
						try {
							if (mScanManager.isContinueScanning()) {
								mScanManager.setContinueScanning(false);
							} else {
								mScanManager.setContinueScanning(true);
							}
							mScanManager.startScan();
						} catch (Exception e) {
							LogUtils.e(TAG, e);
						}
					}
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The model-specific scan keys in the first three branches are consumed even on other
		// models. On API 22 or later, every other key goes straight to default handling, so the
		// branches after that apply only to older systems.
		try {
			int sdk_int = Build.VERSION.SDK_INT;
			if (keyCode == 134 || keyCode == 136
					|| keyCode == 137) {
				// RSK-R310
				if ("RSK-R310".equalsIgnoreCase(android.os.Build.MODEL)
						&& event.getRepeatCount() == 0) {
					// Any continuous run is ended before the single scan starts.
					if (mScanManager.isContinue()) {
						mScanManager.setContinue(false);
						mScanManager.stopScan();
					}
					mScanManager.startScan();
				}
				return true;
			} else if (keyCode == 110 || keyCode == 102 || keyCode == 103) {
				LogUtils.e(TAG, "凯立" + android.os.Build.MODEL + "扫描按键。。。");
				// k2,k7
				if (("K2".equals(android.os.Build.MODEL)
						|| "K7".equals(android.os.Build.MODEL) || "k211"
							.equalsIgnoreCase(android.os.Build.MODEL))
						&& event.getRepeatCount() == 0) {
					if (mScanManager.isContinue()) {
						mScanManager.setContinue(false);
						mScanManager.stopScan();
					}
					mScanManager.startScan();
				}
				return true;
			} else if (keyCode == 139) {
				// c71侧按键
				if ("C71".equalsIgnoreCase(android.os.Build.MODEL)
						&& event.getRepeatCount() == 0) {
					if (mScanManager.isContinue()) {
						mScanManager.setContinue(false);
						mScanManager.stopScan();
					}
					mScanManager.startScan();
				}
				return true;
			} else if (sdk_int >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				return super.onKeyDown(keyCode, event);
			}
			if (keyCode == 189) {
				if (event.getRepeatCount() == 0) {
					// On builds whose display id contains "T21", this key only flips the
					// continuous-scanning flag; elsewhere it starts or stops the scanner in
					// continuous mode.
					if (!Build.DISPLAY.contains("T21")) {
						if (!mScanManager.isContinue()) {
							mScanManager.setContinue(true);
							mScanManager.startScan();
						} else {
							mScanManager.stopScan();
							mScanManager.setContinue(false);
						}
					} else {
						mScanManager
								.setContinueScanning(!mScanManager
										.isContinueScanning());
					}

				}
				return true;
			} else if (keyCode == YtoConstants.DEFAULT_CONTINUE_SCAN_KEY_CODE) {
				if (event.getRepeatCount() == 0) {
					mScanManager.setContinueScanning(!mScanManager
							.isContinueScanning());
				}
				return true;
			} else if (keyCode == 188) {
				if (!Build.DISPLAY.contains("T21") && event.getRepeatCount() == 0) {
					if (mScanManager.isContinue()) {
						mScanManager.setContinue(false);
						mScanManager.stopScan();
					}
					mScanManager.startScan();
				}
				return true;
			} else if (keyCode == YtoConstants.DEFAULT_SCAN_KEY_CODE) {
				// scan start
				if (event.getRepeatCount() == 0) {
					// Single-scan key: continuous scanning is switched off, then a start broadcast
					// is sent and the scanner is also started directly.
					if (mScanManager.isContinueScanning()) {
						mScanManager.setContinueScanning(false);
					}
					startN5SingleScan();
					mScanManager.startScan();
				}
				return true;
			} else if (keyCode == 134) {
				mScanManager.setEnable(false);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mScanManager.setEnable(true);
				return true;
			}
		} catch (Exception e) {
			// Any failure in key handling stops a continuous scan, and the key is reported as
			// consumed.
			if (mScanManager.isContinue()) {
				mScanManager.stopScan();
				mScanManager.setContinue(false);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** A key-up goes first to the visible page when it listens for keys (the menus' number keys and back). */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int pos = mViewPager.getCurrentItem();
		Fragment page = pos < mPagerAdapter.getCount() ? mPagerAdapter.getItem(pos) : null;
		// If the page returns false, is not an IKeyEventListener, or the position is past the
		// adapter's count, the default key-up handling runs.
		return page instanceof IKeyEventListener && ((IKeyEventListener) page).onKeyUp(keyCode, event)
				|| super.onKeyUp(keyCode, event);
	}

	/**
	 * 返回
	 */
	public void back(View v) {
		finish();
	}

	private void setNotification() {
		try {
			// Above API 10, the status bar is disabled and re-enabled on each resume; a
			// NumberFormatException leads to the same two calls.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				SystemManager.setStutusbarEnable(this, false);
				SystemManager.setStutusbarEnable(this, true);
			}
		} catch (NumberFormatException e) {
			SystemManager.setStutusbarEnable(this, false);
			SystemManager.setStutusbarEnable(this, true);
		}
	}

	/**
	 * 描述： 扫描数据处理 <br>
	 * 参数：barcode 扫描到的条码
	 */
	public void onDeviceScanSuccess(String barcode) {
		// Empty reads and any read containing "timeout" are dropped before trimming.
		if (StringUtils.isEmpty(barcode) || barcode.contains("timeout")) {
			return;
		}
		barcode = barcode.trim();
		LogUtils.i(TAG, "barcode = " + barcode);
		// While a package is being built and mFlag is set, a code that validates under rule
		// CODE0010 is refused with a warning sound and a prompt.
		if (mFlag && misPackageBuilding) {
			if (BarcodeManager.getInstance().validateAndReturn(barcode,
					"CODE0010") != null) {
				SoundUtils.getInstance().warn();
				PromptUtils.getInstance().showPrompts(
						R.string.unpackage_cannot_change);
				return;
			}
		}
		// Scans that arrive while a PromptUtils dialog is open are ignored.
		if (!PromptUtils.isDialogShowing()) {
			BarcodeAdapter.ScanResult scanResult = getScanResult(barcode);
			// When the page reports the code handled, only feedback happens here: a success sound,
			// or a prompt naming the scan rule plus a warning sound.
			if (scanResult != null && scanResult.handled == true) {
				if (scanResult.isSuccess) {
					SoundUtils.getInstance().success();
				} else {
					String rule = scanResult.scanRule.getName();
					String toastStr = getString(R.string.input_barcode) + rule
							+ getString(R.string.not_exist)
							+ getString(R.string.plz_re_input);
					PromptUtils.getInstance().showPrompts((toastStr));
					SoundUtils.getInstance().warn();
				}
			} else {
				// Unhandled codes lose a leading "R02T" or "R02Z" before reaching the page; for
				// example, "R02T12345" becomes "12345".
				if (barcode != null
						&& (barcode.startsWith("R02T") || barcode
								.startsWith("R02Z"))) {
					barcode = barcode.substring(4);
				}
				onScanned(barcode);
			}
		}
	}

	/**
	 * Returns null when no page listener is set. The code then goes to onScanned, which also does
	 * nothing without a listener.
	 */
	protected BarcodeAdapter.ScanResult getScanResult(String barcode) {
		if (mIScanListener != null) {
			return mIScanListener.getScanResult(barcode);
		}
		return null;
	}

	protected void onScanned(String barcode) {
		hideInputMethod(getWindow().getDecorView());
		if (mIScanListener != null) {
			mIScanListener.onScanned(barcode);
		}
	}

	protected void hideInputMethod() {
		hideInputMethod(getWindow().getDecorView());
	}

	protected void hideInputMethod(View v) {
		if (v != null) {
			mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Overloads that look up the header views in another window, such as a dialog's; a null window
	 * or a missing view is a no-op.
	 */
	protected void setModuleName(int resId, Window window) {
		if (window == null) {
			return;
		}
		TextView tv = (TextView) window.findViewById(R.id.module);
		if (tv != null) {
			tv.setText(getString(resId));
		}
	}

	protected void setOperatorName(String name, Window window) {
		if (window == null) {
			return;
		}
		TextView tv = (TextView) window.findViewById(R.id.operator);
		if (tv != null) {
			tv.setText(getString(R.string.pre_operator) + name);
		}
	}

	protected void setOperateCount(int count, Window window) {
		if (window == null) {
			return;
		}
		TextView tv = (TextView) window.findViewById(R.id.count);
		if (tv != null) {
			tv.setText(count + "");
		}
	}

	@Override
	public void setPackageBuildOrNot(boolean isPackageBuilding) {
		misPackageBuilding = isPackageBuilding;
	}

	protected void onPagerAdapterChanged() {
		mPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onTitle1Click() {
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onTitle2Click() {
		// With title 1 hidden, the second title maps to page 0; otherwise it maps to page 1.
		if (!mHeaderView.isVisibleTitle1()) {
			mViewPager.setCurrentItem(0);
		} else {
			mViewPager.setCurrentItem(1);

		}
	}

	@Override
	public void onTitle3Click() {
		// Hidden titles before title 3 shift its page down: with titles 1 and 2 both shown it
		// opens page 2, with neither shown page 0, and with one shown page 1.
		if (!mHeaderView.isVisibleTitle1() && !mHeaderView.isVisibleTitle2()) {
			mViewPager.setCurrentItem(0);
		} else if (mHeaderView.isVisibleTitle1() && mHeaderView.isVisibleTitle2()) {
			mViewPager.setCurrentItem(2);
		} else {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onTitle4Click() {
		// Title 4 counts from the end of the list: with five pages it opens page 3 when title 5 is
		// shown, and page 4 otherwise.
		if (mHeaderView.isVisibleTitle5()) {
			// With title 5 shown as the last page, title 4 is the page before it.
			mViewPager.setCurrentItem(mFragmentList.size() - 2);
		} else {
			mViewPager.setCurrentItem(mFragmentList.size() - 1);
		}
	}

	@Override
	public void onTitle5Click() {
		mViewPager.setCurrentItem(mFragmentList.size() - 1);
	}

	public void buttonOnClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	/**
	 * Created on first use and then reused, so the listener calls in onResume/onPause and the
	 * uploads all go to the same manager.
	 */
	protected NetActionManager getNetActioManger() {
		if (mNetActionManager == null) {
			mNetActionManager = BizFactory.createNetActionManager();
		}
		return mNetActionManager;
	}

	private NetActionManager.NetActioListener mNetActioListener = new NetActionManager.NetActioListener() {

		@Override
		public void preUpload() {
			if (mIScanListener != null) {
				mIScanListener.onPreUpload();
			}
		}

		@Override
		public void postUpload(String response, int netCode) {
			LogUtils.d(TAG, "postUpload");
			// The message head is removed before parsing. An empty body gives a null response
			// object, which the page still receives along with netCode and the raw body.
			String json = MessageHelper.removeHead(response);
			BaseResponseMsgVO uploadResponse = null;
			if (!StringUtils.isEmpty(json)) {
				uploadResponse = JsonUtils.fromJson(json,
						BaseResponseMsgVO.class);
			}

			if (mIScanListener != null) {
				mIScanListener
						.onUploadFinished(netCode, uploadResponse, json);
			}
		}

	};
	/**
	 * Time in ms of the last F1 key-down on the listed models; star presses in dispatchKeyEvent
	 * are compared against it.
	 */
	private long mPressKeyTimeRange;
	/**
	 * Reacts only to the GET_SCANDATA action and reads the scan bytes from the SCAN_DATA extra as
	 * UTF-8.
	 */
	private BroadcastReceiver mBarcodeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"android.intent.action.GET_SCANDATA")) {
				Bundle bundle = intent.getExtras();
				byte[] bytes = bundle.getByteArray("android.intent.extra.SCAN_DATA");
				try {
					String barcode = new String(bytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void uploadData(String json) {
		// Pages call this through IUploadListener; the manager's callbacks reach the current page
		// through mNetActioListener.
		getNetActioManger().upload(mContext, json);
	}

	@Override
	public void colseUploadData() {
		getNetActioManger().colseLongCon();
	}

	/**
	 * Asks for a scan by broadcast. From API 12, FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in
	 * stopped applications get it too.
	 */
	public void startN5SingleScan() {
		// 发送广播方式启动扫描
		Intent intent = new Intent();
		intent.setAction("android.intent.action.START_SCAN");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		mContext.sendBroadcast(intent);
	}
}
