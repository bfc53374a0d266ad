/*
 * Hosts the open/close box module. It sets the module name, seeds the operation count from the
 * stored DisCloseVO records, and adds three tabs in order: input, scan list, delete.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.DisCloseVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 开关箱主页面
 */
public class DisCloseMain extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.disclose_module);
		setOperateCount(BizFactory.createEntityOperateManager(DisCloseVO.class).getTotalOpCount());

		createTabs();
	}

	@Override
	protected void setHeaderTitleVisible() {
		// Hides the first header item and shows the other three.
		mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
	}

	private void createTabs() {
		addTab(new DisCloseInput());
		addTab(new DisCloseScanList());
		addTab(new DisCloseDelete());
		// Called once, after all three tabs have been added.
		onPagerAdapterChanged();
	}
}
