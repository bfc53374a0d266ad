/*
 * Host activity for stub-bill scanning. It sets the module title, seeds the header count from the
 * stored StubBillVO records, and adds the options, input and delete tabs in that order.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.StubBillVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class StubBillMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.base_bill_scan);
		int count = BizFactory.createEntityOperateManager(StubBillVO.class)
				.getTotalOpCount();
		setOperateCount(count);
		createTabs();
	}

	@Override
	protected void setHeaderTitleVisible() {
		// Shows the first, second and fourth header items and hides the third.
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.GONE,
				View.VISIBLE);
	}

	private void createTabs() {
		addTab(new StubBillOptions());
		addTab(new StubBillInput());
		addTab(new StubBillDelete());
		// Called once after all three addTab calls so the pager picks up every tab together.
		onPagerAdapterChanged();
	}
}
