/*
 * Hosts the air fetch-unload module as an activity with three tabs: input, scan list and delete,
 * added in that order. onCreate sets the module title and the operation count from the AirFetchVO
 * operate manager before the tabs exist. createTabs notifies the pager adapter once, after all
 * three are added.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * * @说明： 空运提货卸机
 */
public class AirFetchMain extends BaseFragmentActivity {


	@Override
	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.air_fetch_unload);
		setOperateCount(BizFactory.createEntityOperateManager(AirFetchVO.class).getTotalOpCount());
		createTabs();
	}

	private void createTabs() {
		addTab(new AirFetchInput());
		addTab(new AirFetchScanList());
		addTab(new AirFetchDelete());
		mPagerAdapter.notifyDataSetChanged();
	}

}
