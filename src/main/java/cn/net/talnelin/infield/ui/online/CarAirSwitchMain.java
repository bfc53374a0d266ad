/*
 * Hosts the car/air switch module as a tabbed activity. It sets the module title and seeds the
 * operate count from the stored CarAirSwitchVO records, then adds the scan-input tab followed by
 * the scan-list tab.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.CarAirSwitchVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * @< 车转空 / 空转车 扫描上传>
 * 
 */
public class CarAirSwitchMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setModuleName(R.string.car_air_switch_module);

		setOperateCount(BizFactory.createEntityOperateManager(CarAirSwitchVO.class).getTotalOpCount());

		createTabs();
	}

	@Override
	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
	}

	private void createTabs() {
		CarAirSwitchInput input = new CarAirSwitchInput();
		addTab(input);

		CarAirSwitchScanList scanList = new CarAirSwitchScanList();
		addTab(scanList);

		// Called after both tabs are added, so the pager picks them up.
		onPagerAdapterChanged();
	}

}
