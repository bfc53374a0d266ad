/*
 * Hosts the close-car module as four tabs in order: options, input, scan list and delete. It shows
 * the module name and the operation count, and onCreate stores the activity in a static field that
 * getTab returns.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.CloseCarVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 关车主界面
 * 
 */
public class CloseCarMain extends BaseFragmentActivity {

	private static CloseCarMain instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setModuleName(R.string.closecar_module);// 模块名称
		// The count shown is taken from the CloseCarVO operate manager.
		setOperateCount(BizFactory.createEntityOperateManager(CloseCarVO.class).getTotalOpCount());
		createTabs();

	}

	private void createTabs() {
		addTab(new CloseCarOptions());
		addTab(new CloseCarInput());
		addTab(new CloseCarScanList());
		addTab(new CloseCarDelete());
		onPagerAdapterChanged();

	}

	public static CloseCarMain getTab() {
		// Returns the most recently created instance, or null if onCreate has not yet run.
		return instance;
	}
}
