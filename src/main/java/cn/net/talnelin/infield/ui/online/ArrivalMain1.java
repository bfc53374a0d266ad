/*
 * Hosts the arrival module: it sets the module title, shows the total operation count taken from
 * the arrival entity manager, and builds three tabs. The tabs are input, scan list and delete, in
 * that order.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ArrivalVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** 到件 */
public class ArrivalMain1 extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.arrival_module);
		EntityOperateManager manager = BizFactory
				.createEntityOperateManager(ArrivalVO.class);
		setOperateCount(manager.getTotalOpCount());
		createTabs();
	}

	@Override
	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE,
				View.VISIBLE);
	}

	private void createTabs() {
		addTab(new ArrivalInput1());
		addTab(new ArrivalScanList1());
		addTab(new ArrivalDelete1());
		// Runs only after all three addTab calls, so the pager is refreshed once with the full tab
		// set.
		onPagerAdapterChanged();
	}
}
