/*
 * Hosts the offline unload module as a tabbed activity. It sets the module name, shows the stored
 * UnloadOfflineVO operation count taken once at creation, then adds the options, input, scan list
 * and delete tabs and notifies the pager adapter.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UnloadOfflineVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class UnloadOfflineMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.unload_goods_module);
		setOperateCount(BizFactory.createEntityOperateManager(UnloadOfflineVO.class).getTotalOpCount());
		createTabs();
	}
	
	private void createTabs() {
		addTab(new UnloadOfflineOptions()); // 操作选项设置
		addTab(new UnloadOfflineInput()); // 录入
		addTab(new UnloadOfflineScanList()); // 扫描列表
		addTab(new UnloadOfflineDelete()); // 删除
		mPagerAdapter.notifyDataSetChanged();
	}
}
