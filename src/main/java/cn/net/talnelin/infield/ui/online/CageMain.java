/*
 * Activity for the cage module that sets its title, shows the current and total operation counts
 * for CageVO records in its header and hosts four tabs.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.CageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class CageMain extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.cage_module);
        setContainerOperateCount(BizFactory.createEntityOperateManager(CageVO.class).getCurrentOpCount(),
                BizFactory.createEntityOperateManager(CageVO.class).getTotalOpCount());
        createTabs();
    }

    private void createTabs() {
        // Tabs are added in display order, and the pager adapter is refreshed only after all four
        // are added.
        addTab(new CageOptions());
        addTab(new CageInput());
        addTab(new CageScanList());
        addTab(new CageDelete());
        onPagerAdapterChanged();
    }
}
