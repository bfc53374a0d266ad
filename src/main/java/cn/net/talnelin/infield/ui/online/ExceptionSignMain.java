/*
 * Activity for the exception sign module. It sets the module title, shows the stored
 * ExceptionSignVO operation count, adds the input, scan-list and delete tabs in that order, and
 * then refreshes the pager.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ExceptionSignVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 异常签收
 */
public class ExceptionSignMain extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setModuleName(R.string.exception_sign_module);
		setOperateCount(BizFactory.createEntityOperateManager(ExceptionSignVO.class).getTotalOpCount());
		createTabs();
	}
	
	@Override
	protected void setHeaderTitleVisible() {
		// Unlike the clearance screen, this hides the first title slot and shows the third.
		mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
	}

	private void createTabs(){
		addTab(new ExceptionSignInput());
		addTab(new ExceptionSignScanList());
		addTab(new ExceptionDelete());
		onPagerAdapterChanged();
	}
}
