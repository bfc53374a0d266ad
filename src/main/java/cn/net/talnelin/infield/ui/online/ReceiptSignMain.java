/*
 * Activity for receipt signing that sets the module name and the stored-record count, then builds
 * the options, input and delete tabs.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceiptSignVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 回单签收主页
 */
public class ReceiptSignMain extends BaseFragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setModuleName(R.string.sign_bill_back);
		// The initial count comes from the stored ReceiptSignVO records.
		setOperateCount(BizFactory.createEntityOperateManager(ReceiptSignVO.class).getTotalOpCount());
		createTabs();
	}
	
	@Override
	protected void setHeaderTitleVisible()
	{
		// Hides the third of the four header title elements and shows the others.
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
	}
	
	/**
	 * 创建Tab页
	 */
	private void createTabs()
	{
		// 创建选项
		addTab(new ReceiptSignOptions());
		
		// 创建输入
		addTab(new ReceiptSignInput());
		
		// The pager is refreshed once, after all three tabs are added.
		addTab(new ReceiptSignDelete());
		
		onPagerAdapterChanged();
	}
	
}
