/*
 * Activity for the exception clearance module. It sets the module title, shows the stored
 * ExcClearanceVO operation count, adds the options, input and delete tabs in that order, and then
 * refreshes the pager.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ExcClearanceVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class ExcClearanceMain extends BaseFragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setModuleName(R.string.exception_clearance_module);
		setOperateCount(BizFactory.createEntityOperateManager(ExcClearanceVO.class).getTotalOpCount());
		createTabs();
	}

	@Override
	protected void setHeaderTitleVisible() {
		// Sets visibility for the header's four title slots, with the third one hidden.
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
	}
	
	private void createTabs(){
		addTab(new ExcClearanceOptions());
		addTab(new ExcClearanceInput());
		addTab(new ExcClearanceDelete());
		onPagerAdapterChanged();
	}
}
