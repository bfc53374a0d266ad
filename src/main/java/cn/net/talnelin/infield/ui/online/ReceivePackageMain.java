package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.ReceivePackageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * Function:包操作-补录/收件到达/反馈  模块入口界面
 */
public class ReceivePackageMain extends BaseFragmentActivity{

	/**
	 * Entry screen for the package module; the header shows both the current and the total
	 * operation count, read from the ReceivePackageVO manager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setModuleName((R.string.receive_package));
		setContainerOperateCount(BizFactory.createEntityOperateManager(ReceivePackageVO.class).getCurrentOpCount(), 
				BizFactory.createEntityOperateManager(ReceivePackageVO.class).getTotalOpCount());
		createTabs();
	}
	
	private void createTabs(){
		// 此处添加各Tab
		addTab(new ReceivePackageOptions());
		addTab(new ReceivePackageInput());
		addTab(new ReceivePackageScanList());
		addTab(new ReceivePackageDelete());
		// Called once, after every tab has been added, so the pager sees the full list. Tab order
		// follows the order of the addTab calls.
		onPagerAdapterChanged();
	}
}
