/*
 * Activity for offline upload with two tabs, receive then unload, whose titles fill the first two
 * header slots.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class OfflineUploadMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The two header titles follow the tab order: receive first, unload second.
		mHeaderView.setTextTitle1(R.string.offline_upload_title_receive);
		mHeaderView.setTextTitle2(R.string.offline_upload_title_unloadcard);

		setModuleName(R.string.offline_upload_module_title);

		createTabs();

	}

	/**
	 * 设置标头显示隐藏
	 */
	@Override
	protected void setHeaderTitleVisible() {
		// Only the first two header titles are shown, one for each tab added in createTabs.
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
	}
	
	private void createTabs() {
		addTab(new OfflineReceiveUpload());
		addTab(new OfflineUnloadUpload());

		mPagerAdapter.notifyDataSetChanged();
	}

}
