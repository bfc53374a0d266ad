/*
 * Opens the operation-count query as a single page holding OperationSearchInput, with the module
 * title set and all four header titles hidden.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 操作量查询界面
 */

public class OperationSearchMain extends BaseFragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.module_op_search_title);
		createTabs();
	}
	
	/**
	 * 隐藏HeadView
	 */
	@Override
	protected void setHeaderTitleVisible(){
		mHeaderView.setTitleVisibile(View.GONE, View.GONE, View.GONE, View.GONE);
	}
	
	//创建Fragment图
	private void createTabs() {		
		addTab(new OperationSearchInput());
		
		onPagerAdapterChanged();
	}
	
}
