/*
 * Top-level activity for the departure module, which builds three tabs in order: the options tab,
 * an input tab and a scan list tab. The value of Pub.isPubNewDispatch decides whether the input
 * tab is DepartureInput2 or DepartureInput1. The header operation count starts from the total
 * stored DepartureVO operations. The static getTab accessor returns the instance saved in
 * onCreate.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.DepartureVO;
import cn.net.talnelin.infield.publish.Pub;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class DepartureMain1 extends BaseFragmentActivity {

	/**
	 * Set on every onCreate and never cleared here, so getTab returns null until the first
	 * creation and afterwards the most recently created instance.
	 */
	private static DepartureMain1 instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setModuleName(R.string.departure_module);

		EntityOperateManager biz = BizFactory
				.createEntityOperateManager(DepartureVO.class);
		setOperateCount(biz.getTotalOpCount());

		createTabs();
	}

	private void createTabs() {
		addTab(new DepartureOptions1());

		// The input implementation is chosen once, when the tabs are built; a later change to the
		// flag does not swap the tab.
		if (Pub.isPubNewDispatch)
			addTab(new DepartureInput2());
		else
			addTab(new DepartureInput1());

		addTab(new DepartureScanList1());

		onPagerAdapterChanged();
	}

	@Override
	protected void setHeaderTitleVisible() {
		// The first three header title parts are shown and the fourth is hidden.
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.VISIBLE,
				View.GONE);
	}
	
	public static  DepartureMain1 getTab() {
		return instance;
	}

}
