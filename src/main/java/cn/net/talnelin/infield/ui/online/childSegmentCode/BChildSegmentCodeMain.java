/*
 * Hosts the screens for ChildSegmentCodeVOB records as three tabs: the input fragment, the
 * stored-record list and the Bluetooth settings page. On create it sets the module title, seeds
 * the header's operation count from the local store and builds the tabs.
 */
package cn.net.talnelin.infield.ui.online.childSegmentCode;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOB;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.online.BlueToothSettingActivity;

public class BChildSegmentCodeMain extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.b_three_duan_code_module);
		setOperateCount(BizFactory.createEntityOperateManager(ChildSegmentCodeVOB.class).getTotalOpCount());
		createTabs();
	}

	@Override
	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
		// The fourth header title reads as Bluetooth settings.
		mHeaderView.setTextTitle4(R.string.bluetooth_setting);
	}
	
	private void createTabs() {
		addTab(new BChildSegmentCodeInput());
		addTab(new BChildSegmentCodeScanList());
		addTab(new BlueToothSettingActivity());
		// Called after all addTab calls so the pager picks up the three tabs.
		onPagerAdapterChanged();
	}

	/** Only the input tab's buttons (print, back) call this, through android:onClick. */
	@Override
	public void buttonOnClick(View v) {
		((BChildSegmentCodeInput) mIScanListener).buttonOnClick(v);
	}
}
