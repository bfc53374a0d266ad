/*
 * Activity that hosts the dispatch module. It sets the title and the stored record count, then
 * adds the options, input, record list and delete pages in that order. It also starts HCNetUtils
 * when created and releases it when destroyed.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.DispatchVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.common.CommonListener;

import com.ixnevik.yto.utils.HCNetUtils;

public class DispatchMain extends BaseFragmentActivity {

	// activity活动创建后执行的方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 调用父类的onCreate方法
		super.onCreate(savedInstanceState);

		// 设置标题
		this.setModuleName(R.string.dispatch_module);

		// 设置操作记录数 到当前操作类型的总条数
		this.setOperateCount(BizFactory
				.createEntityOperateManager(DispatchVO.class).getTotalOpCount());

		// 创建fragment
		createTabs();
		
		HCNetUtils.getInstance().init(this);
		
	}

	private void createTabs() {
		// 创建选项卡
		this.addTab(new DispatchOptions());

		// 创建输入页
		this.addTab(new DispatchInput());

		// 创建操作记录列表
		this.addTab(new DispatchScanList());

		// 创建删除页
		this.addTab(new DispatchDelete());

		// The pager is refreshed only after all four pages have been added.
		this.onPagerAdapterChanged();
	}
	
	@Override
	protected void onDestroy() {
		HCNetUtils.getInstance().release(this);
		// Clears the static barcode-setting listener that DispatchInput registers, so it no longer
		// refers to a destroyed fragment.
		CommonListener.setOnBarSettingListener(null);
		super.onDestroy();
	}
}
