/*
 * Hosts the quick-build package module as a tabbed screen. onCreate sets the title, shows the
 * current and total operation counts from the QuickBuildPackageVO entity manager, and adds the
 * options, input, scan list and delete tabs in that order.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.QuickBuildPackageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class QuickBuildPackageMain extends BaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.quick_bulid_package_module);
        setContainerOperateCount(BizFactory.createEntityOperateManager(QuickBuildPackageVO.class).getCurrentOpCount(),
                BizFactory.createEntityOperateManager(QuickBuildPackageVO.class).getTotalOpCount());
        createTabs();
        mFlag = true;
    }

    /**
     * 创建选项卡
     */
    private void createTabs() {
        // Tabs appear in the order they are added, and onPagerAdapterChanged is called once after
        // all four addTab calls rather than after each one.
        addTab(new QuickBuildPackageOptions());
        addTab(new QuickBuildPackageInput());
        addTab(new QuickBuildPackageScanList());
        addTab(new QuickBuildPackageDelete());
        onPagerAdapterChanged();
    }
}
