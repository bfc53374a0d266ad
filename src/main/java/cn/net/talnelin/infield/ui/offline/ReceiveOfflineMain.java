/*
 * Activity for the offline receive module. It sets the module name and shows the count of local
 * ReceiveOfflineVO operations. It then adds four tabs: option, input, scan list, delete.
 */
package cn.net.talnelin.infield.ui.offline;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceiveOfflineVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class ReceiveOfflineMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setModuleName(R.string.receive_module);

		// 设置离线本地未上传数据量显示
		setOperateCount(BizFactory.createEntityOperateManager(ReceiveOfflineVO.class).getTotalOpCount());

		createTabs();
	}

	private void createTabs() {
		addTab(new ReceiveOfflineOption());
		addTab(new ReceiveOfflineInput());
		addTab(new ReceiveOfflineScanList());
		addTab(new ReceiveOfflineDelete());
		
		// The adapter is notified after all four tabs are added.
		mPagerAdapter.notifyDataSetChanged();

	}

}
