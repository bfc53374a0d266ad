/*
 * Activity that hosts the module's five tab fragments in this order: options, input, scan list,
 * chip modification and delete. On creation it shows the module name, seeds the operation counters
 * from the PackageVO operate manager and initialises HCNetUtils. onDestroy releases HCNetUtils
 * before the base teardown.
 */
package cn.net.talnelin.infield.ui.online.envbag;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

import com.ixnevik.yto.utils.HCNetUtils;

public class EnvPackageMain extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName(R.string.env_bag);
		setContainerOperateCount(BizFactory.createEntityOperateManager(PackageVO.class).getCurrentOpCount(),BizFactory.createEntityOperateManager(PackageVO.class).getTotalOpCount());
		HCNetUtils.getInstance().init(this);
		createTabs();
	}
	
	private void createTabs(){
		//显示操作选项界面-模块
		addTab(new EnvPackageOptions());
		//显示输入界面-模块
		EnvPackageInput inputFragment = new EnvPackageInput();
		addTab(inputFragment);
		
		//显示条形码扫描列表-汇总
		addTab(new EnvPackageScanList());

		//显示修改芯片号界面
		EnvModifyChip modifyChip = new EnvModifyChip();
		// Gives the chip tab a reference to the input tab so that a successful chip change can
		// update it.
		modifyChip.setEnvPackageInput(inputFragment);
		addTab(modifyChip);

	    //显示删除选项界面-模块
	    addTab(new EnvPackageDelete());
	    // Called once, after every tab has been added.
	    onPagerAdapterChanged();
	}
	
	@Override
	protected void setHeaderTitleVisible() {
		mHeaderView.setTitleVisibile(View.VISIBLE,
				View.VISIBLE,
				View.VISIBLE,
				View.VISIBLE,
				View.VISIBLE);
		// Titles 2 to 5 name the input, scan list, modify and delete tabs; title 1 is not set
		// here.
		mHeaderView.setTextTitle2(R.string.dispatch_tab_input2);
		mHeaderView.setTextTitle3(R.string.dispatch_tab_scan_list2);
		mHeaderView.setTextTitle4(R.string.dispatch_tab_modify);
		mHeaderView.setTextTitle5(R.string.dispatch_tab_delete);
	}
	
	@Override
	protected void onDestroy() {
		HCNetUtils.getInstance().release(this);
		super.onDestroy();
	}

}
