/*
 * Activity for the uncage module: it sets the module name, shows the current and total operation
 * counts from the UncageVO entity manager, and then adds four tabs in a fixed order: options,
 * input, scan list, delete.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.UncageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

public class UncageMain extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setModuleName(R.string.uncage_module);
        setContainerOperateCount(BizFactory.createEntityOperateManager(UncageVO.class).getCurrentOpCount(), BizFactory.createEntityOperateManager(UncageVO.class).getTotalOpCount());
        createTabs();
    }

    private void createTabs()
    {
        addTab(new UncageOptions());
        addTab(new UncageInput());
        addTab(new UncageScanList());
        addTab(new UncageDelete());

        // Called once, after all tabs are added, so the pager picks up the full set.
        onPagerAdapterChanged();
    }
 }
