/*
 * Base for the app's fragments. onCreate fetches the sound, scanner and input-method helpers for
 * the host activity, and onCreateView inflates the layout from initContentView once and passes it
 * to initViews. Subclasses supply those two methods and may override onClick, while isCenter and
 * validOpAreaCode pass through to Pub and BarcodeManager.
 */
package cn.net.talnelin.infield.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import cn.net.talnelin.infield.barcode.BarcodeManager;
import cn.net.talnelin.infield.publish.Pub;

import com.ixnevik.scan.ScanUtils;
import com.ixnevik.yto.utils.SoundUtils;

public abstract class BaseFragment extends Fragment {

	//用于执行UI线程的其他任务
	protected static final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so all fragments share one reference, and each fragment's onCreate replaces it and
	 * calls init again.
	 */
	public static ScanUtils mScanManager;
	private View mRootView;
	protected Activity mContext;
	protected InputMethodManager mInputMethodManager;
	protected SoundUtils mSoundUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSoundUtils = SoundUtils.getInstance();
		// mContext must be set before the scanner and input-method lookups that use it.
		mContext = getActivity();
		mScanManager = ScanUtils.getInstance(mContext);
		mScanManager.init();
		mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		/**
		 * 由于Fragment要在ViewPager中重复利用
		 * 防止被多次加入到容器中，导致发生变化
		 * 需要加入以下判断
		 */
		if (mRootView == null) {
			mRootView = inflater.inflate(initContentView(), container, false);
			this.initViews(mRootView);
		} else {
			// A reused view may still belong to the previous container, and Android rejects adding
			// a view that already has a parent.
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	/**
	 * 是否有中转功能
	 * @return
	 */
	protected boolean isCenter(){
		return Pub.isPubArea;
	}

	/**
	 * 校验中转码是否正确
	 * @param code
	 * @return
	 */
	protected boolean validOpAreaCode(String code){
		return BarcodeManager.isOPAREA(code);
	}

	public void onClick(View view) {

	}

	public abstract int initContentView();

	public abstract void initViews(View rootView);

}
