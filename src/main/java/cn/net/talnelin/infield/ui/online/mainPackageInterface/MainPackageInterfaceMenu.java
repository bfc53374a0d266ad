/*
 * Opens the main-package module screen, sets its name, shows the count of stored records and adds
 * three tabs in a fixed order: input, scan list and modify.
 */
package cn.net.talnelin.infield.ui.online.mainPackageInterface;

import android.os.Bundle;
import android.view.View;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.MainPackageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * 干线邮袋关联接口-菜单
 *
 */
public class MainPackageInterfaceMenu extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setModuleName(R.string.main_package_interface_module);
        setOperateCount(BizFactory.createEntityOperateManager(MainPackageVO.class).getTotalOpCount());
        createTabs();
	}

	@Override
    protected void setHeaderTitleVisible() {
        // Hides the first header title and shows the other three, with the fourth labelled for the
        // modify tab.
        mHeaderView.setTitleVisibile(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mHeaderView.setTextTitle4(R.string.main_package_interface_modify_tab);
    }
	
	private void createTabs() {
        addTab(new MainPackageInterfaceInput());
        addTab(new MainPackageInterfaceScanList());
        addTab(new MainPackageInterfaceModify());
        // Called once all three tabs are added, so the pager picks them up together.
        onPagerAdapterChanged();
    }


}
