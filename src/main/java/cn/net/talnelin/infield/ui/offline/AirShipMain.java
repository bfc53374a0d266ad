/*
 * Hosts the air loading module as an activity with three tabs: input, scan list and delete, added
 * in that order. onCreate sets the title and the operation count from the AirShipEntityVO operate
 * manager before creating the tabs. createTabs notifies the pager adapter once, after all three
 * are added.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * * @说明： 空运装机
 */
public class AirShipMain extends BaseFragmentActivity {


	@Override
	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.air_ship_load);
		setOperateCount(BizFactory.createEntityOperateManager(AirShipEntityVO.class).getTotalOpCount());
		createTabs();
	}

	private void createTabs() {
		addTab(new AirShipInput());
		addTab(new AirShipScanList());
		addTab(new AirShipDelete());
		mPagerAdapter.notifyDataSetChanged();
	}

}
