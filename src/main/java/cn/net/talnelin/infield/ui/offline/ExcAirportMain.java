/*
 * Activity for the airport exception module. It sets the module name and shows the count of local
 * ExcAirportVO operations. It then adds three tabs in this order: options, input, delete.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class ExcAirportMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setModuleName(R.string.exception_airport_module);
		//本地未上传数据量显示
		setOperateCount(BizFactory.createEntityOperateManager(
				ExcAirportVO.class).getTotalOpCount());
		createTabs();

	}

	@Override
	protected void setHeaderTitleVisible() {
		// Of the four header titles, the first, second and fourth are shown and the third is
		// hidden.
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
	}
	
	private void createTabs() {
		addTab(new ExcAirportOptions());
		addTab(new ExcAirportInput());
		addTab(new ExcAirportDelete());
		
		// The adapter is notified once, after all three tabs are added, so the pager picks them up
		// together.
		mPagerAdapter.notifyDataSetChanged();

	}
}
