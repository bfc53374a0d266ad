/*
 * Entry activity for single-waybill arrival. It shows one total operation count and adds three
 * tabs in order: input, list and delete. All three work on ReceiveScanVO records.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceiveScanVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * Function : 业务操作 -- 收件到达模块入口界面
 */
public class ReceiveScanMain extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.receive_scan_module);
		// 管理对象的操作条数
		setOperateCount(BizFactory.createEntityOperateManager(ReceiveScanVO.class).getTotalOpCount());
		createTabs();
	}
	
	@Override
	protected void setHeaderTitleVisible() {
		// The first header element is hidden and the other three are shown.
		mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
	}
	
	private void createTabs(){
		// 此处添加各Tab
		addTab(new ReceiveScanInput());
		// Tab order decides the pager position, so input comes first.
		addTab(new ReceiveScanList());
		addTab(new ReceiveScanDelete());
		// Called after every addTab so the pager sees the complete tab list.
		onPagerAdapterChanged();
	}
}
