/*
 * Top-level activity for the unloading module; it starts the header operation count from the
 * stored DetrainingVO total and then adds its four tabs in order before notifying the pager
 * adapter.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.base.EntityOperateManager;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.DetrainingVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * <p>
 * 描述: 卸货主界面类。
 * </p>
 * 
 * <p>
 * 功能列表：
 * <ol>
 * <li>
 * 卸货功能选项卡
 * <li>
 * 卸货录入选项卡
 * <li>
 * 运单信息列表选项卡
 * <li>
 * 删除选项卡
 * </ol>
 * 
 */

public class DetrainingMain extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.detraining_module);

		EntityOperateManager biz = BizFactory
				.createEntityOperateManager(DetrainingVO.class);
		// The count is read once at creation; afterwards DetrainingInput updates it through its
		// refresh listener after each stored record.
		setOperateCount(biz.getTotalOpCount());

		createTabs();

	}

	private void createTabs() {
		addTab(new DetrainingOptions());
		addTab(new DetrainingInput());
		addTab(new DetrainingScanList());
		addTab(new DetrainingDelete());

		// Called after all addTab calls so the pager shows the complete tab set.
		onPagerAdapterChanged();
	}
}
