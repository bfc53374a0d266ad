/*
 * Hosts the loading module. It shows the current and total LoadGoodsVO counts and adds four tabs
 * in order: options, input, scan list and delete. It also initialises HCNetUtils for this activity
 * and releases it in onDestroy.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.LoadGoodsVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

import com.ixnevik.yto.utils.HCNetUtils;

/**
 * 类说明：装货主界面
 */
public class LoadGoodsMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.load_goods_module);
		// The first argument is the current op count and the second the total, both taken from the
		// LoadGoodsVO manager.
		setContainerOperateCount(BizFactory.createEntityOperateManager(LoadGoodsVO.class).getCurrentOpCount() ,
		BizFactory.createEntityOperateManager(LoadGoodsVO.class).getTotalOpCount());
		createTabs();
		HCNetUtils.getInstance().init(this);
	}

	private void createTabs() {
		LoadGoodsOptions options = new LoadGoodsOptions();
		addTab(options);
		LoadGoodsInput homeFragment = new LoadGoodsInput();
		addTab(homeFragment);

		LoadGoodsScanList CommonScanListFragment = new LoadGoodsScanList();
		addTab(CommonScanListFragment);

		LoadGoodsDelete storageOpRecordDeleteFragemnt = new LoadGoodsDelete();
		addTab(storageOpRecordDeleteFragemnt);

		onPagerAdapterChanged();

	}

	@Override
	protected void onDestroy() {
		// The release happens before super.onDestroy, while the activity is still passed in as
		// this.
		HCNetUtils.getInstance().release(this);
		super.onDestroy();
	}

}
