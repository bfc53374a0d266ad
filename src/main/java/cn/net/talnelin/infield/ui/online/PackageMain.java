/*
 * Runs the package module as four pages: options, input, scan list and delete. onCreate sets the
 * module name and the current and total operation counts for PackageVO, adds the pages,
 * initialises the HCNet module and starts InitTask. onDestroy releases HCNet and clears the shared
 * bar-setting listener before the base teardown.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.common.CommonListener;

import com.ixnevik.yto.utils.HCNetUtils;

/**
 * 集包 Main
 */

public class PackageMain extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.package_module);
		// Each count comes from its own manager created by the factory for PackageVO.
		setContainerOperateCount(
				BizFactory.<PackageVO>createEntityOperateManager(PackageVO.class).getCurrentOpCount(),
				BizFactory.<PackageVO>createEntityOperateManager(PackageVO.class).getTotalOpCount());
		createTabs();
		//初始化HCNet模块
		HCNetUtils.getInstance().init(this);
		//初始化RFID模块
        new InitTask().execute();
	}
	
	//创建Fragment图
	private void createTabs() {
		addTab(new PackageOptions());
		addTab(new PackageInput());
		addTab(new PackageScanList());
		addTab(new PackageDelete());
		onPagerAdapterChanged();
	}
	
	/**
	 * The background step does no work and returns true, so the result handler always logs the
	 * success message.
	 */
	public class InitTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
            return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) 
				Log.d(TAG, "初始化RFID模块成功");
			else 
				Log.d(TAG, "初始化RFID模块失败");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "正在初始化RFID模块...");
		}
	}
	
	private final static String TAG = "PackageMain";
	
	@Override
	protected void onDestroy() {
		// Both steps run before super.onDestroy(), while this activity still holds its own
		// resources.
		HCNetUtils.getInstance().release(this);
        CommonListener.setOnBarSettingListener(null);
		super.onDestroy();
	}
}
