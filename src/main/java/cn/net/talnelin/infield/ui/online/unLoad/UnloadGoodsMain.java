/*
 * Hosts the online unloading screen as a tabbed activity. It sets the module name, seeds the
 * header counters from the UnloadGoodsVO operation manager, builds five tabs and wraps its
 * lifetime in HCNetUtils init and release. It also keeps one DiffResponse that callers store with
 * setDff. jump switches to the difference tab and makes it redraw from that stored response.
 */
package cn.net.talnelin.infield.ui.online.unLoad;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UnloadGoodsVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.online.unLoad.diff.DiffResponse;
import cn.net.talnelin.infield.ui.online.unLoad.diff.UnloadDifferenceContrast;

import com.ixnevik.yto.utils.HCNetUtils;

/**
 * 在线卸车主页面
 */

public class UnloadGoodsMain extends BaseFragmentActivity {
	/**
	 * UnloadDifferenceContrast.onResume reads this value. It stays null until setDff is called,
	 * and while it is null that tab leaves its views unchanged.
	 */
	DiffResponse dff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.unload_goods_module);
		// 初始化非同步/同步计数
		setContainerOperateCount(BizFactory.createEntityOperateManager(UnloadGoodsVO.class).getCurrentOpCount(), BizFactory.createEntityOperateManager(UnloadGoodsVO.class).getTotalOpCount());
		// 初始化选项卡
		createTabs();
		mHeaderView.setTextTitle4(R.string.unload_goods_module_diff);
		mHeaderView.setTextTitle5(R.string.dispatch_tab_delete);
		mHeaderView.setTextSize(14);
		// This is paired with the release in onDestroy, which runs before super.onDestroy.
		HCNetUtils.getInstance().init(this);
	}

	/**
	 * 创建选项卡<br>
	 */
	private void createTabs() {
		addTab(new UnloadGoodsOptions());
		addTab(new UnloadGoodsInput());
		addTab(new UnloadGoodsScanList());
		addTab(new UnloadDifferenceContrast());
		addTab(new UnloadGoodsDelete());
		// Tab order matters: index 0 is options, 1 input, 2 scan list, 3 difference and 4 delete.
		// jump depends on index 3.
		onPagerAdapterChanged();
	}

	@Override
	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		HCNetUtils.getInstance().release(this);
		super.onDestroy();
	}

	public void jump(){
		// Index 3 is the UnloadDifferenceContrast added fourth in createTabs. Its onResume is then
		// called directly, so it reloads counts and rows from dff even when the fragment is
		// already resumed.
		mViewPager.setCurrentItem(3);
		((UnloadDifferenceContrast) mPagerAdapter.getItem(3)).onResume();
	}
	public DiffResponse getDff() {
		return dff;
	}

	public void setDff(DiffResponse dff) {
		this.dff = dff;
	}

}
