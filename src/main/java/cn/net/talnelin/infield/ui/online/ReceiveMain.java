/*
 * Receive activity that sets the module name and the stored ReceiveVO count, then adds four tabs:
 * options, input, list and delete.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceiveVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 收件主页
 */
public class ReceiveMain extends BaseFragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setModuleName(R.string.receive_module);
		// The count is read once at creation from the stored ReceiveVO records.
		setOperateCount(BizFactory.createEntityOperateManager(ReceiveVO.class).getTotalOpCount());
		createTabs();
	}

	/**
	 * 创建Tab页
	 */
	private void createTabs()
	{
		// 创建选项
		addTab(new ReceiveOptions());

		// 创建输入
		addTab(new ReceiveInput());

		// 创建列表
		addTab(new ReceiveList());

		// 创建删除
		addTab(new ReceiveDelete());

		// Tabs keep the order they were added; the pager is refreshed once after all four.
		onPagerAdapterChanged();
	}
}
